/*
 * Holds one forecast entry, filled from JSON by field name like WeatherBean, whose Main and Wind
 * classes it reuses for the step's readings.
 */
package upper.duper.widget.lib.weather.owmbean;

import java.util.List;

/**
 * One three-hour step of OpenWeatherMap's data/2.5/forecast reply.
 */
public class OwmList {
    private String dt;
    private WeatherBean.Main main;
    private List<Weather> weather;
    private WeatherBean.Wind wind;
    private String dt_txt;

    public String getDt() {
        return dt;
    }

    public WeatherBean.Main getMain() {
        return main;
    }

    public List<Weather> getWeather() {
        return weather;
    }
}
