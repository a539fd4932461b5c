package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for a TP-Link HS110 smart plug, which can't be had here. It listens for UDP on
 * 127.0.0.1 (a free port unless one is given) and answers, in the XOR autokey encoding the plug
 * uses (key 0xAB, each byte keyed by the previous cipher byte), the requests Hs110Connection sends:
 * {"system":{"get_sysinfo":{}}} with model, alias, mac, rssi, relay_state and on_time,
 * {"emeter":{"get_realtime":{}}} with voltage_mv, current_ma, power_mw and total_wh, and
 * {"system":{"set_relay_state":{"state":1|0}}}. The relay and meter are its own: while the relay
 * is on, each sysinfo request advances on_time by {@code secondsPerPoll}, the power follows the
 * given curve of on_time (seconds to watts, linear between points, the last value after the
 * last point), and energy adds up; with the relay off the power is 0. Point the app at it with
 * the address "127.0.0.1:PORT" (the "charging_discovery_address" setting for the charger scan).
 * Run alone with {@code mvn -q exec:java -Dexec.mainClass=standin.Hs110Plug -Dexec.args=9999}.
 */
public class Hs110Plug implements Runnable {
    private final DatagramSocket socket;
    private final double[][] curve;
    private final int secondsPerPoll;
    private volatile boolean relayOn;
    private int onTime;
    private double energyWh;

    public Hs110Plug(int port, int secondsPerPoll, double[][] curve) throws IOException {
        this.socket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
        this.secondsPerPoll = secondsPerPoll;
        this.curve = curve;
        Thread thread = new Thread(this, "hs110-standin");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public boolean isRelayOn() {
        return relayOn;
    }

    public void close() {
        socket.close();
    }

    public static byte[] encrypt(String text) {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        int key = 0xAB;
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (out[i] ^ key);
            key = out[i];
        }
        return out;
    }

    public static String decrypt(byte[] data, int length) {
        byte[] out = new byte[length];
        int key = 0xAB;
        for (int i = 0; i < length; i++) {
            out[i] = (byte) (data[i] ^ key);
            key = data[i];
        }
        return new String(out, StandardCharsets.UTF_8);
    }

    private double power() {
        if (!relayOn) return 0;
        if (onTime <= curve[0][0]) return curve[0][1];
        for (int i = 1; i < curve.length; i++) {
            if (onTime <= curve[i][0]) {
                double f = (onTime - curve[i - 1][0]) / (curve[i][0] - curve[i - 1][0]);
                return curve[i - 1][1] + f * (curve[i][1] - curve[i - 1][1]);
            }
        }
        return curve[curve.length - 1][1];
    }

    synchronized String answer(String request) {
        JsonObject in = JsonParser.parseString(request).getAsJsonObject();
        JsonObject reply = new JsonObject();
        JsonObject system = in.has("system") ? in.getAsJsonObject("system") : new JsonObject();
        if (system.has("set_relay_state")) {
            boolean on = system.getAsJsonObject("set_relay_state").get("state").getAsInt() == 1;
            if (on && !relayOn) onTime = 0;
            relayOn = on;
            reply.add("system", object("set_relay_state", object("err_code", 0)));
        }
        if (system.has("get_sysinfo")) {
            if (relayOn) {
                onTime += secondsPerPoll;
                energyWh += power() * secondsPerPoll / 3600.0;
            }
            JsonObject info = new JsonObject();
            info.addProperty("model", "HS110(EU)");
            info.addProperty("alias", "Stand-in HS110");
            info.addProperty("mac", "50:C7:BF:00:11:10");
            info.addProperty("rssi", -52);
            info.addProperty("hw_ver", "2.0");
            info.addProperty("sw_ver", "1.5.4");
            info.addProperty("relay_state", relayOn ? 1 : 0);
            info.addProperty("on_time", relayOn ? onTime : 0);
            info.addProperty("err_code", 0);
            reply.add("system", object("get_sysinfo", info));
        }
        if (in.has("emeter")) {
            double watts = power();
            JsonObject meter = new JsonObject();
            meter.addProperty("voltage_mv", 230000);
            meter.addProperty("current_ma", Math.round(watts / 230.0 * 1000));
            meter.addProperty("power_mw", Math.round(watts * 1000));
            meter.addProperty("total_wh", Math.round(energyWh));
            meter.addProperty("err_code", 0);
            reply.add("emeter", object("get_realtime", meter));
        }
        return reply.toString();
    }

    private static JsonObject object(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonObject) o.add(key, (JsonObject) value);
        else o.addProperty(key, (Number) value);
        return o;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[4096];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                byte[] out = encrypt(answer(decrypt(packet.getData(), packet.getLength())));
                socket.send(new DatagramPacket(out, out.length, packet.getSocketAddress()));
            } catch (Exception e) {
                if (socket.isClosed()) return;
            }
        }
    }

    public static void main(String[] args) throws Exception {
        Hs110Plug plug = new Hs110Plug(args.length > 0 ? Integer.parseInt(args[0]) : 0, 1,
                new double[][]{{0, 300}, {600, 300}, {1200, 10}});
        System.out.println("HS110 stand-in on 127.0.0.1:" + plug.getPort());
        Thread.currentThread().join();
    }
}
