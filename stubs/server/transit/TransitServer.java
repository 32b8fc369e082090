// Stands in for the app's transit server (the city list of CitiesService and the schedule files
// of ScheduleService), which can't be had here. JDK only. Run: java stubs/server/transit/TransitServer.java [port] [dataDir]
package transit;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the city list built from the city files in its data folder (any path but the two below)
 * and each city file as the schedule the app downloads (GET /files/&lt;code&gt;.json). A city file
 * is one schedule object in the app's JSON (minute and group rows compressed) plus "fcmTopics".
 * It can be told to fail every request: {@link #fail} = "403", "skew" (403 with the S3 XML error),
 * "500", "drop" (closes the connection), or null; over HTTP with GET /_stand-in/fail/&lt;mode&gt;.
 */
public final class TransitServer {
    private final HttpServer http;
    private final File dataDir;
    public volatile String fail;

    public TransitServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** The base URL to put in remote config rest_url_api. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            ex.getRequestBody().readAllBytes();
            if (path.startsWith("/_stand-in/fail/")) {
                String mode = path.substring("/_stand-in/fail/".length());
                fail = mode.isEmpty() || mode.equals("none") ? null : mode;
                send(ex, 200, "text/plain", "fail=" + fail);
                return;
            }
            String mode = fail;
            if ("drop".equals(mode)) {
                return; // closing without a response drops the connection
            } else if ("403".equals(mode) || "500".equals(mode)) {
                send(ex, Integer.parseInt(mode), "application/json", "{}");
            } else if ("skew".equals(mode)) {
                send(ex, 403, "application/xml", "<Error><Code>RequestTimeTooSkewed</Code>"
                        + "<Message>The difference between the request time and the current time is too large.</Message></Error>");
            } else if (path.startsWith("/files/")) {
                File file = new File(dataDir, path.substring("/files/".length()));
                if (!file.isFile() || !file.getParentFile().equals(dataDir)) {
                    send(ex, 404, "application/json", "{}");
                } else {
                    send(ex, 200, "application/json", "[" + read(file) + "]");
                }
            } else {
                send(ex, 200, "application/json", cities(ex.getRequestHeaders().getFirst("Host")));
            }
        } finally {
            ex.close();
        }
    }

    private String cities(String host) throws IOException {
        String base = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort());
        File[] files = dataDir.listFiles((d, n) -> n.endsWith(".json"));
        Arrays.sort(files);
        StringBuilder out = new StringBuilder("{\"cities\":[");
        for (int i = 0; i < files.length; i++) {
            @SuppressWarnings("unchecked")
            Map<String, Object> city = (Map<String, Object>) new Json(read(files[i])).value();
            @SuppressWarnings("unchecked")
            Map<String, Object> version = (Map<String, Object>) city.get("version");
            String code = (String) city.get("uniqueTechName");
            List<String> topics = new ArrayList<>();
            Object fcm = city.get("fcmTopics");
            if (fcm != null) for (Object t : (List<?>) fcm) topics.add("{\"name\":" + quote((String) t) + "}");
            if (i > 0) out.append(',');
            out.append("{\"name\":").append(quote((String) city.get("name")))
                    .append(",\"uniqueTechName\":").append(quote(code))
                    .append(",\"latitude\":").append(city.get("latitude"))
                    .append(",\"longitude\":").append(city.get("longitude"))
                    .append(",\"fcmTopics\":[").append(String.join(",", topics)).append(']')
                    .append(",\"jsonDbs\":[{\"startDate\":").append(quote((String) version.get("date")))
                    .append(",\"dbVersion\":").append(version.get("number"))
                    .append(",\"schemaVersion\":1,\"s3RegionName\":\"local\",\"s3BucketName\":\"files\"")
                    .append(",\"s3KeyName\":").append(quote(files[i].getName()))
                    .append(",\"s3AccessKey\":\"stand-in\",\"s3SecretKey\":\"stand-in\"")
                    .append(",\"downloadUrl\":").append(quote(base + "/files/" + files[i].getName()))
                    .append("}]}");
        }
        return out.append("]}").toString();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The least JSON reader the city list needs: objects, arrays, strings, numbers, literals. */
    private static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                for (skip(); s.charAt(i) != '}'; skip()) {
                    String key = (String) value();
                    skip();
                    i++; // ':'
                    map.put(key, value());
                    skip();
                    if (s.charAt(i) == ',') i++;
                }
                i++;
                return map;
            } else if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                for (skip(); s.charAt(i) != ']'; skip()) {
                    list.add(value());
                    skip();
                    if (s.charAt(i) == ',') i++;
                }
                i++;
                return list;
            } else if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    if (s.charAt(i) == '\\') i++;
                    b.append(s.charAt(i));
                }
                i++;
                return b.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) i++;
            String word = s.substring(start, i);
            return word.equals("null") ? null : word; // numbers and literals stay as their text
        }

        private void skip() {
            while (Character.isWhitespace(s.charAt(i))) i++;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        TransitServer server = new TransitServer(port, data.getCanonicalFile());
        System.out.println("Transit stand-in at " + server.url() + " serving " + data);
    }
}
