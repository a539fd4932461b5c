// Stand-in for the Flic 2 button SDK (not served by Maven Central): what a button reports to its
// listeners. Each method does nothing unless overridden.
package flic;

public abstract class ButtonCallbacks {
    public void onConnect(Button button) {
    }

    // The button is connected and has sent the clicks it queued while disconnected.
    public void onReady(Button button, long timestamp) {
    }

    public void onDisconnect(Button button) {
    }

    public void onFailure(Button button, int errorCode, int subCode) {
    }

    public void onBatteryLevelUpdated(Button button, BatteryInfo batteryInfo) {
    }

    // queued: pressed while disconnected and sent on reconnect; lastQueued: the last such click.
    public void onButtonClick(Button button, boolean queued, boolean lastQueued, long timestamp,
                              boolean isSingleClick, boolean isDoubleClick, boolean isHold) {
    }
}
