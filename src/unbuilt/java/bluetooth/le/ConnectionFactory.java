/*
 * Starts BLE connections to devices. It holds one BleManager, built from the context, plus a local
 * address and peer callbacks that are fixed at construction. Each connect call builds a new
 * ConnectionTask from these shared parts and the per-call device and callbacks.
 */
package bluetooth.le;

import android.content.Context;
import android.util.Pair;

import connection.PeerInfo;

import app.printer.DeviceConnection;
import app.printer.DeviceInfo;

import factory.BleManagerFactory;

import manager.BleManager;

import util.Callback;

class ConnectionFactory {
    private final BleManager bleManager;
    private final String localAddress;
    private final Callback<PeerInfo> onConnect, onDisconnect, onRead, onWrite;
    private final Callback<Pair<PeerInfo, Runnable>> onPair;

    ConnectionFactory(Context context,
                      String localAddress,
                      Callback<PeerInfo> onConnect,
                      Callback<Pair<PeerInfo, Runnable>> onPair,
                      Callback<PeerInfo> onDisconnect,
                      Callback<PeerInfo> onRead,
                      Callback<PeerInfo> onWrite) {
        this.localAddress = localAddress;
        this.onConnect = onConnect;
        this.onPair = onPair;
        this.onDisconnect = onDisconnect;
        this.onRead = onRead;
        this.onWrite = onWrite;
        // Created once, so every ConnectionTask built by this factory shares the same manager.
        bleManager = BleManagerFactory.create(context);
    }

    public void connect(DeviceInfo device,
                        BleDevice bleDevice,
                        Callback<DeviceConnection> onConnected,
                        Callback<DeviceInfo> onDisconnected) {
        // The new task is not stored here, so each call yields an independent task, and calling
        // connect twice for a device makes two tasks.
        new ConnectionTask(bleManager,
                localAddress,
                device,
                bleDevice,
                onPair,
                onConnected,
                onDisconnected,
                onConnect, onDisconnect, onRead, onWrite);
    }
}
