/*
 * Maps the hold action setting to "2", then delivers a button-event intent with a hold click
 * straight to FlicReceiver.onReceive. It expects the first broadcast the application recorded to
 * be the light-toggle request.
 */
package net.pelbetor.eucworld.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import io.flic.lib.FlicBroadcastReceiver;

import net.pelbetor.eucworld.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlicReceiverTest {

    @Test
    public void holdOfAFlicButtonRunsTheHoldAction() {
        Application app = RuntimeEnvironment.getApplication();
        // Settings must be initialised before any value is written to them.
        Settings.init(app);
        Settings.setString("flic_action_hold", "2");

        new FlicReceiver().onReceive(app, new Intent(FlicBroadcastReceiver.ACTION_BUTTON_EVENT)
                .putExtra(FlicBroadcastReceiver.EXTRA_BUTTON_ID, "flic-1")
                .putExtra(FlicBroadcastReceiver.EXTRA_CLICK_TYPE, FlicBroadcastReceiver.CLICK_HOLD));

        // get(0) requires the receiver's broadcast to be the first one recorded during this test.
        assertEquals("net.pelbetor.eucworld.requestLightToggle", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
