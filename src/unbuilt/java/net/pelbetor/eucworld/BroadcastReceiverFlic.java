package net.pelbetor.eucworld;

import android.content.Context;
import android.os.Bundle;

import h.a.b.e_2;
import h.a.b.f_2;
import h.a.b.h_2;

import net.pelbetor.eucworld.utils.ButtonActionDispatcher;
import net.pelbetor.eucworld.utils.ButtonPreferences;
import net.pelbetor.eucworld.utils.NotificationChannels;

/**
 * Receives Flic button clicks and maps each click type to the action the user configured for it.
 */
public final class BroadcastReceiverFlic extends e_2 {

    @Override
    protected void f(Context context) {
        h_2.t(NotificationChannels.getAppId(context),
                NotificationChannels.getAppSecret(context),
                "EUC World");
    }

    @Override
    public void d(Context context, f_2 clickedDevice, boolean wasQueued, int timeDiff, boolean isSingleClick, boolean isDoubleClick, boolean isHold) {
        Bundle params = new Bundle();
        // Stays 0 when no flag is set, and 0 is still dispatched.
        int action = 0;
        // If several click flags are set, single click wins over double click, and double click
        // wins over hold.
        if (isSingleClick) action = ButtonPreferences.getSingleClickAction(context);
        else if (isDoubleClick) action = ButtonPreferences.getDoubleClickAction(context);
        else if (isHold) action = ButtonPreferences.getHoldAction(context);
        // Action 1 passes its mode; mode 2 may use the dedicated Flic horn sound
        if (action == 1) {
            int soundRes = ButtonPreferences.getSoundMode(context);
            // The stored sound mode goes to the dispatcher unchanged under the "mode" key.
            params.putInt("mode", soundRes);
            if (soundRes == 2 && ButtonPreferences.useFlicHornSound(context)) {
                params.putString("name", "horn_flic_sound");
            }
        }
        // Params is empty for every action except 1.
        ButtonActionDispatcher.dispatch(action, context, params);
    }
}
