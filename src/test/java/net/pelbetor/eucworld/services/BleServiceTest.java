/*
 * Runs BleService, created and started in setUp, against a fake wheel behind Robolectric's
 * Bluetooth shadows. Each test connects the fake by advertised name, then either lets it answer
 * the service's requests or pushes frames built by the helpers through notifyWheel. It then checks
 * MetricRegistry, per-device Settings, the bytes last written to the GATT, broadcasts, started
 * services or dialogs. Work posted to the main looper runs only when a test idles it, time moves
 * through ShadowSystemClock, and work on other threads is awaited with bounded sleeps.
 * MetricRegistry, Settings and the Db instance are static, so tearDown and the tests using Db
 * reset what they touch.
 */
package net.pelbetor.eucworld.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import app.euc.GotwayProtocol;
import app.euc.WheelProtocol;
import app.ride2.ActionIntent;
import common.Wheels.WheelModel;
import firmware.FirmwareRecovery;
import fi.iki.elonen.NanoHTTPD;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import app.euc.KingSongWheel;
import net.pelbetor.eucworld.EucWorld;
import net.pelbetor.eucworld.MetricRegistry;
import net.pelbetor.eucworld.R;
import net.pelbetor.eucworld.Settings;
import net.pelbetor.eucworld.WheelMonitor;
import net.pelbetor.eucworld.activities.MainActivity;
import net.pelbetor.eucworld.db.Db;
import org.json.JSONObject;
import okhttp3.Headers;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import standin.MediaStoreStandIn;
import standin.ApiServer;

/** Fake wheels (old-protocol Ninebot One, Gotway, Veteran) behind Robolectric's Bluetooth, driven through BleService. */
@RunWith(RobolectricTestRunner.class)
public class BleServiceTest {
    /**
     * Per-device settings are keyed by this address, so assertions read them back under it.
     */
    private static final String ADDRESS = FakeNinebot.ADDRESS;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test object for every test, so each test gets its own fake and GATT.
     */
    private final FakeNinebot wheel = new FakeNinebot();
    private ServiceController<BleService> controller;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        Settings.init(context);
        EucWorld.betaMode = true;
        // Calling startCommand after create makes the service run onStartCommand, as a started
        // service does.
        controller = Robolectric.buildService(BleService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        controller.destroy();
        // Metrics are static; without this reset a value from one test would still be set in the
        // next.
        MetricRegistry.resetMainMetrics();
    }

    /** The wheel sends these bytes as notifications of at most 20 bytes. */
    private void notifyWheel(byte[] bytes) {
        // A 36-byte veteranFrame arrives as chunks of 20 and 16 bytes, and a 24-byte gotwayFrame
        // as 20 and 4. Each chunk is set on the notify characteristic and handed to the GATT
        // callback, as a real notification would be.
        for (int i = 0; i < bytes.length; i += 20) {
            wheel.notify.setValue(Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 20)));
            shadowOf(wheel.gatt).getGattCallback().onCharacteristicChanged(wheel.gatt, wheel.notify);
        }
        // The looper is idled once, after the last chunk, so posted work sees the whole frame.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gotway: 55 AA, 16 data bytes, the frame type, 18, 5A 5A 5A 5A. */
    private static byte[] gotwayFrame(int type, ByteBuffer data) {
        // The buffer is big-endian, so putInt(0x5A5A5A5A) writes four 0x5A bytes, and 2 + 16 + 1 +
        // 1 + 4 fills all 24 bytes. Only the first 16 bytes of data's backing array are copied.
        return ByteBuffer.allocate(24).put((byte) 0x55).put((byte) 0xAA).put(data.array(), 0, 16)
                .put((byte) type).put((byte) 0x18).putInt(0x5A5A5A5A).array();
    }

    /**
     * Veteran: DC 5A 5C 20 and 32 data bytes: 98.00 V, 25.3 km/h, trip 70000 m and total 1000000 m
     * (16-bit halves swapped), 12.5 A, 35.50 °C, tiltback 45.0 km/h, firmware 3012, pitch 1.5°.
     */
    private static byte[] veteranFrame() {
        // In big-endian order the trip goes out as 0x1170 and then 1, the second half being the
        // high one: 1 × 65536 + 4464 = 70000. The total works the same way: 0x0F × 65536 + 0x4240
        // = 983040 + 16960 = 1000000.
        return ByteBuffer.allocate(36).put(new byte[]{(byte) 0xDC, 0x5A, 0x5C, 0x20})
                .putShort((short) 9800).putShort((short) 253).putShort((short) 0x1170).putShort((short) 1)
                .putShort((short) 0x4240).putShort((short) 0x0F).putShort((short) 125).putShort((short) 3550)
                .putInt(0).putShort((short) 0).putShort((short) 450).putShort((short) 3012).putShort((short) 0)
                .putShort((short) 150).array();
    }

    @Test
    public void scanPickConnectsDecodesAndStoresWheelSettings() {
        // The service picks the wheel type asserted next from the advertised name alone.
        wheel.connect(context, "Ninebot One C");
        assertEquals(WheelModel.NINEBOT, WheelMonitor.getWheelType());
        assertEquals(BluetoothGatt.STATE_CONNECTED, BleService.getConnectionStateValue());
        // A write has already happened, so the service starts talking to the wheel as soon as it
        // connects.
        assertNotNull(shadowOf(wheel.gatt).getLatestWrittenBytes());
        // init chain, then one polling round
        wheel.answer(18);
        // Idling runs the posted work that stores the decoded values and the device settings read
        // next.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("One C", Settings.getDeviceString(ADDRESS, "model", null));
        assertEquals("ninebot", Settings.getDeviceString(ADDRESS, "wheelType", null));
        assertEquals(20.0f, MetricRegistry.speed.getFloatValue(), 0.001f);
        assertEquals(60, MetricRegistry.BATTERY.getIntValue());
        // the wheel's pedal sensitivity (raw 4 -> 5) is persisted for the settings screen
        assertEquals(5, Settings.getInt("nb_pedals_sensitivity", 0));
        // After the handshake, the service's ninebot wheel is the WheelProtocol singleton.
        assertEquals(WheelProtocol.instance, BleService.getNinebotWheel());
    }

    /** A KingSong frame: AA 55 | little-endian words from byte 2 | type @16 | 5A 5A 5A. */
    private static byte[] ksFrame(int type, int... words) {
        // Word k lands at bytes 2 + 2k and 3 + 2k, low byte first, so at most seven words fit
        // before the type byte. The absolute puts at 16 to 19 leave the position where it was.
        ByteBuffer b = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0xAA).put((byte) 0x55);
        for (int w : words) b.putShort((short) w);
        return b.put(16, (byte) type).put(17, (byte) 0x5A).put(18, (byte) 0x5A).put(19, (byte) 0x5A).array();
    }

    /** The fake KingSong answers a name request with "KS-S22-0205" and any other frame with itself. */
    private byte[] ksAnswer() {
        byte[] req = shadowOf(wheel.gatt).getLatestWrittenBytes();
        byte[] answer = req.clone();
        // A request with 0x9B at byte 16 gets a 0xBB frame holding the 11 name bytes at bytes 2 to
        // 12.
        if ((req[16] & 0xFF) == 0x9B) {
            answer = ksFrame(0xBB);
            System.arraycopy("KS-S22-0205".getBytes(), 0, answer, 2, 11);
        }
        // Any other request is echoed back as its own answer. The request is returned so callers
        // can check its command bytes.
        notifyWheel(answer);
        return req;
    }

    @Test
    public void kingSongFramesFillTheDashboard() {
        wheel.connect(context, "KS-S22");
        // Answers the request the service sent on connecting.
        ksAnswer();
        // 80.00 V, 25.50 km/h, 1234.567 km (high word first), 3.50 A, 36.00 degrees
        notifyWheel(ksFrame(0xA9, 8000, 2550, 0x0012, 0xD687, 350, 3600));
        // The second word of this 0xB9 frame, 2500, is the trip that is read back below as 2.5.
        notifyWheel(ksFrame(0xB9, 0, 2500));
        notifyWheel(ksFrame(0xA9, 8000, 2550, 0x0012, 0xD687, 350, 3600));

        assertEquals("KS-S22", Settings.getDeviceString(ADDRESS, "model", null));
        // The "0205" at the end of the name reply becomes "2.05".
        assertEquals("2.05", MetricRegistry.version.getFormattedValue());
        assertTrue(WheelMonitor.isWheelReady());
        assertEquals(25.5f, MetricRegistry.speed.getFloatValue(), 0.001f);
        assertEquals(80f, MetricRegistry.voltage.getFloatValue(), 0.001f);
        // 20 cells: 66 V empty, 84 V full
        assertEquals(78, MetricRegistry.BATTERY.getIntValue());
        assertEquals(36f, MetricRegistry.temperature.getFloatValue(), 0.001f);
        // The distance words come high first: 0x0012 × 65536 + 0xD687 = 1179648 + 54919 = 1234567
        // m, or 1234.567 km.
        assertEquals(1234.567f, MetricRegistry.totalDistance.getFloatValue(), 0.001f);
        assertEquals(2.5f, MetricRegistry.WHEEL_DISTANCE.getFloatValue(), 0.001f);
    }

    @Test
    public void kingSongChargingFrameReachesTheDashboardAndChargingTimeCounts() {
        wheel.connect(context, "KS-S22");
        ksAnswer();
        // trip 2.5 km, charging (byte 13 = 1), and again 5 s later
        notifyWheel(ksFrame(0xB9, 0, 2500, 0, 0, 0, 0x100));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        notifyWheel(ksFrame(0xB9, 0, 2500, 0, 0, 0, 0x100));
        // The sixth word sits at bytes 12 and 13, low byte first, so 0x100 puts 0 in byte 12 and 1
        // in byte 13.
        assertEquals(1, MetricRegistry.batteryCharging.getIntValue());
        // Charging time is kept in milliseconds; the 5 s the clock moved between the two frames
        // gives 5 after dividing by 1000.
        assertEquals(5, MetricRegistry.CHARGING_TIME.getIntValue() / 1000);
    }

    /** The last 20-byte chunk of an image, as the wheel receives it. */
    private static byte[] lastChunk(byte[] image) {
        // Starts at the largest multiple of 20 below the length: a 50-byte image gives (49 / 20) ×
        // 20 = 40, so bytes 40 to 49. The minus one makes a 40-byte image give bytes 20 to 40, a
        // full chunk rather than an empty one.
        return Arrays.copyOfRange(image, (image.length - 1) / 20 * 20, image.length);
    }

    @Test
    public void gotwayWhoseUpdateBrokeOffGetsItsBackupWrittenWhenItConnectsAgain() throws Exception {
        // the image and metadata the update dialog kept for this wheel
        File backup = new File(context.getFilesDir(), "firmware_gotway_" + ADDRESS + ".bin");
        byte[] image = new byte[50];
        Arrays.fill(image, (byte) 7);
        // The last byte differs from all the others, so only the end of this image can match the
        // last chunk.
        image[49] = 9;
        Files.write(backup.toPath(), image);
        // The metadata file is named after the same address as the image.
        FirmwareRecovery.saveMetadataFromHeaders(ADDRESS, "gotway", Headers.of("Firmware-Name", "CF3201"),
                new File(context.getFilesDir(), "firmware_gotway_" + ADDRESS + ".metadata"));
        wheel.connect(context, "Master");
        // the wheel stops taking the image and goes out of reach
        shadowOf(wheel.gatt).setWriteCharacteristicResult(1);
        GotwayProtocol.instance.flashFirmware(backup, "GW3201");
        wheel.linkLost();

        wheel.linkUp();
        // Bringing the link up again is all it takes: the last write equals the last chunk of the
        // saved image.
        assertArrayEquals(lastChunk(image), shadowOf(wheel.gatt).getLatestWrittenBytes());
    }

    @Test
    public void kingSongWhoseUpdateBrokeOffWithoutBackupGetsTheServersRecoveryImage() throws Exception {
        // Port 0 lets the system pick a free port, which server_url then names.
        ApiServer server = new ApiServer(0, new File("stubs/server-data"));
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        Settings.setString("server_url", "http://127.0.0.1:" + server.getListeningPort() + "/");
        try {
            wheel.connect(context, "KS-S22");
            shadowOf(wheel.gatt).setWriteCharacteristicResult(1);
            File update = new File(context.getFilesDir(), "update.bin");
            // A 50-byte update image with no backup beside it, so the recovery image has to come
            // from the server.
            Files.write(update.toPath(), new byte[50]);
            KingSongWheel.instance.updateFirmware(update);
            wheel.linkLost();
            // the update dialog hears of the failure
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .anyMatch(i -> "net.pelbetor.eucworld.firmwareUpdateError".equals(i.getAction())));

            wheel.linkUp();
            // The expected chunk is read from the same file the server serves.
            byte[] expected = lastChunk(Files.readAllBytes(new File("stubs/server-data/firmware/ks-s22-205.bin").toPath()));
            // The download runs away from the main looper, so the loop sleeps and idles up to 500
            // × 10 ms, 5 s, until the served image's last chunk has been written.
            for (int i = 0; i < 500 && !Arrays.equals(expected, shadowOf(wheel.gatt).getLatestWrittenBytes()); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertArrayEquals(expected, shadowOf(wheel.gatt).getLatestWrittenBytes());
        } finally {
            // Stopping the server in finally keeps it from running on when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void lightToggleBroadcastCyclesHeadlightAndKeepsItPerDevice() {
        wheel.connect(context, "KS-16X");
        assertEquals(WheelModel.KINGSONG, WheelMonitor.getWheelType());
        // This answers the request sent on connecting, so the next write read back is the light
        // command.
        ksAnswer();
        context.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.requestLightToggle"));
        shadowOf(Looper.getMainLooper()).idle();
        byte[] light = ksAnswer();
        // The light command is type 0x73 at byte 16 with 0x13 at byte 2.
        assertEquals(0x73, light[16] & 0xFF);
        assertEquals(0x13, light[2]);
        context.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.requestLightToggle"));
        shadowOf(Looper.getMainLooper()).idle();
        // Echoing the command acts as the wheel's reply, after which the headlight mode reads 2.
        ksAnswer();
        assertEquals(Integer.valueOf(2), KingSongWheel.instance.getHeadlightMode());
        // the first report after connect is not stored, the change from 1 to 2 is
        assertEquals("2", Settings.getDeviceString(ADDRESS, "ks_headlight_mode", null));
        // The first service started carries the text to be spoken.
        Intent spoken = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("Light mode 1", spoken.getStringExtra("text"));

        context.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.requestHorn"));
        shadowOf(Looper.getMainLooper()).idle();
        // The horn command is type 0x88 at byte 16.
        assertEquals(0x88, shadowOf(wheel.gatt).getLatestWrittenBytes()[16] & 0xFF);
    }

    @Test
    public void rideStatisticsComeFromTheWheelsReadingsUntilItDisconnects() {
        // The fake's readings are set before connecting, so the first polling round reports a
        // wheel standing at 60 V, 71 % and 1000 km.
        wheel.battery = 71;
        wheel.speed = 0f;
        wheel.volts = 60f;
        wheel.totalKm = 1000f;
        wheel.rssi = -77;
        wheel.connect(context, "Ninebot One C");
        // init chain and the first polling round, standing: the ride starts
        wheel.answer(18);
        // then a minute at 27 km/h and 10 A, a round every 5 s, 1.2 km on
        wheel.battery = 70;
        wheel.speed = 27f;
        wheel.amps = 10f;
        wheel.totalKm = 1001.2f;
        shadowOf(wheel.gatt).setRssi(-49);
        // Twelve rounds 5 s apart on the shadow clock give the 60 s of ride and riding time and
        // the 1.2 km checked below.
        for (int round = 0; round < 12; round++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
            wheel.answer(4);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(70, MetricRegistry.BATTERY.getIntValue());
        assertEquals(70, MetricRegistry.BATTERY_MIN.getIntValue());
        assertEquals(71, MetricRegistry.BATTERY_MAX.getIntValue());
        assertEquals(1.2f, MetricRegistry.DISTANCE.getFloatValue(), 0.001f);
        assertEquals(60, MetricRegistry.RIDE_TIME.getIntValue() / 1000);
        assertEquals(60, MetricRegistry.RIDING_TIME.getIntValue() / 1000);
        assertEquals(27f, MetricRegistry.TOP_SPEED.getFloatValue(), 0.001f);
        // Thirteen speed samples count, the standing round at 0 and twelve at 27, so the mean is
        // 324 / 13 ≈ 24.92 km/h. The riding average counts only the rounds at 27.
        assertEquals(12 * 27f / 13, MetricRegistry.AVERAGE_SPEED.getFloatValue(), 0.01f);
        assertEquals(27f, MetricRegistry.AVERAGE_RIDING_SPEED.getFloatValue(), 0.01f);
        // 60 V times 10 A gives 600 W, and the standing round's 0 W is the minimum.
        assertEquals(600f, MetricRegistry.POWER.getFloatValue(), 0.01f);
        assertEquals(0f, MetricRegistry.POWER_MIN.getFloatValue(), 0.01f);
        // 600 W for 60 s is 36,000 J, or 10 Wh, and 10 Wh over 1.2 km is about 8.33 Wh per km.
        assertEquals(10f, MetricRegistry.ENERGY_CONSUMED.getFloatValue(), 0.01f);
        assertEquals(10f / 1.2f, MetricRegistry.ENERGY_CONSUMPTION_AVG.getFloatValue(), 0.01f);
        // The formatted value puts a thin space between the number and its unit.
        assertEquals("-49\u2009dBm", MetricRegistry.RSSI.getFormattedValue());
        // The minimum is the -77 dBm reported while standing, and the maximum is the -49 set for
        // the riding rounds.
        assertEquals(-77, MetricRegistry.RSSI_MIN.getIntValue());
        assertEquals(-49, MetricRegistry.RSSI_MAX.getIntValue());

        // The wheel's values leave with it.
        context.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.requestDisconnect"));
        // Idling lets the service handle the disconnect request before the metrics are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MetricRegistry.BATTERY.hasValue());
        assertFalse(MetricRegistry.TOP_SPEED.hasValue());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "net.pelbetor.eucworld.wheelDisconnected".equals(i.getAction())));
    }

    @Test
    public void gotwayFramesReachTheDashboardAndOpenItsWheelMenu() {
        // Per-device settings are written before connecting, so the first frames are decoded with
        // them.
        Settings.setDeviceLong(ADDRESS, "modelId", 2L); // Gotway 84 V
        Settings.setDeviceInt(ADDRESS, "gw_battery_voltage_offset", 500);
        Settings.setDeviceInt(ADDRESS, "gw_safety_margin_scaling", -10);
        // started first: the live values expire 5 s (real time) after the last frame
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        wheel.connect(context, "Master");
        // One second of looper time lets the service send its first request, the "V" checked next.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("V", new String(shadowOf(wheel.gatt).getLatestWrittenBytes()));
        // The name and firmware replies arrive as plain text notifications.
        notifyWheel("NAME Master".getBytes());
        notifyWheel("GW3201".getBytes());
        // 64.00 V (x 1.25 for the 84 V pack), -10 m/s, trip 2500 m, 12.34 A, IMU 340, PWM 45 %
        notifyWheel(gotwayFrame(0, ByteBuffer.allocate(16).putShort((short) 6400).putShort((short) -1000)
                .putInt(2500).putShort((short) 1234).putShort((short) 340).putShort((short) 4500)));
        // total 1234567 m, tiltback 30 km/h, LED mode 5, light on
        notifyWheel(gotwayFrame(4, ByteBuffer.allocate(16).putInt(1234567).putInt(0).putShort((short) 30)
                .put((byte) 0).put((byte) 5).put((byte) 0).put((byte) 1)));

        // The speed word is -1000 for -10 m/s, and 10 × 3.6 gives 36 km/h, shown without its sign.
        assertEquals(36.0f, MetricRegistry.speed.getFloatValue(), 0.01f);
        // 64.00 × 1.25 gives 80.00 V, and the expected 80.5 V lies 0.5 V above that, with the
        // voltage offset of 500 set at the start.
        assertEquals(80.5f, MetricRegistry.voltage.getFloatValue(), 0.01f);
        assertEquals(81, MetricRegistry.BATTERY.getIntValue());
        assertEquals(37.53f, MetricRegistry.temperature.getFloatValue(), 0.01f);
        assertEquals(50f, MetricRegistry.safetyMargin.getFloatValue(), 0.01f);
        // The total arrives in metres, so 1234567 m is 1234.567 km.
        assertEquals(1234.567f, MetricRegistry.totalDistance.getFloatValue(), 0.001f);
        assertEquals("GW3201", MetricRegistry.version.getFormattedValue());
        assertEquals("Gotway 84 V", Settings.getDeviceString(ADDRESS, "model", null));
        assertEquals(30, Settings.getInt("gw_tiltback_speed", 0));
        assertEquals("5", Settings.getString("gw_led_mode", null));
        assertTrue(WheelMonitor.isWheelReady());

        // Shown dialogs add up across tests, so the count is taken first, and each of the three
        // menu items must add exactly one dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        shadowOf(activity).clickMenuItem(R.id.calibrate);
        shadowOf(activity).clickMenuItem(R.id.wheelModel);
        shadowOf(activity).clickMenuItem(R.id.firmwareUpdate);
        assertEquals(shown + 3, ShadowDialog.getShownDialogs().size());
    }

    /** The texts a dashboard cell draws, each followed by "|". */
    private static String drawn(View view) {
        // The view is drawn into a 400 × 100 bitmap, and the text events Robolectric's canvas
        // recorded are read back in drawing order.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            text.append(shadow.getDrawnTextEvent(i).text).append('|');
        }
        return text.toString();
    }

    @Test
    public void dashboardShowsTheWheelsNameAndItsRideTime() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        wheel.connect(context, "Ninebot One C");
        // init chain and the first polling round start the ride, then 100 s of rounds 5 s apart
        wheel.answer(18);
        shadowOf(Looper.getMainLooper()).idle();
        // Twenty rounds 5 s apart add 100 s, shown as 00:01:40.
        for (int round = 0; round < 20; round++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
            wheel.answer(4);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Name|Ninebot One C|", drawn(activity.findViewById(R.id.livedataName)));
        assertEquals("Ride time|00:01:40|", drawn(activity.findViewById(R.id.livedataDuration)));
    }

    @Test
    public void gotwayLightToggleSendsTheLightOnCommand() {
        wheel.connect(context, "Master");
        context.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.requestLightToggle"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Q", new String(shadowOf(wheel.gatt).getLatestWrittenBytes()));
    }

    @Test
    public void veteranIsRecognisedFromItsFramesAndItsTiltLetsTheFirmwareDialogOpen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        wheel.connect(context, "Sherman-S");
        // Before any frame the name alone gives WheelModel.GOTWAY; the first frame switches the
        // type to VETERAN.
        assertEquals(WheelModel.GOTWAY, WheelMonitor.getWheelType());
        notifyWheel(veteranFrame());
        assertEquals(WheelModel.VETERAN, WheelMonitor.getWheelType());
        notifyWheel(veteranFrame());

        assertEquals(25.3f, MetricRegistry.speed.getFloatValue(), 0.01f);
        assertEquals(98.0f, MetricRegistry.voltage.getFloatValue(), 0.01f);
        assertEquals(87, MetricRegistry.BATTERY.getIntValue());
        assertEquals(70.0f, MetricRegistry.WHEEL_DISTANCE.getFloatValue(), 0.001f);
        assertEquals(1000.0f, MetricRegistry.totalDistance.getFloatValue(), 0.001f);
        assertEquals(1.5f, MetricRegistry.vehicleTilt.getFloatValue(), 0.01f);
        assertEquals("003.0.12", MetricRegistry.version.getFormattedValue());
        assertEquals("Sherman S", Settings.getDeviceString(ADDRESS, "model", null));
        // The tiltback 450 in the frame is stored as 45.
        assertEquals(45, Settings.getInt("vn_speed_limit", 0));
        assertTrue(WheelMonitor.isWheelReady());

        int shown = ShadowDialog.getShownDialogs().size();
        shadowOf(activity).clickMenuItem(R.id.firmwareUpdate);
        // Exactly one dialog opens from the firmware menu item once the wheel has reported its
        // tilt.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    /** A Veteran log frame: DC 5A 5C n, byte 46 the version, the given bytes from 47, a CRC32 last. */
    private static byte[] veteranLogFrame(int n, int version, ByteBuffer body) {
        // Four header bytes come first, then n payload bytes at 4 to n + 3, then the big-endian
        // CRC32 of those n + 4 bytes at n + 4. For n = 77 that is 85 bytes with the CRC at 81, and
        // the 34 body bytes starting at 47 end at byte 80, just before it.
        ByteBuffer b = ByteBuffer.allocate(n + 8).put(new byte[]{(byte) 0xDC, 0x5A, 0x5C, (byte) n});
        b.put(46, (byte) version).put(47, body.array());
        CRC32 crc = new CRC32();
        // The checksum covers the header and payload but not its own four bytes.
        crc.update(b.array(), 0, n + 4);
        return b.putInt(n + 4, (int) crc.getValue()).array();
    }

    @Test
    public void veteranEventLogsSentWhileConnectedAreSavedAsJsonAndDataLogRows() throws Exception {
        // The media store provider writes into the temporary folder, where the test later reads
        // the JSON files.
        MediaStoreStandIn.setRoot(folder.getRoot());
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // A fresh Db instance, so the rows counted below come from this test.
        Db.setInstance(null);
        // With the type stored, the service goes straight to WheelModel.VETERAN on connecting.
        Settings.setDeviceString(ADDRESS, "wheelType", "veteran");
        wheel.connect(context, "Sherman-S");
        notifyWheel(veteranFrame());
        // V1, base index 10: id 1 (power button) with a long press, id 6 at 102.4 V, id 0
        notifyWheel(veteranLogFrame(77, 0x20, ByteBuffer.allocate(34).put((byte) 10)
                .putShort((short) 1).putInt(1000).put((byte) 1).put(new byte[4])
                .putShort((short) 6).putInt(2000).put((byte) 80)));
        // A regular frame still reads 98 V after the log frame, so live decoding carries on around
        // the log.
        assertEquals(98.0f, MetricRegistry.voltage.getFloatValue(), 0.01f);
        for (int i = 0; i < 3; i++) notifyWheel(veteranFrame());
        // The file names tell the second; the next log comes in the next one.
        Thread.sleep(1000);
        // V3, count 1, index 1: id 6 at 84.00 V, text "OK"
        notifyWheel(veteranLogFrame(64, 0x21, ByteBuffer.allocate(17).put((byte) 0).put((byte) 0x10).put((byte) 1)
                .putInt(5).putShort((short) 6).put((byte) 1).putInt(8400).put("OK".getBytes())));
        for (int i = 0; i < 3; i++) notifyWheel(veteranFrame());

        // The rows are stored on the log's IO scope after its file is written.
        String query = "select filename from DataLog where contentType = ? order by timestamp";
        // Room refuses the main thread, so the query runs on a single-thread executor. It is tried
        // up to 500 times, 10 ms apart, 5 s in all, until both rows are there.
        ExecutorService offMain = Executors.newSingleThreadExecutor();
        Cursor rows = null;
        for (int i = 0; i < 500 && (rows == null || rows.getCount() < 2); i++) {
            Thread.sleep(10);
            rows = offMain.submit(() -> Db.getInstance(context).getOpenHelper()
                    .getReadableDatabase().query(query, new Object[]{3})).get();
        }
        offMain.shutdown();
        // Ordering by timestamp puts the earlier V1 log first.
        assertEquals(2, rows.getCount());
        File dir = new File(folder.getRoot(), "Download/EucWorld/Event logs");
        rows.moveToFirst();
        JSONObject v1 = new JSONObject(new String(Files.readAllBytes(new File(dir, rows.getString(0)).toPath())));
        rows.moveToNext();
        JSONObject v3 = new JSONObject(new String(Files.readAllBytes(new File(dir, rows.getString(0)).toPath())));
        // Exactly one file per log.
        assertEquals(2, dir.list().length);
        assertEquals("eventLogVeteranV1", v1.getString("type"));
        // Three events: the two written records, plus the zero bytes left at the end of the
        // 34-byte body, which read as id 0.
        assertEquals(3, v1.getJSONArray("events").length());
        assertEquals("turnOffButtonPressed", v1.getJSONArray("events").getJSONObject(0).getString("name"));
        assertEquals(102.4, v1.getJSONArray("events").getJSONObject(1).getJSONObject("data").getDouble("voltage"), 0.001);
        assertEquals("eventLogVeteranV3", v3.getString("type"));
        assertEquals("OK", v3.getJSONArray("events").getJSONObject(0).getString("text"));
        // The 84.00 V was sent as 8400.
        assertEquals(84.0, v3.getJSONArray("events").getJSONObject(0).getJSONObject("data").getDouble("voltage"), 0.001);
        // Closing the database and clearing the instance keeps this test's database from being the
        // one the next test gets.
        Db.getInstance(context).close();
        Db.setInstance(null);
    }

    @Test
    public void wheelStoredAsVeteranConnectsStraightToItsAdapterAndSoundsTheHorn() {
        // With the type stored, the wheel is VETERAN as soon as it connects, before any frame; the
        // same name without it starts as GOTWAY.
        Settings.setDeviceString(ADDRESS, "wheelType", "veteran");
        wheel.connect(context, "Sherman-S");
        assertEquals(WheelModel.VETERAN, WheelMonitor.getWheelType());
        context.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.requestHorn"));
        shadowOf(Looper.getMainLooper()).idle();
        // "b" is the horn command for this wheel type.
        assertEquals("b", new String(shadowOf(wheel.gatt).getLatestWrittenBytes()));
    }

    @Test
    public void deviceThatIsNoWheelIsReleasedWhenAWheelIsPickedNext() {
        String other = "66:77:88:99:AA:BB";
        context.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.requestConnectWheel").putExtra("address", other));
        shadowOf(Looper.getMainLooper()).idle();
        // The newest GATT for that address is the one this request opened.
        List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(other)).getBluetoothGatts();
        BluetoothGatt first = gatts.get(gatts.size() - 1);
        // A battery service only, as a headset has.
        shadowOf(first).addDiscoverableService(new BluetoothGattService(
                UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY));
        // Reports the link up. With only that service found, the state goes back to disconnected,
        // as checked next.
        shadowOf(first).getGattCallback().onConnectionStateChange(first, BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BluetoothGatt.STATE_DISCONNECTED, BleService.getConnectionStateValue());
        wheel.connect(context, "Ninebot One C");
        // Picking a wheel closes the earlier device's GATT.
        assertTrue(shadowOf(first).isClosed());
    }
}
