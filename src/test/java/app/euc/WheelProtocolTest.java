/*
 * Runs the old-protocol wheel singleton through its init reads and telemetry. Each 55 AA request
 * it writes is answered with a frame built from that request and a canned payload. The write
 * listener records frames in fake.sent, and the update listener calls
 * WheelMonitor.updateFromDevice before the metric checks. The tests cover a full telemetry pass,
 * the bytes of a setting write, a write issued during init, and a corrupted reply being dropped
 * with the read resent after 250 ms.
 */
package app.euc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import common.Wheels.WheelModel;
import java.time.Duration;
import net.pelbetor.eucworld.MetricRegistry;
import net.pelbetor.eucworld.Settings;
import net.pelbetor.eucworld.WheelMonitor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Old-protocol Ninebot One against a fake wheel answering 55 AA frames (address 0x09). */
@RunWith(RobolectricTestRunner.class)
public class WheelProtocolTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final WheelProtocol wheel = WheelProtocol.instance;
    private final FakeWheel fake = new FakeWheel();
    private int connected;
    private int updates;

    /**
     * Payload per register, sized to the length byte of the request. Registers 0x10, 0x13 and 0x16
     * join into serial N2OS1234567890. In 0xB7, the words 0xE240 and 0x0001 form 0x1E240 = 123456,
     * giving 123.456 km, and 1234 gives the 12.34 km trip. Register 0xBC gives 58.7 V and -1.5 A
     * from 5870 and -150.
     */
    private static byte[] payload(int arg, int size) {
        switch (arg) {
            case 0x1A: return FakeWheel.shorts(size, 0x0123);
            case 0x10: return FakeWheel.ascii(size, "N2OS12");
            case 0x13: return FakeWheel.ascii(size, "345678");
            case 0x16: return FakeWheel.ascii(size, "90");
            case 0x74: return FakeWheel.shorts(size, 25000);
            case 0xB4: return FakeWheel.shorts(size, 80, 12500);
            case 0xB7: return FakeWheel.shorts(size, 0xE240, 0x0001, 1234);
            case 0x61: return FakeWheel.shorts(size, -150, 200);
            case 0xBC: return FakeWheel.shorts(size, 5870, -150);
            case 0xBB: return FakeWheel.shorts(size, 253);
            default: return new byte[size];
        }
    }

    /** Answers the request last sent, count times in a row. */
    private void answer(int count) {
        for (int i = 0; i < count; i++) {
            byte[] req = fake.last();
            FakeWheel.deliver(wheel, context, FakeWheel.frame55(req[3], req[4], req[5] & 0xFF, payload(req[5] & 0xFF, req[6])));
        }
    }

    @Before
    public void setUp() {
        Settings.init(context);
        WheelMonitor.getInstance().setWheelType(WheelModel.NINEBOT);
        wheel.setWriteListener((data, type) -> fake.sent.add(data));
        wheel.setConnectedListener(() -> connected++);
        wheel.setUpdateListener(() -> {
            updates++;
            WheelMonitor.getInstance().updateFromDevice();
        });
        wheel.onBleConnected(context, "00:11:22:33:44:55", "Ninebot One");
    }

    @After
    public void tearDown() {
        wheel.onDisconnected();
    }

    @Test
    public void telemetryFromFakeWheelReachesMetrics() {
        // 11 init reads, then battery/speed, voltage/current, tilt/roll and the first pass's extras
        answer(18);
        assertEquals(1, connected);
        assertEquals(1, updates);
        assertEquals("One S2", MetricRegistry.model.getFormattedValue());
        assertEquals("1.2.3", wheel.getFirmwareVersion());
        assertEquals("N2OS1234567890", wheel.getSerialNumber());
        assertEquals(12.5f, MetricRegistry.speed.getFloatValue(), 0.001f);
        assertEquals(80, MetricRegistry.BATTERY.getIntValue());
        assertEquals(58.7f, MetricRegistry.voltage.getFloatValue(), 0.001f);
        assertEquals(-1.5f, MetricRegistry.current.getFloatValue(), 0.001f);
        assertEquals(25.3f, MetricRegistry.temperature.getFloatValue(), 0.001f);
        assertEquals(123.456f, MetricRegistry.totalDistance.getFloatValue(), 0.001f);
        assertEquals(12.34f, wheel.getTripDistance(), 0.001f);
    }

    @Test
    public void speedTiltbackWriteSendsThousandthsFrame() {
        answer(11);
        wheel.writeSpeedTiltback(25.5f, null);
        // This answers the request still pending when the write was issued, after which the newest
        // frame is the write. In that frame, 25500 follows address 09, command 03 and register 74
        // low byte first (9C 63), and so does the checksum (7C FE).
        answer(1);
        // 25500 = 0x639C; checksum 0xFFFF - (04+09+03+74+9C+63) = 0xFE7C
        assertArrayEquals(new byte[]{0x55, (byte) 0xAA, 0x04, 0x09, 0x03, 0x74, (byte) 0x9C, 0x63, 0x7C, (byte) 0xFE}, fake.last());
    }

    @Test
    public void settingChangedDuringInitStillFinishesInit() {
        // Three plus eight replies make the eleven that the init reads take in the other tests.
        // The write issued in between still leaves exactly one connected callback.
        answer(3);
        wheel.writeLedsMode(2, null);
        answer(8);
        assertEquals(1, connected);
    }

    @Test
    public void badChecksumIsIgnoredAndInitReadRetried() {
        byte[] request = fake.last();
        byte[] reply = FakeWheel.frame55(9, 1, 0x1A, payload(0x1A, 2));
        // Flipping a bit of the last byte, the high byte of the checksum, makes the frame fail its
        // check.
        reply[reply.length - 1] ^= 1;
        FakeWheel.deliver(wheel, context, reply);
        assertNull(wheel.getFirmwareVersion());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // Two frames in all: the first read and its resend after 250 ms, identical byte for byte.
        assertEquals(2, fake.sent.size());
        assertArrayEquals(request, fake.last());
        answer(1);
        assertEquals("1.2.3", wheel.getFirmwareVersion());
    }
}
