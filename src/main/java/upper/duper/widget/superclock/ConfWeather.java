/*
 * Extends the shared weather settings screen so that each overridden action first runs the base
 * behaviour and then pushes an update to placed clock widgets of both providers. The refresh asks
 * the AppWidgetManager for the ids registered to each provider class. If any exist, it calls that
 * provider's onUpdate directly on a new instance with the application context.
 */
package upper.duper.widget.superclock;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.view.View;

import upper.duper.widget.lib.WeatherConfig;
import upper.duper.widget.superclock.mini.SuperClockActivityMini;

public class ConfWeather extends WeatherConfig
{
    private void pushRefreshWidget()
    {
        AppWidgetManager manager = AppWidgetManager.getInstance(this.getApplicationContext());
        int[] widgetIds = manager.getAppWidgetIds(new ComponentName(this.getApplicationContext(), SuperClockActivity.class));

        // An empty array means no widget of this provider is placed, in which case the update is
        // skipped.
        if( widgetIds.length > 0 )
        {
            // A new provider instance is created just to run its onUpdate with the current manager
            // and ids.
            SuperClockActivity obj = new SuperClockActivity();

            obj.onUpdate(getApplication(), manager, widgetIds);
        }

        widgetIds = manager.getAppWidgetIds(new ComponentName(this.getApplicationContext(), SuperClockActivityMini.class));

        if( widgetIds.length > 0 )
        {
            SuperClockActivityMini obj = new SuperClockActivityMini();

            obj.onUpdate(getApplication(), manager, widgetIds);
        }
    }

    @Override
    public void onAutoRefresh(View view)
    {
        super.onAutoRefresh(view);
        
        // The base handler runs first, then the refresh. Each override below keeps that order,
        // including onStop, so leaving the screen also updates the widgets.
        pushRefreshWidget();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        pushRefreshWidget();
    }

    @Override
    public void onClickBack(View view)
    {
        super.onClickBack(view);

        pushRefreshWidget();
    }

    @Override
    public void onClickBtnSearch(View view)
    {
        super.onClickBtnSearch(view);

        pushRefreshWidget();
    }

    @Override
    public void onClickFollowLocation(View view)
    {
        super.onClickFollowLocation(view);

        pushRefreshWidget();
    }

    @Override
    public void onClickShortcutWeather(View view)
    {
        super.onClickShortcutWeather(view);

        pushRefreshWidget();
    }

    @Override
    public void onClickTempUnit(View view)
    {
        super.onClickTempUnit(view);

        pushRefreshWidget();
    }

    @Override
    public void onRefreshNow(View view)
    {
        super.onRefreshNow(view);

        pushRefreshWidget();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        pushRefreshWidget();
    }
}
