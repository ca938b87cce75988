/*
 * Fetches current conditions or a forecast from the OpenWeatherMap 2.5 REST API and turns the JSON
 * reply into Gson-mapped bean objects. Both public methods follow the same path. Each picks a key
 * from the shared appID array and builds a query from either a place name or coordinates. It then
 * sends a GET through HttpURLConnection, reads the whole body into a string and hands it to Gson.
 * Any network, HTTP or parsing failure is swallowed and leads to a null return, so callers must
 * check for null.
 */
package upper.duper.widget.lib.weather;

import android.net.Uri;
import android.util.Log;

import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import upper.duper.widget.lib.weather.owmbean.WeatherBean;
import upper.duper.widget.lib.weather.owmbean.WeatherBeanForecast;

public class OpenWeather {
    // one key is picked at random for each request
    private String[] appID = {"YOUR_OWM_APP_ID_1", "YOUR_OWM_APP_ID_2",
            "YOUR_OWM_APP_ID_3", "YOUR_OWM_APP_ID_4",
            "YOUR_OWM_APP_ID_5", "YOUR_OWM_APP_ID_6",
            "YOUR_OWM_APP_ID_7", "YOUR_OWM_APP_ID_8",
            "YOUR_OWM_APP_ID_9", "YOUR_OWM_APP_ID_10",
            "YOUR_OWM_APP_ID_11", "YOUR_OWM_APP_ID_12"};

    /**
     * Builds the request URL, fetches it and maps the body onto WeatherBean, returning null if any
     * step fails. The unit string is appended as given, without checks.
     */
    public WeatherBean callOpenWeatherAPI(String location, String lat, String lon, String unit) {
        WeatherBean result = null;

        Random rand = new Random();

        // One index per appID entry.
        int i = rand.nextInt(appID.length);

        // The place name is percent-encoded so spaces and commas survive in the query. The
        // coordinate part below is inserted raw.
        String loca = "q=" + Uri.encode(location);
        String latlon = "lat="+lat+"&lon="+lon;
        String units = "units=" + unit;
        String appID1 = "appid=" + appID[i];

        String tmpLocation = "";

        // coordinates are used only when no location name is given;
        // without coordinates the location name is used
        if (lat != null && !lat.isEmpty() && lon != null && !lon.isEmpty()) {
            // For example, location "" with lat "51.5" and lon "-0.1" gives "lat=51.5&lon=-0.1",
            // while location "Paris" with the same coordinates gives "q=Paris".
            if (location == null || location.isEmpty()) {
                tmpLocation = latlon;
            } else {
                tmpLocation = loca;
            }
        } else {
            tmpLocation = loca;
        }

        // Parts are joined with &, giving for instance weather?q=Paris&units=metric&appid=
        // followed by the chosen key.
        String url = "https://api.openweathermap.org/data/2.5/weather?"
                + tmpLocation + "&"
                + units   + "&"
                + appID1;

        // The chosen key is replaced with *** before logging, so the key itself does not reach
        // logcat.
        Log.d("ContentValues", "callOpenWeatherAPI: " + url.replace(appID[i], "***"));

        HttpURLConnection con = null;
        InputStream inputStream = null;
        BufferedReader reader = null;


        try {
            // The assembled URL goes through HttpConnectHelper.toService before the connection is
            // opened, so the address contacted is whatever that helper returns.
            URL u = new URL(HttpConnectHelper.toService(url));
            con = (HttpURLConnection) u.openConnection();
            con.setRequestMethod("GET");
            con.setDoInput(true);
            con.setDoOutput(false);
            con.connect();
            StringBuffer response = new StringBuffer();

            // For an HTTP error status getInputStream throws an IOException, which the outer catch
            // absorbs, so error replies also yield null.
            inputStream = con.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream));

            String line = "";
            // Lines are rejoined with CRLF; the line breaks make no difference to the JSON parser.
            while ((line = reader.readLine()) != null) {
                response.append(line + "\r\n");
            }

            inputStream.close();
            con.disconnect();

            String doc = response.toString();

            try {
                // A body that does not fit the bean's shape is reported on stdout and leaves
                // result null.
                result = new GsonBuilder().create().fromJson(doc, WeatherBean.class);
            } catch (Exception e) {
                System.out.println("Parser data error "+ e.getMessage());
            }


        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Cleanup runs again here because the try block may have left before its own close and
            // disconnect. Each call has its own catch, so a null stream or connection left by an
            // earlier failure neither skips the other cleanup nor escapes the method.
            try {
                inputStream.close();
            } catch (Throwable ignore) {
            }
            try {
                con.disconnect();
            } catch (Throwable ignore) {
            }
        }
        return result;
    }

    /**
     * Same flow as callOpenWeatherAPI but against the forecast endpoint, mapping the reply onto
     * WeatherBeanForecast, with null on any failure.
     */
    public WeatherBeanForecast callOpenWeatherForecastAPI(String location, String lat, String lon, String unit) {
        WeatherBeanForecast result = null;

        Random rand = new Random();

        int i = rand.nextInt(appID.length);

        String loca = "q=" + Uri.encode(location);
        String latlon = "lat="+lat+"&lon="+lon;
        String units = "units=" + unit;
        String appID1 = "appid=" + appID[i];

        String tmpLocation = "";

        // coordinates are used only when no location name is given;
        // without coordinates the location name is used
        if (lat != null && !lat.isEmpty() && lon != null && !lon.isEmpty()) {
            if (location == null || location.isEmpty()) {
                tmpLocation = latlon;
            } else {
                tmpLocation = loca;
            }
        } else {
            tmpLocation = loca;
        }

        String url = "https://api.openweathermap.org/data/2.5/forecast?"
                + tmpLocation + "&"
                + units   + "&"
                + appID1;

        Log.d("ContentValues", "callOpenWeatherAPI: " + url.replace(appID[i], "***"));

        HttpURLConnection con = null;
        InputStream inputStream = null;
        BufferedReader reader = null;


        try {
            URL u = new URL(HttpConnectHelper.toService(url));
            con = (HttpURLConnection) u.openConnection();
            con.setRequestMethod("GET");
            con.setDoInput(true);
            con.setDoOutput(false);
            con.connect();
            StringBuffer response = new StringBuffer();

            inputStream = con.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream));

            String line = "";
            while ((line = reader.readLine()) != null) {
                response.append(line + "\r\n");
            }

            inputStream.close();
            con.disconnect();

            String doc = response.toString();

            try {
                // As in the current-weather call, a parse failure prints to stdout and the method
                // returns null.
                result = new GsonBuilder().create().fromJson(doc, WeatherBeanForecast.class);
            } catch (Exception e) {
                System.out.println("Parser data error "+ e.getMessage());

            }


        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (Throwable ignore) {
            }
            try {
                con.disconnect();
            } catch (Throwable ignore) {
            }
        }
        return result;
    }

}
