// Stand-in for the Flic 2 button SDK (not served by Maven Central): the buttons paired with this
// phone. Pairing happens in the manager's scan, which the app's code never starts here: pair and
// unpair are the device side (the user pairing a button, or removing it).
package flic;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FlicManager {
    private static FlicManager instance;
    private final Map<String, Button> buttons = new LinkedHashMap<>();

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

    // --- the device side ---

    public Button pair(String address) {
        Button button = buttons.get(address);
        if (button == null) {
            button = new Button(address);
            buttons.put(address, button);
        }
        return button;
    }

    public void unpair(String address) {
        Button button = buttons.remove(address);
        if (button != null) {
            button.unpaired();
        }
    }
}
