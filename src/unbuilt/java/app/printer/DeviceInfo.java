/*
 * Parcelable description of a found device, giving address, name and type, whose query reports
 * through three separate callbacks.
 */
package app.printer;

import android.os.Parcelable;

import util.Callback;

public interface DeviceInfo extends Parcelable {
    String getAddress();

    String getName();

    String getType();

    void query(Callback<DeviceConnection> queryCallback, Callback<DeviceInfo> infoCallback, Callback<DeviceConnection> errorCallback);
}
