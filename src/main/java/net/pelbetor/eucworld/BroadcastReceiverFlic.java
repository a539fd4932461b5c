/*
 * Turns Flic button events into app actions. A single click, double click or hold each picks an
 * action number from Settings, which is dispatched through AppUtils together with a parameter
 * bundle. It also supplies the app credentials the Flic library asks for.
 */
package net.pelbetor.eucworld;

import android.content.Context;
import android.os.Bundle;

import io.flic.lib.FlicBroadcastReceiver;
import io.flic.lib.FlicButton;
import io.flic.lib.FlicManager;

import app.ride2.AppUtils;
import app.ride2.ContextInfo;

public final class BroadcastReceiverFlic extends FlicBroadcastReceiver {

    @Override
    protected void onRequestAppCredentials(Context context) {
        FlicManager.setAppCredentials(ContextInfo.flicAppId(context),
                ContextInfo.flicAppSecret(context),
                "EUC World");
    }

    @Override
    public void onButtonSingleOrDoubleClickOrHold(Context context, FlicButton clickedDevice, boolean wasQueued, int timeDiff, boolean isSingleClick, boolean isDoubleClick, boolean isHold) {
        Bundle params = new Bundle();
        // Stays 0 when none of the three click flags is set, and that 0 is still dispatched with
        // an empty bundle.
        int action = 0;
        if (isSingleClick) action = Settings.getFlicSingleClickAction();
        else if (isDoubleClick) action = Settings.getFlicDoubleClickAction();
        else if (isHold) action = Settings.getFlicHoldAction();
        // Action 1 passes its mode; mode 2 may use the dedicated Flic horn sound
        if (action == 1) {
            int soundRes = Settings.getFlicHornMode();
            params.putInt("mode", soundRes);
            if (soundRes == 2 && Settings.useFlicHornSound()) {
                params.putString("name", "horn_flic_sound");
            }
        }
        // The bundle is empty for any action other than 1, because only action 1 puts values into
        // it.
        AppUtils.dispatchAction(action, context, params);
    }
}
