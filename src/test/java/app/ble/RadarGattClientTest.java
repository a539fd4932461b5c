/*
 * Checks RadarGattClient against RadarStandIn on the same address. Once the main looper runs, the
 * client connects and reads the model number, and battery and threat notifications reach the
 * listener. A repeated disconnect is reported only once. The listener appends callbacks to events
 * and threat lists to frames, so the order of calls can be asserted directly.
 */
package app.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.RadarStandIn;

@RunWith(RobolectricTestRunner.class)
public class RadarGattClientTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final List<List<RadarGattClient.Threat>> frames = new ArrayList<>();

    /**
     * The retry argument is ignored. Only the threat lists are kept, null included.
     */
    private final RadarGattClient.RadarListener listener = new RadarGattClient.RadarListener() {
        public void onDataReceived(int retry, List<RadarGattClient.Threat> threats) { frames.add(threats); }
        public void onBatteryLevel(int level) { events.add("battery " + level); }
        public void onConnected() { events.add("connected"); }
        public void onDisconnected() { events.add("disconnected"); }
        public void onConnectionLost() { events.add("lost"); }
        public void onReconnecting() { events.add("reconnecting"); }
    };

    @Test
    public void threatFramesFromTheRadarAreDecoded() {
        RadarStandIn radar = new RadarStandIn(context, "C0:FF:EE:00:00:01", "RVR315", 77);
        RadarGattClient client = new RadarGattClient(context, listener, "C0:FF:EE:00:00:01");
        // Connection steps are posted to the main looper and run only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(radar.isStreaming());
        assertEquals("RTL515", client.getModelNumber());

        radar.sendBattery(77);
        // Seven threats do not fit one notification: the list arrives in two parts.
        radar.sendThreats(1, 140, 20, 2, 100, 15, 3, 80, 10, 4, 60, 5, 5, 40, 3, 6, 20, 2, 7, 5, 200);
        // An empty call yields a null list, which is checked as the second frame.
        radar.sendThreats();

        assertEquals(List.of("battery 77", "connected"), events);
        assertEquals(2, frames.size());
        List<RadarGattClient.Threat> threats = frames.get(0);
        assertEquals(7, threats.size());
        // Each sent triple a, b, c comes back as Threat(c, b, a). For example 1, 140, 20 gives
        // Threat(20, 140, 1), and the last triple, 7, 5, 200, gives Threat(200, 5, 7).
        assertEquals(new RadarGattClient.Threat(20, 140, 1), threats.get(0));
        assertEquals(new RadarGattClient.Threat(200, 5, 7), threats.get(6));
        assertNull(frames.get(1));
        assertEquals(RadarGattClient.ConnectionState.CONNECTED, client.getState());

        client.disconnect();
        // The second disconnect must add no event: the list ends with one "disconnected" and no
        // "lost".
        client.disconnect();
        assertEquals(RadarGattClient.ConnectionState.DISCONNECTED, client.getState());
        assertEquals(List.of("battery 77", "connected", "disconnected"), events);
    }
}
