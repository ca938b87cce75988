/*
 * Fills a chart marker popup with one forecast item. The constructor finds the four views and uses
 * Gson to parse the stored forecast JSON into a WeatherBeanForecast. Parsing is skipped when the
 * stored string is "-". For a non-candle entry, refreshContent uses the number from e.f() to pick
 * a list item and fills the image, temperature, description and local-time views from it. It then
 * calls the superclass refresh. getOffset sets where the popup is drawn.
 */
package upper.duper.widget.lib;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import b0.e_2;

import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;

import s.h_2;

import upper.duper.widget.lib.weather.UtilityWeather;
import upper.duper.widget.lib.weather.UtilityWeatherForecast;
import upper.duper.widget.lib.weather.owmbean.WeatherBeanForecast;
import upper.duper.widget.libweather.R;

import v.d_2;

public class CustomMarker extends h_2 {

    private ImageView ivWeatherImage;
    private TextView tvWeatherTemp;
    private TextView tvWeatherInfo;
    private TextView tvWeatherDate;
    /**
     * This stays null when the stored forecast string is "-".
     */
    private WeatherBeanForecast weatherBeanForecast;

    public CustomMarker (Context context, int layoutResource) {
        super(context, layoutResource);
        ivWeatherImage = (ImageView) findViewById(R.id.ivWeatherImage);
        tvWeatherTemp = (TextView) findViewById(R.id.tvWeatherTemp);
        tvWeatherInfo = (TextView) findViewById(R.id.tvWeatherInfo);
        tvWeatherDate = (TextView) findViewById(R.id.tvWeatherDate);

        Gson gson = new Gson();
        String jsonStr = UtilityWeatherForecast.getForecastData(context);
        // "-" means no forecast data is stored
        if (!jsonStr.equalsIgnoreCase("-")) {
            weatherBeanForecast = gson.fromJson(jsonStr, WeatherBeanForecast.class);
        }

    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, d_2 highlight) {

        // Candle entries are cast but nothing is read from them, so the views keep their earlier
        // content before the superclass refresh.
        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;

        } else {
            // The entry's x value is the 1-based index into the forecast list
            String mapping = UtilityWeather.getMappingWeatherCode(weatherBeanForecast.getList().get((int) e.f() - 1).getWeather().get(0).getId() + "|" + weatherBeanForecast.getList().get((int) e.f() - 1).getWeather().get(0).getIcon());
            // The code returned for the "id|icon" key is parsed as an int and used as the key into
            // Utility.mWeatherImg. An e.f() of 3.0 casts to 3 and reads list index 2, here and in
            // each lookup below.
            ivWeatherImage.setImageResource((Integer) Utility.mWeatherImg.get(Integer.parseInt(mapping)));

            String temp = weatherBeanForecast.getList().get((int) e.f() - 1).getMain().getTemp();
            String unit = (UtilityWeather.getTempUnit(getContext()));

            // A degree sign and the unit from getTempUnit are appended to the raw temperature
            // string.
            tvWeatherTemp.setText(temp + "\u00B0" + " " + unit);
            tvWeatherInfo.setText(weatherBeanForecast.getList().get((int) e.f() - 1).getWeather().get(0).getDescription());
            // The item's dt_txt is converted using the city's timezone value.
            tvWeatherDate.setText(UtilityWeatherForecast.convertGMTDateToLocalDateForChartMarker(weatherBeanForecast.getList().get((int) e.f() - 1).getDt_txt(), weatherBeanForecast.getCity().getTimezone()));

        }

        super.refreshContent(e, highlight);
    }

    @Override
    public e_2 getOffset() {

            // center the marker horizontally and place it above the entry
            return new e_2(-(getWidth() / 2), -getHeight());
    }
}
