// Stand-in for the app's REST backend (network/URLS, RestApiMethods) and its media hosts: an in-memory server on port 3001,
// over HTTPS on 127.0.0.2 for the API host (backend.example in stubs/hosts) and over HTTP on 127.0.0.1 for the media hosts.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer implements HttpHandler {
    public static final int PORT = 3001;
    static final String API = "/api/v1/";
    /** Entities and their types, read from the file system relative to the working directory (the project root). */
    static final String ENTITY_FILE = "stubs/backend/entities.json";
    static final double NEAR_KM = 25;
    /** The API host's key and self-signed certificate (backend.example); tests trust it as javax.net.ssl.trustStore. */
    static final String KEY_STORE = "stubs/backend/backend.p12";
    static final char[] KEY_STORE_PASSWORD = "backend".toCharArray();
    static final String[] USER_KEYS = {"id", "firstName", "lastName", "email", "countryCode", "phoneNumber", "address",
            "gender", "profileImage", "lattitude", "longitude", "pozCode", "socialReferenceId", "registerBy", "status"};
    static final String[] LOCATION_KEYS = {"title", "lattitude", "longitude", "pozCode", "address", "description", "country"};
    private static BackendServer shared;

    private final HttpServer server;
    private final HttpsServer secureServer;
    private final JsonObject entityData;
    // Users also hold private keys "device" and "favourites" (ids), never sent.
    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<Long, JsonObject> locations = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private long nextId;

    private BackendServer(int port) throws IOException {
        entityData = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(ENTITY_FILE)), UTF_8)).getAsJsonObject();
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
        secureServer = HttpsServer.create(new InetSocketAddress("127.0.0.2", port), 0);
        secureServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
        secureServer.createContext("/", this);
        secureServer.start();
    }

    private static SSLContext tls() throws IOException {
        try (InputStream in = Files.newInputStream(Paths.get(KEY_STORE))) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, KEY_STORE_PASSWORD);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, KEY_STORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /** Starts the shared server on port 3001 unless it already runs; for tests. */
    public static synchronized BackendServer startOnce() {
        try {
            if (shared == null) shared = start(PORT);
            return shared;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        secureServer.stop(0);
        synchronized (BackendServer.class) {
            if (shared == this) shared = null;
        }
    }

    /** Forgets all users, tokens, places and uploads. */
    public synchronized void reset() {
        users.clear();
        tokens.clear();
        locations.clear();
        files.clear();
        nextId = 1;
        // Entity photos are drawn in the entity's colour and served like uploads.
        for (JsonElement e : entityData.getAsJsonArray("entities")) {
            JsonObject entity = e.getAsJsonObject();
            for (JsonElement image : entity.getAsJsonArray("images")) {
                files.put(str(image.getAsJsonObject(), "imageName"), png(str(entity, "entityColor")));
            }
        }
    }

    public static void main(String[] args) throws IOException {
        start(PORT);
        System.out.println("Backend stand-in on https://127.0.0.2:" + PORT + "/ (API) and http://127.0.0.1:" + PORT + "/ (media)");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int http = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = null;
        JsonObject out = null;
        try {
            synchronized (this) {
                String path = ex.getRequestURI().getPath();
                if (path.startsWith(API)) {
                    out = route(ex.getRequestMethod(), path.substring(API.length()), ex);
                    if (out.get("status").getAsInt() == 201) http = 201;
                } else {
                    body = "GET".equals(ex.getRequestMethod()) ? files.get(path.substring(1)) : null;
                    if (body == null) throw new Fail(404, 404, "Not found: " + path);
                    type = URLConnection.guessContentTypeFromName(path);
                    if (type == null) type = "application/octet-stream";
                }
            }
        } catch (Fail f) {
            http = f.http;
            out = reply(f.status, f.getMessage());
        } catch (RuntimeException e) {
            http = 500;
            out = reply(500, String.valueOf(e));
        }
        if (out != null) body = out.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(http, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private JsonObject route(String method, String p, HttpExchange ex) throws IOException {
        List<Part> uploads = new ArrayList<>();
        JsonObject in = readBody(ex, uploads);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        JsonObject me = null;
        if (auth != null) {
            Long id = tokens.get(auth.replaceFirst("^Bearer ", ""));
            if (id == null) throw new Fail(401, 401, "Invalid token");
            me = users.get(id);
        }
        if (me == null && !p.startsWith("account/") && !p.startsWith("entity/")) throw new Fail(401, 401, "Login required");
        String arg = null;
        if (p.matches("profile/(location|user)/get/[^/]+")) {
            arg = p.substring(p.lastIndexOf('/') + 1);
            p = p.substring(0, p.lastIndexOf('/') + 1) + "{}";
        }
        long myId = me == null ? 0 : me.get("id").getAsLong();
        switch (method + " " + p) {
            case "POST account/login": {
                JsonObject u = findPhone(str(in, "countryCode"), str(in, "phoneNumber"));
                return u == null ? reply(201, "This number is not registered yet") : session(u, "Logged in");
            }
            case "POST account/sociallogin": {
                String sid = str(in, "socialReferenceId");
                JsonObject u = sid.isEmpty() ? null : findBy("socialReferenceId", sid);
                return u == null ? reply(201, "This account is not registered yet") : session(u, "Logged in");
            }
            case "POST account/signup":
                return signUp(in, uploads);
            case "POST profile/updatedeviceinfo":
                me.add("device", in);
                return reply(200, "Device info updated");
            case "POST profile/upload/file": {
                if (uploads.isEmpty()) throw fail(400, "No file");
                JsonObject r = reply(200, "File uploaded");
                r.addProperty("successfully", true);
                return data(r, "filePath", store(uploads.get(0)));
            }
            case "POST profile/location/save": {
                JsonObject l = new JsonObject();
                long id = nextId++;
                l.addProperty("id", id);
                l.addProperty("userId", myId);
                setLocation(l, in, uploads);
                locations.put(id, l);
                return data(reply(200, "Location saved"), "favouriteLocation", l);
            }
            case "POST profile/location/update": {
                JsonObject l = ownLocation(in, myId);
                String deleted = "," + str(in, "deleteImages").replace(" ", "") + ",";
                JsonArray images = l.getAsJsonArray("images");
                for (int i = images.size() - 1; i >= 0; i--) {
                    JsonObject image = images.get(i).getAsJsonObject();
                    if (deleted.contains("," + str(image, "imageId") + ",")) {
                        files.remove(str(image, "imageName"));
                        images.remove(i);
                    }
                }
                setLocation(l, in, uploads);
                return data(reply(200, "Location updated"), "favouriteLocation", l);
            }
            case "POST profile/location/delete":
                deleteLocation(ownLocation(in, myId));
                return reply(200, "Location deleted");
            case "GET profile/location/get":
                return data(reply(200, "OK"), "favouriteLocations", locationsOf(myId, true));
            case "POST profile/location/getfavouriteofuser": {
                long userId = idOf(str(in, "userId"));
                return data(reply(200, "OK"), "favouriteLocations", locationsOf(userId, userId == myId));
            }
            case "GET profile/location/get/{}": {
                JsonObject l = locations.get(idOf(arg));
                if (l == null || (l.get("userId").getAsLong() != myId && l.get("isPublic").getAsInt() == 0)) {
                    throw fail(404, "Location not found");
                }
                return data(reply(200, "OK"), "favouriteLocation", l);
            }
            case "GET profile/user/get/{}":
                return data(reply(200, "OK"), "user", view(user(arg)));
            case "POST profile/favourite/save": {
                JsonObject other = user(str(in, "userId"));
                JsonArray favourites = me.getAsJsonArray("favourites");
                String on = str(in, "isFavourite");
                favourites.remove(other.get("id"));
                if (on.isEmpty() || on.equals("true") || on.equals("1")) favourites.add(other.get("id"));
                return data(reply(200, "Favourites saved"), "users", favouriteUsers(me));
            }
            case "GET profile/favourite/get":
                return data(reply(200, "OK"), "users", favouriteUsers(me));
            case "POST profile/searchbymobilenos": {
                JsonArray numbers = in.getAsJsonArray("mobileNos");
                if (numbers == null) throw fail(400, "mobileNos missing");
                JsonArray found = new JsonArray();
                for (JsonObject u : users.values()) {
                    if (u == me) continue;
                    String phone = str(u, "phoneNumber");
                    for (JsonElement n : numbers) {
                        String d = phoneDigits(n.getAsString());
                        if (d.equals(phone) || d.equals(str(u, "countryCode") + phone)) {
                            JsonObject v = view(u);
                            v.add("mobileNo", n);
                            found.add(v);
                            break;
                        }
                    }
                }
                return data(reply(200, "OK"), "users", found);
            }
            case "GET profile/getallusers": {
                JsonArray all = new JsonArray();
                for (JsonObject u : users.values()) all.add(view(u));
                return data(reply(200, "OK"), "user", all);
            }
            case "POST entity/getall":
                return data(reply(200, "OK"), "entities", near(number(in, "latitude"), number(in, "longitude")));
            case "POST entity/gettypes":
                return data(reply(200, "OK"), "entityTypes", entityData.get("entityTypes"));
            default:
                throw new Fail(404, 404, "No such endpoint: " + method + " " + API + p);
        }
    }

    private JsonObject signUp(JsonObject in, List<Part> uploads) {
        String cc = phoneDigits(str(in, "countryCode"));
        String phone = phoneDigits(str(in, "phoneNumber"));
        String sid = str(in, "socialReferenceId");
        if (str(in, "firstName").isEmpty() || cc.isEmpty() || phone.isEmpty()) {
            throw fail(400, "First name, country code and phone number are required");
        }
        if (findPhone(cc, phone) != null) throw fail(409, "This phone number is already registered");
        if (!sid.isEmpty() && findBy("socialReferenceId", sid) != null) throw fail(409, "This account is already registered");
        JsonObject u = new JsonObject();
        long id = nextId++;
        u.addProperty("id", id);
        for (String k : USER_KEYS) if (!u.has(k)) u.addProperty(k, str(in, k));
        u.addProperty("countryCode", cc);
        u.addProperty("phoneNumber", phone);
        u.addProperty("gender", integer(in, "gender"));
        u.addProperty("registerBy", integer(in, "registerBy"));
        u.addProperty("status", 1);
        // A Facebook account without an upload shows its Graph picture, marked by profileImage == socialReferenceId.
        u.addProperty("profileImage", !uploads.isEmpty() ? store(uploads.get(0)) : sid);
        u.add("favourites", new JsonArray());
        users.put(id, u);
        return session(u, "Registered");
    }

    private JsonObject session(JsonObject u, String message) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.get("id").getAsLong());
        JsonObject r = reply(200, message);
        r.addProperty("token", token);
        return data(r, "user", view(u));
    }

    private JsonObject findPhone(String countryCode, String phone) {
        String cc = phoneDigits(countryCode), p = phoneDigits(phone);
        for (JsonObject u : users.values()) {
            if (!p.isEmpty() && p.equals(str(u, "phoneNumber")) && cc.equals(str(u, "countryCode"))) return u;
        }
        return null;
    }

    private JsonObject findBy(String key, String value) {
        for (JsonObject u : users.values()) if (value.equals(str(u, key))) return u;
        return null;
    }

    private JsonObject user(String id) {
        JsonObject u = users.get(idOf(id));
        if (u == null) throw fail(404, "User not found");
        return u;
    }

    private static JsonObject view(JsonObject u) {
        JsonObject v = new JsonObject();
        for (String k : USER_KEYS) v.add(k, u.get(k));
        return v;
    }

    private JsonArray favouriteUsers(JsonObject me) {
        JsonArray list = new JsonArray();
        for (JsonElement id : me.getAsJsonArray("favourites")) {
            JsonObject u = users.get(id.getAsLong());
            if (u != null) list.add(view(u));
        }
        return list;
    }

    private void setLocation(JsonObject l, JsonObject in, List<Part> parts) {
        for (String k : LOCATION_KEYS) if (in.has(k) || !l.has(k)) l.addProperty(k, str(in, k));
        for (String k : Arrays.asList("locationType", "isPublic")) if (in.has(k) || !l.has(k)) l.addProperty(k, integer(in, k));
        if (!l.has("images")) l.add("images", new JsonArray());
        for (Part part : parts) {
            JsonObject image = new JsonObject();
            image.addProperty("imageId", nextId++);
            image.addProperty("imageName", store(part));
            image.add("locationId", l.get("id"));
            l.getAsJsonArray("images").add(image);
        }
    }

    private JsonObject ownLocation(JsonObject in, long myId) {
        JsonObject l = locations.get(idOf(str(in, "locationId")));
        if (l == null || l.get("userId").getAsLong() != myId) throw fail(404, "Location not found");
        return l;
    }

    private void deleteLocation(JsonObject l) {
        locations.remove(l.get("id").getAsLong());
        for (JsonElement image : l.getAsJsonArray("images")) files.remove(str(image.getAsJsonObject(), "imageName"));
    }

    private JsonArray locationsOf(long userId, boolean all) {
        JsonArray list = new JsonArray();
        for (JsonObject l : locations.values()) {
            if (l.get("userId").getAsLong() == userId && (all || l.get("isPublic").getAsInt() != 0)) list.add(l);
        }
        return list;
    }

    /** Entities within NEAR_KM of the point, nearest first. */
    private JsonArray near(double lat, double lng) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : entityData.getAsJsonArray("entities")) {
            JsonObject entity = e.getAsJsonObject();
            if (km(lat, lng, entity) <= NEAR_KM) list.add(entity);
        }
        list.sort((a, b) -> Double.compare(km(lat, lng, a), km(lat, lng, b)));
        JsonArray out = new JsonArray();
        for (JsonObject entity : list) out.add(entity);
        return out;
    }

    private static double km(double lat, double lng, JsonObject entity) {
        double la = Math.toRadians(number(entity, "lattitude")), lo = Math.toRadians(number(entity, "longitude"));
        double dLat = la - Math.toRadians(lat), dLng = lo - Math.toRadians(lng);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(la) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    /** Keeps an uploaded file in memory and returns the path it is served under. */
    private String store(Part part) {
        String path = "uploads/" + nextId++ + "-" + String.valueOf(part.filename).replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(path, part.data);
        return path;
    }

    // ---- request and reply helpers

    private static JsonObject readBody(HttpExchange ex, List<Part> uploads) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        InputStream is = ex.getRequestBody();
        byte[] chunk = new byte[8192];
        for (int n; (n = is.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        byte[] body = buffer.toByteArray();
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JsonObject in = new JsonObject();
        if (contentType.startsWith("multipart/")) {
            for (Part p : multipart(body, contentType)) {
                if (p.filename == null) in.addProperty(p.name, new String(p.data, UTF_8));
                else uploads.add(p);
            }
        } else if (body.length > 0) {
            JsonElement e = new JsonParser().parse(new String(body, UTF_8));
            if (e.isJsonObject()) in = e.getAsJsonObject();
        }
        return in;
    }

    static final class Part {
        String name, filename;
        byte[] data;
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Splits a multipart/form-data body at its boundary lines; ISO-8859-1 keeps bytes one to one. */
    static List<Part> multipart(byte[] body, String contentType) {
        Matcher b = BOUNDARY.matcher(contentType);
        if (!b.find()) throw fail(400, "No multipart boundary");
        List<Part> parts = new ArrayList<>();
        for (String segment : ("\r\n" + new String(body, ISO_8859_1)).split(Pattern.quote("\r\n--" + b.group(1)))) {
            int end = segment.indexOf("\r\n\r\n");
            if (end < 0) continue; // preamble and the closing "--"
            String head = segment.substring(0, end);
            Matcher name = NAME.matcher(head), file = FILENAME.matcher(head);
            if (!name.find()) continue;
            Part p = new Part();
            p.name = name.group(1);
            p.filename = file.find() ? file.group(1) : null;
            p.data = segment.substring(end + 4).getBytes(ISO_8859_1);
            parts.add(p);
        }
        return parts;
    }

    private static JsonObject reply(int status, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", message);
        return r;
    }

    private static JsonObject data(JsonObject reply, String key, Object value) {
        JsonObject d = new JsonObject();
        if (value instanceof JsonElement) d.add(key, (JsonElement) value);
        else d.addProperty(key, String.valueOf(value));
        reply.add("data", d);
        return reply;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int integer(JsonObject o, String key) {
        String s = str(o, key).trim();
        return s.equals("true") ? 1 : s.matches("-?\\d+") ? Integer.parseInt(s) : 0;
    }

    private static double number(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            throw fail(400, "Bad number for " + key);
        }
    }

    private static long idOf(String s) {
        try {
            return (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw fail(400, "Bad id " + s);
        }
    }

    /** Digits only, without leading zeros (so "+91", "0091" and "91" agree). */
    private static String phoneDigits(String s) {
        return s.replaceAll("\\D", "").replaceFirst("^0+", "");
    }

    private static byte[] png(String color) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(color));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** An error reply: status in the body, sent with HTTP code http (200 for failures the app shows from the body). */
    static final class Fail extends RuntimeException {
        final int http, status;

        Fail(int http, int status, String message) {
            super(message);
            this.http = http;
            this.status = status;
        }
    }

    private static Fail fail(int status, String message) {
        return new Fail(200, status, message);
    }
}
