/*
 * Wraps an Android BLE ScanResult as a DeviceInfo. The constructor parses the raw advertisement
 * record into a map from AD type to payload, which getType reads, while address and name come
 * straight from the ScanResult. query builds a BleDevice whose callback closes it, registers it
 * with the scanner and connects it, routing each outcome back through the caller's callbacks.
 */
package bluetooth.le;

import android.bluetooth.le.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;

import app.printer.DeviceConnection;
import app.printer.DeviceInfo;
import util.Callback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

class ScanResultDevice implements DeviceInfo {

    protected ScanResult scanResult;
    /**
     * Maps the AD type byte, sign-extended so that 0xFF becomes -1, to that structure's payload;
     * it is filled once, at construction or from a Parcel.
     */
    private Map<Integer, byte[]> scanData;

    public ScanResultDevice(ScanResult scanResult) {
        this.scanResult = scanResult;
        scanData = parseScanRecord(scanResult.getScanRecord().getBytes());

    }

    /**
     * Ignores the connection it is given and reports this device instead; a null callback is
     * skipped.
     */
    private void dispatchTo(Callback<DeviceInfo> connectCallback, DeviceConnection connection) {
        if (connectCallback != null) {
            connectCallback.accept(this);
        }
    }

    /**
     * Sets respondTo as the device's connect callback and calls reset2 before passing the
     * connection on to forwardTo.
     */
    private static void respondAndForward(BleDevice device, Callback<DeviceConnection> respondTo, Callback<DeviceConnection> forwardTo, DeviceConnection connection) {
        device.setConnectCallback(respondTo);
        device.reset2();
        forwardTo.accept(connection);
    }

    private static void respondAndForwardDevice(BleDevice device, Callback<DeviceConnection> respondTo, Callback<DeviceInfo> connectCallback, DeviceInfo connection) {
        device.setConnectCallback(respondTo);
        device.reset2();
        connectCallback.accept(connection);
    }

    /**
     * The device is closed and given a callback that reports this device before the scanner gets
     * it and connect starts; either outcome of connect first switches the device callback to
     * respondTo.
     */
    private void runWithRequest(Callback<DeviceInfo> connectCallback, BleScanner bleScanner, Callback<DeviceConnection> respondTo, Callback<DeviceConnection> forwardTo, BleDevice device) {
        device.close();
        device.setConnectCallback(result -> dispatchTo(connectCallback, result));
        bleScanner.addDevice(device);
        bleScanner.connect(this, device, result -> respondAndForward(device, respondTo, forwardTo, result), d -> respondAndForwardDevice(device, respondTo, connectCallback, d));
    }

    @Override
    public void query(Callback<DeviceConnection> bootloader, Callback<DeviceInfo> connectCallback, Callback<DeviceConnection> connected) {
        BleScanner bleScanner = DeviceFactory.getScanner();
        // The caller's connected callback becomes respondTo and bootloader becomes forwardTo in
        // runWithRequest; the new BleDevice is not stored in a field here.
        new BleDevice(this, d -> runWithRequest(connectCallback, bleScanner, connected, bootloader, d), connectCallback, connected);
    }

    /**
     * Walks length-type-value structures: a length byte counting the type plus payload, a type
     * byte, then length - 1 payload bytes. For [03, FF, 12, 34]: length 3, type -1, payload [12,
     * 34], and index ends at 4. A later structure of the same type overwrites an earlier one.
     */
    private static final Map<Integer, byte[]> parseScanRecord(byte[] scanRecord) {
        int index = 0;
        Map<Integer, byte[]> advertisementData = new HashMap<>();
        while (index < scanRecord.length) {
            int length = scanRecord[index++] & 0xFF;
            //Zero value indicates that we are done with the record now
            if(length == 0) break;
            //A structure that runs past the end of the record cannot be read
            if(length > scanRecord.length - index) break;

            int type = scanRecord[index++];
            //Zero value indicates that we are done with the record now
            if(type == 0) break;

            advertisementData.put(type, Arrays.copyOfRange(scanRecord, index, index + length - 1));
            index += length - 1;
        }

        return advertisementData;
    }

    private static final String bytesToHex(byte[] bytes) {
        if(bytes.length == 0) {
            return "";
        }
        String hex = "";
        for (byte byte1 : bytes) {
            // Each byte is prepended, so the hex comes out in reverse byte order: [12, 34] gives
            // "3412".
            hex = String.format("%02X%s", byte1, hex);
        }
        return hex;
    }

    @Override
    public String getAddress() {
        return scanResult.getDevice().getAddress();
    }

    @Override
    public String getName() {
        return scanResult.getScanRecord().getDeviceName();
    }

    @Override
    public String getType() {
        // -1 is the AD type byte 0xFF read as a signed byte
        if(scanData.containsKey(-1)) {
            byte[] data = scanData.get(-1);
            return bytesToHex(data);
        }
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes scanResult, the entry count, then each key and payload; the Parcel constructor reads
     * them back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.scanResult, flags);
        dest.writeInt(this.scanData.size());
        for (Map.Entry<Integer, byte[]> entry : this.scanData.entrySet()) {
            dest.writeValue(entry.getKey());
            dest.writeByteArray(entry.getValue());
        }
    }

    protected ScanResultDevice(Parcel in) {
        this.scanResult = in.readParcelable(ScanResult.class.getClassLoader());
        int scanDataSize = in.readInt();
        this.scanData = new HashMap<Integer, byte[]>(scanDataSize);
        for (int i = 0; i < scanDataSize; i++) {
            Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
            byte[] value = in.createByteArray();
            this.scanData.put(key, value);
        }
    }

    public static final Parcelable.Creator<ScanResultDevice> CREATOR = new Parcelable.Creator<ScanResultDevice>() {
        @Override
        public ScanResultDevice createFromParcel(Parcel source) {
            return new ScanResultDevice(source);
        }

        @Override
        public ScanResultDevice[] newArray(int size) {
            return new ScanResultDevice[size];
        }
    };
}
