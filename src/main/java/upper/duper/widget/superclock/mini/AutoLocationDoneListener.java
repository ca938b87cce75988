package upper.duper.widget.superclock.mini;

import android.location.Location;
import android.view.View;

import upper.duper.widget.lib.Utility;
import upper.duper.widget.lib.asynctask.AsyncTaskPostExecuteListener;
import upper.duper.widget.lib.location.TaskGetGeoNames;
import upper.duper.widget.lib.location.TaskSearchLocation;
import upper.duper.widget.lib.weather.BeanGeoNamesInfo;
import upper.duper.widget.lib.weather.UtilityWeather;
import upper.duper.widget.superclock.R;

/**
 * Result of the device-location chain: a location found turns following on and looks up the place
 * there (this listener gets that result too); the place found gets its weather searched. No
 * location, or no place, turns following off, brings back the manual table and tells the user.
 */
public class AutoLocationDoneListener implements AsyncTaskPostExecuteListener<Object> {

	final SuperClockConfigMini config;

	public AutoLocationDoneListener(SuperClockConfigMini config) {
		this.config = config;
	}

	@Override
	public void onTaskPostExecute(Object result) {
		if (result == null) {
			Utility.setFollowLocation(0, config);
			SuperClockConfigMini.manualLocationTable.setVisibility(View.VISIBLE);
			SuperClockConfigMini.followLocationBox.setChecked(false);
			Utility.showDialogError(config, config.getResources().getString(R.string.msg_fail_auto_location));
		} else if (result instanceof Location) {
			Utility.setFollowLocation(1, config);
			SuperClockConfigMini.manualLocationTable.setVisibility(View.GONE);
			SuperClockConfigMini.followLocationBox.setChecked(true);
			Location location = (Location) result;
			new TaskGetGeoNames(config, false, new AutoLocationFailListener(config), new AutoLocationStartListener(config), this)
					.execute(config, Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()));
		} else if (result instanceof BeanGeoNamesInfo) {
			String location = UtilityWeather.getGeoLocalitySuburb(config) + ", " + UtilityWeather.getGeoLocalityTown(config)
					+ ", " + UtilityWeather.getGeoCountry(config);
			String unit = Utility.getUserTempUnit(config) == 1 ? "f" : "c";
			new TaskSearchLocation(config, false, new RefreshFailListener(config), new RefreshStartListener(config),
					new RefreshDoneListener(config)).execute(config, location, unit, UtilityWeather.getGeoWOEID(config), UtilityWeather.getGeoTimezone(config));
		}
		config.setResult(SuperClockConfigMini.RESULT_OK);
	}
}
