/*
 * Keeps one process-wide Session, guarded by the class lock. getInstance returns null until
 * getOrCreate first succeeds, and later calls return the same session whatever arguments they
 * pass.
 */
package app.printer;

import android.content.Context;
import android.util.Pair;

import bluetooth.le.DeviceFactory;
import model.DeviceConfig;
import util.Callback;

final class SessionHolder {
    /**
     * Read and written only in synchronized static methods, so every thread sees the same value.
     */
    private static Session instance = null;

    static synchronized Session getInstance() {
        return instance;
    }

    // Creates the shared session on first use and returns it afterwards.
    static synchronized Session getOrCreate(Context context, String appName, Callback<DeviceConfig> incomingRequestCallback, Callback<Pair<DeviceConfig, Runnable>> missingPermissionsCallback, Callback<DeviceConfig> deviceDisconnectedCallback, Callback<DeviceConfig> deviceConnectedCallback, Callback<DeviceConfig> deviceDisplayNameCallback) {
        if (instance == null) {
            try {
                // The field is assigned only after the factory returns, so a throwing factory
                // leaves it null and the next call tries again.
                Session tempInstance = DeviceFactory.createSession(context, appName, incomingRequestCallback, missingPermissionsCallback, deviceDisconnectedCallback, deviceConnectedCallback, deviceDisplayNameCallback);
                instance = tempInstance;
            } catch (UnsupportedOperationException ex) {
                throw ex;
            }
        }
        return instance;
    }
}
