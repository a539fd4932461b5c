/*
 * Drives BleService through Robolectric's Bluetooth shadows. connect() stands in for the user
 * picking a wheel and brings up its GATT services. A wrapping callback records every write the app
 * makes, and the answer helpers build a reply to the last request and notify it back in 20-byte
 * parts. Two frame formats are built, both starting AA AA and escaping special bytes with A5. The
 * older one is a CAN message with an additive checksum and a 55 55 trailer; the newer one has a
 * length, a command and an XOR byte. Assertions read the parsed values from MetricRegistry,
 * Settings and WheelMonitor, and compare the exact bytes of the light and horn commands.
 */
package net.pelbetor.eucworld.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.ride2.ActionIntent;
import common.Wheels.WheelModel;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Arrays;
import java.util.UUID;
import net.pelbetor.eucworld.EucWorld;
import net.pelbetor.eucworld.MetricRegistry;
import net.pelbetor.eucworld.Settings;
import net.pelbetor.eucworld.WheelMonitor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** A fake older InMotion (ffe0/ffe5) and a fake newer one (Nordic UART) behind Robolectric's Bluetooth, driven through BleService. */
@RunWith(RobolectricTestRunner.class)
public class InMotionWheelsTest {
    /**
     * One fixed address serves both as the key for device settings and for looking up the remote
     * device.
     */
    private static final String ADDRESS = "00:11:22:33:44:66";
    private final Context context = RuntimeEnvironment.getApplication();
    private ServiceController<BleService> controller;
    /**
     * gatt, app and notify are set by connect() and used by notifyApp() to push replies into the
     * app's own callback.
     */
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    /** Every byte the app wrote to the wheel, and where the last write began. */
    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    private int lastWrite;

    @Before
    public void setUp() {
        Settings.init(context);
        EucWorld.betaMode = true;
        // Every test gets a new started BleService, destroyed in tearDown.
        controller = Robolectric.buildService(BleService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private static UUID uuid(String shortId) {
        // A 4-character id becomes a Bluetooth base UUID, for example "ffe4" →
        // 0000ffe4-0000-1000-8000-00805f9b34fb. A longer prefix gets the fixed suffix, for example
        // "6e400003" → 6e400003-b5a3-f393-e0a9-e50e24dcca9e.
        return UUID.fromString(shortId.length() == 4 ? "0000" + shortId + "-0000-1000-8000-00805f9b34fb" : shortId + "-b5a3-f393-e0a9-e50e24dcca9e");
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, String id) {
        // Both notify and write are set on every characteristic, so one helper builds either end.
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid(id), BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
        // 0x2902 is the standard Client Characteristic Configuration descriptor, so the app finds
        // one when it turns on notifications.
        c.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
        service.addCharacteristic(c);
        return c;
    }

    /** The scan dialog's pick, then the wheel's GATT comes up; the wheel keeps what the app writes. */
    private void connect(String name, String notifyService, String notifyId, String writeService, String writeId) {
        // The name is stored for the address before the pick, the same as a scan would leave it.
        Settings.setDeviceString(ADDRESS, "bd_name", name);
        Intent pick = new ActionIntent("net.pelbetor.eucworld.requestConnectWheel");
        pick.putExtra("name", name);
        pick.putExtra("address", ADDRESS);
        context.sendBroadcast(pick);
        // Idling runs the connect-request receiver, which opens the GATT that is read just below.
        shadowOf(Looper.getMainLooper()).idle();

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        gatt = shadowOf(device).getBluetoothGatts().get(0);
        // The app's callback is kept and a wrapper is put in its place. The wrapper forwards
        // connection and discovery events but only records writes, so onCharacteristicWrite never
        // reaches the app.
        app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                app.onConnectionStateChange(g, status, state);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // A write that starts AA AA begins a new frame, so lastWrite moves to the current
                // end of sent. Any other write continues the previous frame and leaves lastWrite
                // as it is.
                lastWrite = c.getValue()[0] == (byte) 0xAA && c.getValue()[1] == (byte) 0xAA ? sent.size() : lastWrite;
                sent.writeBytes(c.getValue());
            }
        });
        BluetoothGattService service = new BluetoothGattService(uuid(notifyService), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = characteristic(service, notifyId);
        shadowOf(gatt).addDiscoverableService(service);
        // The older wheel's write characteristic sits in a second service (ffe5). The newer one's
        // sits beside its notify characteristic in 6e400001.
        if (!writeService.equals(notifyService)) {
            service = new BluetoothGattService(uuid(writeService), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            shadowOf(gatt).addDiscoverableService(service);
        }
        characteristic(service, writeId);
        // After the connected state, idling lets the app discover the services and make its first
        // requests.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The frame the app wrote last, as the wheel got it. */
    private byte[] request() {
        byte[] all = sent.toByteArray();
        // The bytes from the start of the last frame to the end, which may span several writes.
        return Arrays.copyOfRange(all, lastWrite, all.length);
    }

    /** AA AA, then the body with AA, A5 (and on the older wheels 55) after an A5. */
    private static byte[] wrap(byte[] body, boolean older) {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(0xAA);
        f.write(0xAA);
        for (byte b : body) {
            if (b == (byte) 0xAA || b == (byte) 0xA5 || (older && b == 0x55)) f.write(0xA5);
            f.write(b);
        }
        // The 55 55 trailer is added after escaping, so it is the only unescaped 55 in an older
        // frame.
        if (older) f.writeBytes(new byte[]{0x55, 0x55});
        return f.toByteArray();
    }

    /** Older CAN message: id | data (8) | len | channel 5 | format | type, extended data, byte-sum checksum. */
    private static byte[] older(int id, byte[] data, int len, int type, byte[] ex) {
        // The header is 4 id bytes, 8 data bytes and 4 single bytes (len, channel, format, type),
        // 16 in all. One more byte holds the checksum, giving 17 plus the extended data.
        ByteBuffer m = ByteBuffer.allocate(17 + ex.length).order(ByteOrder.LITTLE_ENDIAN);
        m.putInt(id).put(Arrays.copyOf(data, 8)).put((byte) len).put((byte) 5).put((byte) 0).put((byte) type).put(ex);
        int sum = 0;
        // The sum covers every byte but the last and is cut to its low byte when stored. Signed
        // bytes give the same low byte as unsigned ones.
        for (int i = 0; i < m.capacity() - 1; i++) sum += m.get(i);
        m.put((byte) sum);
        return wrap(m.array(), true);
    }

    /** Newer frame: flags | len | command | data | XOR. */
    private static byte[] newer(int flags, int command, byte[] data) {
        byte[] body = new byte[data.length + 4];
        body[0] = (byte) flags;
        // The length counts the data plus the command byte, so 2 data bytes give 3.
        body[1] = (byte) (data.length + 1);
        body[2] = (byte) command;
        System.arraycopy(data, 0, body, 3, data.length);
        // The last byte starts at 0, so after the loop it holds the XOR of all the bytes before
        // it.
        for (int i = 0; i < body.length - 1; i++) body[body.length - 1] ^= body[i];
        return wrap(body, false);
    }

    /** Notifies the frame in 20-byte parts, then lets the adapter's next poll (every pollMs) go out. */
    private void notifyApp(byte[] frame, int pollMs) {
        // For example, a 45-byte frame is notified as 20, 20 and 5 bytes.
        for (int i = 0; i < frame.length; i += 20) {
            notify.setValue(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20)));
            app.onCharacteristicChanged(gatt, notify);
        }
        // idleFor moves the looper clock on by pollMs, so a poll the app has scheduled is sent and
        // becomes the next request().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pollMs));
    }

    /** The older wheel answers GetSlowInfo (id byte 14) and GetFastInfo (13) with extended data. */
    private void answerOlder() {
        // asked[2] is the first byte after AA AA, the lowest byte of the little-endian id.
        byte[] asked = request();
        ByteBuffer ex = ByteBuffer.allocate(140).order(ByteOrder.LITTLE_ENDIAN);
        if (asked[2] == 0x14) {
            // For example, 0x01020003 at offset 24 is read as version "1.2.3", 30000 at offset 60
            // sets im_speed_limit 30, and 4 at offset 124 sets the pedal sensitivity.
            ex.putInt(24, 0x01020003).putInt(60, 30000).put(80, (byte) 1).put(107, (byte) 8).put(124, (byte) 4).putShort(126, (short) 5000);
        } else {
            // 20 km/h: 20 / 3.6 m/s at 3812 steps a metre
            ex.putInt(12, 21178).putInt(16, 21178).putInt(20, 1250).putInt(24, 7960).put(32, (byte) 35).putInt(44, 1234567).putInt(48, 12345).putInt(60, 1);
        }
        // The reply id carries the request's low byte. The first data byte, 140, matches the size
        // of the extended data.
        notifyApp(older(0x0F550100 | asked[2], new byte[]{(byte) 140}, 0xFE, 0, ex.array()), 200);
    }

    @Test
    public void olderInMotionShowsItsDataAndTogglesTheLight() {
        connect("V8-0042", "ffe0", "ffe4", "ffe5", "ffe9");
        // The type is known as soon as the GATT is set up, before any data arrives.
        assertEquals(WheelModel.INMOTION, WheelMonitor.getWheelType());
        // Each call answers whatever the app asked last, so two calls cover the first two
        // requests, slow and fast info.
        answerOlder();
        answerOlder();
        assertEquals("V8", Settings.getDeviceString(ADDRESS, "model", null));
        assertTrue(WheelMonitor.isWheelReady());
        assertEquals(20.0f, MetricRegistry.speed.getFloatValue(), 0.01f);
        assertEquals(79.6f, MetricRegistry.voltage.getFloatValue(), 0.01f);
        assertEquals(12.5f, MetricRegistry.current.getFloatValue(), 0.01f);
        // 20 cells from 66 V (0 %) to 83 V (100 %)
        assertEquals(80, MetricRegistry.BATTERY.getIntValue());
        assertEquals(1234.567f, MetricRegistry.totalDistance.getFloatValue(), 0.01f);
        assertEquals("1.2.3", MetricRegistry.version.getFormattedValue());
        assertEquals(4, Settings.getInt("im_pedals_sensitivity", 0));
        assertEquals(30, Settings.getInt("im_speed_limit", 0));

        context.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.requestLightToggle"));
        shadowOf(Looper.getMainLooper()).idle();
        // The expected frame has id low byte 0D, eight zero data bytes, len 8 and no extended
        // data.
        assertArrayEquals(older(0x0F55010D, new byte[8], 8, 0, new byte[0]), request());
    }

    /** The newer wheel answers by command (byte 4) and item (byte 5), the command's bit 7 set. */
    private void answerNewer() {
        byte[] asked = request();
        ByteBuffer d = ByteBuffer.allocate(80).order(ByteOrder.LITTLE_ENDIAN);
        // For command 0x02 the item byte chooses the reply; any other command is matched on the
        // command byte alone.
        switch (asked[4] == 0x02 ? asked[5] : asked[4]) {
            case 0x01 -> d.put(0, (byte) 1).put(2, (byte) 6);
            case 0x02 -> d.put(0, (byte) 2).put(1, "1234567890ABCDEF".getBytes());
            // Versions are read from three places: 1 at offset 8, 2 at 7 and 7 at 5 give "1.2.7".
            case 0x06 -> d.put(0, (byte) 6).putShort(5, (short) 7).put(7, (byte) 2).put(8, (byte) 1);
            // 70 and 60 are read back as the pedal sensitivity and speaker volume, and 600 as a
            // 10-minute standby timer.
            case 0x20 -> d.putShort(1, (short) 4500).put(6, (byte) 70).put(8, (byte) 60).putShort(13, (short) 600).put(21, (byte) 0x10);
            // 123456 is read back as 1234.56 km.
            case 0x11 -> d.putInt(0, 123456);
            // 8400 is read as 84.0 V, −350 as −3.5 A, 2500 as 25.0 km/h and 77 as 77 % battery.
            default -> d.putShort(0, (short) 8400).putShort(2, (short) -350).putShort(4, (short) 2500).putShort(12, (short) 1234).put(16, (byte) 77).put(58, (byte) 216).put(75, (byte) 1);
        }
        // The reply uses the request's command with bit 7 set, and 100 ms lets the next poll go
        // out.
        notifyApp(newer(0x14, asked[4] | 0x80, d.array()), 100);
    }

    @Test
    public void newerInMotionShowsItsDataAndSoundsTheHorn() {
        connect("V11-A1B2", "6e400001", "6e400003", "6e400001", "6e400002");
        assertEquals(WheelModel.INMOTION_NEW, WheelMonitor.getWheelType());
        // car type, serial, versions, settings, totals, real-time data
        for (int i = 0; i < 6; i++) answerNewer();
        assertEquals("V11", Settings.getDeviceString(ADDRESS, "model", null));
        assertEquals("1234567890ABCDEF", MetricRegistry.serialNumber.getFormattedValue());
        assertEquals("1.2.7", MetricRegistry.version.getFormattedValue());
        assertTrue(WheelMonitor.isWheelReady());
        assertEquals(25.0f, MetricRegistry.speed.getFloatValue(), 0.01f);
        assertEquals(84.0f, MetricRegistry.voltage.getFloatValue(), 0.01f);
        assertEquals(-3.5f, MetricRegistry.current.getFloatValue(), 0.01f);
        assertEquals(77, MetricRegistry.BATTERY.getIntValue());
        assertEquals(40.0f, MetricRegistry.temperature.getFloatValue(), 0.01f);
        assertEquals(1234.56f, MetricRegistry.totalDistance.getFloatValue(), 0.01f);
        assertEquals(70, Settings.getInt("in_pedals_sensitivity", 0));
        assertEquals(60, Settings.getInt("in_speaker_volume", 0));
        assertTrue(Settings.getBoolean("in_transportation_mode", false));
        assertEquals(10, Settings.getInt("in_standby_timer", 0));

        context.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.requestHorn"));
        shadowOf(Looper.getMainLooper()).idle();
        // The horn request is a single frame with command 0x60 and two data bytes.
        assertArrayEquals(newer(0x14, 0x60, new byte[]{0x51, 0x64}), request());
    }
}
