// Stand-in for the Flic (v1) button SDK (io.flic.lib, not served by Maven Central): the button an
// event came from, known by its id (its Bluetooth address).
package io.flic.lib;

public final class FlicButton {
    private final String buttonId;

    public FlicButton(String buttonId) {
        this.buttonId = buttonId;
    }

    public String getButtonId() {
        return buttonId;
    }
}
