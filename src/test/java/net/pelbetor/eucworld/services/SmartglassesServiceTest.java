/*
 * Runs SmartglassesService against simulated ActiveLook glasses that the SDK lists as nearby, then
 * inspects what the glasses hold: the active configuration, the items on the display, and whether
 * any task is left scheduled on the main looper. Each test creates the service, idles the main
 * looper so the posted connect and the glasses' answers run, and then destroys the service.
 */
package net.pelbetor.eucworld.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import com.activelook.activelooksdk.Glasses;
import com.activelook.activelooksdk.Sdk;

import net.pelbetor.eucworld.EucWorld;
import net.pelbetor.eucworld.MetricRegistry;
import net.pelbetor.eucworld.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class SmartglassesServiceTest {

    @Test
    public void newGlassesGetTheConfigurationAndShowTheChosenMetric() {
        EucWorld.betaMode = true;
        Settings.init(RuntimeEnvironment.getApplication());
        // The registry is static and may already hold the lists from an earlier test, so they are
        // built only when they are empty.
        if (MetricRegistry.getMainMetrics().isEmpty()) {
            MetricRegistry.populateMetricLists(RuntimeEnvironment.getApplication());
        }
        // The first slot of view 0 shows the speed metric, set to 23 so the drawn text can be
        // matched.
        Settings.setString("glasses_active_view", "0");
        Settings.setString("glasses_view_0_00", MetricRegistry.SPEED.getLabel());
        MetricRegistry.SPEED.setSpeed(23.0);
        Glasses glasses = new Glasses("E0:00:00:00:00:01", "ENGO", "ActiveLook", "4.6", "1", "4.6", "42");
        Sdk.getInstance().addNearby(glasses);

        ServiceController<SmartglassesService> controller = Robolectric.buildService(SmartglassesService.class).create();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("EUCWorld", glasses.getActiveConfiguration());
        // Screen entries read "kind content @x,y", so this matches a text item whose content
        // starts with the word 23; on failure the message prints the whole screen.
        assertTrue(glasses.getScreen().toString(), glasses.getScreen().stream().anyMatch(item -> item.startsWith("txt 23 ")));
        controller.destroy();
    }

    @Test
    public void radarViewStopsPollingWhenTheServiceIsDestroyed() {
        EucWorld.betaMode = true;
        Settings.init(RuntimeEnvironment.getApplication());
        Settings.setString("glasses_active_view", "8");
        Glasses glasses = new Glasses("E0:00:00:00:00:02", "ENGO", "ActiveLook", "4.6", "1", "4.6", "42");
        Sdk.getInstance().addNearby(glasses);
        ServiceController<SmartglassesService> controller = Robolectric.buildService(SmartglassesService.class).create();
        shadowOf(Looper.getMainLooper()).idle();

        controller.destroy();
        // The connection drops after destroy, so the disconnection callback reaches a service that
        // has already been torn down.
        glasses.dropConnection();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A zero next-task time means the looper has nothing queued, so the radar view's polling
        // has not been rescheduled after destroy or after the drop.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
