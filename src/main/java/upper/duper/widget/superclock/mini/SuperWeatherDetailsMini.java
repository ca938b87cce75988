/*
 * Weather details screen for the mini widget that reuses the shared WeatherDetails behaviour.
 * After going back, a manual refresh or stopping, it pushes an update to every placed mini clock
 * widget. Each override runs the parent's handling first, then refreshWidget.
 */
package upper.duper.widget.superclock.mini;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.view.View;

import upper.duper.widget.lib.WeatherDetails;

public class SuperWeatherDetailsMini extends WeatherDetails {
    /**
     * Calls onUpdate on a fresh provider instance; it does nothing when no mini widget is placed.
     */
    private void refreshWidget() {
        // update all Super Clock widgets
        AppWidgetManager appWidgetManager = AppWidgetManager
                .getInstance(getApplicationContext());
        int[] appWidgetIds = appWidgetManager
                .getAppWidgetIds(new ComponentName(
                        getApplicationContext(),
                        SuperClockActivityMini.class));
        if ( appWidgetIds.length > 0 ) {
            new SuperClockActivityMini().onUpdate(getApplication(),
                    appWidgetManager, appWidgetIds);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        refreshWidget();
    }

    @Override
    public void onClickRefresh(View v) {
        super.onClickRefresh(v);
        refreshWidget();
    }

    @Override
    protected void onStop() {
        super.onStop();
        refreshWidget();
    }

}
