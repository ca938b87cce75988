/*
 * Answers the app's place and weather calls from the seven-row PLACES table on a loopback HTTP
 * server, so nothing here shows how the real services answer.
 */
package standin.weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the outside weather service (not part of the app): a small HTTP server on this
 * machine that answers the app's weather calls from a table of places it ships. It serves the
 * place and weather queries (/v1/public/yql?q=..., tables geo.places and weather.forecast, XML
 * replies). Each answer is computed from the request: matching places, units converted, dates and
 * forecast days in the place's time zone. It also serves OpenWeatherMap's data/2.5/weather and
 * data/2.5/forecast (GET or POST; q=city or lat/lon, units=metric or imperial; JSON replies, 404
 * for an unknown place). The app reaches it through the system property "weather.service.url"
 * (see HttpConnectHelper).
 */
public class WeatherServiceStandIn {

    /** name, region, country, lat, lon, woeid, time zone, suburb, temp C, code, text, humidity %,
     *  wind km/h, wind degrees, visibility km, pressure mb, sunrise, sunset */
    static final String[][] PLACES = {
        {"Paris", "Ile-de-France", "France", "48.8566", "2.3522", "615702", "Europe/Paris", "Louvre", "8", "28", "Mostly Cloudy", "81", "14", "230", "10", "1016", "8:40 am", "4:55 pm"},
        {"London", "England", "United Kingdom", "51.5072", "-0.1276", "44418", "Europe/London", "Westminster", "7", "11", "Showers", "88", "22", "250", "8", "1009", "8:02 am", "3:53 pm"},
        {"New York", "New York", "United States", "40.7128", "-74.0060", "2459115", "America/New_York", "Manhattan", "2", "32", "Sunny", "55", "18", "300", "16", "1022", "7:14 am", "4:31 pm"},
        {"Tokyo", "Tokyo", "Japan", "35.6762", "139.6503", "1118370", "Asia/Tokyo", "Chiyoda", "10", "30", "Partly Cloudy", "45", "9", "340", "20", "1019", "6:45 am", "4:30 pm"},
        {"Sydney", "New South Wales", "Australia", "-33.8688", "151.2093", "1105779", "Australia/Sydney", "", "26", "32", "Sunny", "62", "20", "45", "25", "1012", "5:40 am", "8:04 pm"},
        {"Springfield", "Illinois", "United States", "39.7817", "-89.6501", "2497646", "America/Chicago", "", "-3", "16", "Snow", "79", "25", "320", "3", "1025", "7:14 am", "4:34 pm"},
        {"Springfield", "Missouri", "United States", "37.2090", "-93.2923", "2497650", "America/Chicago", "", "4", "26", "Cloudy", "70", "12", "180", "12", "1020", "7:24 am", "5:01 pm"},
    };
    /** Forecast days cycle through these codes after today's. */
    static final String[][] FORECAST_CODES = {{"30", "Partly Cloudy"}, {"12", "Rain"}, {"32", "Sunny"}, {"26", "Cloudy"}, {"16", "Snow"}};

    private final HttpServer server;

    private WeatherServiceStandIn(HttpServer server) {
        this.server = server;
    }

    /** Starts the service on 127.0.0.1 (port 0 takes a free port). */
    public static WeatherServiceStandIn start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        WeatherServiceStandIn standIn = new WeatherServiceStandIn(server);
        server.createContext("/v1/public/yql", standIn::answerQuery);
        server.createContext("/data/2.5/weather", exchange -> standIn.answerOpenWeather(exchange, false));
        server.createContext("/data/2.5/forecast", exchange -> standIn.answerOpenWeather(exchange, true));
        server.start();
        return standIn;
    }

    /** The base URL to give the app as "weather.service.url". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        WeatherServiceStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Weather service stand-in at " + standIn.url());
    }

    static String param(String rawQuery, String name) {
        if (rawQuery == null) return null;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void answerQuery(HttpExchange exchange) throws IOException {
        String q = param(exchange.getRequestURI().getRawQuery(), "q");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<query xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\" xmlns:geo=\"http://www.w3.org/2003/01/geo/wgs84_pos#\"><results>");
        Matcher places = Pattern.compile("from geo\\.places(?:\\(\\d+\\))? where text='(.*)'").matcher(q == null ? "" : q);
        Matcher weather = Pattern.compile("from weather\\.forecast where woeid=(\\S+) and u='([cf])'").matcher(q == null ? "" : q);
        if (places.find()) {
            for (String[] place : findPlaces(places.group(1))) {
                xml.append("<place><woeid>").append(place[5]).append("</woeid><name>").append(xmlText(place[0]))
                   .append("</name><admin1>").append(xmlText(place[1])).append("</admin1><country>").append(xmlText(place[2]))
                   .append("</country><locality1>").append(xmlText(place[0])).append("</locality1><locality2>").append(xmlText(place[7]))
                   .append("</locality2><timezone>").append(place[6]).append("</timezone></place>");
            }
        } else if (weather.find()) {
            String[] place = byWoeid(weather.group(1));
            if (place != null) appendWeather(xml, place, "f".equals(weather.group(2)));
        } else {
            send(exchange, 400, "text/plain", "unknown query: " + q);
            return;
        }
        send(exchange, 200, "text/xml", xml.append("</results></query>").toString());
    }

    static String[] byWoeid(String woeid) {
        for (String[] place : PLACES) if (place[5].equals(woeid)) return place;
        return null;
    }

    /**
     * A text of two numbers is a coordinate: the nearest place within 100 km. Otherwise every
     * comma-separated part must name the place, its region or its country (case ignored); a
     * single word also matches the start of a place name.
     */
    static List<String[]> findPlaces(String text) {
        text = URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8).replace("(", "").replace(")", "").trim();
        List<String[]> found = new ArrayList<>();
        String[] parts = text.split(",");
        if (parts.length == 2 && parts[0].trim().matches("-?[\\d.]+") && parts[1].trim().matches("-?[\\d.]+")) {
            double lat = Double.parseDouble(parts[0].trim()), lon = Double.parseDouble(parts[1].trim());
            String[] nearest = null;
            // Only the seven table rows can ever be found, and a coordinate more than 100 km from
            // all of them finds nothing, whereas the real services cover any place.
            double best = 100;
            for (String[] place : PLACES) {
                double km = distanceKm(lat, lon, Double.parseDouble(place[3]), Double.parseDouble(place[4]));
                if (km < best) { best = km; nearest = place; }
            }
            if (nearest != null) found.add(nearest);
            return found;
        }
        for (String[] place : PLACES) {
            boolean all = !text.isEmpty();
            for (String part : parts) {
                String p = part.trim();
                boolean one = p.equalsIgnoreCase(place[0]) || p.equalsIgnoreCase(place[1]) || p.equalsIgnoreCase(place[2])
                        || (parts.length == 1 && p.length() > 2 && place[0].toLowerCase(Locale.ROOT).startsWith(p.toLowerCase(Locale.ROOT)));
                all &= one;
            }
            if (all) found.add(place);
        }
        return found;
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String xmlText(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    static long temp(double celsius, boolean fahrenheit) {
        return Math.round(fahrenheit ? celsius * 9 / 5 + 32 : celsius);
    }

    private static void appendWeather(StringBuilder xml, String[] place, boolean imperial) {
        double c = Double.parseDouble(place[8]);
        double windKph = Double.parseDouble(place[12]);
        double visKm = Double.parseDouble(place[14]);
        double mb = Double.parseDouble(place[15]);
        double windChill = windKph > 5 && c < 10 ? 13.12 + 0.6215 * c - 11.37 * Math.pow(windKph, 0.16) + 0.3965 * c * Math.pow(windKph, 0.16) : c;
        TimeZone zone = TimeZone.getTimeZone(place[6]);
        SimpleDateFormat now = new SimpleDateFormat("EEE, dd MMM yyyy h:mm a z", Locale.US);
        now.setTimeZone(zone);
        Calendar day = Calendar.getInstance(zone, Locale.US);
        // The pressure trend is fixed at rising="0" instead of being reported.
        xml.append("<channel><yweather:location city=\"").append(xmlText(place[0])).append("\" region=\"").append(xmlText(place[1]))
           .append("\" country=\"").append(xmlText(place[2])).append("\"/>")
           .append("<yweather:units temperature=\"").append(imperial ? "F" : "C").append("\" distance=\"").append(imperial ? "mi" : "km")
           .append("\" pressure=\"").append(imperial ? "in" : "mb").append("\" speed=\"").append(imperial ? "mph" : "km/h").append("\"/>")
           .append("<yweather:wind chill=\"").append(temp(windChill, imperial)).append("\" direction=\"").append(place[13])
           .append("\" speed=\"").append(imperial ? Math.round(windKph / 1.609344 * 10) / 10.0 : windKph).append("\"/>")
           .append("<yweather:atmosphere humidity=\"").append(place[11]).append("\" visibility=\"")
           .append(imperial ? Math.round(visKm / 1.609344 * 10) / 10.0 : visKm).append("\" pressure=\"")
           .append(imperial ? Math.round(mb / 33.8639 * 100) / 100.0 : mb).append("\" rising=\"0\"/>")
           .append("<yweather:astronomy sunrise=\"").append(place[16]).append("\" sunset=\"").append(place[17]).append("\"/>")
           .append("<item><geo:lat>").append(place[3]).append("</geo:lat><geo:long>").append(place[4]).append("</geo:long>")
           .append("<yweather:condition text=\"").append(place[10]).append("\" code=\"").append(place[9]).append("\" temp=\"")
           .append(temp(c, imperial)).append("\" date=\"").append(now.format(day.getTime())).append("\"/>");
        SimpleDateFormat dayName = new SimpleDateFormat("EEE", Locale.US), date = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        dayName.setTimeZone(zone);
        date.setTimeZone(zone);
        // Forecast lows and highs are fixed offsets from today's temperature and the codes cycle
        // through FORECAST_CODES, unlike a real forecast.
        for (int i = 0; i < 5; i++) {
            String[] code = i == 0 ? new String[] {place[9], place[10]} : FORECAST_CODES[(i + place[0].length()) % FORECAST_CODES.length];
            xml.append("<yweather:forecast day=\"").append(dayName.format(day.getTime())).append("\" date=\"").append(date.format(day.getTime()))
               .append("\" low=\"").append(temp(c - 4 - i % 2, imperial)).append("\" high=\"").append(temp(c + 3 + i % 3, imperial))
               .append("\" text=\"").append(code[1]).append("\" code=\"").append(code[0]).append("\"/>");
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        xml.append("</item></channel>");
    }

    /** OpenWeatherMap condition id and icon for a table code. */
    static String[] owmCondition(String code) {
        switch (code) {
            case "32": return new String[] {"800", "Clear", "clear sky", "01"};
            case "30": return new String[] {"802", "Clouds", "scattered clouds", "03"};
            case "28": return new String[] {"803", "Clouds", "broken clouds", "04"};
            case "26": return new String[] {"804", "Clouds", "overcast clouds", "04"};
            case "11": return new String[] {"521", "Rain", "shower rain", "09"};
            case "12": return new String[] {"501", "Rain", "moderate rain", "10"};
            case "16": return new String[] {"601", "Snow", "snow", "13"};
            default: return new String[] {"701", "Mist", "mist", "50"};
        }
    }

    /** Seconds since the epoch of a table time ("8:40 am") today in the place's zone. */
    static long todayAt(String time, TimeZone zone) {
        String[] hm = time.split("[: ]");
        Calendar day = Calendar.getInstance(zone);
        day.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]) % 12 + (hm[2].equals("pm") ? 12 : 0));
        day.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        day.set(Calendar.SECOND, 0);
        return day.getTimeInMillis() / 1000;
    }

    private void answerOpenWeather(HttpExchange exchange, boolean forecast) throws IOException {
        String raw = exchange.getRequestURI().getRawQuery();
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            raw = raw == null || raw.isEmpty() ? body : raw + "&" + body;
        }
        // No appid parameter is read, so requests succeed without the API key that the real
        // OpenWeatherMap requires.
        String q = param(raw, "q"), lat = param(raw, "lat"), lon = param(raw, "lon");
        List<String[]> found = q != null ? findPlaces(q)
                : lat != null && lon != null ? findPlaces(lat + "," + lon) : new ArrayList<>();
        if (found.isEmpty() && q != null && q.contains(",")) found = findPlaces(q.substring(0, q.indexOf(',')));
        if (found.isEmpty()) {
            send(exchange, 404, "application/json", "{\"cod\":\"404\",\"message\":\"city not found\"}");
            return;
        }
        String[] place = found.get(0);
        boolean imperial = "imperial".equals(param(raw, "units"));
        TimeZone zone = TimeZone.getTimeZone(place[6]);
        int offset = zone.getOffset(System.currentTimeMillis()) / 1000;
        long now = System.currentTimeMillis() / 1000, sunrise = todayAt(place[16], zone), sunset = todayAt(place[17], zone);
        double c = Double.parseDouble(place[8]);
        double wind = Double.parseDouble(place[12]) / 3.6;
        String coord = "{\"lon\":" + place[4] + ",\"lat\":" + place[3] + "}";
        if (!forecast) {
            // Cloudiness is fixed at 40 percent and the weather is the same table row on every
            // call.
            send(exchange, 200, "application/json", "{\"coord\":" + coord + ",\"weather\":[" + owmWeather(place[9], now > sunrise && now < sunset)
                    + "],\"base\":\"stations\",\"main\":" + owmMain(c, place, imperial) + ",\"visibility\":" + Math.round(Double.parseDouble(place[14]) * 1000)
                    + ",\"wind\":{\"speed\":" + Math.round((imperial ? wind * 2.236936 : wind) * 100) / 100.0 + ",\"deg\":" + place[13] + "},\"clouds\":{\"all\":40},\"dt\":" + now
                    + ",\"sys\":{\"country\":\"" + place[2] + "\",\"sunrise\":" + sunrise + ",\"sunset\":" + sunset + "},\"timezone\":" + offset
                    + ",\"id\":" + place[5] + ",\"name\":\"" + place[0] + "\",\"cod\":200}");
            return;
        }
        StringBuilder list = new StringBuilder();
        SimpleDateFormat text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        text.setTimeZone(TimeZone.getTimeZone("UTC"));
        long start = now - now % 10800 + 10800;
        for (int i = 0; i < 40; i++) {
            long dt = start + i * 10800L;
            int day = i / 8;
            String code = day == 0 ? place[9] : FORECAST_CODES[(day + place[0].length()) % FORECAST_CODES.length][0];
            // Forecast temperatures follow a sine over the day plus a per-day offset, not measured
            // values.
            double t = c + 3 * Math.sin((dt % 86400) / 86400.0 * 2 * Math.PI) + day % 3;
            list.append(i == 0 ? "" : ",").append("{\"dt\":").append(dt).append(",\"main\":").append(owmMain(t, place, imperial))
                .append(",\"weather\":[").append(owmWeather(code, true)).append("],\"wind\":{\"speed\":")
                .append(Math.round((imperial ? wind * 2.236936 : wind) * 100) / 100.0).append(",\"deg\":").append(place[13])
                .append("},\"dt_txt\":\"").append(text.format(dt * 1000)).append("\"}");
        }
        send(exchange, 200, "application/json", "{\"cod\":\"200\",\"message\":0,\"cnt\":40,\"list\":[" + list
                + "],\"city\":{\"id\":" + place[5] + ",\"name\":\"" + place[0] + "\",\"coord\":" + coord + ",\"country\":\"" + place[2]
                + "\",\"timezone\":" + offset + ",\"sunrise\":" + sunrise + ",\"sunset\":" + sunset + "}}");
    }

    static String owmWeather(String code, boolean day) {
        String[] condition = owmCondition(code);
        return "{\"id\":" + condition[0] + ",\"main\":\"" + condition[1] + "\",\"description\":\"" + condition[2]
                + "\",\"icon\":\"" + condition[3] + (day ? "d" : "n") + "\"}";
    }

    static String owmMain(double celsius, String[] place, boolean imperial) {
        double t = imperial ? celsius * 9 / 5 + 32 : celsius;
        double r = Math.round(t * 100) / 100.0;
        return "{\"temp\":" + r + ",\"feels_like\":" + Math.round((t - 1.5) * 100) / 100.0 + ",\"temp_min\":" + Math.round((t - 2) * 100) / 100.0
                + ",\"temp_max\":" + Math.round((t + 2) * 100) / 100.0 + ",\"pressure\":" + place[15] + ",\"humidity\":" + place[11] + "}";
    }
}
