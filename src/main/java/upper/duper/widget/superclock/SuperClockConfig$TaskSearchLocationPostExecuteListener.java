/*
 * Finishes the single-location search. A null weather result shows the not-found message.
 * Otherwise the code checks the stored sunrise and sunset values for placeholders, refreshes the
 * configuration screen, and directly updates every placed normal and mini clock widget. It then
 * shows the found message, with a note appended when the times are missing, and sets RESULT_OK.
 * The sunrise and sunset values are read back through UtilityWeather from the config context, not
 * from the result object, which is only tested for null.
 */
package upper.duper.widget.superclock;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

import upper.duper.widget.lib.Utility;
import upper.duper.widget.lib.asynctask.AsyncTaskPostExecuteListener;
import upper.duper.widget.lib.weather.BeanWeatherInfo;
import upper.duper.widget.lib.weather.UtilityWeather;
import upper.duper.widget.superclock.mini.SuperClockActivityMini;

/**
 * Handles the result of the location search.
 */
public class SuperClockConfig$TaskSearchLocationPostExecuteListener implements
        AsyncTaskPostExecuteListener {

    final SuperClockConfig config;

    public SuperClockConfig$TaskSearchLocationPostExecuteListener(final SuperClockConfig pConfig) {
        config = pConfig;
    }

    @Override
    public void onTaskPostExecute(final Object pResult) {
        // A result of any other type throws ClassCastException here.
        onTaskPostExecute((BeanWeatherInfo) pResult);
    }

    public void onTaskPostExecute(final BeanWeatherInfo pBeanWeatherInfo) {
        // Result will be null if there is an error
        if (pBeanWeatherInfo == null) {
            Utility.showDialogError(config, config.getResources()
                    .getString(R.string.widget_config_result_text_location_not_found));
            return;
        }

        // Determine if sunrise and sunset times are available
        String unavailableSunriseSunset = "";
        // Each time is rejected if it is empty, "N/A" or "-", ignoring case, or if trimmed it is a
        // bare "am" for sunrise or "pm" for sunset. For example, a sunrise of " am " trims to "am"
        // and triggers the note.
        if ("".equalsIgnoreCase(UtilityWeather.getSunrise(config))
                || "N/A".equalsIgnoreCase(UtilityWeather.getSunrise(config))
                || "-".equalsIgnoreCase(UtilityWeather.getSunrise(config))
                || "am".equalsIgnoreCase(UtilityWeather.getSunrise(config).trim())
                || "".equalsIgnoreCase(UtilityWeather.getSunset(config))
                || "N/A".equalsIgnoreCase(UtilityWeather.getSunset(config))
                || "-".equalsIgnoreCase(UtilityWeather.getSunset(config))
                || "pm".equalsIgnoreCase(UtilityWeather.getSunset(config).trim())) {
            // When no note is needed this stays empty, and the final message ends with a bare
            // newline.
            unavailableSunriseSunset = "Sunrise or Sunset time is not available.";
        }

        // Set the widget UI for the weather
        SuperClockConfig.setUIWeather(config);

        config.instantiateArrayCircle();

        // Update appwidget service
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(config
                .getApplicationContext());

        // Refresh the normal clock widgets
        final int[] xmlIds = appWidgetManager.getAppWidgetIds(new ComponentName(config
                .getApplicationContext(), SuperClockActivity.class));
        // getAppWidgetIds returns an empty array when no widget of that provider is placed, and
        // the guard then skips the update.
        if (xmlIds.length > 0) {
            // A fresh provider instance's onUpdate is called directly with the Application as
            // context, redrawing the normal widgets without a broadcast.
            new SuperClockActivity().onUpdate(config.getApplication(), appWidgetManager, xmlIds);
        }

        // Refresh the mini clock widgets
        final int[] xmlIdsMini = appWidgetManager.getAppWidgetIds(new ComponentName(config
                .getApplicationContext(), SuperClockActivityMini.class));
        if (xmlIdsMini.length > 0) {
            // The mini widgets are redrawn the same way, this time with the application context.
            new SuperClockActivityMini().onUpdate(config.getApplicationContext(), appWidgetManager,
                    xmlIdsMini);
        }

        // Let the user know the location was found
        Utility.showDialogError(config, config.getResources()
                .getString(R.string.widget_config_result_text_location_found)
                + "\n"
                + unavailableSunriseSunset);

        // RESULT_OK is set only on a successful lookup, after the found message is shown.
        config.setResult(Activity.RESULT_OK);
    }
}
