package net.pelbetor.eucworld.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.euc.GotwayProtocol;
import app.euc.VeteranAdapter;
import app.euc.WheelProtocol;
import app.ride2.ActionIntent;
import common.Wheels.WheelModel;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.UUID;
import app.euc.KingSongWheel;
import net.pelbetor.eucworld.EucWorld;
import net.pelbetor.eucworld.MetricRegistry;
import net.pelbetor.eucworld.R;
import net.pelbetor.eucworld.Settings;
import net.pelbetor.eucworld.WheelMonitor;
import net.pelbetor.eucworld.activities.MainActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;

/** Fake wheels (old-protocol Ninebot One, Gotway, Veteran) behind Robolectric's Bluetooth, driven through BleService. */
@RunWith(RobolectricTestRunner.class)
public class BleServiceTest {
    private static final String ADDRESS = "00:11:22:33:44:55";
    private static final UUID FFE0 = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID FFE1 = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private final Context context = RuntimeEnvironment.getApplication();
    private ServiceController<BleService> controller;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notify;

    @Before
    public void setUp() {
        Settings.init(context);
        EucWorld.betaMode = true;
        controller = Robolectric.buildService(BleService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private static byte[] payload(int arg, int size) {
        ByteBuffer b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        switch (arg) {
            case 0x10: b.put("N1OC12".getBytes()); break;
            case 0xB4: b.putShort((short) 60).putShort((short) 20000); break;
            case 0xD2: b.putShort((short) 4); break;
            default: break;
        }
        return b.array();
    }

    /** The wheel answers the frame last written to ffe1 with a notification. */
    private void answer(int count) {
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        for (int i = 0; i < count; i++) {
            byte[] req = shadowGatt.getLatestWrittenBytes();
            byte[] data = payload(req[5] & 0xFF, req[6]);
            byte[] f = new byte[data.length + 8];
            f[0] = 0x55;
            f[1] = (byte) 0xAA;
            f[2] = (byte) (data.length + 2);
            System.arraycopy(req, 3, f, 3, 3);
            System.arraycopy(data, 0, f, 6, data.length);
            int sum = 0xFFFF;
            for (int j = 2; j < f.length - 2; j++) sum -= f[j] & 0xFF;
            f[f.length - 2] = (byte) sum;
            f[f.length - 1] = (byte) (sum >> 8);
            notify.setValue(f);
            shadowGatt.getGattCallback().onCharacteristicChanged(gatt, notify);
        }
    }

    /** The wheel sends these bytes as notifications of at most 20 bytes. */
    private void notifyWheel(byte[] bytes) {
        for (int i = 0; i < bytes.length; i += 20) {
            notify.setValue(Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 20)));
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gotway: 55 AA, 16 data bytes, the frame type, 18, 5A 5A 5A 5A. */
    private static byte[] gotwayFrame(int type, ByteBuffer data) {
        return ByteBuffer.allocate(24).put((byte) 0x55).put((byte) 0xAA).put(data.array(), 0, 16)
                .put((byte) type).put((byte) 0x18).putInt(0x5A5A5A5A).array();
    }

    /**
     * Veteran: DC 5A 5C 20 and 32 data bytes: 98.00 V, 25.3 km/h, trip 70000 m and total 1000000 m
     * (16-bit halves swapped), 12.5 A, 35.50 °C, tiltback 45.0 km/h, firmware 3012, pitch 1.5°.
     */
    private static byte[] veteranFrame() {
        return ByteBuffer.allocate(36).put(new byte[]{(byte) 0xDC, 0x5A, 0x5C, 0x20})
                .putShort((short) 9800).putShort((short) 253).putShort((short) 0x1170).putShort((short) 1)
                .putShort((short) 0x4240).putShort((short) 0x0F).putShort((short) 125).putShort((short) 3550)
                .putInt(0).putShort((short) 0).putShort((short) 450).putShort((short) 3012).putShort((short) 0)
                .putShort((short) 150).array();
    }

    /** What the scan dialog does (device name stored, pick broadcast), then the wheel's GATT comes up. */
    private void pickAndConnect(String name) {
        Settings.setDeviceString(ADDRESS, "bd_name", name);
        Intent pick = new ActionIntent("net.pelbetor.eucworld.requestConnectWheel");
        pick.putExtra("name", name);
        pick.putExtra("address", ADDRESS);
        pick.putExtra("password", "");
        context.sendBroadcast(pick);
        shadowOf(Looper.getMainLooper()).idle();

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(FFE0, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(FFE1, BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanPickConnectsDecodesAndStoresWheelSettings() {
        pickAndConnect("Ninebot One C");
        assertEquals(WheelModel.NINEBOT, WheelMonitor.getWheelType());
        assertEquals(BluetoothGatt.STATE_CONNECTED, BleService.getConnectionStateValue());
        assertNotNull(shadowOf(gatt).getLatestWrittenBytes());
        // init chain, then one polling round
        answer(18);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("One C", Settings.getDeviceString(ADDRESS, "model", null));
        assertEquals("ninebot", Settings.getDeviceString(ADDRESS, "wheelType", null));
        assertEquals(20.0f, MetricRegistry.speed.getFloatValue(), 0.001f);
        assertEquals(60, MetricRegistry.wheelBatteryLevel.getIntValue());
        // the wheel's pedal sensitivity (raw 4 -> 5) is persisted for the settings screen
        assertEquals(5, Settings.getInt("nb_pedals_sensitivity", 0));
        assertEquals(WheelProtocol.instance, BleService.getNinebotWheel());
    }

    @Test
    public void lightToggleBroadcastCyclesHeadlightAndKeepsItPerDevice() {
        pickAndConnect("KS-16X");
        assertEquals(WheelModel.KINGSONG, WheelMonitor.getWheelType());
        context.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.requestLightToggle"));
        context.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.requestLightToggle"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(2), KingSongWheel.instance.getHeadlightMode());
        // the first report after connect is not stored, the change from 1 to 2 is
        assertEquals("2", Settings.getDeviceString(ADDRESS, "ks_headlight_mode", null));
        Intent spoken = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("Light mode 1", spoken.getStringExtra("text"));
    }

    @Test
    public void gotwayFramesReachTheDashboardAndOpenItsWheelMenu() {
        Settings.setDeviceLong(ADDRESS, "modelId", 2L); // Gotway 84 V
        Settings.setDeviceInt(ADDRESS, "gw_battery_voltage_offset", 500);
        Settings.setDeviceInt(ADDRESS, "gw_safety_margin_scaling", -10);
        // started first: the live values expire 5 s (real time) after the last frame
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pickAndConnect("Master");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("V", new String(shadowOf(gatt).getLatestWrittenBytes()));
        notifyWheel("NAME Master".getBytes());
        notifyWheel("GW3201".getBytes());
        // 64.00 V (x 1.25 for the 84 V pack), -10 m/s, trip 2500 m, 12.34 A, IMU 340, PWM 45 %
        notifyWheel(gotwayFrame(0, ByteBuffer.allocate(16).putShort((short) 6400).putShort((short) -1000)
                .putInt(2500).putShort((short) 1234).putShort((short) 340).putShort((short) 4500)));
        // total 1234567 m, tiltback 30 km/h, LED mode 5, light on
        notifyWheel(gotwayFrame(4, ByteBuffer.allocate(16).putInt(1234567).putInt(0).putShort((short) 30)
                .put((byte) 0).put((byte) 5).put((byte) 0).put((byte) 1)));

        assertEquals(36.0f, MetricRegistry.speed.getFloatValue(), 0.01f);
        assertEquals(80.5f, MetricRegistry.voltage.getFloatValue(), 0.01f);
        assertEquals(81, MetricRegistry.BATTERY.getIntValue());
        assertEquals(37.53f, MetricRegistry.temperature.getFloatValue(), 0.01f);
        assertEquals(50f, MetricRegistry.safetyMargin.getFloatValue(), 0.01f);
        assertEquals(1234.567f, MetricRegistry.totalDistance.getFloatValue(), 0.001f);
        assertEquals("GW3201", MetricRegistry.version.getFormattedValue());
        assertEquals("Gotway 84 V", Settings.getDeviceString(ADDRESS, "model", null));
        assertEquals(30, Settings.getInt("gw_tiltback_speed", 0));
        assertEquals("5", Settings.getString("gw_led_mode", null));
        assertTrue(WheelMonitor.isWheelReady());

        int shown = ShadowDialog.getShownDialogs().size();
        shadowOf(activity).clickMenuItem(R.id.calibrate);
        shadowOf(activity).clickMenuItem(R.id.wheelModel);
        shadowOf(activity).clickMenuItem(R.id.firmwareUpdate);
        assertEquals(shown + 3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void gotwayLightToggleSendsTheLightOnCommand() {
        pickAndConnect("Master");
        context.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.requestLightToggle"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Q", new String(shadowOf(gatt).getLatestWrittenBytes()));
        assertEquals(Integer.valueOf(1), GotwayProtocol.instance.getHeadlightMode());
    }

    @Test
    public void veteranIsRecognisedFromItsFramesAndItsTiltLetsTheFirmwareDialogOpen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pickAndConnect("Sherman-S");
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
        assertEquals(45, Settings.getInt("vn_speed_limit", 0));
        assertTrue(WheelMonitor.isWheelReady());

        int shown = ShadowDialog.getShownDialogs().size();
        shadowOf(activity).clickMenuItem(R.id.firmwareUpdate);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void wheelStoredAsVeteranConnectsStraightToItsAdapterAndSoundsTheHorn() {
        Settings.setDeviceString(ADDRESS, "wheelType", "veteran");
        pickAndConnect("Sherman-S");
        assertEquals(WheelModel.VETERAN, WheelMonitor.getWheelType());
        context.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.requestHorn"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("b", new String(shadowOf(gatt).getLatestWrittenBytes()));
        assertTrue(VeteranAdapter.instance.isHornActive());
    }
}
