package upper.duper.widget.superclock.mini;

import android.content.Context;
import android.location.Location;

import upper.duper.widget.lib.asynctask.AsyncTaskPostExecuteListener;
import upper.duper.widget.lib.location.TaskGetGeoNames;
import upper.duper.widget.lib.location.TaskSearchLocation;
import upper.duper.widget.lib.weather.BeanGeoNamesInfo;
import upper.duper.widget.lib.weather.UtilityWeather;
import upper.duper.widget.superclock.lib.Utility;

/**
 * Post listener of the mini widget's device-location chain: a last known location starts the place
 * lookup (with this listener again), the place found starts the weather search for it. A null
 * result ends the chain and the widget keeps its weather.
 */
public class LocationSuccessCallback implements AsyncTaskPostExecuteListener<Object> {

	final SuperClockActivityMini$UpdateService service;

	public LocationSuccessCallback(SuperClockActivityMini$UpdateService service) {
		this.service = service;
	}

	@Override
	public void onTaskPostExecute(Object result) {
		Context context = service.getApplicationContext();
		if (result instanceof Location) {
			Location location = (Location) result;
			new TaskGetGeoNames(context, true, new LocationFailureCallback(service), new LocationStartCallback(service), this)
					.execute(context, Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()));
		} else if (result instanceof BeanGeoNamesInfo) {
			String location = UtilityWeather.getGeoLocalitySuburb(context) + ", " + UtilityWeather.getGeoLocalityTown(context) + ", " + UtilityWeather.getGeoCountry(context);
			String unit = Utility.getUserTempUnit(context) == 1 ? "f" : "c";
			new TaskSearchLocation(context, true, new WeatherFailureCallback(service), new WeatherStartCallback(service), new WeatherSuccessCallback(service))
					.execute(context, location, unit, UtilityWeather.getGeoWOEID(context), UtilityWeather.getGeoTimezone(context));
		}
	}
}
