/*
 * Tests GearService by connecting an SAPeerAgent to it as a watch, sending the service JSON
 * messages and reading back what the service sent to the watch. Each test initialises Settings,
 * sets the build manufacturer to "samsung" before creating the service, and connects the watch
 * with requestConnection. The services are destroyed in a finally block, so a failed assertion
 * does not leave them running for the next test. The first test checks the broadcasts a tap sends
 * and the data page the watch asks for. The other two start BleService with a FakeNinebot and
 * check that the watch gets alarm and connection-lost messages.
 */
package net.pelbetor.eucworld.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;

import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ride2.ActionIntent;

import net.pelbetor.eucworld.EucWorld;
import net.pelbetor.eucworld.MetricRegistry;
import net.pelbetor.eucworld.Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class GearServiceTest {

    /** Messages the watch got on a path, waiting up to 2 s for the sending threads. */
    private static List<JSONObject> received(SAPeerAgent watch, String path, int atLeast) throws Exception {
        // The list is rebuilt on every pass, because getReceived returns every message so far and
        // would otherwise be counted again.
        List<JSONObject> found = new ArrayList<>();
        // 200 passes of 10 ms give the 2 s limit, and the loop stops as soon as atLeast matches
        // are found. On timeout the last, possibly empty, list is returned, so a caller's get(0)
        // fails with an index error.
        for (int i = 0; i < 200 && found.size() < atLeast; i++) {
            Thread.sleep(10);
            found.clear();
            for (Pair<Integer, byte[]> message : watch.getReceived()) {
                // A payload that is not JSON makes the constructor throw JSONException, which
                // fails the test.
                JSONObject json = new JSONObject(new String(message.second));
                // optString gives an empty string when "path" is missing, so such messages never
                // match a real path.
                if (message.first == 136 && path.equals(json.optString("path"))) {
                    found.add(json);
                }
            }
        }
        return found;
    }

    @Test
    public void watchTapsRunActionsAndWatchGetsTheDataPageItAskedFor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.init(app);
        // The button action is "2" and the single-tap action is "3"; the tap result checked below
        // carries 3.
        Settings.setString("watch_action_button", "2");
        Settings.setString("watch_action_single", "3");
        ShadowBuild.setManufacturer("samsung");
        ServiceController<GearService> controller = Robolectric.buildService(GearService.class).create();
        SAPeerAgent watch = new SAPeerAgent("gear-1");
        // Messages sent before this call would have no service to reach.
        watch.requestConnection(controller.get());
        try {
            // Light toggle without a wheel link: dispatched, but no tap result; voice report: both.
            watch.send(136, "{\"path\":\"/button\"}".getBytes());
            watch.send(136, "{\"path\":\"/singletap\"}".getBytes());
            List<JSONObject> taps = received(watch, "/tapresult", 1);
            // The extra 100 ms gives a second, unexpected tap result time to arrive, so a count of
            // exactly one shows that the button sent none.
            Thread.sleep(100);
            assertEquals(1, received(watch, "/tapresult", 1).size());
            assertEquals(3, taps.get(0).getInt("action"));
            List<String> actions = new ArrayList<>();
            // The shadow application keeps every broadcast sent, whether or not any receiver took
            // it.
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                actions.add(intent.getAction());
            }
            assertTrue(actions.contains("net.pelbetor.eucworld.requestLightToggle"));
            assertTrue(actions.contains("net.pelbetor.eucworld.requestVoiceReport"));

            // The watch shows page 3 (trip values) and gets them with the next wheel data.
            watch.send(136, "{\"path\":\"/sync\",\"r\":true,\"p\":3}".getBytes());
            assertEquals(1, received(watch, "/sync", 1).size());
            MetricRegistry.TRIP_DISTANCE.setDistance(12.5);
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            app.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.wheelDataAvailable"));
            // The wheel-data receiver runs on the main looper, so the broadcast is handled only
            // once the looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
            List<JSONObject> data = received(watch, "/data", 1);
            // The value is keyed by the metric's label, not by a fixed string.
            assertEquals(12.5, data.get(0).getDouble(MetricRegistry.TRIP_DISTANCE.getLabel()), 0.01);
        } finally {
            controller.destroy();
        }
    }

    @Test
    public void watchGetsTheAlarmWhenTheWheelPassesASpeedAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.init(app);
        // 20 km/h is over this 15 km/h limit, so alarm 1 is the only one set that can fire.
        Settings.setInt("alarm_1_speed", 15);
        ShadowBuild.setManufacturer("samsung");
        EucWorld.betaMode = true;
        // The service repeats an alarm 2 s after the previous one, the first 2 s after boot.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        ServiceController<GearService> gear = Robolectric.buildService(GearService.class).create();
        // BleService is started as well, because the wheel link is held there rather than in
        // GearService.
        ServiceController<BleService> ble = Robolectric.buildService(BleService.class).create().startCommand(0, 1);
        SAPeerAgent watch = new SAPeerAgent("gear-1");
        watch.requestConnection(gear.get());
        try {
            // The wheel goes 20 km/h.
            FakeNinebot wheel = new FakeNinebot();
            wheel.connect(app, "Ninebot One C");
            wheel.answer(18);
            shadowOf(Looper.getMainLooper()).idle();
            JSONObject alarm = received(watch, "/alarm", 1).get(0);
            assertTrue(alarm.getBoolean("s1"));
            // No second speed alarm is set in this test, so s2 is expected to stay false.
            assertFalse(alarm.getBoolean("s2"));
        } finally {
            // BleService is destroyed first, so the wheel link goes down while GearService is
            // still running.
            ble.destroy();
            gear.destroy();
        }
    }

    @Test
    public void watchGetsConnectionLostWhenTheWheelLinkDrops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.init(app);
        ShadowBuild.setManufacturer("samsung");
        EucWorld.betaMode = true;
        ServiceController<GearService> gear = Robolectric.buildService(GearService.class).create();
        ServiceController<BleService> ble = Robolectric.buildService(BleService.class).create().startCommand(0, 1);
        SAPeerAgent watch = new SAPeerAgent("gear-1");
        watch.requestConnection(gear.get());
        try {
            FakeNinebot wheel = new FakeNinebot();
            wheel.connect(app, "Ninebot One C");
            // The wheel goes out of range: the link drops without a disconnect asked for.
            wheel.linkLost();
            // Exactly one "/cl" message is expected for the single drop.
            assertEquals(1, received(watch, "/cl", 1).size());
        } finally {
            ble.destroy();
            gear.destroy();
        }
    }
}
