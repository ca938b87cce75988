package upper.duper.widget.superclock;

import android.app.Activity;
import android.location.Location;
import android.view.View;

import upper.duper.widget.lib.Utility;
import upper.duper.widget.lib.asynctask.AsyncTaskPostExecuteListener;
import upper.duper.widget.lib.location.TaskGetGeoNames;
import upper.duper.widget.lib.location.TaskSearchLocation;
import upper.duper.widget.lib.weather.BeanGeoNamesInfo;
import upper.duper.widget.lib.weather.UtilityWeather;

/**
 * Result of the device-location chain started from the weather page. A location found turns
 * following on and looks up the place there (this listener gets that result too); the place found
 * starts the weather search, whose listener updates the page and the widgets. No location, or no
 * place, turns following off, brings back the manual table and tells the user.
 */
public class SuperClockConfig$TaskLastKnownLocationPostExecuteListener implements
        AsyncTaskPostExecuteListener {

    final SuperClockConfig config;

    public SuperClockConfig$TaskLastKnownLocationPostExecuteListener(final SuperClockConfig pConfig) {
        config = pConfig;
    }

    @Override
    public void onTaskPostExecute(final Object pResult) {
        if (pResult == null) {
            Utility.setFollowLocation(0, config);
            SuperClockConfig.tlManualLocation.setVisibility(View.VISIBLE);
            SuperClockConfig.cbFollowLocation.setChecked(false);
            Utility.showDialogError(config, config.getResources().getString(R.string.msg_fail_auto_location));
        } else if (pResult instanceof Location) {
            Utility.setFollowLocation(1, config);
            SuperClockConfig.tlManualLocation.setVisibility(View.GONE);
            SuperClockConfig.cbFollowLocation.setChecked(true);
            final Location location = (Location) pResult;
            new TaskGetGeoNames(config, false, new SuperClockConfig$TaskLastKnownLocationCancelledListener(config),
                    new SuperClockConfig$TaskLastKnownLocationPreExecuteListener(config), this)
                    .execute(config, Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()));
        } else if (pResult instanceof BeanGeoNamesInfo) {
            final String location = UtilityWeather.getGeoLocalitySuburb(config) + ", "
                    + UtilityWeather.getGeoLocalityTown(config) + ", " + UtilityWeather.getGeoCountry(config);
            final String unit = Utility.getUserTempUnit(config) == 1 ? "f" : "c";
            new TaskSearchLocation(config, false, new SuperClockConfig$TaskSearchLocationCancelledListener(config),
                    new SuperClockConfig$TaskSearchLocationPreExecuteListener(config),
                    new SuperClockConfig$TaskSearchLocationPostExecuteListener(config))
                    .execute(config, location, unit, UtilityWeather.getGeoWOEID(config), UtilityWeather.getGeoTimezone(config));
        }
        config.setResult(Activity.RESULT_OK);
    }
}
