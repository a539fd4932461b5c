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

import app.euc.WheelProtocol;
import app.ride2.ActionIntent;
import common.Wheels.WheelModel;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;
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
import org.robolectric.shadows.ShadowBluetoothGatt;

/** A fake old-protocol Ninebot One behind Robolectric's Bluetooth, driven through BleService. */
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
        MetricRegistry.resetMainMetrics();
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
        pickAndConnect("KS-16X");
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
}
