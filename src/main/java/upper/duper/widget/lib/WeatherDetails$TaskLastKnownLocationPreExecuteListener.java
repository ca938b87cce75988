/*
 * Pre-execute callback for TaskLastKnownLocation with an empty body, so it adds no work before
 * that task runs; its WeatherDetails reference is never read.
 */
package upper.duper.widget.lib;

import upper.duper.widget.lib.asynctask.AsyncTaskPreExecuteListener;

public class WeatherDetails$TaskLastKnownLocationPreExecuteListener
  implements AsyncTaskPreExecuteListener
{
  final WeatherDetails weatherDetails;

  public WeatherDetails$TaskLastKnownLocationPreExecuteListener(final WeatherDetails paramWeatherDetails)
  {
  	weatherDetails = paramWeatherDetails;
  }

  public void onTaskPreExecute() {}
}
