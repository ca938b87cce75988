/*
 * Pre-execute callback for TaskGetGeoNames with an empty body, so it adds no work before that task
 * runs; its WeatherDetails reference is never read.
 */
package upper.duper.widget.lib;

import upper.duper.widget.lib.asynctask.AsyncTaskPreExecuteListener;

public class WeatherDetails$TaskGetGeoNamesPreExecuteListener
  implements AsyncTaskPreExecuteListener
{
  final WeatherDetails weatherDetails;

  
  public WeatherDetails$TaskGetGeoNamesPreExecuteListener(final WeatherDetails paramWeatherDetails)
  {
  	weatherDetails = paramWeatherDetails;
  }

  public void onTaskPreExecute() {}
}
