/*
 * Each public method builds a query string and sends it through query, which URL-encodes it and
 * fetches the XML with HttpConnectHelper. The method then picks elements out of the DOM with the
 * text and first helpers. getAllLocations lets exceptions reach its caller, while
 * getWoeIdTzIdByLocation and getWeatherData log them and return null. One HttpConnectHelper is
 * created per instance and reused for every call.
 */
package upper.duper.widget.lib.weather;

import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Place search, place id and time zone lookup, and weather with a five-day forecast, from the
 * same query service as GeoNamesDataHelper (geo.places and weather.forecast tables, XML replies).
 */
public class WeatherDataHelper {

    private static final String TAG = "WeatherDataHelper";
    private static final String URL_YQL_BASE = "http://query.yahooapis.com/v1/public/yql?q=";

    private HttpConnectHelper m_ConnectHelper = null;

    public WeatherDataHelper() {
        m_ConnectHelper = new HttpConnectHelper();
    }

    /**
     * The whole query is URL-encoded as UTF-8 so that its spaces, quotes and '=' survive inside
     * the q parameter. HttpConnectHelper may then swap the host for the configured service.
     */
    private Document query(final String yql) throws Exception {
        return m_ConnectHelper.getDocumentFromURL(URL_YQL_BASE + URLEncoder.encode(yql, "UTF-8"));
    }

    /**
     * Searches all descendants, not only direct children, and returns the first match's text, or
     * "" when the tag is absent.
     */
    private static String text(final Element place, final String tag) {
        NodeList nodes = place.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
    }

    /**
     * The places the service finds for a text, as "name, region, country" (without an empty
     * region). An empty list when none is found.
     */
    public ArrayList<String> getAllLocations(final String location) throws Exception {
        ArrayList<String> result = new ArrayList<String>();
        NodeList places = query("select * from geo.places where text='" + location + "'")
                .getElementsByTagName("place");
        for (int i = 0; i < places.getLength(); i++) {
            Element place = (Element) places.item(i);
            String region = text(place, "admin1");
            // An empty admin1 drops its part: name "A", admin1 "" and country "C" give "A, C";
            // with admin1 "B" the result is "A, B, C".
            result.add(text(place, "name") + ("".equals(region) ? "" : ", " + region) + ", "
                    + text(place, "country"));
        }
        return result;
    }

    /**
     * "woeid,tzid" of the first place found for a text, or null when none is found or the
     * service fails.
     */
    public String getWoeIdTzIdByLocation(final String location) {
        try {
            NodeList places = query("select * from geo.places where text='(" + location + ")'")
                    .getElementsByTagName("place");
            if (places.getLength() > 0) {
                Element place = (Element) places.item(0);
                // Only the first place is used. If its woeid or timezone tag is missing, that side
                // is empty, e.g. "123," with no time zone.
                return text(place, "woeid") + "," + text(place, "timezone");
            }
        } catch (Exception e) {
            // Network and parse failures both end here and give null, the same as no match.
            Log.e(TAG, "Place lookup error:" + e);
        }
        return null;
    }

    /**
     * Current weather and five forecast days for a place id, in "c" or "f" units; null when the
     * place is unknown or the reply can't be read.
     */
    public BeanWeatherInfo getWeatherData(final String woeid, final String unit) {
        try {
            Document doc = query("select * from weather.forecast where woeid=" + woeid + " and u='" + unit + "'");
            Element root = doc.getDocumentElement();
            // The prefixed names match because DocumentBuilderFactory is not namespace-aware by
            // default, so getElementsByTagName compares the literal "yweather:" node names.
            Element location = first(root, "yweather:location");
            Element condition = first(root, "yweather:condition");
            // Only location and condition are checked here. A missing units, wind, atmosphere or
            // astronomy element makes first return null, the attribute read then throws, and the
            // catch below returns null.
            if (location == null || condition == null) {
                Log.e(TAG, "No weather for woeid " + woeid);
                return null;
            }
            BeanWeatherInfo info = new BeanWeatherInfo();
            info.city = location.getAttribute("city");
            info.region = location.getAttribute("region");
            info.country = location.getAttribute("country");
            Element units = first(root, "yweather:units");
            info.tempUnit = units.getAttribute("temperature");
            info.distUnit = units.getAttribute("distance");
            info.pressUnit = units.getAttribute("pressure");
            info.speedUnit = units.getAttribute("speed");
            Element wind = first(root, "yweather:wind");
            info.windTemp = wind.getAttribute("chill");
            info.windDirection = wind.getAttribute("direction");
            info.windSpeed = wind.getAttribute("speed");
            Element atmosphere = first(root, "yweather:atmosphere");
            info.humidity = atmosphere.getAttribute("humidity");
            info.visibility = atmosphere.getAttribute("visibility");
            info.pressure = atmosphere.getAttribute("pressure");
            Element astronomy = first(root, "yweather:astronomy");
            info.sunrise = astronomy.getAttribute("sunrise");
            info.sunset = astronomy.getAttribute("sunset");
            info.text = condition.getAttribute("text");
            info.code = condition.getAttribute("code");
            info.temp = condition.getAttribute("temp");
            info.date = condition.getAttribute("date");
            // Coordinates use text, so a missing geo element gives "" rather than failing the
            // whole call.
            info.lat = text(root, "geo:lat");
            info.lng = text(root, "geo:long");
            NodeList days = root.getElementsByTagName("yweather:forecast");
            // Rows stay null until filled, one per day in reply order, each as {day, date, low,
            // high, text, code}.
            String[][] forecast = new String[5][];
            // Days beyond the fifth are ignored.
            for (int i = 0; i < 5 && i < days.getLength(); i++) {
                Element day = (Element) days.item(i);
                forecast[i] = new String[] {day.getAttribute("day"), day.getAttribute("date"),
                        day.getAttribute("low"), day.getAttribute("high"), day.getAttribute("text"),
                        day.getAttribute("code")};
            }
            // A null fifth row means fewer than five days came back, and the whole result is
            // dropped rather than returning a partly filled forecast.
            if (forecast[4] == null) {
                Log.e(TAG, "Forecast incomplete for woeid " + woeid);
                return null;
            }
            info.forecastDay = forecast[0][0]; info.forecastDate = forecast[0][1]; info.forecastLow = forecast[0][2];
            info.forecastHigh = forecast[0][3]; info.forecastText = forecast[0][4]; info.forecastCode = forecast[0][5];
            info.forecastDay2 = forecast[1][0]; info.forecastDate2 = forecast[1][1]; info.forecastLow2 = forecast[1][2];
            info.forecastHigh2 = forecast[1][3]; info.forecastText2 = forecast[1][4]; info.forecastCode2 = forecast[1][5];
            info.forecastDay3 = forecast[2][0]; info.forecastDate3 = forecast[2][1]; info.forecastLow3 = forecast[2][2];
            info.forecastHigh3 = forecast[2][3]; info.forecastText3 = forecast[2][4]; info.forecastCode3 = forecast[2][5];
            info.forecastDay4 = forecast[3][0]; info.forecastDate4 = forecast[3][1]; info.forecastLow4 = forecast[3][2];
            info.forecastHigh4 = forecast[3][3]; info.forecastText4 = forecast[3][4]; info.forecastCode4 = forecast[3][5];
            info.forecastDay5 = forecast[4][0]; info.forecastDate5 = forecast[4][1]; info.forecastLow5 = forecast[4][2];
            info.forecastHigh5 = forecast[4][3]; info.forecastText5 = forecast[4][4]; info.forecastCode5 = forecast[4][5];
            return info;
        } catch (Exception e) {
            Log.e(TAG, "XML Pasing error:" + e);
            return null;
        }
    }

    /**
     * Unlike text, returns null for an absent tag, so the caller can tell a missing element from
     * an empty one.
     */
    private static Element first(final Element root, final String tag) {
        NodeList nodes = root.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? null : (Element) nodes.item(0);
    }
}
