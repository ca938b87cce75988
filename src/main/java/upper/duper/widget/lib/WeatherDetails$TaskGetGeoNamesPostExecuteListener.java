/*
 * Continues the location-following refresh after TaskGetGeoNames, which
 * WeatherDetails$TaskLastKnownLocationPostExecuteListener starts with a latitude and longitude. A
 * null result shows the auto-location failure dialog. Any other result starts TaskSearchLocation
 * with the WeatherDetails$TaskSearchLocation* listeners, which redraw the screen when weather
 * arrives. The bean passed in is only tested for null; the WOEID, timezone and place names are
 * read through the UtilityWeather geo getters.
 */
package upper.duper.widget.lib;

import android.app.Activity;

import upper.duper.widget.lib.asynctask.AsyncTaskPostExecuteListener;
import upper.duper.widget.lib.location.TaskSearchLocation;
import upper.duper.widget.lib.weather.BeanGeoNamesInfo;
import upper.duper.widget.lib.weather.UtilityWeather;
import upper.duper.widget.libweather.R;

public class WeatherDetails$TaskGetGeoNamesPostExecuteListener
  implements AsyncTaskPostExecuteListener<BeanGeoNamesInfo>
{
  final WeatherDetails weatherDetails;

  public WeatherDetails$TaskGetGeoNamesPostExecuteListener(final WeatherDetails paramWeatherDetails)
  {
  	weatherDetails = paramWeatherDetails;
  }

  public void onTaskPostExecute(final BeanGeoNamesInfo paramBeanGeoNamesInfo)
  {
    if (paramBeanGeoNamesInfo == null)
    {
      // The dialog is the only reaction: no search starts and the activity result is left
      // unchanged.
      Utility.showDialogError(weatherDetails, weatherDetails.getResources().getString(R.string.msg_fail_auto_location));
    }

    else
    {
      final String userWoeid = UtilityWeather.getGeoWOEID(weatherDetails);
      final String userTimezoneID = UtilityWeather.getGeoTimezone(weatherDetails);
      
      // The query is "suburb, town, country" from the geo values, e.g. X, Y and Z give "X, Y, Z";
      // an empty part still leaves its comma.
      String tempLocationName = UtilityWeather.getGeoLocalitySuburb(weatherDetails) + ", " + UtilityWeather.getGeoLocalityTown(weatherDetails) + ", " + UtilityWeather.getGeoCountry(weatherDetails);
      
      String userTempUnit;

      // Unit code 1 selects "f"; 0 and any other code fall back to "c".
      if (Utility.getUserTempUnit(weatherDetails) == 0)
      {
    	  userTempUnit = "c";
      }
      else if (Utility.getUserTempUnit(weatherDetails) == 1)
      {
    	  userTempUnit = "f";
      }
      else 
      {
    	  userTempUnit = "c";
      }
      
      final TaskSearchLocation TaskSearchLocationExecute = new TaskSearchLocation(weatherDetails, false,
    		  new WeatherDetails$TaskSearchLocationCancelledListener(weatherDetails),
    		  new WeatherDetails$TaskSearchLocationPreExecuteListener(weatherDetails),
    		  new WeatherDetails$TaskSearchLocationPostExecuteListener(weatherDetails));
      
      // Argument order is context, location text, unit, WOEID, timezone ID, the same order
      // onClickRefresh uses.
      TaskSearchLocationExecute.execute(weatherDetails, tempLocationName, userTempUnit, userWoeid, userTimezoneID);
      
	  // Set as soon as the search is started, not from the search result.
	  weatherDetails.setResult(Activity.RESULT_OK);

    }
  }
}
