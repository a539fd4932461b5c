package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * A rear-view bike radar for Robolectric runs: a BLE peripheral with the radar service
 * (6A4E3200-667B-11E3-949A-0800200C9A66, notify characteristic ...3203), the Battery service
 * (180F/2A19) and Device Information (180A). It answers the app's GATT client through Robolectric's
 * Bluetooth shadows: a connectGatt to its address connects, discovery finds its services, reads
 * return its device info, and once the client has written both notification descriptors it sends
 * battery level and threat frames.
 *
 * A threat frame is one or more notifications of at most 20 bytes: byte 0 holds the frame's
 * sequence number in the high nibble and 0x01 (more follows) or 0x02 (last part) in the low nibble;
 * the bytes after it are 3 per threat: id, distance in metres, relative speed in km/h. A frame
 * with no threat is the header alone.
 */
public final class RadarStandIn {
    public static final UUID RADAR_SERVICE = UUID.fromString("6A4E3200-667B-11E3-949A-0800200C9A66");
    public static final UUID RADAR_DATA = UUID.fromString("6A4E3203-667B-11E3-949A-0800200C9A66");
    public static final UUID BATTERY_SERVICE = uuid16(0x180F);
    public static final UUID BATTERY_LEVEL = uuid16(0x2A19);
    public static final UUID DEVICE_INFO = uuid16(0x180A);
    public static final UUID CLIENT_CONFIG = uuid16(0x2902);
    /** Frame period of the built-in scenario, in milliseconds. */
    public static final long PERIOD_MS = 500;

    /**
     * The built-in scenario, one frame per period: a car comes up from behind and passes, a
     * second, slower one follows and stays behind; then the road is clear.
     * Each row is id, distance, relative speed for each threat.
     */
    public static final int[][] SCENARIO = {
            {},
            {1, 140, 20},
            {1, 115, 20},
            {1, 90, 22},
            {1, 65, 22},
            {1, 40, 25},
            {1, 20, 25},
            {1, 7, 25},
            {1, 2, 24, 2, 120, 12},
            {2, 110, 12},
            {2, 95, 10},
            {2, 85, 8},
            {},
    };

    private final String name;
    private final int batteryLevel;
    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic radarData;
    private BluetoothGattCharacteristic battery;
    private int sequence;
    private int step;

    /** Puts the radar in range of the phone's Bluetooth adapter at the given address. */
    public RadarStandIn(Context context, String address, String name, int batteryLevel) {
        this.name = name;
        this.batteryLevel = batteryLevel;
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(this::onNewGattConnection);
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** Sends one advertisement to every LE scan running on the adapter. */
    public void advertise(Context context, int rssi) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowAdapter.getLeScanCallbacks())) {
            callback.onLeScan(device, rssi, scanRecord());
        }
    }

    /** True once the client has turned on the radar notifications. */
    public boolean isStreaming() {
        return radarData != null && Arrays.equals(radarData.getDescriptor(CLIENT_CONFIG).getValue(),
                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    /** Sends one threat frame; the arguments are id, distance, speed for each threat. */
    public void sendThreats(int... idDistanceSpeed) {
        int seq = (sequence++ & 0x0F) << 4;
        if (idDistanceSpeed.length == 0) {
            notify(radarData, new byte[]{(byte) (seq | 0x02)});
            return;
        }
        for (int i = 0; i < idDistanceSpeed.length; i += 18) {
            int end = Math.min(idDistanceSpeed.length, i + 18);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(seq | (end == idDistanceSpeed.length ? 0x02 : 0x01));
            for (int j = i; j < end; j++) out.write(idDistanceSpeed[j]);
            notify(radarData, out.toByteArray());
        }
    }

    public void sendBattery(int level) {
        notify(battery, new byte[]{(byte) level});
    }

    /**
     * Plays the built-in scenario from its start, one frame every PERIOD_MS on the main looper;
     * after its last row the road stays clear (header-only frames) until stop().
     */
    public void play() {
        step = 0;
        handler.post(this::nextFrame);
    }

    /** Stops sending frames: to the client it looks like the radar went out of range. */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    private void nextFrame() {
        if (step == 0) sendBattery(batteryLevel);
        sendThreats(step < SCENARIO.length ? SCENARIO[step] : new int[0]);
        step++;
        handler.postDelayed(this::nextFrame, PERIOD_MS);
    }

    private void notify(BluetoothGattCharacteristic characteristic, byte[] value) {
        ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
        characteristic.setValue(value);
        shadowGatt.getGattCallback().onCharacteristicChanged(gatt, characteristic, value);
    }

    /** Each new GATT handle of the client gets the radar's services and connects a moment later. */
    private void onNewGattConnection(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadowGatt = Shadow.extract(newGatt);
        BluetoothGattService radarService = new BluetoothGattService(RADAR_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        radarData = notifying(radarService, RADAR_DATA);
        shadowGatt.allowCharacteristicNotification(radarData);
        BluetoothGattService batteryService = new BluetoothGattService(BATTERY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        battery = notifying(batteryService, BATTERY_LEVEL);
        battery.setValue(new byte[]{(byte) batteryLevel});
        shadowGatt.allowCharacteristicNotification(battery);
        BluetoothGattService info = new BluetoothGattService(DEVICE_INFO, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        readable(info, 0x2A24, "RTL515");
        readable(info, 0x2A25, "3402117");
        readable(info, 0x2A26, "3.40");
        readable(info, 0x2A27, "B");
        readable(info, 0x2A29, "Stand-in radar");
        shadowGatt.addDiscoverableService(radarService);
        shadowGatt.addDiscoverableService(batteryService);
        shadowGatt.addDiscoverableService(info);
        handler.post(() -> shadowGatt.getGattCallback().onConnectionStateChange(newGatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
    }

    private static BluetoothGattCharacteristic notifying(BluetoothGattService service, UUID uuid) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        c.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(c);
        return c;
    }

    private static void readable(BluetoothGattService service, int uuid, String value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid16(uuid),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        c.setValue(value);
        service.addCharacteristic(c);
    }

    /** Flags, the complete list of 128-bit service UUIDs (the radar service) and the name. */
    private byte[] scanRecord() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        out.write(17);
        out.write(0x07);
        long lsb = RADAR_SERVICE.getLeastSignificantBits(), msb = RADAR_SERVICE.getMostSignificantBits();
        for (int i = 0; i < 8; i++) out.write((int) (lsb >>> (8 * i)));
        for (int i = 0; i < 8; i++) out.write((int) (msb >>> (8 * i)));
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        return out.toByteArray();
    }

    private static UUID uuid16(int id) {
        return new UUID(((long) id << 32) | 0x1000L, 0x800000805F9B34FBL);
    }
}
