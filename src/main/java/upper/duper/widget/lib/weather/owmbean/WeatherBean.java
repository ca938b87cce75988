/*
 * Mirrors the reply's JSON nesting: Coord, Main, Wind and Sys hold the nested objects, and the
 * weather list holds the conditions. There are only getters, so every value comes from the parser;
 * a field the parser does not set stays null, and callers must turn the text into numbers
 * themselves.
 */
package upper.duper.widget.lib.weather.owmbean;

import java.util.List;

/**
 * Current weather as OpenWeatherMap's data/2.5/weather reply gives it; the JSON parser fills the
 * fields by name. Numbers are kept as their text.
 */
public class WeatherBean {
    private Coord coord;
    /**
     * Each entry is one condition, and OwmList reuses the same Weather type for forecast steps.
     */
    private List<Weather> weather;
    private Main main;
    private String visibility;
    private Wind wind;
    /**
     * Time of the reading as the reply sends it, kept as text like every other number here.
     */
    private String dt;
    private Sys sys;
    private String timezone;
    private String name;

    public Coord getCoord() {
        return coord;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public Main getMain() {
        return main;
    }

    public String getVisibility() {
        return visibility;
    }

    public Wind getWind() {
        return wind;
    }

    public String getDt() {
        return dt;
    }

    public Sys getSys() {
        return sys;
    }

    /** Offset from UTC in seconds. */
    public String getTimezone() {
        return timezone;
    }

    public String getName() {
        return name;
    }

    public static class Coord {
        private String lat;
        private String lon;

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }
    }

    /**
     * OwmList uses this class too, so a forecast step's temperature, pressure and humidity are
     * read through the same getters as the current ones.
     */
    public static class Main {
        private String temp;
        private String feels_like;
        private String pressure;
        private String humidity;

        public String getTemp() {
            return temp;
        }

        public String getFeels_like() {
            return feels_like;
        }

        public String getPressure() {
            return pressure;
        }

        public String getHumidity() {
            return humidity;
        }
    }

    /**
     * OwmList's wind field also uses this type.
     */
    public static class Wind {
        private String speed;
        private String deg;

        public String getSpeed() {
            return speed;
        }

        public String getDeg() {
            return deg;
        }
    }

    public static class Sys {
        private String country;
        private String sunrise;
        private String sunset;

        public String getCountry() {
            return country;
        }

        /** UTC, seconds since the epoch. */
        public String getSunrise() {
            return sunrise;
        }

        public String getSunset() {
            return sunset;
        }
    }
}
