/*
 * Serves the API over NanoHTTPD on the loopback address. serve parses a POST body into form fields
 * and uploaded temp files (NanoHTTPD puts a raw JSON body under postData), picks a handler by the
 * path with its leading slash removed, and turns any exception into a 500 reply carrying the
 * exception text. Most handlers reply in JSON with an error code and a message, and add a data
 * member on success, while firmware, pack and radar requests reply with raw bytes. Accounts are
 * loaded once from accounts.json into memory and the whole file is rewritten on each sign-up.
 * data.json is read again on every request that needs it, so edits to it take effect without a
 * restart. serve is synchronized, so requests run one at a time against the account map and the
 * tour counter.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import fi.iki.elonen.NanoHTTPD;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's HTTP API server, which can't be had here. It answers every endpoint
 * EucWorldApi calls and does their work on its own folder: accounts.json holds the accounts that
 * signUp creates and signIn checks; uploads (rides, tours, pictures, videos, data logs, support
 * archives) and received heartbeats are stored under uploads/; data.json gives the weather, air
 * pollution, thunderstorms and legal speed limit, and lists the firmware files and AVAS packs kept
 * in the folder. Start it with
 * {@code mvn -q compile exec:java@api-server} (port 8480, folder stubs/server-data)
 * and point the app's "server_url" setting at http://127.0.0.1:8480/.
 */
public class ApiServer extends NanoHTTPD {
    private final File root;
    private final Gson gson = new Gson();
    private JsonObject accounts;
    private long transaction;

    public ApiServer(int port, File root) throws IOException {
        super("127.0.0.1", port);
        this.root = root;
        new File(root, "uploads").mkdirs();
        File file = new File(root, "accounts.json");
        accounts = file.exists() ? JsonParser.parseString(read(file)).getAsJsonObject() : new JsonObject();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(Integer.parseInt(args[0]), new File(args[1]));
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        System.out.println("API stand-in listening on http://127.0.0.1:" + server.getListeningPort() + "/");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        try { Thread.currentThread().join(); } catch (InterruptedException ignored) { }
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        Map<String, String> files = new HashMap<>();
        try {
            if (session.getMethod() == Method.POST) session.parseBody(files);
            Map<String, String> form = session.getParms();
            String path = session.getUri().replaceFirst("^/", "");
            if (path.startsWith("library/")) return serveAvaspack(path.substring(8));
            switch (path) {
                case "api/signUp": return json(signUp(form));
                case "api/signIn": return json(signIn(form));
                case "api/signOut": return json(error(0));
                case "api/passwordReset": return json(passwordReset(form));
                case "api/heartbeat": return json(heartbeat(form));
                case "api/syncRide": return json(syncRide(files.get("postData")));
                case "api/syncTour": return json(syncTour(files.get("postData")));
                case "api/syncPicture": return json(syncMedia(form, files, "picture", ".jpg"));
                case "api/syncVideo": return json(syncMedia(form, files, "video", ".mp4"));
                case "api/syncDataLog": return json(store(files, "dataLog", "datalog-" + form.get("timestamp") + ".csv"));
                case "api/supportRequest": return json(store(files, "supportPackage", "support-" + System.currentTimeMillis() + ".zip"));
                case "api/avaspackList": return json(data(data().getAsJsonArray("avaspacks")));
                case "api/firmwareUpdate": return firmware(form);
                case "api/radarImage": return radarImage(form);
                default: return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Not found");
            }
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e));
        }
    }

    private JsonObject signUp(Map<String, String> form) throws IOException {
        String username = form.getOrDefault("username", ""), email = form.getOrDefault("email", "");
        String password = form.getOrDefault("password", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return error(4);
        if (password.length() < 6) return error(5);
        if (!password.matches(".*\\d.*") || !password.matches(".*\\D.*")) return error(6);
        if (username.length() < 3) return error(14);
        for (Map.Entry<String, JsonElement> account : accounts.entrySet()) {
            JsonObject user = account.getValue().getAsJsonObject().getAsJsonObject("user");
            if (user.get("username").getAsString().equalsIgnoreCase(username)) return error(13);
            if (account.getKey().equalsIgnoreCase(email)) return error(7);
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject user = new JsonObject();
        user.addProperty("id", accounts.size() + 1);
        user.addProperty("username", username);
        user.addProperty("email", email);
        user.addProperty("apiKey", UUID.randomUUID().toString());
        user.addProperty("rank", 0);
        user.addProperty("supportLog", 0);
        user.addProperty("premiumValidTo", 0); // no premium: tests set it from test code
        user.addProperty("offline", 5);
        user.addProperty("offlineValidTo", now + 30 * 86400L);
        JsonObject account = new JsonObject();
        account.addProperty("password", password);
        account.add("user", user);
        accounts.add(email.toLowerCase(), account);
        write(new File(root, "accounts.json"), gson.toJson(accounts));
        return data(user);
    }

    private JsonObject signIn(Map<String, String> form) {
        String apiKey = form.get("apiKey");
        for (Map.Entry<String, JsonElement> entry : accounts.entrySet()) {
            JsonObject account = entry.getValue().getAsJsonObject();
            JsonObject user = account.getAsJsonObject("user");
            String login = form.getOrDefault("emailOrUsername", "");
            boolean byKey = apiKey != null && apiKey.equals(user.get("apiKey").getAsString());
            boolean byPassword = (entry.getKey().equalsIgnoreCase(login) || user.get("username").getAsString().equalsIgnoreCase(login))
                    && account.get("password").getAsString().equals(form.get("password"));
            if (byKey || byPassword) return data(user);
        }
        return error(8);
    }

    private JsonObject passwordReset(Map<String, String> form) {
        return accounts.has(form.getOrDefault("email", "").toLowerCase()) ? error(0) : error(8);
    }

    private JsonObject heartbeat(Map<String, String> form) throws IOException {
        write(new File(root, "uploads/heartbeat-" + System.currentTimeMillis() + ".json"), gson.toJson(form));
        JsonObject data = data();
        JsonObject reply = new JsonObject();
        reply.add("legalSpeedLimit", data.get("legalSpeedLimit"));
        reply.add("weather", data.get("weather"));
        reply.add("airPollution", data.get("airPollution"));
        reply.add("thunderstorms", data.get("thunderstorms"));
        return data(reply);
    }

    private JsonObject syncRide(String body) throws IOException {
        JsonObject ride = JsonParser.parseString(body).getAsJsonObject();
        write(new File(root, "uploads/ride-" + ride.get("i").getAsString() + ".json"), body);
        JsonObject reply = new JsonObject();
        reply.add("i", ride.get("i"));
        reply.add("t", ride.get("t"));
        return data(reply);
    }

    private JsonObject syncTour(String body) throws IOException {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonObject tour = request.getAsJsonObject("tour");
        long start = tour.get("i").getAsLong();
        write(new File(root, "uploads/tour-" + start + "-" + (transaction + 1) + ".json"), body);
        JsonObject reply = new JsonObject();
        reply.add("t", tour.get("t")); transaction++;
        reply.addProperty("i", start);
        reply.addProperty("k", Long.toString(start, 36));
        JsonObject points = request.getAsJsonObject("dataPoints");
        JsonArray stamps = points == null ? null : points.getAsJsonArray("gts");
        if (stamps != null && stamps.size() > 0) reply.add("f", stamps.get(stamps.size() - 1));
        else reply.add("f", null);
        return data(reply);
    }

    private JsonObject syncMedia(Map<String, String> form, Map<String, String> files, String field, String suffix) throws IOException {
        JsonObject stored = store(files, field, field + "-" + form.get("tour") + "-" + form.get("ts") + suffix);
        if (stored.get("error").getAsInt() != 0) return stored;
        JsonObject reply = new JsonObject();
        reply.addProperty("t", Long.parseLong(form.get("tour")));
        reply.addProperty("i", Long.parseLong(form.get("ts")));
        return data(reply);
    }

    private JsonObject store(Map<String, String> files, String field, String name) throws IOException {
        String upload = files.get(field);
        if (upload == null) return error(1);
        Files.copy(new File(upload).toPath(), new File(root, "uploads/" + name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        return error(0);
    }

    private Response firmware(Map<String, String> form) throws IOException {
        String make = form.getOrDefault("make", "");
        String action = form.getOrDefault("action", "");
        JsonArray list = new JsonArray();
        for (JsonElement element : data().getAsJsonArray("firmware")) {
            JsonObject item = element.getAsJsonObject();
            if (!item.get("make").getAsString().equals(make)) continue;
            if (action.equals("list")) {
                JsonObject shown = item.deepCopy();
                shown.remove("make");
                shown.remove("file");
                list.add(shown);
            } else if ((action.equals("get") && item.get("id").getAsString().equals(form.get("id")))
                    || (action.equals("recovery") && item.has("recovery") && item.get("recovery").getAsBoolean())) {
                File file = new File(root, item.get("file").getAsString());
                Response response = newFixedLengthResponse(Response.Status.OK, "application/octet-stream",
                        new ByteArrayInputStream(Files.readAllBytes(file.toPath())), file.length());
                response.addHeader("Firmware-Name", item.get("name").getAsString());
                response.addHeader("Firmware-Version", item.get("version").getAsString());
                response.addHeader("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"");
                return response;
            }
        }
        if (action.equals("list")) return json(data(list));
        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "No such firmware");
    }

    private Response serveAvaspack(String id) throws IOException {
        for (JsonElement element : data().getAsJsonArray("avaspacks")) {
            JsonObject pack = element.getAsJsonObject();
            if (!pack.get("id").getAsString().equals(id)) continue;
            File file = new File(root, pack.get("file").getAsString());
            Response response = newFixedLengthResponse(Response.Status.OK, "application/octet-stream",
                    new ByteArrayInputStream(Files.readAllBytes(file.toPath())), file.length());
            response.addHeader("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"");
            return response;
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "No such pack");
    }

    /** A plain map tile: the rider's position in the centre, the bearing drawn as a line. */
    private Response radarImage(Map<String, String> form) throws IOException {
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(20, 60, 20));
        g.fillRect(0, 0, 200, 200);
        g.setColor(Color.WHITE);
        g.fillOval(95, 95, 10, 10);
        double bearing = Math.toRadians(Double.parseDouble(form.getOrDefault("bearing", "0")));
        g.drawLine(100, 100, 100 + (int) (60 * Math.sin(bearing)), 100 - (int) (60 * Math.cos(bearing)));
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return newFixedLengthResponse(Response.Status.OK, "image/png", new ByteArrayInputStream(png.toByteArray()), png.size());
    }

    private JsonObject data() throws IOException {
        return JsonParser.parseString(read(new File(root, "data.json"))).getAsJsonObject();
    }

    private static JsonObject error(int code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", code);
        reply.addProperty("msg", code == 0 ? "OK" : "Error " + code);
        return reply;
    }

    private static JsonObject data(JsonElement data) {
        JsonObject reply = error(0);
        reply.add("data", data);
        return reply;
    }

    private Response json(JsonObject reply) {
        return newFixedLengthResponse(Response.Status.OK, "application/json", gson.toJson(reply));
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void write(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
