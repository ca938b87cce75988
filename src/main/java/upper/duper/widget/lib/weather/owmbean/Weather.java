package upper.duper.widget.lib.weather.owmbean;

/**
 * One weather condition of an OpenWeatherMap reply: condition id, group, description and icon.
 */
public class Weather {
    private String id;
    private String main;
    private String description;
    private String icon;

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}
