package net.pelbetor.eucworld.receivers;

import android.content.Context;
import android.os.Bundle;

import app.ride2.AppUtils;
import app.ride2.ContextInfo;

import net.pelbetor.eucworld.Settings;

import io.flic.lib.FlicBroadcastReceiver;
import io.flic.lib.FlicButton;
import io.flic.lib.FlicManager;

/**
 * Maps a button click type to a configured action and hands it to AppUtils.dispatchAction along
 * with any horn options.
 */
public final class FlicReceiver extends FlicBroadcastReceiver {

    @Override
    public void onButtonSingleOrDoubleClickOrHold(Context context, FlicButton button, boolean wasQueued,
                  int timeDiff, boolean isSingleClick, boolean isDoubleClick, boolean isHold){
        // Stays 0 when none of the click flags is set, and 0 is still dispatched.
        int action = 0;
        Bundle bundle = new Bundle();

        // The flags are checked in order single, double, hold, so the first one set decides the action.
        if(isSingleClick) {
            action = Settings.getFlicSingleClickAction();
        } else if(isDoubleClick) {
            action = Settings.getFlicDoubleClickAction();
        } else if(isHold) {
            action = Settings.getFlicHoldAction();
        }

        // 1 is the horn action, mode 2 may use a custom horn sound
        if(action == 1) {
            int mode = Settings.getFlicHornMode();
            bundle.putInt("mode", mode);
            // The bundle gets "name" only for mode 2 with the custom sound enabled; otherwise it
            // carries just "mode".
            if(mode == 2 &&
                    Settings.useFlicHornSound()) {
                bundle.putString("name", "horn_flic_sound");
            }
        }

        AppUtils.dispatchAction(action, context, bundle);
    }

    // Registers this app with the button manager
    @Override
    protected void onRequestAppCredentials(Context context){
        FlicManager.setAppCredentials(
                ContextInfo.flicAppId(context),
                ContextInfo.flicAppSecret(context),
                "EUC World");
    }
}
