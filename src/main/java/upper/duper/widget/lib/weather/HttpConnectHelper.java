package upper.duper.widget.lib.weather;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Fetches a URL and parses the reply as XML. The system property "weather.service.url" (e.g.
 * "http://127.0.0.1:8080"), when set, takes the place of the scheme and host of every URL, so the
 * weather calls go to that service; the path and query stay.
 */
public class HttpConnectHelper {

    public static final String SERVICE_URL_PROPERTY = "weather.service.url";

    /**
     * Points a URL at the configured weather service, or returns it unchanged.
     */
    public static String toService(final String url) {
        String service = System.getProperty(SERVICE_URL_PROPERTY);
        if (service == null || "".equals(service)) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("//") + 2);
        return service + (pathStart == -1 ? "/" : url.substring(pathStart));
    }

    public Document getDocumentFromURL(final String url) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(toService(url)).openConnection();
        con.setConnectTimeout(15000);
        con.setReadTimeout(15000);
        try {
            InputStream in = con.getInputStream();
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } finally {
            con.disconnect();
        }
    }
}
