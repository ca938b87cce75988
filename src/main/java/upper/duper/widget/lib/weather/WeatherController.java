package upper.duper.widget.lib.weather;

import android.util.Log;

import upper.duper.widget.lib.weather.owmbean.WeatherBean;
import upper.duper.widget.lib.weather.owmbean.WeatherBeanForecast;

/**
 * Wraps OpenWeather, creating a new instance for every call.
 */
public class WeatherController {

    private static final String TAG = "WeatherController";

    /**
     * uses the OpenWeather Interface to make the weather call.
     *
     * @param address is a city name
     * @param lat latitude
     * @param lon longitude
     * @param unit units of the returned values
     * @return current weather, or null on failure
     */
    public WeatherBean getWeatherData(String address, String lat, String lon, String unit) {


        // Only null is rejected here. An empty address is passed on, so OpenWeather can use the
        // coordinates instead.
        if (address == null) {
            Log.e(TAG, "Input Location is invalid");
            return null;
        }

        WeatherBean result = null;

        OpenWeather open = new OpenWeather();
        try {
            result = open.callOpenWeatherAPI(address, lat, lon, unit);
        } catch (Exception e) {
            // Catches anything the call throws, so this method returns null on failure.
            Log.e(TAG, "XML Pasing error:" + e);
        }
        return result;
    }

    /**
     * Forecast counterpart of getWeatherData, with the same null check and null-on-failure result.
     */
    public WeatherBeanForecast getWeatherDataForecast(String address, String lat, String lon, String unit) {


        if (address == null) {
            Log.e(TAG, "Input Location is invalid");
            return null;
        }

        WeatherBeanForecast result = null;

        OpenWeather open = new OpenWeather();
        try {
            result = open.callOpenWeatherForecastAPI(address, lat, lon, unit);
        } catch (Exception e) {
            Log.e(TAG, "XML Pasing error:" + e);
        }
        return result;
    }

}
