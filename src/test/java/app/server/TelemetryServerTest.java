/*
 * Starts TelemetryServer on a free local port and makes one HTTP request to /speed as a watch
 * would, checking both directions: the JSON reply carries the speed metric under its label plus an
 * "a" field, and the b and h query values end up as the wheel battery level and heart rate in
 * MetricRegistry.
 */
package app.server;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.pelbetor.eucworld.MetricRegistry;
import net.pelbetor.eucworld.WheelMonitor;
import net.pelbetor.eucworld.Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TelemetryServerTest {

    @Test
    public void localWatchGetsSpeedAndHandsOverItsBatteryAndHeartRate() throws Exception {
        Settings.init(RuntimeEnvironment.getApplication());
        MetricRegistry.SPEED.setSpeed(31.0);
        // Taking any latched alarm flags first lets the reply's "a" field be expected as 0
        // whatever ran earlier.
        WheelMonitor.INSTANCE.takeLatchedAlarmFlags();
        int port;
        // Binding port 0 lets the system pick a free port; the socket closes again so the server
        // can bind that port itself.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        TelemetryServer server = new TelemetryServer(null, port);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/speed?b=55&h=120").openConnection();
            assertEquals(200, connection.getResponseCode());
            String body;
            try (InputStream in = connection.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JSONObject json = new JSONObject(body);
            assertEquals(31.0, json.getDouble(MetricRegistry.SPEED.getLabel()), 0.01);
            assertEquals(0, json.getInt("a"));
            assertEquals(55, MetricRegistry.wheelBatteryLevel.getIntValue());
            // The formatted value has a thin space (U+2009) between the number and the percent
            // sign.
            assertEquals("55\u2009%", MetricRegistry.wheelBatteryLevel.getFormattedValue());
            assertEquals(120, MetricRegistry.heartRate.getIntValue());
        } finally {
            server.stop();
            // The watch's readings stay out of later tests' gauges.
            MetricRegistry.wheelBatteryLevel.reset();
            MetricRegistry.heartRate.reset();
        }
    }
}
