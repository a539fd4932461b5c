// Stand-in for the Samsung Accessory SDK (not served by Maven Central): the phone-side service that
// watches connect to. A watch's request arrives in onServiceConnectionRequested; accepting it opens
// a socket of the class given to the constructor and reports it to onServiceConnectionResponse.
// A watch that already has an open socket gets CONNECTION_ALREADY_EXIST instead.
package com.samsung.android.sdk.accessory;

import android.app.Service;

public abstract class SAAgent extends Service {
    public static final int CONNECTION_SUCCESS = 0;
    public static final int CONNECTION_ALREADY_EXIST = 1;
    public static final int CONNECTION_FAILURE_NETWORK = 2;

    private final String name;
    private final Class<? extends SASocket> socketClass;

    protected SAAgent(String name, Class<? extends SASocket> socketClass) {
        this.name = name;
        this.socketClass = socketClass;
    }

    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
    }

    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
    }

    protected void acceptServiceConnectionRequest(SAPeerAgent peerAgent) {
        if (peerAgent.socket != null) {
            onServiceConnectionResponse(peerAgent, null, CONNECTION_ALREADY_EXIST);
            return;
        }
        SASocket socket;
        try {
            socket = socketClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            onServiceConnectionResponse(peerAgent, null, CONNECTION_FAILURE_NETWORK);
            return;
        }
        socket.open(peerAgent);
        onServiceConnectionResponse(peerAgent, socket, CONNECTION_SUCCESS);
    }
}
