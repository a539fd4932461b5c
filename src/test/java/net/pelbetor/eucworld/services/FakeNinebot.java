/*
 * Plays a Ninebot wheel inside Robolectric's Bluetooth shadows. connect mimics picking the wheel
 * and then calls linkUp. linkUp takes the newest GATT handle opened for ADDRESS, gives it an ffe0
 * service with a notify-and-write ffe1 characteristic, and reports the link as connected. Tests
 * then set the public readings and call answer, which reads the last frame written to the GATT and
 * replies with a notification built from those readings. linkLost drops the link. answer and
 * linkLost use gatt and notify, so linkUp must run first.
 */
package net.pelbetor.eucworld.services;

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
import android.os.Handler;
import android.os.Looper;

import app.ride2.ActionIntent;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.UUID;
import net.pelbetor.eucworld.Settings;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * A fake old-protocol Ninebot One behind Robolectric's Bluetooth: picked as the scan dialog picks a
 * wheel, it answers the 55 AA requests BleService writes with its current readings.
 */
public final class FakeNinebot {
    public static final String ADDRESS = "00:11:22:33:44:55";
    private static final UUID FFE0 = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID FFE1 = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * These are the readings the next answer reports, and tests may change them between calls.
     */
    public int battery = 60;
    public float speed = 20f;
    public float volts;
    public float amps;
    public float totalKm;
    public int rssi;
    /**
     * gatt and notify stay null until linkUp sets them.
     */
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic notify;

    /**
     * Builds the reply data for request argument arg, zero-filled to size bytes in little-endian
     * order; an unknown arg yields zeros only. size must hold what each case writes (6 bytes for
     * 0x10, 4 for 0xB4, 0xBC and 0xB7, 2 for 0xD2), or ByteBuffer throws.
     */
    private byte[] payload(int arg, int size) {
        ByteBuffer b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        switch (arg) {
            case 0x10: b.put("N1OC12".getBytes()); break;
            // Speed is sent as thousandths in a signed short, so 20 becomes 20000. Values above
            // 32.767 do not fit.
            case 0xB4: b.putShort((short) battery).putShort((short) Math.round(speed * 1000)); break;
            // Volts and amps are sent as hundredths, so 50.4 becomes 5040.
            case 0xBC: b.putShort((short) Math.round(volts * 100)).putShort((short) Math.round(amps * 100)); break;
            // Total distance is sent as thousandths in a 32-bit int.
            case 0xB7: b.putInt(Math.round(totalKm * 1000)); break;
            case 0xD2: b.putShort((short) 4); break;
            default: break;
        }
        return b.array();
    }

    /** The wheel answers the frame last written to ffe1 with a notification, count times. */
    public void answer(int count) {
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        for (int i = 0; i < count; i++) {
            byte[] req = shadowGatt.getLatestWrittenBytes();
            // Byte 5 of the request is its argument and byte 6 the number of data bytes asked for.
            byte[] data = payload(req[5] & 0xFF, req[6]);
            // A frame is two header bytes, a length byte, three bytes copied from the request, the
            // data, then a two-byte checksum. A 4-byte answer gives a 12-byte frame whose length
            // byte is 6.
            byte[] f = new byte[data.length + 8];
            f[0] = 0x55;
            f[1] = (byte) 0xAA;
            f[2] = (byte) (data.length + 2);
            // Bytes 3 to 5 echo the request's, so the reply carries the same argument.
            System.arraycopy(req, 3, f, 3, 3);
            System.arraycopy(data, 0, f, 6, data.length);
            // The checksum is 0xFFFF minus every byte from the length byte through the last data
            // byte, stored low byte first. Bytes summing to 0x100 give 0xFEFF.
            int sum = 0xFFFF;
            for (int j = 2; j < f.length - 2; j++) sum -= f[j] & 0xFF;
            f[f.length - 2] = (byte) sum;
            f[f.length - 1] = (byte) (sum >> 8);
            notify.setValue(f);
            // Delivered straight to the callback on the calling thread. Each pass rereads the
            // latest write, so it answers any request written meanwhile and otherwise repeats the
            // last one.
            shadowGatt.getGattCallback().onCharacteristicChanged(gatt, notify);
        }
    }

    /** What the scan dialog does (device name stored, pick broadcast), then the wheel's GATT comes up. */
    public void connect(Context context, String name) {
        Settings.setDeviceString(ADDRESS, "bd_name", name);
        Intent pick = new ActionIntent("net.pelbetor.eucworld.requestConnectWheel");
        pick.putExtra("name", name);
        pick.putExtra("address", ADDRESS);
        pick.putExtra("password", "");
        context.sendBroadcast(pick);
        // Lets the pick broadcast be handled, so BleService opens its GATT before linkUp looks for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        linkUp();
    }

    /** The wheel's GATT comes up on the handle BleService opened last. */
    public void linkUp() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // Takes the newest handle, and fails if none was opened for ADDRESS.
        gatt = gatts.get(gatts.size() - 1);
        BluetoothGattService service = new BluetoothGattService(FFE0, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(FFE1, BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
        // Adds the standard client characteristic configuration descriptor, so notifications can
        // be enabled on ffe1.
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
        service.addCharacteristic(notify);
        // The service and RSSI are set before the connection is reported, so discovery and RSSI
        // reads find them.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).setRssi(rssi);
        // The app's callback is read before it is replaced, so the wrapper forwards to it rather
        // than to itself.
        BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        // The wrapper forwards five callbacks. Any other callback falls to BluetoothGattCallback's
        // empty defaults.
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            /** The wheel confirms a write after the write call has returned, as a real link does. */
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                new Handler(Looper.getMainLooper()).post(() -> app.onCharacteristicWrite(g, c, status));
            }

            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                app.onConnectionStateChange(g, status, state);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
                app.onCharacteristicChanged(g, c);
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
                app.onReadRemoteRssi(g, rssi, status);
            }
        });
        // The connection is reported through the wrapper, then the main looper is idled so that
        // posted work runs.
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The wheel goes out of reach: its link drops without a disconnect asked for. */
    public void linkLost() {
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_DISCONNECTED);
        // Idling runs whatever the app posts in reaction to the drop.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
