// Stand-in for the Samsung Accessory SDK (not served by Maven Central): an open service connection
// to one watch. Messages sent on it reach that watch; messages from the watch arrive in onReceive.
// Once the link is lost, send fails.
package com.samsung.android.sdk.accessory;

import java.io.IOException;

public abstract class SASocket {
    private final String name;
    private SAPeerAgent peer;

    protected SASocket(String name) {
        this.name = name;
    }

    public abstract void onError(int channelId, String errorString, int error);

    public abstract void onReceive(int channelId, byte[] data);

    protected abstract void onServiceConnectionLost(int reason);

    public void send(int channelId, byte[] data) throws IOException {
        SAPeerAgent current = peer;
        if (current == null) {
            throw new IOException(name + ": not connected");
        }
        current.receive(channelId, data);
    }

    void open(SAPeerAgent peer) {
        this.peer = peer;
        peer.socket = this;
    }

    void deliver(int channelId, byte[] data) {
        onReceive(channelId, data);
    }

    void lost(int reason) {
        if (peer != null) {
            peer.socket = null;
            peer = null;
            onServiceConnectionLost(reason);
        }
    }
}
