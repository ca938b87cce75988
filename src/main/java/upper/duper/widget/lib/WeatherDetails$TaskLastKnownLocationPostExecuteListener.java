/*
 * Second link of the location-following refresh: it receives the Location produced by
 * TaskLastKnownLocation. When there is one, it starts TaskGetGeoNames with that location's
 * latitude and longitude and the WeatherDetails$TaskGetGeoNames* listeners, so the chain goes on
 * to a weather search. A null Location ends the chain without any dialog.
 */
package upper.duper.widget.lib;

import android.app.Activity;
import android.location.Location;

import upper.duper.widget.lib.asynctask.AsyncTaskPostExecuteListener;
import upper.duper.widget.lib.location.TaskGetGeoNames;

public class WeatherDetails$TaskLastKnownLocationPostExecuteListener
  implements AsyncTaskPostExecuteListener<Location>
{
  final WeatherDetails weatherDetails;

  public WeatherDetails$TaskLastKnownLocationPostExecuteListener(final WeatherDetails paramWeatherDetails)
  {
	  weatherDetails = paramWeatherDetails;
  }

  public void onTaskPostExecute(final Location userLocation)
  {
      if (userLocation != null)
      {
    	  final TaskGetGeoNames TaskGetGeoLocation;
          // Each refresh builds a new task and new listeners, all pointing at the same
          // WeatherDetails.
          TaskGetGeoLocation = new TaskGetGeoNames(weatherDetails, false,
        		  new WeatherDetails$TaskGetGeoNamesCancelledListener(weatherDetails),
        		  new WeatherDetails$TaskGetGeoNamesPreExecuteListener(weatherDetails),
        		  new WeatherDetails$TaskGetGeoNamesPostExecuteListener(weatherDetails));
          
          Double userLatitude = userLocation.getLatitude();
          Double userLongitude = userLocation.getLongitude();

          TaskGetGeoLocation.execute(weatherDetails, userLatitude, userLongitude);
      }
	  // Runs whether or not a location was found, so the result is RESULT_OK in both cases.
	  weatherDetails.setResult(Activity.RESULT_OK); 


  }
}
