/*
 * Connects the virtual wheel singleton and runs two seconds of main-looper time. It checks for one
 * connected callback, five updates and the values reached by then. After disconnecting, it checks
 * that the speed is null and no further updates arrive.
 */
package app.euc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;
import net.pelbetor.eucworld.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VirtualWheelTest {
    @Test
    public void ticksRampValues() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.init(context);
        VirtualWheel wheel = VirtualWheel.instance;
        // One-element arrays let the lambdas count, since lambdas can only capture effectively
        // final locals.
        int[] connected = {0};
        int[] updates = {0};
        wheel.setConnectedListener(() -> connected[0]++);
        wheel.setUpdateListener(() -> updates[0]++);
        wheel.onBleConnected(context, "00:00:00:00:00:00", "Virtual");
        // first tick after 1 s seeds the values, then four 250 ms ticks
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, connected[0]);
        assertEquals(5, updates[0]);
        assertEquals("Virtual Wheel", wheel.getWheelName());
        assertEquals(1.0f, wheel.getSpeed(), 0.001f);
        assertEquals(83.0f, wheel.getVoltage(), 0.001f);
        assertEquals(96.0f, wheel.getBatteryLevel(), 0.001f);
        assertEquals(80.0f, wheel.getTemperature(), 0.001f);
        wheel.onDisconnected();
        // Another second of looper time would allow four more 250 ms ticks, so the count staying
        // at 5 shows the ticks stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(wheel.getSpeed());
        assertEquals(5, updates[0]);
    }
}
