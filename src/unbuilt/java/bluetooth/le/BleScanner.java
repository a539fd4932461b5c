/*
 * Scans for BLE devices and tracks the known ones in a map keyed by address, alongside a
 * ConnectionFactory built from the peer callbacks. The constructor throws if the device has no
 * Bluetooth adapter, then listens for adapter state changes. When the adapter turns on, it fetches
 * a new LE scanner and gives each tracked device a fresh BluetoothDevice; when it is turning off,
 * it tells each device and disconnects its GATT. setListener starts a scan and close stops it, so
 * setListener must come first.
 */
package bluetooth.le;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Pair;

import java.util.HashMap;

import connection.PeerInfo;

import app.printer.DeviceConnection;
import app.printer.DeviceInfo;
import app.printer.Session;

import exceptions.BluetoothUnavailableException;

import util.Callback;

@SuppressLint("MissingPermission")
public class BleScanner implements Session {
    private final Context context;
    private final BluetoothAdapter adapter;
    /**
     * Keyed by getAddress; adding a device whose address is already present replaces the earlier
     * entry, and parcel copies of BleDevice look up their connection here.
     */
    private final HashMap<String, BleDevice> devices = new HashMap<>();
    private ScanCallback scanCallback;
    private final BroadcastReceiver stateReceiver;
    private BluetoothLeScanner scanner;
    private final BluetoothManager bluetoothManager;
    private final ConnectionFactory connector;

    BleScanner(Context context,
               String localAddress,
               Callback<PeerInfo> onConnect,
               Callback<Pair<PeerInfo, Runnable>> onPair,
               Callback<PeerInfo> onDisconnect,
               Callback<PeerInfo> onRead,
               Callback<PeerInfo> onWrite) {
        this.context = context;
        connector = new ConnectionFactory(context,
                localAddress, onConnect, onPair, onDisconnect, onRead, onWrite);

        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = bluetoothManager.getAdapter();

        // getAdapter returns null on hardware without Bluetooth, and nothing else here can work
        // without it.
        if (adapter == null){
            throw new BluetoothUnavailableException();
        }

        stateReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)){
                    // A missing extra yields ERROR, which matches no case and is ignored.
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (state){
                        case  BluetoothAdapter.STATE_ON:
                            // The adapter has no scanner while it is off.
                            scanner = adapter.getBluetoothLeScanner();
                            if (devices.values() != null) {
                                for (BleDevice device : devices.values()) {
                                    // getRemoteDevice builds a new BluetoothDevice for the stored
                                    // address, which replaces the one held before the adapter went
                                    // off.
                                    device.setDevice(adapter.getRemoteDevice(device.getAddress()));
                                }
                            }
                            break;
                        // Other states, such as STATE_OFF and STATE_TURNING_ON, fall through with
                        // no action.
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            for(BleDevice device : devices.values()) {
                                device.handleBluetoothOff();
                                // The GATT connection is disconnected only after the device has
                                // been told the adapter is going off.
                                device.gatt.bluetoothGatt.disconnect();
                            }
                            break;
                    }
                }
            }
        };

        // The receiver stays registered for the scanner's lifetime and is removed only in
        // finalize.
        context.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        // This is null if the adapter is off at construction; the STATE_ON branch replaces it once
        // the adapter comes on.
        scanner = adapter.getBluetoothLeScanner();
    }

    @Override
    public void setListener(Callback<DeviceInfo> listener) {
        // Each call replaces scanCallback, so close stops the scan tied to the latest listener.
        scanCallback = new ScanCallbackImpl(listener);
        scanner.startScan(scanCallback);
    }

    @Override
    public void close() {
        scanner.stopScan(scanCallback);
        scanCallback = null;
    }

    /**
     * Returns null when no device is registered under the address.
     */
    BleDevice getDevice(String address) {
        return devices.get(address);
    }

    public Context getContext() {
        return context;
    }

    @Override
    protected void finalize() throws Throwable {
        context.unregisterReceiver(stateReceiver);
        super.finalize();
    }

    void addDevice(BleDevice device) {
        devices.put(device.getAddress(), device);
    }

    void removeDevice(BleDevice device) {
        devices.remove(device.getAddress());
    }

    /**
     * The connection work is handed to the ConnectionFactory, which also holds the peer callbacks
     * given to the constructor.
     */
    void connect(DeviceInfo info, BleDevice device, Callback<DeviceConnection> onConnected,
                  Callback<DeviceInfo> onDisconnected) {
        connector.connect(info, device, onConnected, onDisconnected);
    }
}
