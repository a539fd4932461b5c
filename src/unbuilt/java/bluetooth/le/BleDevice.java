/*
 * Represents one BLE device found by scanning, pairing its DeviceInfo and BluetoothDevice with a
 * GattConnection that does all the connection work: writes, status, reset, listeners and running
 * code on the device are all handed to gatt. The instance built from a scan creates the
 * GattConnection and passes its callbacks in. Copies rebuilt from a Parcel carry only the info and
 * device, and reuse the GattConnection of the instance registered in the scanner under the same
 * address.
 */
package bluetooth.le;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import model.ConnectionState;
import model.DeviceEvent;

import app.printer.DeviceConnection;
import app.printer.DeviceInfo;

import model.BaseDevice;
import model.ScanResult;

import util.Callback;

class BleDevice extends BaseDevice implements DeviceConnection {
    private BluetoothDevice device;
    private DeviceInfo info;

    /**
     * Shared by the scan-built instance and every copy rebuilt from a parcel; setDevice swaps the
     * device inside it rather than replacing the connection.
     */
    final GattConnection gatt;

    public static final Parcelable.Creator<BleDevice> CREATOR = new Parcelable.Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            return new BleDevice(in);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };

    BleDevice(DeviceConfig config,
              Callback<BleDevice> scanCallback,
              Callback<DeviceInfo> infoCallback, Callback<DeviceConnection> connectCallback) {
        info = config;
        device = config.result.getDevice();
        // The info callback is wrapped in a Runnable, so the connection can fire it without
        // holding the config, and it always reports this same config object.
        gatt = new GattConnection(device,
                this,
                scanCallback,
                () -> notifyCallback(infoCallback, config),
                connectCallback);
    }

    private static void notifyCallback(Callback<DeviceInfo> cb, DeviceConfig config) {
        cb.accept(config);
    }

    @Override
    public void write(byte[] command) {
        this.gatt.write(command);
    }

    void onAdvertisement(ScanResult scanResult) {
        updateScanResult(scanResult);
    }

    void close() {
        this.gatt.close();
    }

    @Override
    public void setIntegerListener(Callback<Integer> callback) {
        this.gatt.setIntegerListener(callback);
    }

    /**
     * Keeps the local field and the connection's device in step; the scanner calls this with a
     * fresh remote device when the adapter turns back on.
     */
    void setDevice(BluetoothDevice device) {
        this.device = device;
        this.gatt.setDevice(device);
    }

    public void setConnectCallback(Callback<DeviceConnection> onConnected) {
        this.gatt.setConnectCallback(onConnected);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ConnectionState getStatus() {
        return gatt.getStatus();
    }

    @Override
    public String getAddress() {
        return info.getAddress();
    }

    @Override
    public void reset() {
        gatt.reset();
    }

    void handleBluetoothOff() {
        gatt.handleBluetoothOff();
    }

    @Override
    public void runOnDevice(Runnable runnable) {
        gatt.runOnDevice(runnable);
    }

    @Override
    public void setEventListener(Callback<DeviceEvent> callback) {
        gatt.setEventListener(callback);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order, info first and then device, must match the read order in the parcel
        // constructor.
        parcel.writeParcelable(info, i);
        parcel.writeParcelable(device, i);
    }

    protected BleDevice(Parcel in) {
        // info must be read first, because getAddress below reads the address from it.
        info = in.readParcelable(DeviceInfo.class.getClassLoader());
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        // Reuse the connection of the device already registered under this address
        BleDevice device = BleRegistry.getScanner().getDevice(getAddress());
        gatt = device.gatt;
        gatt.attach(this);
    }
}
