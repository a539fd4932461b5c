/*
 * Drives the new-protocol wheel connection singleton with replies built in the test. The first
 * dialect is 55 AA. The second is 5A A5, whose bytes from index 3 on are XORed with a 16-byte
 * session key, and the connection falls back to it when the handshake goes unanswered. Each reply
 * is built from the newest frame the write listener collected in fake.sent, so tests alternate
 * delivering replies with checks of fake.last(). The update listener also calls
 * WheelMonitor.updateFromDevice before the metric asserts are made. The property listener keeps
 * only the newest value per setting name in changed.
 */
package app.euc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import board.protocol.BoardCommandClient;
import board.protocol.BoardProtocol;
import common.Wheels.WheelModel;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import net.pelbetor.eucworld.MetricRegistry;
import net.pelbetor.eucworld.Settings;
import net.pelbetor.eucworld.WheelMonitor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** New-protocol Ninebot One: probing, then the S2/A1 (55 AA) and Z (5A A5, XOR key) dialects. */
@RunWith(RobolectricTestRunner.class)
public class NinebotOneConnectionTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final NinebotOneConnection wheel = NinebotOneConnection.INSTANCE;
    private final FakeWheel fake = new FakeWheel();
    private final Map<String, Object> changed = new HashMap<>();
    /**
     * Starts as 16 zero bytes. zReply copies the key from the key-exchange reply into it, and xor
     * uses the same array both to read requests and to encode replies.
     */
    private final byte[] key = new byte[16];
    private int updates;

    /**
     * Canned answer for a read of the given register, sized to the length the request asks for.
     * Registers not listed get that many zero bytes. In the 0xB0 block, the words 0xD687 and then
     * 0x0012 form 0x0012D687 = 1234567.
     */
    private static byte[] s2Payload(int arg, int size) {
        switch (arg) {
            case 0x1A: return FakeWheel.shorts(size, 0x0123);
            case 0x10: return FakeWheel.ascii(size, "N2OA1234567890");
            case 0xD2: return FakeWheel.shorts(size, 2, 0x0A);
            case 0x72: return FakeWheel.shorts(size, 0, 0, 20000);
            // lock bit, battery 77 %, 15 km/h, 1234.567 km, trip 2.5 km, 60 V, -2.5 A
            case 0xB0: return FakeWheel.shorts(size, 0, 0, 2, 0, 77, 15000, 0, 0xD687, 0x0012, 250, 0, 0, 6000, -250);
            case 0x43: return FakeWheel.shorts(size, 355);
            default: return new byte[size];
        }
    }

    /**
     * Each round answers the newest request. It echoes the request's bytes 3 and 4 and its
     * register at index 5, and takes the payload size from byte 6. The connection's next request
     * is then the newest frame for the following round, so count must match the number of requests
     * expected in a row.
     */
    private void answerS2(int count) {
        for (int i = 0; i < count; i++) {
            byte[] req = fake.last();
            // The & 0xFF is needed because Java bytes are signed: register 0xB0 would otherwise
            // arrive as -80 and match no case.
            FakeWheel.deliver(wheel, context, FakeWheel.frame55(req[3], req[4], req[5] & 0xFF, s2Payload(req[5] & 0xFF, req[6])));
        }
    }

    /**
     * Bytes 0 to 2 (5A A5 and the length) stay plain, and from byte 3 the key repeats every 16
     * bytes. XOR undoes itself, so the same method decodes a request and encodes a reply.
     */
    private byte[] xor(byte[] frame) {
        byte[] out = frame.clone();
        for (int i = 3; i < out.length; i++) out[i] ^= key[(i - 3) % 16];
        return out;
    }

    /** 5A A5 | len | addr | 3E | cmd | arg | data | chk, bytes from 3 on XORed with the key. */
    private byte[] zReply(byte[] request) {
        byte[] req = xor(request);
        // A request whose byte 5 is 0x5B is the key exchange. It is answered with the bytes 0x11,
        // 0x22 and so on, where the last, 0x11 * 16 = 0x110, keeps only 0x10 after the byte cast.
        boolean keyRequest = (req[5] & 0xFF) == 0x5B;
        // Other requests get as many zero bytes as byte 7 of the decoded request asks for. The
        // exception is register 0x1A, which gets 0x0145 and later reads back as firmware 1.4.5.
        byte[] data = keyRequest ? new byte[16] : new byte[req[7]];
        if (keyRequest) for (int i = 0; i < 16; i++) data[i] = (byte) (0x11 * (i + 1));
        if ((req[6] & 0xFF) == 0x1A) data = FakeWheel.shorts(2, 0x0145);
        byte[] f = new byte[data.length + 9];
        f[0] = 0x5A;
        f[1] = (byte) 0xA5;
        f[2] = (byte) data.length;
        // The reply puts the request's byte 4 at byte 3 and 0x3E at byte 4, the reverse of the 3E,
        // 14 order in the expected volume frame.
        f[3] = req[4];
        f[4] = 0x3E;
        f[5] = req[5];
        f[6] = req[6];
        System.arraycopy(data, 0, f, 7, data.length);
        FakeWheel.checksum(f);
        byte[] out = xor(f);
        // The key is stored only after the reply is encoded. So the key-exchange reply itself goes
        // out under the old key, and the new key applies from the next frame on.
        if (keyRequest) System.arraycopy(data, 0, key, 0, 16);
        return out;
    }

    @Before
    public void setUp() {
        Settings.init(context);
        WheelMonitor.getInstance().setWheelType(WheelModel.NINEBOT_NEW);
        wheel.setWriteListener((data, type) -> fake.sent.add(data));
        wheel.setPropertyListener((name, oldValue, newValue) -> changed.put(name, newValue));
        wheel.setUpdateListener(() -> {
            updates++;
            WheelMonitor.getInstance().updateFromDevice();
        });
        wheel.onBleConnected(context, "00:11:22:33:44:66", "NinebotOne");
    }

    @After
    public void tearDown() {
        wheel.onDisconnected();
    }

    @Test
    public void s2TelemetryAndSettingsReachMetrics() {
        assertArrayEquals(BoardProtocol.Companion.getHandshakeFrame(), fake.last());
        // probe reply, 9 init reads (no batteries), then general, speed/range, tilt/roll, inverter, mainboard
        answerS2(15);
        assertEquals(1, updates);
        assertEquals("One A1", MetricRegistry.model.getFormattedValue());
        assertEquals(15.0f, MetricRegistry.speed.getFloatValue(), 0.001f);
        assertEquals(77, MetricRegistry.BATTERY.getIntValue());
        assertEquals(60.0f, MetricRegistry.voltage.getFloatValue(), 0.001f);
        assertEquals(-2.5f, MetricRegistry.current.getFloatValue(), 0.001f);
        // Expected 35.5 comes from the 355 given for register 0x43, and the speedTiltback of 20.0
        // comes from the 20000 in register 0x72.
        assertEquals(35.5f, MetricRegistry.temperature.getFloatValue(), 0.001f);
        assertEquals(1234.567f, MetricRegistry.totalDistance.getFloatValue(), 0.01f);
        assertEquals(7, changed.get("pedalSensitivity"));
        assertEquals(true, changed.get("brakelight"));
        assertEquals(true, changed.get("liftSensor"));
        assertEquals(true, changed.get("lock"));
        assertEquals(20.0f, (Float) changed.get("speedTiltback"), 0.001f);
    }

    @Test
    public void zIsProbedAfterS2AndWritesWithSessionKey() {
        // The handshake gets no reply. After 500 ms of looper time the newest frame is the ping
        // frame, showing the connection has moved on to the Z probe.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertArrayEquals(BoardCommandClient.Companion.getPingFrame(), fake.last());
        // probe, firmware, other firmware, key exchange: later frames are XORed with the key
        for (int i = 0; i < 4; i++) FakeWheel.deliver(wheel, context, zReply(fake.last()));
        assertEquals("1.4.5", wheel.getFirmwareVersion());
        assertTrue(key[0] != 0);
        assertTrue(wheel.writeSpeakerVolume(50, null));
        // One more reply is delivered before the newest frame is the volume write checked next.
        FakeWheel.deliver(wheel, context, zReply(fake.last()));
        // 50 % of 1024 = 512 = 0x0200; checksum 0xFFFF - (02+3E+14+03+F5+00+02) = 0xFEB1
        byte[] expected = {0x5A, (byte) 0xA5, 0x02, 0x3E, 0x14, 0x03, (byte) 0xF5, 0x00, 0x02, (byte) 0xB1, (byte) 0xFE};
        assertArrayEquals(expected, xor(fake.last()));
        // Acknowledged at once, the write is followed by its read-back alone; the init chain then resumes.
        FakeWheel.deliver(wheel, context, zReply(fake.last()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Bytes 4 to 6 of a decoded frame are target, command and register. The write used command
        // 03 on register F5, and the read-back uses 01 on the same register.
        assertArrayEquals(new byte[]{0x14, 0x01, (byte) 0xF5}, Arrays.copyOfRange(xor(fake.last()), 4, 7));
        FakeWheel.deliver(wheel, context, zReply(fake.last()));
        assertArrayEquals(new byte[]{0x14, 0x01, (byte) 0xD2}, Arrays.copyOfRange(xor(fake.last()), 4, 7));
    }
}
