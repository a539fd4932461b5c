// Stand-in for the Flic 2 button SDK (not served by Maven Central): the buttons paired with this
// phone. A button is paired by holding it down while a scan runs; the scan then ends. Scan results
// arrive later on the main looper, as they would over Bluetooth. pressAndHold is the device side
// (the user holding a button down to pair it); the app never calls it.
package flic;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FlicManager {
    private static FlicManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Button> buttons = new LinkedHashMap<>();
    private ScanCallbacks scan;

    private FlicManager() {
    }

    public static synchronized FlicManager getInstance() {
        if (instance == null) {
            instance = new FlicManager();
        }
        return instance;
    }

    /** The paired button with this Bluetooth address, or null. */
    public Button getButton(String address) {
        return buttons.get(address);
    }

    public void startScan(ScanCallbacks callbacks) {
        scan = callbacks;
    }

    public void stopScan() {
        scan = null;
    }

    // The phone drops the pairing: the button is disconnected and no longer known.
    public void forgetButton(Button button) {
        if (buttons.values().remove(button)) {
            button.disconnect();
        }
    }

    // --- the device side ---

    /** A button near the phone is held down; it pairs if a scan is running. */
    public void pressAndHold(String address) {
        ScanCallbacks callbacks = scan;
        if (callbacks == null) {
            return;
        }
        Button paired = buttons.get(address);
        if (paired != null) {
            handler.post(() -> callbacks.onDiscoveredAlreadyPairedButton(paired));
            return;
        }
        Button button = new Button(address);
        buttons.put(address, button);
        scan = null;
        handler.post(() -> {
            callbacks.onDiscovered(address);
            callbacks.onConnected();
            callbacks.onComplete(0, 0, button);
        });
    }
}
