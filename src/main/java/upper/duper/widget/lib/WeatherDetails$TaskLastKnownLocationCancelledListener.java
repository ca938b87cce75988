/*
 * Cancel callback for TaskLastKnownLocation with an empty body, so a cancel adds no work here; its
 * WeatherDetails reference is never read.
 */
package upper.duper.widget.lib;

import upper.duper.widget.lib.asynctask.AsyncTaskCancelledListener;

public class WeatherDetails$TaskLastKnownLocationCancelledListener
  implements AsyncTaskCancelledListener
{
  final WeatherDetails weatherDetails;

  public WeatherDetails$TaskLastKnownLocationCancelledListener(final WeatherDetails paramWeatherDetails)
  {
  	weatherDetails = paramWeatherDetails;
  }

  public void onTaskCancelled() {}
}
