package upper.duper.widget.superclock;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Host-side (test and start command) shadow, not app code.
 * Robolectric 4.18.1's ShadowAppWidgetManager shadows updateAppWidget(int[]/int, RemoteViews)
 * but not updateAppWidget(ComponentName, RemoteViews), which then goes to a no-op service.
 * Route it to the widget ids bound to that provider.
 */
@Implements(AppWidgetManager.class)
public class ShadowAppWidgetManagerByProvider extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
