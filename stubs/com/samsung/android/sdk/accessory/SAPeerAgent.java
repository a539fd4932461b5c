// Stand-in for the Samsung Accessory SDK (not served by Maven Central): the watch app on the other
// end. It stands for the watch: it asks an agent for a connection, keeps what it receives on each
// channel, sends messages to the phone, and can drop the link. All of that is the device side; the
// app's code only passes peers back to the agent.
package com.samsung.android.sdk.accessory;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class SAPeerAgent {
    private final List<Pair<Integer, byte[]>> received = new ArrayList<>();
    SASocket socket;

    public SAPeerAgent(String peerId) {
    }

    /** The watch asks the agent for a service connection. */
    public void requestConnection(SAAgent agent) {
        agent.onServiceConnectionRequested(this);
    }

    /** A message from the watch on one channel; it reaches the phone only over an open socket. */
    public void send(int channelId, byte[] data) {
        SASocket current = socket;
        if (current != null) {
            current.deliver(channelId, data);
        }
    }

    /** The link to the phone is lost (out of range, app closed on the watch). */
    public void dropConnection(int reason) {
        SASocket current = socket;
        if (current != null) {
            current.lost(reason);
        }
    }

    /** Every message received from the phone, in order: channel and bytes. */
    public synchronized List<Pair<Integer, byte[]>> getReceived() {
        return new ArrayList<>(received);
    }

    synchronized void receive(int channelId, byte[] data) {
        received.add(new Pair<>(channelId, data));
    }
}
