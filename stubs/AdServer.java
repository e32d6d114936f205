/*
 * Stand-in for the ad server (an ad service, not rebuilt): answers the SDK's ad, merge and report requests
 * on this machine from the data file stubs/ads.tsv.
 *
 * Run it:  java stubs/AdServer.java [port]   (from the repo root; port 18090 if none is given)
 * Tests:   AdServer server = AdServer.start(0, "stubs"); ... server.port() ... server.stop();
 *
 * POST /ad, POST /merge: the body is Base64 of DESede/ECB/PKCS5Padding ciphertext of a UTF-8 JSON text
 *   with "adLocationID" and "ad_type"; the answer is plain JSON built from the matching lines of ads.tsv.
 * GET|POST /report/show|click|skip?ad=ID: recorded in reports ("show ID") and printed.
 * GET /creative/FILE: ad.png, game.html, ad.mp4 from the data folder.
 * ads.tsv: lines "adLocationID<TAB>ad_type<TAB>json" ("merge" as ad_type for merge answers); # comments;
 *   $BASE in the json becomes http://127.0.0.1:PORT.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AdServer {
    static final byte[] KEY = "zalranexTvAdSdk2.3.2.0!!".getBytes(StandardCharsets.US_ASCII);
    static final String JSON = "application/json; charset=utf-8";
    static final Map<String, String> CREATIVES = Map.of(
            "ad.png", "image/png", "game.html", "text/html; charset=utf-8", "ad.mp4", "video/mp4");
    static final Pattern LOCATION = Pattern.compile("\"adLocationID\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    static final Pattern TYPE = Pattern.compile("\"ad_type\"\\s*:\\s*\"?(-?\\d+)");

    /** Decoded JSON body of every /ad and /merge request, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** One line per report request: "show ID", "click ID" or "skip ID". */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;
    private final Path dir;

    private AdServer(int port, String dir) throws IOException {
        this.dir = Paths.get(dir);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Binds 127.0.0.1:port (0 = any free port) and serves ads.tsv and the creatives of folder dir. */
    public static AdServer start(int port, String dir) throws IOException {
        return new AdServer(port, dir);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        AdServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18090, "stubs");
        System.out.println("AdServer on http://127.0.0.1:" + s.port() + " serving stubs/ads.tsv");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            if (path.equals("/ad") || path.equals("/merge")) {
                String json = decrypt(new String(body, StandardCharsets.US_ASCII).trim());
                requests.add(json);
                Matcher loc = LOCATION.matcher(json);
                Matcher type = TYPE.matcher(json);
                String id = loc.find() ? loc.group(1) : "";
                String adType = type.find() ? type.group(1) : "";
                System.out.println(path.substring(1) + " " + id + " " + adType);
                send(ex, 200, JSON, path.equals("/ad") ? ads(id, adType) : merge(id));
            } else if (path.matches("/report/(show|click|skip)")) {
                String line = path.substring(8) + " " + query(ex, "ad");
                reports.add(line);
                System.out.println(line);
                send(ex, 200, null, "");
            } else if (path.startsWith("/creative/") && CREATIVES.containsKey(path.substring(10))
                    && Files.isRegularFile(dir.resolve(path.substring(10)))) {
                byte[] file = Files.readAllBytes(dir.resolve(path.substring(10)));
                send(ex, 200, CREATIVES.get(path.substring(10)), file);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found");
            }
        } catch (Exception e) {
            System.out.println("error on " + ex.getRequestURI() + ": " + e);
            if (ex.getResponseCode() == -1) send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private String ads(String id, String adType) throws IOException {
        List<String> found = new ArrayList<>();
        for (String[] row : rows()) {
            if (row[0].equals(id) && row[1].equals(adType)) found.add(row[2]);
        }
        if (found.isEmpty()) return "{\"code\":0,\"message\":\"no ad\",\"ads\":[]}";
        return "{\"code\":0,\"message\":\"ok\",\"ads\":[" + String.join(",", found) + "]}";
    }

    private String merge(String id) throws IOException {
        for (String[] row : rows()) {
            if (row[0].equals(id) && row[1].equals("merge")) {
                return "{\"code\":\"0\",\"message\":\"ok\",\"data\":" + row[2] + "}";
            }
        }
        return "{\"code\":\"1\",\"message\":\"no merge config\"}";
    }

    /** The data file, read anew on each request, as [adLocationID, ad_type, json] rows. */
    private List<String[]> rows() throws IOException {
        String base = "http://127.0.0.1:" + port();
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(dir.resolve("ads.tsv"), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] row = line.split("\t", 3);
            if (row.length < 3) continue;
            rows.add(new String[] {row[0].trim(), row[1].trim(), row[2].trim().replace("$BASE", base)});
        }
        return rows;
    }

    static String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "DESede"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return "";
        for (String pair : q.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
