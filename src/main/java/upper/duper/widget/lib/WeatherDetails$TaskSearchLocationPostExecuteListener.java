/*
 * Last link of both refresh paths: it receives the weather bean from TaskSearchLocation. A null
 * bean shows a failure dialog. Any other bean redraws WeatherDetails through setUI, reports
 * success and sets RESULT_OK. The bean is only tested for null; the redraw and the sunrise/sunset
 * check read values through UtilityWeather getters.
 */
package upper.duper.widget.lib;

import android.app.Activity;

import upper.duper.widget.lib.asynctask.AsyncTaskPostExecuteListener;
import upper.duper.widget.lib.weather.BeanWeatherInfo;
import upper.duper.widget.lib.weather.UtilityWeather;
import upper.duper.widget.libweather.R;

public class WeatherDetails$TaskSearchLocationPostExecuteListener
  implements AsyncTaskPostExecuteListener<BeanWeatherInfo>
{
  final WeatherDetails weatherDetails;

  public WeatherDetails$TaskSearchLocationPostExecuteListener(final WeatherDetails paramWeatherDetails)
  {
  	weatherDetails = paramWeatherDetails;
  }

  public void onTaskPostExecute(final BeanWeatherInfo info)
  {
    if (info == null)
    {
      // On failure the screen keeps its previous values and the activity result is not set here.
      Utility.showDialogError(weatherDetails, weatherDetails.getResources().getString(R.string.msg_fail_extract_data_weather_for_city));
    }

    else
    {
        String userSunNotice = "";
        // Sunrise or sunset counts as missing when it is empty, "N/A" or "-", or when it is only
        // the suffix after trimming, e.g. " am" with no time before it.
        if("".equalsIgnoreCase(UtilityWeather.getSunrise(weatherDetails)) || "N/A".equalsIgnoreCase(UtilityWeather.getSunrise(weatherDetails))
        	|| "-".equalsIgnoreCase(UtilityWeather.getSunrise(weatherDetails))
        	|| "am".equalsIgnoreCase(UtilityWeather.getSunrise(weatherDetails).trim())
        	|| "".equalsIgnoreCase(UtilityWeather.getSunset(weatherDetails)) || "N/A".equalsIgnoreCase(UtilityWeather.getSunset(weatherDetails))
        	|| "-".equalsIgnoreCase(UtilityWeather.getSunset(weatherDetails))
        	|| "pm".equalsIgnoreCase(UtilityWeather.getSunset(weatherDetails).trim()))
        {
          userSunNotice = "Sunrise or Sunset time is not available.";
        }
        // setUI rereads everything through UtilityWeather, so the new weather must already be
        // readable there when this callback runs.
        weatherDetails.setUI();
        // Success also goes through showDialogError; with no notice the message ends in a bare
        // newline.
        Utility.showDialogError(weatherDetails, weatherDetails.getResources().getString(R.string.msg_success_extract_data_weather_for_city) + "\n" + userSunNotice);
	    weatherDetails.setResult(Activity.RESULT_OK); 


    }
  }
}
