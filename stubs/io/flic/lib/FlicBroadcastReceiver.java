// Stand-in for the Flic (v1) button SDK (io.flic.lib, not served by Maven Central): the receiver of
// the button events that the Flic app broadcasts. Each event is an intent with action
// ACTION_BUTTON_EVENT carrying the button id, whether it was queued while the button was out of
// range, how long ago it happened (ms), and its click type (single, double or hold). The receiver
// asks for the app's credentials first when none are set, and drops the event if they are still
// missing.
package io.flic.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class FlicBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_BUTTON_EVENT = "io.flic.lib.BUTTON_EVENT";
    public static final String EXTRA_BUTTON_ID = "button_id";
    public static final String EXTRA_WAS_QUEUED = "was_queued";
    public static final String EXTRA_TIME_DIFF = "time_diff";
    public static final String EXTRA_CLICK_TYPE = "click_type";
    public static final String CLICK_SINGLE = "single";
    public static final String CLICK_DOUBLE = "double";
    public static final String CLICK_HOLD = "hold";

    protected abstract void onRequestAppCredentials(Context context);

    public void onButtonSingleOrDoubleClickOrHold(Context context, FlicButton button, boolean wasQueued,
                                                  int timeDiff, boolean isSingleClick, boolean isDoubleClick,
                                                  boolean isHold) {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!ACTION_BUTTON_EVENT.equals(intent.getAction())) {
            return;
        }
        if (!FlicManager.hasAppCredentials()) {
            onRequestAppCredentials(context);
            if (!FlicManager.hasAppCredentials()) {
                return;
            }
        }
        String clickType = intent.getStringExtra(EXTRA_CLICK_TYPE);
        onButtonSingleOrDoubleClickOrHold(context, new FlicButton(intent.getStringExtra(EXTRA_BUTTON_ID)),
                intent.getBooleanExtra(EXTRA_WAS_QUEUED, false), intent.getIntExtra(EXTRA_TIME_DIFF, 0),
                CLICK_SINGLE.equals(clickType), CLICK_DOUBLE.equals(clickType), CLICK_HOLD.equals(clickType));
    }
}
