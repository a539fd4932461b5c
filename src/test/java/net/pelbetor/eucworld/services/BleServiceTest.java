package net.pelbetor.eucworld.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.euc.WheelProtocol;
import app.ride2.ActionIntent;
import common.Wheels.WheelModel;
import java.time.Duration;
import app.euc.KingSongWheel;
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
import org.robolectric.shadows.ShadowSystemClock;

/** A fake old-protocol Ninebot One behind Robolectric's Bluetooth, driven through BleService. */
@RunWith(RobolectricTestRunner.class)
public class BleServiceTest {
    private static final String ADDRESS = FakeNinebot.ADDRESS;
    private final Context context = RuntimeEnvironment.getApplication();
    private final FakeNinebot wheel = new FakeNinebot();
    private ServiceController<BleService> controller;

    @Before
    public void setUp() {
        Settings.init(context);
        EucWorld.betaMode = true;
        controller = Robolectric.buildService(BleService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        controller.destroy();
        MetricRegistry.resetMainMetrics();
    }

    @Test
    public void scanPickConnectsDecodesAndStoresWheelSettings() {
        wheel.connect(context, "Ninebot One C");
        assertEquals(WheelModel.NINEBOT, WheelMonitor.getWheelType());
        assertEquals(BluetoothGatt.STATE_CONNECTED, BleService.getConnectionStateValue());
        assertNotNull(shadowOf(wheel.gatt).getLatestWrittenBytes());
        // init chain, then one polling round
        wheel.answer(18);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("One C", Settings.getDeviceString(ADDRESS, "model", null));
        assertEquals("ninebot", Settings.getDeviceString(ADDRESS, "wheelType", null));
        assertEquals(20.0f, MetricRegistry.speed.getFloatValue(), 0.001f);
        assertEquals(60, MetricRegistry.BATTERY.getIntValue());
        // the wheel's pedal sensitivity (raw 4 -> 5) is persisted for the settings screen
        assertEquals(5, Settings.getInt("nb_pedals_sensitivity", 0));
        assertEquals(WheelProtocol.instance, BleService.getNinebotWheel());
    }

    /** A KingSong frame: AA 55 | little-endian words from byte 2 | type @16 | 5A 5A 5A. */
    private static byte[] ksFrame(int type, int... words) {
        ByteBuffer b = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0xAA).put((byte) 0x55);
        for (int w : words) b.putShort((short) w);
        return b.put(16, (byte) type).put(17, (byte) 0x5A).put(18, (byte) 0x5A).put(19, (byte) 0x5A).array();
    }

    private void notifyWheel(byte[] frame) {
        notify.setValue(frame);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fake KingSong answers a name request with "KS-S22-0205" and any other frame with itself. */
    private byte[] ksAnswer() {
        byte[] req = shadowOf(gatt).getLatestWrittenBytes();
        byte[] answer = req.clone();
        if ((req[16] & 0xFF) == 0x9B) {
            answer = ksFrame(0xBB);
            System.arraycopy("KS-S22-0205".getBytes(), 0, answer, 2, 11);
        }
        notifyWheel(answer);
        return req;
    }

    @Test
    public void kingSongFramesFillTheDashboard() {
        pickAndConnect("KS-S22");
        ksAnswer();
        // 80.00 V, 25.50 km/h, 1234.567 km (high word first), 3.50 A, 36.00 degrees
        notifyWheel(ksFrame(0xA9, 8000, 2550, 0x0012, 0xD687, 350, 3600));
        notifyWheel(ksFrame(0xB9, 0, 2500));
        notifyWheel(ksFrame(0xA9, 8000, 2550, 0x0012, 0xD687, 350, 3600));

        assertEquals("KS-S22", Settings.getDeviceString(ADDRESS, "model", null));
        assertEquals("2.05", MetricRegistry.version.getFormattedValue());
        assertTrue(WheelMonitor.isWheelReady());
        assertEquals(25.5f, MetricRegistry.speed.getFloatValue(), 0.001f);
        assertEquals(80f, MetricRegistry.voltage.getFloatValue(), 0.001f);
        // 20 cells: 66 V empty, 84 V full
        assertEquals(78, MetricRegistry.BATTERY.getIntValue());
        assertEquals(36f, MetricRegistry.temperature.getFloatValue(), 0.001f);
        assertEquals(1234.567f, MetricRegistry.totalDistance.getFloatValue(), 0.001f);
        assertEquals(2.5f, MetricRegistry.WHEEL_DISTANCE.getFloatValue(), 0.001f);
    }

    @Test
    public void lightToggleBroadcastCyclesHeadlightAndKeepsItPerDevice() {
        wheel.connect(context, "KS-16X");
        assertEquals(WheelModel.KINGSONG, WheelMonitor.getWheelType());
        ksAnswer();
        context.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.requestLightToggle"));
        shadowOf(Looper.getMainLooper()).idle();
        byte[] light = ksAnswer();
        assertEquals(0x73, light[16] & 0xFF);
        assertEquals(0x13, light[2]);
        context.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.requestLightToggle"));
        shadowOf(Looper.getMainLooper()).idle();
        ksAnswer();
        assertEquals(Integer.valueOf(2), KingSongWheel.instance.getHeadlightMode());
        // the first report after connect is not stored, the change from 1 to 2 is
        assertEquals("2", Settings.getDeviceString(ADDRESS, "ks_headlight_mode", null));
        Intent spoken = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("Light mode 1", spoken.getStringExtra("text"));

        context.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.requestHorn"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0x88, shadowOf(gatt).getLatestWrittenBytes()[16] & 0xFF);
    }

    @Test
    public void rideStatisticsComeFromTheWheelsReadingsUntilItDisconnects() {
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
        assertEquals(12 * 27f / 13, MetricRegistry.AVERAGE_SPEED.getFloatValue(), 0.01f);
        assertEquals(27f, MetricRegistry.AVERAGE_RIDING_SPEED.getFloatValue(), 0.01f);
        assertEquals(600f, MetricRegistry.POWER.getFloatValue(), 0.01f);
        assertEquals(0f, MetricRegistry.POWER_MIN.getFloatValue(), 0.01f);
        assertEquals(10f, MetricRegistry.ENERGY_CONSUMED.getFloatValue(), 0.01f);
        assertEquals(10f / 1.2f, MetricRegistry.ENERGY_CONSUMPTION_AVG.getFloatValue(), 0.01f);
        assertEquals("-49\u2009dBm", MetricRegistry.RSSI.getFormattedValue());
        assertEquals(-77, MetricRegistry.RSSI_MIN.getIntValue());
        assertEquals(-49, MetricRegistry.RSSI_MAX.getIntValue());

        // The wheel's values leave with it.
        context.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.requestDisconnect"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MetricRegistry.BATTERY.hasValue());
        assertFalse(MetricRegistry.TOP_SPEED.hasValue());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "net.pelbetor.eucworld.wheelDisconnected".equals(i.getAction())));
    }
}
