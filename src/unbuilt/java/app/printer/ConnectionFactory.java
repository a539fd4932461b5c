/*
 * Entry point for the shared Session: create hands the context and the five callbacks to
 * SessionHolder.getOrCreate, so only the first successful call's arguments take effect, and
 * getDefault returns null before that.
 */
package app.printer;

import android.content.Context;
import android.util.Pair;

import model.DeviceConfig;
import util.Callback;

public final class ConnectionFactory {
    public static Session create(Context context, Callback<DeviceConfig> incomingRequestCallback, Callback<Pair<DeviceConfig, Runnable>> missingPermissionsCallback, Callback<DeviceConfig> deviceDisconnectedCallback, Callback<DeviceConfig> deviceConnectedCallback, Callback<DeviceConfig> deviceDisplayNameCallback) {
        return SessionHolder.getOrCreate(context, "", incomingRequestCallback, missingPermissionsCallback, deviceDisconnectedCallback, deviceConnectedCallback, deviceDisplayNameCallback);
    }

    public static Session getDefault() {
        return SessionHolder.getInstance();
    }
}
