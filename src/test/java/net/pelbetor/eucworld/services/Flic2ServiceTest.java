package net.pelbetor.eucworld.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import flic.Button;
import flic.FlicManager;
import flic.ScanCallbacks;

import net.pelbetor.eucworld.EucWorld;
import net.pelbetor.eucworld.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Flic2ServiceTest {
    private static final String ADDRESS = "80:E4:DA:70:00:01";

    @Test
    public void clickOfThePairedButtonRunsItsConfiguredAction() {
        Application app = RuntimeEnvironment.getApplication();
        EucWorld.betaMode = true;
        Settings.init(app);
        FlicManager manager = FlicManager.getInstance();
        manager.startScan(new ScanCallbacks() { });
        manager.pressAndHold(ADDRESS);
        shadowOf(Looper.getMainLooper()).idle();
        Settings.setString("flic2_address", ADDRESS);
        Settings.setString("flic_action_double", "2");
        Robolectric.buildService(Flic2Service.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Flic2Service.Companion.isConnected(0));

        Button button = manager.getButton(ADDRESS);
        button.click(false, true, false);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        assertEquals(1, actions.stream().filter("net.pelbetor.eucworld.requestLightToggle"::equals).count());
    }
}
