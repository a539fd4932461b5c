// Stand-in for the Flic 2 button SDK (not served by Maven Central): what a pairing scan reports.
// Each method does nothing unless overridden.
package flic;

public interface ScanCallbacks {
    // A button in pairing mode was seen.
    default void onDiscovered(String address) {
    }

    // The scan connected to that button to pair it.
    default void onConnected() {
    }

    // The button held down is already paired with this phone; the scan goes on.
    default void onDiscoveredAlreadyPairedButton(Button button) {
    }

    // The scan is over: result 0 with the newly paired button, otherwise a failure and no button.
    default void onComplete(int result, int subCode, Button button) {
    }
}
