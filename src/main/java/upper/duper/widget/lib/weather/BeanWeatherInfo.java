/*
 * Plain holder whose package-private fields WeatherDataHelper.getWeatherData writes directly, with
 * public getters that read them back. There are no setters, so only code in this package fills a
 * bean. Each value is kept as the raw string from the reply, with no parsing or unit conversion.
 */
package upper.duper.widget.lib.weather;

/**
 * One weather reply for a place: current conditions, units, sun times, five forecast days and the
 * coordinates. WeatherDataHelper fills the fields; a field the reply lacks stays "N/A".
 */
public class BeanWeatherInfo {

    /**
     * The same "N/A" text is the default UtilityWeather.read returns for an unstored key, and
     * UtilityWeather.dashWhenMissing turns either it or an empty string into "-".
     */
    private static final String DEFAULT_DATA = "N/A";

    /**
     * getWeatherData assigns every field from the reply, and DOM getAttribute gives an empty
     * string for a missing attribute. So in a bean it returns, a value the reply lacks holds ""
     * rather than "N/A".
     */
    String city = DEFAULT_DATA;
    String region = DEFAULT_DATA;
    String country = DEFAULT_DATA;
    String text = DEFAULT_DATA;
    /**
     * The condition code as received. UtilityWeather.getMappingWeatherCode passes a plain code
     * through unchanged and turns "N/A" into 3200.
     */
    String code = DEFAULT_DATA;
    String date = DEFAULT_DATA;
    String temp = DEFAULT_DATA;
    /**
     * Filled from the wind element's chill attribute, not from the condition temperature.
     */
    String windTemp = DEFAULT_DATA;
    String windDirection = DEFAULT_DATA;
    String windSpeed = DEFAULT_DATA;
    String humidity = DEFAULT_DATA;
    String visibility = DEFAULT_DATA;
    String pressure = DEFAULT_DATA;
    String sunrise = DEFAULT_DATA;
    String sunset = DEFAULT_DATA;
    /**
     * The four unit fields are read from the units element's temperature, distance, pressure and
     * speed attributes.
     */
    String tempUnit = DEFAULT_DATA;
    String distUnit = DEFAULT_DATA;
    String pressUnit = DEFAULT_DATA;
    String speedUnit = DEFAULT_DATA;
    /**
     * The unsuffixed forecast fields hold the first forecast element of the reply, and the
     * suffixes 2 to 5 hold the next four in reply order. Each day keeps day, date, low, high, text
     * and code.
     */
    String forecastDay = DEFAULT_DATA;
    String forecastDate = DEFAULT_DATA;
    String forecastLow = DEFAULT_DATA;
    String forecastHigh = DEFAULT_DATA;
    String forecastText = DEFAULT_DATA;
    String forecastCode = DEFAULT_DATA;
    String forecastDay2 = DEFAULT_DATA;
    String forecastDate2 = DEFAULT_DATA;
    String forecastLow2 = DEFAULT_DATA;
    String forecastHigh2 = DEFAULT_DATA;
    String forecastText2 = DEFAULT_DATA;
    String forecastCode2 = DEFAULT_DATA;
    String forecastDay3 = DEFAULT_DATA;
    String forecastDate3 = DEFAULT_DATA;
    String forecastLow3 = DEFAULT_DATA;
    String forecastHigh3 = DEFAULT_DATA;
    String forecastText3 = DEFAULT_DATA;
    String forecastCode3 = DEFAULT_DATA;
    String forecastDay4 = DEFAULT_DATA;
    String forecastDate4 = DEFAULT_DATA;
    String forecastLow4 = DEFAULT_DATA;
    String forecastHigh4 = DEFAULT_DATA;
    String forecastText4 = DEFAULT_DATA;
    String forecastCode4 = DEFAULT_DATA;
    String forecastDay5 = DEFAULT_DATA;
    String forecastDate5 = DEFAULT_DATA;
    String forecastLow5 = DEFAULT_DATA;
    String forecastHigh5 = DEFAULT_DATA;
    String forecastText5 = DEFAULT_DATA;
    String forecastCode5 = DEFAULT_DATA;
    /**
     * Taken from the text content of the geo:lat and geo:long elements, so an absent element gives
     * an empty string.
     */
    String lat = DEFAULT_DATA;
    String lng = DEFAULT_DATA;

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getCountry() {
        return country;
    }

    public String getText() {
        return text;
    }

    public String getCode() {
        return code;
    }

    public String getDate() {
        return date;
    }

    /**
     * Returned as a string; convert it with Integer.parseInt before UtilityWeather.convertF2C or
     * convertC2F, which take an int.
     */
    public String getTemp() {
        return temp;
    }

    public String getWindTemp() {
        return windTemp;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getVisibility() {
        return visibility;
    }

    /**
     * Pressure string as received; UtilityWeather.convertInch2Milibar and convertMilibar2Inch need
     * a double parsed from it.
     */
    public String getPressure() {
        return pressure;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getTempUnit() {
        return tempUnit;
    }

    public String getDistUnit() {
        return distUnit;
    }

    public String getPressUnit() {
        return pressUnit;
    }

    public String getSpeedUnit() {
        return speedUnit;
    }

    public String getForecastDay() {
        return forecastDay;
    }

    public String getForecastDate() {
        return forecastDate;
    }

    public String getForecastLow() {
        return forecastLow;
    }

    public String getForecastHigh() {
        return forecastHigh;
    }

    public String getForecastText() {
        return forecastText;
    }

    public String getForecastCode() {
        return forecastCode;
    }

    public String getForecastDay2() {
        return forecastDay2;
    }

    public String getForecastDate2() {
        return forecastDate2;
    }

    public String getForecastLow2() {
        return forecastLow2;
    }

    public String getForecastHigh2() {
        return forecastHigh2;
    }

    public String getForecastText2() {
        return forecastText2;
    }

    public String getForecastCode2() {
        return forecastCode2;
    }

    public String getForecastDay3() {
        return forecastDay3;
    }

    public String getForecastDate3() {
        return forecastDate3;
    }

    public String getForecastLow3() {
        return forecastLow3;
    }

    public String getForecastHigh3() {
        return forecastHigh3;
    }

    public String getForecastText3() {
        return forecastText3;
    }

    public String getForecastCode3() {
        return forecastCode3;
    }

    public String getForecastDay4() {
        return forecastDay4;
    }

    public String getForecastDate4() {
        return forecastDate4;
    }

    public String getForecastLow4() {
        return forecastLow4;
    }

    public String getForecastHigh4() {
        return forecastHigh4;
    }

    public String getForecastText4() {
        return forecastText4;
    }

    public String getForecastCode4() {
        return forecastCode4;
    }

    public String getForecastDay5() {
        return forecastDay5;
    }

    public String getForecastDate5() {
        return forecastDate5;
    }

    public String getForecastLow5() {
        return forecastLow5;
    }

    public String getForecastHigh5() {
        return forecastHigh5;
    }

    public String getForecastText5() {
        return forecastText5;
    }

    /**
     * Last of the five forecast slots. getWeatherData returns null instead of a bean when the
     * reply has fewer than five days, so in a returned bean this slot is always assigned from the
     * reply.
     */
    public String getForecastCode5() {
        return forecastCode5;
    }

    public String getLat() {
        return lat;
    }

    /**
     * Longitude string from geo:long; both coordinates stay strings and are not range-checked.
     */
    public String getLng() {
        return lng;
    }
}
