/*
 * Checks that a button-press message from the watch, handled by ConnectIQService, becomes the app
 * broadcast configured for the watch's action button.
 */
package net.pelbetor.eucworld.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.garmin.android.connectiq.ConnectIQ;

import java.util.List;

import net.pelbetor.eucworld.EucWorld;
import net.pelbetor.eucworld.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectIQServiceTest {

    @Test
    public void watchButtonRunsTheWatchButtonAction() {
        Application app = RuntimeEnvironment.getApplication();
        EucWorld.betaMode = true;
        Settings.init(app);
        // The test expects the value "3" to lead to the voice-report request. It reads only the
        // first recorded broadcast, so no other broadcast may come before it.
        Settings.setString("watch_action_button", "3");
        ConnectIQService service = Robolectric.buildService(ConnectIQService.class).create().get();

        // Device and app are passed as null, and the test expects this path to run on the message
        // list and status alone.
        service.onMessageReceived(null, null, List.of("buttonPressed"), ConnectIQ.IQMessageStatus.SUCCESS);

        assertEquals("net.pelbetor.eucworld.requestVoiceReport", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
