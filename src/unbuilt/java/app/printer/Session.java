/*
 * Shared device session that can be closed and given a listener for found devices.
 */
package app.printer;

import util.Callback;

public interface Session {
    void close();

    void setListener(Callback<DeviceInfo> callback);
}
