/*
 * Formats forecast timestamps for chart labels and chart markers by shifting them by a UTC offset
 * in seconds. It also keeps one forecast data string in the USER_PREF shared preferences. The
 * getter and setter share the widget_forecast_data key, and the getter returns a dash when nothing
 * useful is stored.
 */
package upper.duper.widget.lib.weather;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilityWeatherForecast {

    /**
     * Parse and format both use the device default time zone, so apart from daylight-saving edges
     * they cancel out and only the added offset moves the clock. A GMTDate ending 12:00:00 with
     * timeZone "3600" is labelled with weekday, day and "01 PM". A non-numeric timeZone makes
     * Long.valueOf throw NumberFormatException to the caller.
     */
    public static String convertGMTDateToLocalDateForChart(String GMTDate, String timeZone){

        Date date = null;
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        try {
            date = sdf.parse(GMTDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Shift the parsed time by the timezone offset given in seconds
        long dt2 = date.getTime();
        long dt3 = Long.valueOf(timeZone) * 1000;
        dt2 = dt2 + dt3;
        Date date1 = new Date(dt2);
        String pattern1 =  "EEE dd - hh a";
        SimpleDateFormat sdf1 = new SimpleDateFormat(pattern1);
        String dateStr = sdf1.format(date1);
        return dateStr;
    }

    /**
     * Same shift as the chart label but keeps only the 12-hour hour and AM/PM marker, e.g.
     * 23:00:00 with timeZone "-3600" gives "10 PM".
     */
    public static String convertGMTDateToLocalDateForChartMarker(String GMTDate, String timeZone){

        Date date = null;
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        try {
            date = sdf.parse(GMTDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Shift the parsed time by the timezone offset given in seconds
        long dt2 = date.getTime();
        long dt3 = Long.valueOf(timeZone) * 1000;
        dt2 = dt2 + dt3;
        Date date1 = new Date(dt2);
        String pattern1 =  "hh a";
        SimpleDateFormat sdf1 = new SimpleDateFormat(pattern1);
        String dateStr = sdf1.format(date1);
        return dateStr;
    }

    public static String getForecastData(Context context){
        SharedPreferences prefs = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
        // A missing key falls back to N/A, which the helper below turns into a dash.
        return setDashWhenEmptyAndNull(prefs.getString("widget_forecast_data", "N/A"));
    }

    private static String setDashWhenEmptyAndNull(String value) {
        // Matching ignores case, so "n/a" also becomes "-".
        if (value == null || "".equalsIgnoreCase(value) || "N/A".equalsIgnoreCase(value)) {
            return "-";
        }
        return value;
    }

    public static void setForecastData(String data, Context context){
        // commit writes synchronously on the calling thread before returning.
        context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE).edit().putString("widget_forecast_data", data).commit();
    }

}
