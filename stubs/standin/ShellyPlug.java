package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import fi.iki.elonen.NanoHTTPD;
import java.io.IOException;

/**
 * Stand-in for a Shelly plug, which can't be had here. It serves over HTTP on 127.0.0.1 (a free
 * port unless one is given) what ShellyController asks for: GET /shelly (type or model, mac, gen,
 * fw or fw_id, auth or auth_en), GET /status (generation 1: relays[0] and meters[0]),
 * GET /rpc/Shelly.GetStatus (generation 2: "switch:0" with output, apower, voltage, current, pf,
 * aenergy and temperature) and GET /relay/0?turn=on|off. The relay and meter are its own: with the
 * relay on it draws {@code watts}, and each status request adds one second of energy. The other
 * generation's status path answers 404, as a real plug does. Point the app's smart-plug address
 * at "127.0.0.1:PORT". Run alone with
 * {@code mvn -q exec:java -Dexec.mainClass=standin.ShellyPlug -Dexec.args="8080 SHPLG-S 1"}.
 */
public class ShellyPlug extends NanoHTTPD {
    private final String model;
    private final int generation;
    private final boolean auth;
    private final float watts;
    private volatile boolean relayOn;
    private double energyWh;

    public ShellyPlug(int port, String model, int generation, boolean auth, float watts) throws IOException {
        super("127.0.0.1", port);
        this.model = model;
        this.generation = generation;
        this.auth = auth;
        this.watts = watts;
        start(SOCKET_READ_TIMEOUT, true);
    }

    public boolean isRelayOn() {
        return relayOn;
    }

    private Response json(JsonObject body) {
        return newFixedLengthResponse(Response.Status.OK, "application/json", body.toString());
    }

    private JsonObject relay() {
        JsonObject relay = new JsonObject();
        relay.addProperty("ison", relayOn);
        relay.addProperty("has_timer", false);
        relay.addProperty("timer_started", 0);
        relay.addProperty("timer_duration", 0);
        relay.addProperty("timer_remaining", 0);
        relay.addProperty("overpower", false);
        relay.addProperty("source", "http");
        return relay;
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        String uri = session.getUri();
        float power = relayOn ? watts : 0f;
        JsonObject body = new JsonObject();
        if (uri.equals("/shelly")) {
            body.addProperty(generation == 1 ? "type" : "model", model);
            body.addProperty("mac", "A4CF12F00001");
            body.addProperty(generation == 1 ? "auth" : "auth_en", auth);
            body.addProperty(generation == 1 ? "fw" : "fw_id", "standin-1.0");
            if (generation > 1) body.addProperty("gen", generation);
            return json(body);
        }
        if (uri.equals("/relay/0")) {
            String turn = session.getParms().get("turn");
            if ("on".equals(turn)) relayOn = true;
            if ("off".equals(turn)) relayOn = false;
            return json(relay());
        }
        if (uri.equals("/status") && generation == 1) {
            energyWh += power / 3600.0;
            JsonArray relays = new JsonArray();
            relays.add(relay());
            JsonObject meter = new JsonObject();
            meter.addProperty("power", power);
            meter.addProperty("overpower", 0);
            meter.addProperty("is_valid", true);
            meter.addProperty("timestamp", 0);
            meter.add("counters", new JsonArray());
            // Gen1 counts watt-minutes.
            meter.addProperty("total", energyWh * 60);
            JsonArray meters = new JsonArray();
            meters.add(meter);
            body.add("relays", relays);
            body.add("meters", meters);
            body.addProperty("temperature", 35.5);
            body.addProperty("overtemperature", false);
            return json(body);
        }
        if (uri.equals("/rpc/Shelly.GetStatus") && generation == 2) {
            energyWh += power / 3600.0;
            JsonObject sw = new JsonObject();
            sw.addProperty("output", relayOn);
            sw.addProperty("apower", power);
            sw.addProperty("voltage", 230.0);
            sw.addProperty("current", power / 230.0);
            sw.addProperty("pf", relayOn ? 1.0 : 0.0);
            JsonObject energy = new JsonObject();
            energy.addProperty("total", energyWh);
            sw.add("aenergy", energy);
            JsonObject temperature = new JsonObject();
            temperature.addProperty("tC", 35.5);
            temperature.addProperty("tF", 95.9);
            sw.add("temperature", temperature);
            body.add("switch:0", sw);
            return json(body);
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Not Found");
    }

    public static void main(String[] args) throws Exception {
        ShellyPlug plug = new ShellyPlug(Integer.parseInt(args[0]), args[1], Integer.parseInt(args[2]), false, 100f);
        System.out.println("Shelly stand-in on 127.0.0.1:" + plug.getListeningPort());
        Thread.currentThread().join();
    }
}
