/*
 * Each setter writes one string under a fixed key through write, and each getter reads it back
 * through read, which falls back to "N/A" for a key never stored. Display getters then pass the
 * value through dashWhenMissing, id getters return it raw, and code getters pass it through
 * getMappingWeatherCode. The date helpers share the single pattern in DATE_FORMAT, so a value from
 * getCurrentDate can be parsed back by String2Date. The remaining methods are stateless
 * conversions for wind direction, temperature, speed and pressure.
 */
package upper.duper.widget.lib.weather;

import android.content.Context;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The stored weather: the last place and weather found, kept in the "USER_PREF" preferences (the
 * same file as the other settings), and the conversions the weather screens use. A value never
 * stored reads as "-", an id (WOEID, time zone) as "N/A", a weather code as 3200 (not available).
 */
public class UtilityWeather {

    /**
     * Preference file name passed to every read and write here; renaming it would leave all
     * previously stored weather values unreachable.
     */
    private static final String USER_PREF = "USER_PREF";
    /**
     * Used by both getCurrentDate and String2Date. Changing the pattern makes previously stored
     * values fail to parse, and String2Date then returns the current time for them.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Sixteen compass points clockwise from north, 22.5 degrees apart, indexed by degToCardinal.
     */
    private static final String[] CARDINALS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};

    /**
     * Mode 0 keeps the file private to the app. The "N/A" default for an unset key is the value
     * that dashWhenMissing and getMappingWeatherCode both recognise.
     */
    private static String read(Context ctx, String key) {
        return ctx.getSharedPreferences(USER_PREF, 0).getString(key, "N/A");
    }

    private static void write(Context ctx, String key, String value) {
        // commit stores the value synchronously, so a read made right after the setter returns
        // already sees it.
        ctx.getSharedPreferences(USER_PREF, 0).edit().putString(key, value).commit();
    }

    /**
     * Turns null, empty or any case of "n/a" into "-". Any other value, including whitespace-only
     * text, is returned unchanged.
     */
    private static String dashWhenMissing(String value) {
        if (value == null || "".equalsIgnoreCase(value) || "N/A".equalsIgnoreCase(value)) {
            return "-";
        }
        return value;
    }

    /**
     * Display getters like this one never return "N/A" or an empty string; an unset key reads as
     * "-".
     */
    public static String getCity(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_city"));
    }

    public static void setCity(String value, Context ctx) {
        write(ctx, "weather_city", value);
    }

    public static String getRegion(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_region"));
    }

    public static void setRegion(String value, Context ctx) {
        write(ctx, "weather_region", value);
    }

    public static String getCountry(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_country"));
    }

    public static void setCountry(String value, Context ctx) {
        write(ctx, "weather_country", value);
    }

    public static String getText(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_text"));
    }

    public static void setText(String value, Context ctx) {
        write(ctx, "weather_text", value);
    }

    public static String getDate(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_date"));
    }

    public static void setDate(String value, Context ctx) {
        write(ctx, "weather_date", value);
    }

    /**
     * Stored as text; convert it with Integer.parseInt before convertF2C or convertC2F.
     */
    public static String getTemp(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_temp"));
    }

    public static void setTemp(String value, Context ctx) {
        write(ctx, "weather_temp", value);
    }

    public static void setWindTemp(String value, Context ctx) {
        write(ctx, "weather_wind_temp", value);
    }

    public static String getWindDirection(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_wind_direction"));
    }

    public static void setWindDirection(String value, Context ctx) {
        write(ctx, "weather_wind_direction", value);
    }

    public static String getWindSpeed(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_wind_speed"));
    }

    public static void setWindSpeed(String value, Context ctx) {
        write(ctx, "weather_wind_speed", value);
    }

    public static String getHumidity(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_humidity"));
    }

    public static void setHumidity(String value, Context ctx) {
        write(ctx, "weather_humidity", value);
    }

    public static String getVisibility(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_visibility"));
    }

    public static void setVisibility(String value, Context ctx) {
        write(ctx, "weather_visibility", value);
    }

    public static String getPressure(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_pressure"));
    }

    public static void setPressure(String value, Context ctx) {
        write(ctx, "weather_pressure", value);
    }

    public static String getSunrise(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_sunrise"));
    }

    public static void setSunrise(String value, Context ctx) {
        write(ctx, "weather_sunrise", value);
    }

    public static String getSunset(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_sunset"));
    }

    public static void setSunset(String value, Context ctx) {
        write(ctx, "weather_sunset", value);
    }

    public static String getTempUnit(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_temp_unit"));
    }

    public static void setTempUnit(String value, Context ctx) {
        write(ctx, "weather_temp_unit", value);
    }

    public static String getDistUnit(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_dist_unit"));
    }

    public static void setDistUnit(String value, Context ctx) {
        write(ctx, "weather_dist_unit", value);
    }

    public static String getPressUnit(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_press_unit"));
    }

    public static void setPressUnit(String value, Context ctx) {
        write(ctx, "weather_press_unit", value);
    }

    public static String getSpeedUnit(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_speed_unit"));
    }

    public static void setSpeedUnit(String value, Context ctx) {
        write(ctx, "weather_speed_unit", value);
    }

    /**
     * String2Date can parse this back only if it was stored in DATE_FORMAT, such as a value from
     * getCurrentDate.
     */
    public static String getLastUpdateDate(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_last_update_date"));
    }

    public static void setLastUpdateDate(String value, Context ctx) {
        write(ctx, "weather_last_update_date", value);
    }

    public static void setLat(String value, Context ctx) {
        write(ctx, "weather_lat", value);
    }

    public static void setLng(String value, Context ctx) {
        write(ctx, "weather_lng", value);
    }

    public static void setGeoName(String value, Context ctx) {
        write(ctx, "weather_geo_name", value);
    }

    public static String getGeoCountry(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_geo_country"));
    }

    public static void setGeoCountry(String value, Context ctx) {
        write(ctx, "weather_geo_country", value);
    }

    /**
     * The geo values are kept under their own keys, apart from the weather place's city, region
     * and country.
     */
    public static String getGeoLocalityTown(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_geo_locality_town"));
    }

    public static void setGeoLocalityTown(String value, Context ctx) {
        write(ctx, "weather_geo_locality_town", value);
    }

    public static String getGeoLocalitySuburb(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_geo_locality_suburb"));
    }

    public static void setGeoLocalitySuburb(String value, Context ctx) {
        write(ctx, "weather_geo_locality_suburb", value);
    }

    /**
     * Forecast keys follow BeanWeatherInfo's naming: no suffix for the first slot, 2 to 5 for the
     * rest.
     */
    public static String getForecastDay(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_forecast_day"));
    }

    public static void setForecastDay(String value, Context ctx) {
        write(ctx, "weather_forecast_day", value);
    }

    public static void setForecastDate(String value, Context ctx) {
        write(ctx, "weather_forecast_date", value);
    }

    public static String getForecastLow(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_forecast_low"));
    }

    public static void setForecastLow(String value, Context ctx) {
        write(ctx, "weather_forecast_low", value);
    }

    public static String getForecastHigh(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_forecast_high"));
    }

    public static void setForecastHigh(String value, Context ctx) {
        write(ctx, "weather_forecast_high", value);
    }

    public static String getForecastText(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_forecast_text"));
    }

    public static void setForecastText(String value, Context ctx) {
        write(ctx, "weather_forecast_text", value);
    }

    public static String getForecastDay2(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_forecast_day2"));
    }

    public static void setForecastDay2(String value, Context ctx) {
        write(ctx, "weather_forecast_day2", value);
    }

    public static void setForecastDate2(String value, Context ctx) {
        write(ctx, "weather_forecast_date2", value);
    }

    public static String getForecastLow2(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_forecast_low2"));
    }

    public static void setForecastLow2(String value, Context ctx) {
        write(ctx, "weather_forecast_low2", value);
    }

    public static String getForecastHigh2(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_forecast_high2"));
    }

    public static void setForecastHigh2(String value, Context ctx) {
        write(ctx, "weather_forecast_high2", value);
    }

    public static String getForecastText2(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_forecast_text2"));
    }

    public static void setForecastText2(String value, Context ctx) {
        write(ctx, "weather_forecast_text2", value);
    }

    public static String getForecastDay3(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_forecast_day3"));
    }

    public static void setForecastDay3(String value, Context ctx) {
        write(ctx, "weather_forecast_day3", value);
    }

    public static void setForecastDate3(String value, Context ctx) {
        write(ctx, "weather_forecast_date3", value);
    }

    public static String getForecastLow3(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_forecast_low3"));
    }

    public static void setForecastLow3(String value, Context ctx) {
        write(ctx, "weather_forecast_low3", value);
    }

    public static String getForecastHigh3(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_forecast_high3"));
    }

    public static void setForecastHigh3(String value, Context ctx) {
        write(ctx, "weather_forecast_high3", value);
    }

    public static String getForecastText3(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_forecast_text3"));
    }

    public static void setForecastText3(String value, Context ctx) {
        write(ctx, "weather_forecast_text3", value);
    }

    public static String getForecastDay4(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_forecast_day4"));
    }

    public static void setForecastDay4(String value, Context ctx) {
        write(ctx, "weather_forecast_day4", value);
    }

    public static void setForecastDate4(String value, Context ctx) {
        write(ctx, "weather_forecast_date4", value);
    }

    public static String getForecastLow4(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_forecast_low4"));
    }

    public static void setForecastLow4(String value, Context ctx) {
        write(ctx, "weather_forecast_low4", value);
    }

    public static String getForecastHigh4(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_forecast_high4"));
    }

    public static void setForecastHigh4(String value, Context ctx) {
        write(ctx, "weather_forecast_high4", value);
    }

    public static String getForecastText4(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_forecast_text4"));
    }

    public static void setForecastText4(String value, Context ctx) {
        write(ctx, "weather_forecast_text4", value);
    }

    public static String getForecastDay5(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_forecast_day5"));
    }

    public static void setForecastDay5(String value, Context ctx) {
        write(ctx, "weather_forecast_day5", value);
    }

    public static void setForecastDate5(String value, Context ctx) {
        write(ctx, "weather_forecast_date5", value);
    }

    public static String getForecastLow5(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_forecast_low5"));
    }

    public static void setForecastLow5(String value, Context ctx) {
        write(ctx, "weather_forecast_low5", value);
    }

    public static String getForecastHigh5(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_forecast_high5"));
    }

    public static void setForecastHigh5(String value, Context ctx) {
        write(ctx, "weather_forecast_high5", value);
    }

    public static String getForecastText5(Context ctx) {
        return dashWhenMissing(read(ctx, "weather_forecast_text5"));
    }

    public static void setForecastText5(String value, Context ctx) {
        write(ctx, "weather_forecast_text5", value);
    }

    /**
     * Id getters skip dashWhenMissing, so an unset id reads as "N/A", not "-".
     */
    public static String getWOEID(Context ctx) {
        return read(ctx, "weather_woeid");
    }

    public static void setWOEID(String value, Context ctx) {
        write(ctx, "weather_woeid", value);
    }

    /**
     * getTimezoneTime passes this straight to TimeZone.getTimeZone, so "N/A" or any unknown id
     * gives GMT.
     */
    public static String getTimezoneID(Context ctx) {
        return read(ctx, "weather_timezone_id");
    }

    public static void setTimezoneID(String value, Context ctx) {
        write(ctx, "weather_timezone_id", value);
    }

    /**
     * Geo ids are kept apart from weather_woeid and weather_timezone_id, so setting one does not
     * change the other.
     */
    public static String getGeoWOEID(Context ctx) {
        return read(ctx, "weather_geo_woeid");
    }

    public static void setGeoWOEID(String value, Context ctx) {
        write(ctx, "weather_geo_woeid", value);
    }

    public static String getGeoTimezone(Context ctx) {
        return read(ctx, "weather_geo_timezone");
    }

    public static void setGeoTimezone(String value, Context ctx) {
        write(ctx, "weather_geo_timezone", value);
    }

    /**
     * Reads the raw stored code and maps it, so a missing code comes back as "3200" rather than
     * "-".
     */
    public static String getCode(Context ctx) {
        return getMappingWeatherCode(read(ctx, "weather_code"));
    }

    public static void setCode(String value, Context ctx) {
        write(ctx, "weather_code", value);
    }

    /**
     * Forecast codes map the same way as the current code, so each slot can be stored as a plain
     * code or as "id|icon".
     */
    public static String getForecastCode(Context ctx) {
        return getMappingWeatherCode(read(ctx, "weather_forecast_code"));
    }

    public static void setForecastCode(String value, Context ctx) {
        write(ctx, "weather_forecast_code", value);
    }

    public static String getForecastCode2(Context ctx) {
        return getMappingWeatherCode(read(ctx, "weather_forecast_code2"));
    }

    public static void setForecastCode2(String value, Context ctx) {
        write(ctx, "weather_forecast_code2", value);
    }

    public static String getForecastCode3(Context ctx) {
        return getMappingWeatherCode(read(ctx, "weather_forecast_code3"));
    }

    public static void setForecastCode3(String value, Context ctx) {
        write(ctx, "weather_forecast_code3", value);
    }

    public static String getForecastCode4(Context ctx) {
        return getMappingWeatherCode(read(ctx, "weather_forecast_code4"));
    }

    public static void setForecastCode4(String value, Context ctx) {
        write(ctx, "weather_forecast_code4", value);
    }

    public static String getForecastCode5(Context ctx) {
        return getMappingWeatherCode(read(ctx, "weather_forecast_code5"));
    }

    public static void setForecastCode5(String value, Context ctx) {
        write(ctx, "weather_forecast_code5", value);
    }

    /**
     * The icon code the widgets and screens draw (0 to 47, 3200 when not available). A code stored
     * by the OpenWeatherMap path as "id|icon" (e.g. "800|01d") is mapped to the same scale; a plain
     * code is returned as it is.
     */
    public static String getMappingWeatherCode(String stored) {
        // "-" is also treated as missing, so a value that already went through dashWhenMissing
        // still maps to 3200.
        if (stored == null || "".equals(stored) || "N/A".equalsIgnoreCase(stored) || "-".equals(stored)) {
            return "3200";
        }
        // A plain code has no '|' and is returned as is, without checking that it is a number or
        // in range.
        if (stored.indexOf('|') == -1) {
            return stored;
        }
        // The '|' is escaped because split takes a regular expression; "800|01d" gives {"800",
        // "01d"}.
        String[] parts = stored.split("\\|");
        // Only the part after '|' decides night, by ending in n. With no such part, as in "800|",
        // split drops the trailing empty string and the code counts as day.
        boolean night = parts.length > 1 && parts[1].endsWith("n");
        int id;
        try {
            id = Integer.parseInt(parts[0].trim());
        } catch (NumberFormatException e) {
            // A non-numeric id such as "abc|01d" also gives 3200.
            return "3200";
        }
        int code;
        // Checks run in order and the first match wins. So the single ids 511, 711, 721, 781, 771
        // and 731/751/761/762 are tested before the wider range that holds them: 511 gives 10, not
        // the 12 of 500-519, while 741 falls through to 20.
        if (id >= 200 && id < 300) code = 4;
        else if (id >= 300 && id < 400) code = 9;
        else if (id == 511) code = 10;
        else if (id >= 500 && id < 520) code = 12;
        else if (id >= 520 && id < 600) code = 11;
        else if (id >= 611 && id < 620) code = 18;
        else if (id >= 620 && id < 700) code = 14;
        else if (id >= 600 && id < 611) code = 16;
        else if (id == 711) code = 22;
        else if (id == 721) code = 21;
        else if (id == 781) code = 0;
        else if (id == 771) code = 24;
        else if (id == 731 || id == 751 || id == 761 || id == 762) code = 19;
        else if (id >= 700 && id < 800) code = 20;
        else if (id == 800) code = night ? 31 : 32;
        else if (id == 801) code = night ? 33 : 34;
        else if (id == 802) code = night ? 29 : 30;
        else if (id == 803) code = night ? 27 : 28;
        else if (id == 804) code = 26;
        else code = 3200;
        // Examples: "800|01d" gives "32", "800|01n" gives "31", "804|04n" gives "26" since 804 has
        // no night variant, and an unlisted id such as 900 gives "3200".
        return String.valueOf(code);
    }

    /**
     * Uses the device's default time zone and locale. A new formatter on each call avoids sharing
     * SimpleDateFormat, which is not thread-safe.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date());
    }

    /**
     * Parses a date stored by getCurrentDate; a value that does not parse gives the current time.
     */
    public static Date String2Date(String date) {
        try {
            return new SimpleDateFormat(DATE_FORMAT).parse(date);
        } catch (Exception e) {
            // Catching Exception also covers a null date. Falling back to now makes an unreadable
            // stored value look as if it had just been written.
            return new Date();
        }
    }

    /**
     * The current time in the stored time zone.
     */
    public static Calendar getTimezoneTime(Context ctx, String tag) {
        String timezoneID = getTimezoneID(ctx);
        Log.d(tag, "Timezone: " + timezoneID);
        // The Calendar's fields, such as HOUR_OF_DAY, read in the stored zone, not in the
        // device's.
        return Calendar.getInstance(TimeZone.getTimeZone(timezoneID));
    }

    public static String degToCardinal(double degrees) {
        // Normalises the angle to 0-360 first so negatives work, then rounds to the nearest
        // 22.5-degree sector; %16 folds a rounded 16 back to "N". E.g. -10 gives 350, 350/22.5 =
        // 15.56, which rounds to 16, index 0, "N"; 100 gives 4.44, index 4, "E".
        int index = (int) Math.round((((degrees % 360) + 360) % 360) / 22.5) % 16;
        return CARDINALS[index];
    }

    public static int convertF2C(int fahrenheit) {
        // The int product is formed before the division by 9.0, and the result is rounded to the
        // nearest degree: 100 F gives 68*5/9.0 = 37.8, so 38.
        return (int) Math.round((fahrenheit - 32) * 5 / 9.0);
    }

    public static int convertC2F(int celsius) {
        // 37 C gives 333/5.0 + 32 = 98.6, which rounds to 99.
        return (int) Math.round(celsius * 9 / 5.0 + 32);
    }

    /**
     * Multiplies by the mile-to-kilometre factor and keeps one decimal: 10 mph gives 160.93
     * tenths, rounded to 161, so 16.1.
     */
    public static double convertMph2Kph(double mph) {
        return Math.round(mph * 1.609344 * 10) / 10.0;
    }

    /**
     * Same one-decimal rounding in the other direction: 16.1 kph gives 100.04 tenths, so 10.0.
     */
    public static double convertKph2Mph(double kph) {
        return Math.round(kph / 1.609344 * 10) / 10.0;
    }

    /**
     * Keeps one decimal: 30 inches gives 1015.917, returned as 1015.9.
     */
    public static double convertInch2Milibar(double inch) {
        return Math.round(inch * 33.8639 * 10) / 10.0;
    }

    public static double convertMilibar2Inch(double milibar) {
        // Keeps two decimals, one more than convertInch2Milibar: 1013 millibars gives 29.914,
        // returned as 29.91. A round trip through both methods need not return the starting value.
        return Math.round(milibar / 33.8639 * 100) / 100.0;
    }
}
