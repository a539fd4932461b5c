/*
 * Drives ShellyController against ShellyPlug servers on loopback for both plug generations. It
 * covers connecting, reading name, power and temperature, and switching the relay, and it checks
 * that unlisted or password-protected plugs are refused. recorder and waitFor are static so that
 * Hs110ConnectionTest reuses them. Listener callbacks may come from other threads, hence the
 * copy-on-write event lists.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.ShellyPlug;

@RunWith(RobolectricTestRunner.class)
public class ShellyControllerTest {
    private List<String> events;

    /** Records the names of the listener methods called, one fresh list per device. */
    public static DeviceBase.DeviceListener recorder(List<String> events) {
        // A dynamic proxy implements every listener method at once. Each call, whatever the
        // method, appends its name and returns null.
        return (DeviceBase.DeviceListener) Proxy.newProxyInstance(DeviceBase.class.getClassLoader(),
                new Class<?>[]{DeviceBase.DeviceListener.class}, (proxy, method, args) -> {
                    events.add(method.getName());
                    return null;
                });
    }

    /**
     * Polls up to 5000 times. Each round sleeps 5 ms of real time for the network threads and
     * advances the paused main looper by 100 ms, so posted and delayed callbacks run. Sleeping
     * totals at most 25 s. The final assert fails the test if the condition never held.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 5000 && !condition.call(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.call());
    }

    private ShellyController connect(ShellyPlug plug) {
        // Each device gets a new list. The lambdas read the field on every call, so they always
        // see the current list.
        events = new CopyOnWriteArrayList<>();
        ShellyController shelly = new ShellyController(RuntimeEnvironment.getApplication(), recorder(events));
        shelly.setAddress("127.0.0.1:" + plug.getListeningPort());
        return shelly;
    }

    @Test
    public void gen1AndGen2PlugsConnectReadTheirMetersAndSwitch() throws Exception {
        for (int gen = 1; gen <= 2; gen++) {
            ShellyPlug plug = new ShellyPlug(0, gen == 1 ? "SHPLG-S" : "SNPL-00112EU", gen, false, 120f);
            ShellyController shelly = connect(plug);
            waitFor(() -> shelly.getState() == DeviceBase.ConnectionState.CONNECTED && events.contains("onConnected"));
            assertEquals(gen == 1 ? "Plug S" : "Plus Plug S", shelly.getName());
            // onConnectionEstablished must be the very first callback recorded.
            assertEquals("onConnectionEstablished", events.get(0));
            assertTrue(!events.contains("onConnectionLost"));
            // In this test connect() turns the plug's relay on and refresh() later turns it off.
            // Each change is awaited both on the plug and on the controller.
            shelly.connect();
            waitFor(plug::isRelayOn);
            waitFor(() -> Boolean.TRUE.equals(shelly.isOn()) && Float.valueOf(120f).equals(shelly.getMainsPowerActive()));
            assertEquals(35.5, shelly.toJson().getDouble("temperature"), 0.01);
            shelly.refresh();
            waitFor(() -> !plug.isRelayOn() && Boolean.FALSE.equals(shelly.isOn()));
            shelly.disconnect();
            // The plug is stopped so the next generation starts against a new server.
            plug.stop();
        }
    }

    @Test
    public void unlistedModelOrAuthEnabledPlugIsRefused() throws Exception {
        ShellyPlug unlisted = new ShellyPlug(0, "SHSW-1", 1, false, 100f);
        ShellyPlug locked = new ShellyPlug(0, "SNPL-00112EU", 2, true, 100f);
        for (ShellyPlug plug : new ShellyPlug[]{unlisted, locked}) {
            ShellyController shelly = connect(plug);
            waitFor(() -> events.contains("onError"));
            assertEquals(DeviceBase.ConnectionState.DISCONNECTED, shelly.getState());
            // A refused plug must never report an established connection or have its relay
            // switched on.
            assertTrue(!events.contains("onConnectionEstablished"));
            assertTrue(!plug.isRelayOn());
            plug.stop();
        }
    }
}
