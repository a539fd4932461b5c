// Stand-in for the Flic 2 button SDK (not served by Maven Central): one paired Flic 2 button. It
// stands for the button itself: it keeps its battery voltage, whether it is in range and connected,
// and the clicks pressed while it was not connected, which it sends as queued clicks once it
// connects. Callbacks arrive later on the main looper, as they would over Bluetooth. connect()
// keeps wanting the connection until disconnect(): a button out of range connects when it comes
// back. The device-side members at the end (click, setInRange) are what the user or the hardware
// does; the app never calls them.
package flic;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public final class Button {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String address;
    private final List<ButtonCallbacks> listeners = new ArrayList<>();
    private final List<long[]> queuedClicks = new ArrayList<>();
    private float voltage = 3.0f;
    private boolean inRange = true;
    private boolean connectWanted;
    private boolean connected;
    private long readyTimestamp;

    Button(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void addListener(ButtonCallbacks listener) {
        listeners.add(listener);
    }

    public void removeListener(ButtonCallbacks listener) {
        listeners.remove(listener);
    }

    public long getReadyTimestamp() {
        return readyTimestamp;
    }

    public BatteryInfo getLastKnownBattery() {
        return new BatteryInfo(voltage);
    }

    public void connect() {
        connectWanted = true;
        if (inRange && !connected) {
            establish();
        }
    }

    public void disconnect() {
        connectWanted = false;
        if (connected) {
            connected = false;
            report(listener -> listener.onDisconnect(this));
        }
    }

    private void establish() {
        connected = true;
        readyTimestamp = SystemClock.elapsedRealtime();
        long ready = readyTimestamp;
        List<long[]> clicks = new ArrayList<>(queuedClicks);
        queuedClicks.clear();
        report(listener -> listener.onConnect(this));
        for (int i = 0; i < clicks.size(); i++) {
            long[] click = clicks.get(i);
            boolean last = i == clicks.size() - 1;
            report(listener -> listener.onButtonClick(this, true, last, click[0],
                    click[1] == 1, click[1] == 2, click[1] == 3));
        }
        report(listener -> listener.onReady(this, ready));
    }

    private interface Report {
        void to(ButtonCallbacks listener);
    }

    // Each listener attached when the callback is delivered gets it.
    private void report(Report report) {
        handler.post(() -> {
            for (ButtonCallbacks listener : new ArrayList<>(listeners)) {
                report.to(listener);
            }
        });
    }

    // --- the device side ---

    /** One press of the button, recognised as a single click, a double click or a hold. */
    public void click(boolean isSingleClick, boolean isDoubleClick, boolean isHold) {
        long now = SystemClock.elapsedRealtime();
        long type = isSingleClick ? 1 : isDoubleClick ? 2 : isHold ? 3 : 0;
        if (connected) {
            report(listener -> listener.onButtonClick(this, false, false, now,
                    isSingleClick, isDoubleClick, isHold));
        } else {
            queuedClicks.add(new long[]{now, type});
        }
    }

    public void setInRange(boolean inRange) {
        this.inRange = inRange;
        if (!inRange && connected) {
            connected = false;
            report(listener -> listener.onDisconnect(this));
        } else if (inRange && connectWanted && !connected) {
            establish();
        }
    }
}
