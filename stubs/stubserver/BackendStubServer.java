/*
 * Stand-in for the app's backend (countries, regions, genres, stations, podcasts, search, push
 * registration) and for the public music search API behind AppleSearchApi, neither of which can
 * be reached here. A plain HTTP server on 127.0.0.1 (free port) that answers from
 * stubs/data/backend.json, filtering, paging and searching it for real, and serving a generated
 * live audio stream and a playlist per station for playback.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public final class BackendStubServer implements AutoCloseable {

    /** Data file, relative to the repository root (the working directory of runs and tests). */
    public static final String DATA_FILE = "stubs/data/backend.json";
    private static final String[] LINK_FIELDS = {"url", "image_url", "flag_url", "artworkUrl60", "previewUrl"};

    private final JsonObject data;
    private final HttpServer server;
    private final Gson gson = new Gson();

    private BackendStubServer(JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on a free port of 127.0.0.1 with the repository's data file. */
    public static BackendStubServer start() throws IOException {
        File file = new File(DATA_FILE);
        if (!file.isFile()) {
            // Tests may run from a module directory below the root.
            file = new File(System.getProperty("user.dir"), "../" + DATA_FILE);
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return new BackendStubServer(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /** Base URL with a trailing slash, e.g. http://127.0.0.1:41234/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/stream/")) {
                sendAudio(exchange, path.substring("/stream/".length()));
                return;
            }
            if (path.startsWith("/playlist/")) {
                sendPlaylist(exchange, path.substring("/playlist/".length()));
                return;
            }
            JsonElement body = route(exchange, path, query);
            if (body == null) {
                send(exchange, 404, "application/json", "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "application/json", gson.toJson(error(e.toString())).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement route(HttpExchange exchange, String path, Map<String, String> q) throws IOException {
        String country = q.get("country");
        switch (path) {
            case "/v1/countries":
                return wrap("items", linked(list("countries", o -> true)));
            case "/v1/genres":
                return wrap("items", linked(list("genres", o -> true)));
            case "/v1/regions": {
                JsonArray regions = list("regions", o -> matches(o, "country", country));
                for (JsonElement region : regions) {
                    JsonObject r = region.getAsJsonObject();
                    long id = r.get("id").getAsLong();
                    r.addProperty("station_count", list("radios", o -> details(o).get("region").getAsLong() == id).size());
                }
                return wrap("items", regions);
            }
            case "/v1/playables":
                return page(list("radios", o -> matches(details(o), "country", country)
                        && (q.get("region") == null || details(o).get("region").getAsString().equals(q.get("region")))
                        && (q.get("genre") == null || contains(details(o).getAsJsonArray("genres"), q.get("genre")))), q);
            case "/v1/nearme":
                return nearMe(q);
            case "/v1/podcasts":
                return page(list("podcasts", o -> matches(o, "country", country)), q);
            case "/v1/search":
                return search(readJson(exchange));
            case "/v1/push/register": {
                JsonObject request = readJson(exchange);
                JsonObject result = new JsonObject();
                boolean valid = nonEmpty(request, "app") && nonEmpty(request, "token");
                result.addProperty("result_code", valid ? 0 : 1);
                return result;
            }
            case "/search":
                return musicSearch(q);
            default:
                if (path.matches("/v1/podcasts/\\d+/episodes")) {
                    String podcast = path.split("/")[3];
                    return page(list("episodes", o -> o.get("podcast").getAsString().equals(podcast)), q);
                }
                return null;
        }
    }

    private JsonObject nearMe(Map<String, String> q) {
        double lat = Double.parseDouble(required(q, "lat"));
        double lon = Double.parseDouble(required(q, "lon"));
        double radiusKm = Double.parseDouble(q.getOrDefault("radius_km", "100"));
        int limit = Integer.parseInt(q.getOrDefault("limit", "20"));
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement e : list("radios", o -> true)) {
            JsonObject radio = e.getAsJsonObject();
            JsonObject at = radio.getAsJsonObject("location");
            double km = distanceKm(lat, lon, at.get("lat").getAsDouble(), at.get("lon").getAsDouble());
            if (km <= radiusKm) {
                radio.addProperty("distance_km", Math.round(km * 10) / 10.0);
                near.add(radio);
            }
        }
        near.sort(Comparator.comparingDouble(o -> o.get("distance_km").getAsDouble()));
        JsonArray items = new JsonArray();
        near.stream().limit(limit).forEach(items::add);
        return wrap("items", linked(items));
    }

    private JsonObject search(JsonObject request) {
        String text = required(request, "query").toLowerCase(Locale.ROOT);
        JsonObject filters = request.has("filters") ? request.getAsJsonObject("filters") : new JsonObject();
        String scope = filters.has("scope") && !filters.get("scope").isJsonNull() ? filters.get("scope").getAsString() : null;
        JsonObject result = new JsonObject();
        result.addProperty("search_id", UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8)).toString());
        JsonArray radios = "podcasts".equals(scope) ? new JsonArray()
                : list("radios", o -> hits(details(o), text, "name", "slogan"));
        JsonArray podcasts = "radios".equals(scope) ? new JsonArray()
                : list("podcasts", o -> hits(o, text, "name", "artist", "description"));
        result.add("items", linked(radios));
        result.add("related_items", linked(podcasts));
        return result;
    }

    private JsonObject musicSearch(Map<String, String> q) {
        String term = required(q, "term").toLowerCase(Locale.ROOT);
        int limit = Integer.parseInt(q.getOrDefault("limit", "50"));
        JsonArray results = new JsonArray();
        for (JsonElement e : list("tracks", o -> matches(o, "country", q.get("country")))) {
            JsonObject track = e.getAsJsonObject();
            // Every word of the term must be in the artist or track name.
            String text = (track.get("artistName").getAsString() + " " + track.get("trackName").getAsString()).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : term.split("\\s+")) {
                all &= text.contains(word);
            }
            if (all && results.size() < limit) {
                track.remove("country");
                results.add(track);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("resultCount", results.size());
        result.add("results", linked(results));
        return result;
    }

    private JsonObject page(JsonArray all, Map<String, String> q) {
        int page = Integer.parseInt(q.getOrDefault("page", "0"));
        int perPage = Math.max(1, Integer.parseInt(q.getOrDefault("per_page", "20")));
        JsonArray items = new JsonArray();
        for (int i = page * perPage; i < Math.min(all.size(), (page + 1) * perPage); i++) {
            items.add(all.get(i));
        }
        JsonObject result = wrap("items", linked(items));
        result.addProperty("page", page);
        result.addProperty("per_page", perPage);
        result.addProperty("total", all.size());
        return result;
    }

    /** Deep copies of the entries of a data list that pass the filter. */
    private JsonArray list(String name, Predicate<JsonObject> filter) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(name)) {
            if (filter.test(e.getAsJsonObject())) {
                out.add(e.deepCopy());
            }
        }
        return out;
    }

    /** Turns the data file's relative links into links to this server. */
    private JsonArray linked(JsonArray items) {
        for (JsonElement item : items) {
            link(item);
        }
        return items;
    }

    private void link(JsonElement element) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(this::link);
        } else if (element.isJsonObject()) {
            JsonObject o = element.getAsJsonObject();
            for (String field : LINK_FIELDS) {
                if (o.has(field) && o.get(field).isJsonPrimitive() && !o.get(field).getAsString().startsWith("http")) {
                    o.addProperty(field, baseUrl() + o.get(field).getAsString());
                }
            }
            o.entrySet().forEach(entry -> link(entry.getValue()));
        }
    }

    private JsonObject radio(String id) {
        JsonArray found = list("radios", o -> o.get("id").getAsString().equals(id));
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    /**
     * A 440 Hz tone as 8 kHz 8-bit mono WAV. A station's stream is live: it has no length and goes on
     * until the player closes the connection; an episode or preview file lasts half a minute.
     */
    private void sendAudio(HttpExchange exchange, String id) throws IOException {
        JsonObject radio = radio(id);
        int rate = 8000;
        int samples = rate * 30;
        byte[] second = new byte[rate];
        for (int i = 0; i < rate; i++) {
            second[i] = (byte) (128 + 100 * Math.sin(2 * Math.PI * 440 * i / rate));
        }
        // A live stream's WAV header gives the largest sizes, as no length is known.
        int size = radio == null ? samples : -1;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples);
        out.write("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeLe(out, radio == null ? 36 + samples : -1, 4);
        out.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeLe(out, 16, 4);
        writeLe(out, 1, 2);
        writeLe(out, 1, 2);
        writeLe(out, rate, 4);
        writeLe(out, rate, 4);
        writeLe(out, 1, 2);
        writeLe(out, 8, 2);
        out.write("data".getBytes(StandardCharsets.US_ASCII));
        writeLe(out, size, 4);
        if (radio == null) {
            for (int s = 0; s < 30; s++) {
                out.write(second);
            }
            send(exchange, 200, "audio/wav", out.toByteArray());
            return;
        }
        exchange.getResponseHeaders().add("icy-name", details(radio).get("name").getAsString());
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        // Length 0: chunked, with no end. The tone is written on its own thread, so the server
        // goes on answering other requests while the stream plays.
        exchange.sendResponseHeaders(200, 0);
        Thread writer = new Thread(() -> {
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(out.toByteArray());
                while (true) {
                    body.write(second);
                }
            } catch (IOException closed) {
                // The player closed the connection, or the server stopped.
            }
        }, "stub-stream-" + id);
        writer.setDaemon(true);
        writer.start();
    }

    /** An M3U playlist with the station's streams, best rank first. */
    private void sendPlaylist(HttpExchange exchange, String file) throws IOException {
        JsonObject radio = radio(file.replaceFirst("\\.m3u$", ""));
        if (radio == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        link(radio);
        StringBuilder m3u = new StringBuilder("#EXTM3U\n");
        for (JsonElement stream : radio.getAsJsonArray("streams")) {
            m3u.append("#EXTINF:-1,").append(details(radio).get("name").getAsString()).append('\n')
                    .append(stream.getAsJsonObject().get("url").getAsString()).append('\n');
        }
        send(exchange, 200, "audio/x-mpegurl", m3u.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject details(JsonObject radio) {
        return radio.getAsJsonObject("details");
    }

    private static boolean matches(JsonObject o, String field, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equalsIgnoreCase(o.get(field).getAsString());
    }

    private static boolean contains(JsonArray values, String wanted) {
        for (JsonElement value : values) {
            if (value.getAsString().equals(wanted)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hits(JsonObject o, String text, String... fields) {
        for (String field : fields) {
            if (o.has(field) && o.get(field).getAsString().toLowerCase(Locale.ROOT).contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean nonEmpty(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() && !o.get(field).getAsString().isEmpty();
    }

    private static String required(Map<String, String> q, String name) {
        String value = q.get(name);
        if (value == null) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }

    private static String required(JsonObject o, String name) {
        if (!nonEmpty(o, name)) {
            throw new IllegalArgumentException("missing " + name);
        }
        return o.get(name).getAsString();
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject wrap(String name, JsonArray items) {
        JsonObject o = new JsonObject();
        o.add(name, items);
        return o;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private static JsonObject readJson(HttpExchange exchange) {
        return JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static void writeLe(OutputStream out, int value, int bytes) throws IOException {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xff);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the server until killed; prints the base URL for the launcher. */
    public static void main(String[] args) throws Exception {
        BackendStubServer server = start();
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }
}
