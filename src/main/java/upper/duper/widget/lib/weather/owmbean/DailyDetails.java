/*
 * Holds one day's entry of a daily forecast as a plain bean whose getters and setters read and
 * write private fields, with no validation or conversion. Numeric readings such as humidity,
 * pressure and wind are kept as strings. When Gson fills them, JSON numbers arrive as text, and
 * callers parse them when they need arithmetic. The nested FeelsLike and Temp objects and a list
 * of Weather entries carry the structured parts.
 */
package upper.duper.widget.lib.weather.owmbean;

import java.util.List;

public class DailyDetails {


	public String getClouds() {
		return clouds;
	}

	public String getDew_point() {
		return dew_point;
	}

	public String getDt() {
		return dt;
	}

	/**
	 * Returns the nested object itself, so changes made through it show up in this bean.
	 */
	public FeelsLike getFeelsLike() {
		return feelsLike;
	}

	public String getHumidity() {
		return humidity;
	}

	public String getMoonphase() {
		return moonphase;
	}

	public String getMoonrise() {
		return moonrise;
	}

	public String getMoonset() {
		return moonset;
	}

	public String getPop() {
		return pop;
	}

	public String getPressure() {
		return pressure;
	}

	public String getRain() {
		return rain;
	}

	public String getSunrise() {
		return sunrise;
	}

	public String getSunset() {
		return sunset;
	}

	public Temp getTemp() {
		return temp;
	}

	public String getUvi() {
		return uvi;
	}

	/**
	 * Returns the stored list itself rather than a copy, so callers that modify it change this
	 * bean's data.
	 */
	public List<Weather> getWeather() {
		return weather;
	}

	public String getWind_deg() {
		return wind_deg;
	}

	public String getWind_gust() {
		return wind_gust;
	}

	public String getWind_speed() {
		return wind_speed;
	}


    public void setClouds(String clouds) {
        this.clouds = clouds;
    }

    public void setDew_point(String dew_point) {
        this.dew_point = dew_point;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public void setFeelsLike(FeelsLike feelsLike) {
        this.feelsLike = feelsLike;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setMoonphase(String moonphase) {
        this.moonphase = moonphase;
    }

    public void setMoonrise(String moonrise) {
        this.moonrise = moonrise;
    }

    public void setMoonset(String moonset) {
        this.moonset = moonset;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public void setRain(String rain) {
        this.rain = rain;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public void setTemp(Temp temp) {
        this.temp = temp;
    }

    public void setUvi(String uvi) {
        this.uvi = uvi;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getWeather.
     */
    public void setWeather(List<Weather> weather) {
        this.weather = weather;
    }

    public void setWind_deg(String wind_deg) {
        this.wind_deg = wind_deg;
    }

    public void setWind_gust(String wind_gust) {
        this.wind_gust = wind_gust;
    }

    public void setWind_speed(String wind_speed) {
        this.wind_speed = wind_speed;
    }

	/**
	 * Every field starts as null and stays null when the JSON lacks that key, so any getter may
	 * return null.
	 */
	private String clouds;
	private String dew_point;
	/**
	 * Held as the raw text of the JSON value; no time conversion happens in this class.
	 */
	private String dt;
	private FeelsLike feelsLike;
	private String humidity;
	private String moonphase;
	private String moonrise;
	private String moonset;
	private String pop;
	private String pressure;
	/**
	 * Stored as a plain string here, whereas the separate Rain class wraps its value in a
	 * threeHours field.
	 */
	private String rain;
	private String sunrise;
	private String sunset;
	private Temp temp;
	private String uvi;
	private List<Weather> weather;
	private String wind_deg;
	private String wind_gust;
	private String wind_speed;

}
