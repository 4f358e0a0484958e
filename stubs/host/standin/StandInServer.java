/*
 * Stand-in for the servers the app calls (weather service, promoted-apps lists, install endpoint,
 * card icons): one small HTTPS server on 127.0.0.1:443. The app's fixed hostnames reach it through
 * the test JVM's -Djdk.net.hosts.file and trust its certificate through -Djavax.net.ssl.trustStore
 * (both set by the pom; the key store is made by build/android.sh). Every answer is computed from
 * the data files in stubs/data: catalog.tsv (the apps, by author and language) and places.tsv
 * (places with their weather).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** Install reports received, as "appid title" lines, in order. */
    public static final List<String> installs = new CopyOnWriteArrayList<>();

    private static HttpsServer server;

    /** Starts the server once per class loader; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("target/tls.p12")) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StandInServer::handle);
        server.start();
    }

    static void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host").replaceAll(":.*", "");
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        try {
            if (host.equals("api.openweathermap.org") && path.equals("/data/2.5/weather")) {
                // The appid key is never checked here, so any key gets weather; the real
                // OpenWeatherMap service answers a missing or refused key with a 401 error
                // instead.
                send(ex, 200, "application/json", weather(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lon"))));
            } else if (host.equals("apps-list.example") && path.matches("/sdapps/list/[^_]+_[a-z]*0\\.json")) {
                String file = path.substring(path.lastIndexOf('/') + 1);
                String author = file.substring(0, file.indexOf('_'));
                String lang = file.substring(file.indexOf('_') + 1, file.length() - "0.json".length());
                // Only languages the catalog has titles in have a list file.
                if (!catalogHasLanguage(lang)) { send(ex, 404, "text/plain", "no list for " + lang); return; }
                send(ex, 200, "application/json", appList(author, lang));
            } else if (host.equals("apps.example") && path.equals("/sdapps/CatLi/author")) {
                send(ex, 200, "application/json", appList(q.get("author"), q.getOrDefault("hl", "en")));
            } else if (host.equals("apps.example") && path.matches("/icons/[^/]+\\.png")) {
                String pkg = path.substring("/icons/".length(), path.length() - 4);
                String[] app = app(pkg);
                if (app == null) { send(ex, 404, "text/plain", "no icon"); return; }
                ex.getResponseHeaders().set("Content-Type", "image/png");
                byte[] png = icon(Integer.parseInt(app[3], 16));
                ex.sendResponseHeaders(200, png.length);
                ex.getResponseBody().write(png);
                ex.close();
            } else if (host.equals("installs.example") && path.equals("/apps/installapp.php")) {
                String[] app = app(q.get("appid"));
                String title = app != null ? app[4] : q.get("appid");
                installs.add(q.get("appid") + " " + title);
                System.out.println("stand-in server: install reported: " + ex.getRequestURI());
                send(ex, 200, "application/json", "{\"title\":" + json(title) + "}");
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e));
        }
    }

    // ---- promoted apps: stubs/data/catalog.tsv, columns author, package, rank, colour, title_en, title_<lang>...

    static List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/data", file), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\t"));
        }
        return rows;
    }

    static String[] header(String file) throws IOException {
        return Files.readAllLines(Paths.get("stubs/data", file), StandardCharsets.UTF_8).get(0).substring(1).split("\t");
    }

    static boolean catalogHasLanguage(String lang) throws IOException {
        return java.util.Arrays.asList(header("catalog.tsv")).contains("title_" + lang);
    }

    static String[] app(String pkg) throws IOException {
        for (String[] r : rows("catalog.tsv")) if (r[1].equals(pkg)) return r;
        return null;
    }

    static String appList(String author, String lang) throws IOException {
        int col = java.util.Arrays.asList(header("catalog.tsv")).indexOf("title_" + lang);
        if (col < 0) col = 4;
        StringBuilder sb = new StringBuilder("{\"last\":[");
        for (String[] r : rows("catalog.tsv")) {
            if (!r[0].equals(author)) continue;
            String icon = "https://apps.example/icons/" + r[1] + ".png";
            if (sb.charAt(sb.length() - 1) == '}') sb.append(',');
            sb.append("{\"title\":").append(json(r[col])).append(",\"icon\":").append(json(icon))
                    .append(",\"banner\":").append(json(icon)).append(",\"packagename\":").append(json(r[1]))
                    .append(",\"rank\":").append(json(r[2])).append(",\"author\":").append(json(r[0])).append('}');
        }
        return sb.append("]}").toString();
    }

    static byte[] icon(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- weather: stubs/data/places.tsv, columns name, country, id, lat, lon, temp, pressure, humidity,
    //      wind speed, wind deg, clouds, weather id, main, description

    static String weather(double lat, double lon) throws IOException {
        String[] best = null;
        double bestDist = Double.MAX_VALUE;
        for (String[] r : rows("places.tsv")) {
            double d = distance(lat, lon, Double.parseDouble(r[3]), Double.parseDouble(r[4]));
            if (d < bestDist) { bestDist = d; best = r; }
        }
        double pLat = Double.parseDouble(best[3]), pLon = Double.parseDouble(best[4]);
        long[] sun = sunTimes(pLat, pLon, LocalDate.now(ZoneOffset.UTC));
        long now = System.currentTimeMillis() / 1000;
        int code = Integer.parseInt(best[11]);
        String icon = iconCode(code) + (now >= sun[0] && now < sun[1] ? "d" : "n");
        // The answer carries only these fields. The real service also sends others, such as dt,
        // timezone, visibility, cod and, under main, feels_like, temp_min and temp_max, so code
        // that reads those finds them absent here.
        return String.format(Locale.US,
                "{\"coord\":{\"lon\":%s,\"lat\":%s},\"weather\":[{\"id\":%d,\"main\":%s,\"description\":%s,\"icon\":\"%s\"}],"
                        + "\"main\":{\"temp\":%s,\"pressure\":%s,\"humidity\":%s},\"wind\":{\"speed\":%s,\"deg\":%s},"
                        + "\"clouds\":{\"all\":%s},\"sys\":{\"country\":\"%s\",\"sunrise\":%d,\"sunset\":%d},\"id\":%s,\"name\":%s}",
                best[4], best[3], code, json(best[12]), json(best[13]), icon, best[5], best[6], best[7], best[8], best[9],
                best[10], best[1], sun[0], sun[1], best[2], json(best[0]));
    }

    /** The weather service's icon number for a condition code. */
    static String iconCode(int code) {
        if (code >= 200 && code < 300) return "11";
        if (code >= 300 && code < 400) return "09";
        if (code == 511) return "13";
        if (code >= 500 && code < 505) return "10";
        if (code >= 500 && code < 600) return "09";
        if (code >= 600 && code < 700) return "13";
        if (code >= 700 && code < 800) return "50";
        if (code == 800) return "01";
        if (code == 801) return "02";
        if (code == 802) return "03";
        return "04";
    }

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dl = Math.toRadians(lon2 - lon1);
        return Math.acos(Math.min(1, Math.sin(p1) * Math.sin(p2) + Math.cos(p1) * Math.cos(p2) * Math.cos(dl)));
    }

    /** Sunrise and sunset (epoch seconds, UTC) for a place and day, by the NOAA approximation. */
    static long[] sunTimes(double lat, double lon, LocalDate day) {
        double g = 2 * Math.PI / 365 * (day.getDayOfYear() - 1);
        double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
                - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
        double decl = 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g) - 0.006758 * Math.cos(2 * g)
                + 0.000907 * Math.sin(2 * g) - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
        double phi = Math.toRadians(lat);
        double cosH = Math.cos(Math.toRadians(90.833)) / (Math.cos(phi) * Math.cos(decl)) - Math.tan(phi) * Math.tan(decl);
        double ha = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosH))));
        long midnight = day.atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        double noon = 720 - 4 * lon - eqTime;
        return new long[]{midnight + Math.round((noon - 4 * ha) * 60), midnight + Math.round((noon + 4 * ha) * 60)};
    }

    // ---- plumbing

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static String json(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }
}
