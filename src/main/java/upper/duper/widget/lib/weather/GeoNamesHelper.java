/*
 * Turns a geo.places XML reply into a BeanGeoNamesInfo. It reads the text of the first element
 * with each of seven tag names, searched anywhere under the root. A missing tag makes item(0)
 * return null and the following call throw. The catch then returns null for the whole result, so a
 * bean is built only when all seven tags are present. A null document also gives null.
 */
package upper.duper.widget.lib.weather;

import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GeoNamesHelper {

    private static final String TAG = "GeoNamesHelper";

    /**
     * These are element tag names, not XML attributes, and only the first match of each in
     * document order is read.
     */
    private static final String ATT_GC_WOEID = "woeid";
    private static final String ATT_GC_NAME = "name";
    private static final String ATT_GC_STATE = "admin1";
    private static final String ATT_GC_COUNTRY = "country";
    private static final String ATT_GC_LOCALITY_TOWN = "locality1";
    private static final String ATT_GC_LOCALITY_SUBURB = "locality2";
    private static final String ATT_GC_TIMEZONE = "timezone";

    public static BeanGeoNamesInfo parserGeoNamesInfo(final Document doc) {
        BeanGeoNamesInfo beanGeoNamesInfo = null;
        String geoWOEID = "";
        String geoName = "";
        String geoState = "";
        String geoCountry = "";
        String geoLocalTown = "";
        String geoLocalSuburb = "";
        String geoTimezone = "";

        if (doc == null) {
            Log.e(TAG, "Invalid doc Geonames");
        } else {
            try {
                Element rootElement = doc.getDocumentElement();
                // Merges adjacent text nodes so each element's text reads as one value.
                rootElement.normalize();

                Node linkedResultNode = rootElement.getElementsByTagName(
                        ATT_GC_WOEID).item(0);
                // getTextContent joins the text of all descendants, so nested markup is flattened
                // into one string.
                geoWOEID = linkedResultNode.getTextContent();

                linkedResultNode = rootElement.getElementsByTagName(ATT_GC_NAME)
                        .item(0);
                geoName = linkedResultNode.getTextContent();

                linkedResultNode = rootElement
                        .getElementsByTagName(ATT_GC_STATE)
                        .item(0);
                geoState = linkedResultNode.getTextContent();

                linkedResultNode = rootElement.getElementsByTagName(
                        ATT_GC_COUNTRY).item(0);
                geoCountry = linkedResultNode.getTextContent();

                linkedResultNode = rootElement.getElementsByTagName(
                        ATT_GC_LOCALITY_TOWN).item(0);
                geoLocalTown = linkedResultNode.getTextContent();

                linkedResultNode = rootElement.getElementsByTagName(
                        ATT_GC_LOCALITY_SUBURB).item(0);
                geoLocalSuburb = linkedResultNode.getTextContent();

                linkedResultNode = rootElement.getElementsByTagName(
                        ATT_GC_TIMEZONE).item(0);
                geoTimezone = linkedResultNode.getTextContent();

            } catch (Exception e) {
                // Any failure discards all fields read so far and returns null.
                Log.e(TAG, "Something wrong with parser data");
                return null;
            }

            // Only reached when every lookup succeeded.
            beanGeoNamesInfo = new BeanGeoNamesInfo(geoWOEID, geoName,
                    geoState, geoCountry, geoLocalTown, geoLocalSuburb,
                    geoTimezone);
        }
        return beanGeoNamesInfo;
    }
}
