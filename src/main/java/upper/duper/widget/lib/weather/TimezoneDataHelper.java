/*
 * Fetches timezone data for a latitude and longitude. It puts both values into a GeoNames timezone
 * URL template, retrieves the XML Document through HttpConnectHelper and parses it with
 * TimezoneHelper. getTimezoneData is the public entry. It returns null for a null coordinate, for
 * a missing document, or when fetching or parsing throws.
 */
package upper.duper.widget.lib.weather;

import android.util.Log;

import org.w3c.dom.Document;

public class TimezoneDataHelper {

    private static final String TAG = "TimezoneDataHelper";

    private HttpConnectHelper m_ConnectHelper = null;

    /**
     * The two %s slots take lat then lng unencoded, so "51.5" and "-0.12" give lat=51.5&lng=-0.12.
     */
    private static final String URL_GEONAMES_API_TIMEZONE = "http://api.geonames.org/timezone?lat=%s&lng=%s&username=YOUR_GEONAMES_USERNAME";

    public TimezoneDataHelper() {
        m_ConnectHelper = new HttpConnectHelper();
    }

    private String createURL(final String lat, final String lng) {
        String result = null;

        if (lat != null && lng != null) {
            result = String
                    .format(URL_GEONAMES_API_TIMEZONE, lat, lng);
        } else {
            Log.e(TAG, "Invalid input data");
        }

        return result;
    }

    private BeanTimezoneInfo getTimezoneInfo(final String lat, final String lng) {
        BeanTimezoneInfo result = null;
        String url = null;

        url = createURL(lat, lng);

        if (url == null) {
            Log.e(TAG, "Reg URL error");
        } else {
            try {
                // Exceptions from the fetch or the parser are caught below, and the method returns
                // null.
                Document doc = m_ConnectHelper.getDocumentFromURL(url);

                if (doc != null)
                    // Process the document
                    result = TimezoneHelper.parserTimezoneInfo(doc);
            } catch (Exception e) {
                Log.e(TAG, "XML Pasing error:" + e);
            }
        }

        return result;
    }

    public BeanTimezoneInfo getTimezoneData(final String lat, final String lng) {
        BeanTimezoneInfo result = null;

        if (lat != null && lng != null) {
            result = getTimezoneInfo(lat, lng);
        } else {
            Log.e(TAG, "Invalid input data");
        }

        return result;
    }

}
