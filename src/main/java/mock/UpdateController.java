/*
 * Holds a BLE connection and a listener for update state changes, exposed through getters, and
 * defines the listener's callbacks and the error kinds an update can report to it.
 */
package mock;

import kotlin.jvm.internal.Intrinsics;

import app.euc.BleConnection;

/**
 * Update controller
 */
public class UpdateController {
    private final BleConnection adapter;
    private final StateListener listener;

    // Listener for update state changes
    public interface StateListener {
        public abstract void onReady();

        public abstract void onProgress(int progressCompleted, int progressTotal);
        
        public abstract void onFinish();

        public abstract void onError(UpdateError ex);
    }

    // Update error types
    public enum UpdateError {
        UNKNOWN,
        FAILED_BOOTLOADER,
        FAILED_START,
        FAILED_TRANSFER,
        FAILED_FINISH,
        FAILED_REBOOT,
        FAILED_APPLICATION,
        INVALID_STATE,
    }

    public final BleConnection getAdapter() {
        return adapter;
    }

    public final StateListener getListener() {
        return listener;
    }

    /**
     * Kotlin's null checks throw at once if either argument is null, naming that parameter, so
     * both final fields are never null afterwards.
     */
    public UpdateController(BleConnection adapter, StateListener stateChangeListener) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(stateChangeListener, "stateChangeListener");
        this.adapter = adapter;
        this.listener = stateChangeListener;
    }
}
