/*
 * Looks up place data for a city and state through a YQL geo.places query. It builds a URL-encoded
 * query URL, fetches the XML Document through HttpConnectHelper and hands it to GeoNamesHelper for
 * parsing. getGeoNamesData is the public entry. It returns null when either argument is null, the
 * URL cannot be built, no document comes back, or fetching or parsing throws.
 */
package upper.duper.widget.lib.weather;

import android.util.Log;

import java.net.URLEncoder;

import org.w3c.dom.Document;

public class GeoNamesDataHelper {

    private static final String TAG = "GeoNamesDataHelper";
    private static String URL_YQL_BASE = "http://query.yahooapis.com/v1/public/yql?q=";
    /**
     * Static and rewritten on every createURL call, so all instances share it.
     */
    private static String URL_YQL_QUERY = "";

    private HttpConnectHelper m_ConnectHelper = null;

    public GeoNamesDataHelper() {
        m_ConnectHelper = new HttpConnectHelper();
    }

    private String createURL(final String city, final String state) {
        String result = null;

        if (city != null && state != null) {
            try {

                // For "Austin" and "TX" the query is select * from geo.places where
                // text='(Austin,TX)'. The whole query is encoded and appended to the base.
                URL_YQL_QUERY = "select * from geo.places where text='(" + city
                        + "," + state + ")'";
                // An encoding failure is swallowed and leaves result null.
                URL_YQL_QUERY = URLEncoder.encode(URL_YQL_QUERY, "UTF-8");
                result = URL_YQL_BASE + URL_YQL_QUERY;
            } catch (Exception e) {
            }
        } else {
            Log.e(TAG, "Invalid input data");
        }

        return result;
    }

    private BeanGeoNamesInfo getGeoNamesInfo(final String city,
            final String state) {
        BeanGeoNamesInfo result = null;
        String url = null;

        url = createURL(city, state);

        if (url == null) {
            Log.e(TAG, "Reg URL error");
        } else {
            try {
                // A fetch exception is caught below and logged, and null is returned.
                Document doc = m_ConnectHelper.getDocumentFromURL(url);
                if (doc != null)
                    // Process the document
                    result = GeoNamesHelper.parserGeoNamesInfo(doc);
            } catch (Exception e) {
                Log.e(TAG, "XML Pasing error:" + e);
            }
        }

        return result;
    }

    public BeanGeoNamesInfo getGeoNamesData(final String city,
            final String state) {
        BeanGeoNamesInfo result = null;

        if (city != null && state != null) {
            result = getGeoNamesInfo(city, state);
        } else {
            Log.e(TAG, "Invalid input data");
        }

        return result;
    }

}
