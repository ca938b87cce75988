package upper.duper.widget.lib.weather.owmbean;

import java.util.List;

/**
 * OpenWeatherMap's data/2.5/forecast reply: five days in three-hour steps. It is stored whole
 * (UtilityWeatherForecast) as the JSON it came from.
 */
public class WeatherBeanForecast {
    private String cod;
    private String cnt;
    private List<OwmList> list;

    public List<OwmList> getList() {
        return list;
    }
}
