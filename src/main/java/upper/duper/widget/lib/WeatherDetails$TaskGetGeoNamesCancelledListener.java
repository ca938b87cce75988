/*
 * Cancel callback for TaskGetGeoNames with an empty body, so a cancel adds no work here; the
 * stored WeatherDetails reference is never read.
 */
package upper.duper.widget.lib;

import upper.duper.widget.lib.asynctask.AsyncTaskCancelledListener;

public class WeatherDetails$TaskGetGeoNamesCancelledListener
  implements AsyncTaskCancelledListener
{
  final WeatherDetails weatherDetails;

  public WeatherDetails$TaskGetGeoNamesCancelledListener(final WeatherDetails paramWeatherDetails)
  {
  	weatherDetails = paramWeatherDetails;
  }

  public void onTaskCancelled() {}
}
