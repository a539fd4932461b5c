/*
 * Tests the watch-side ListenerService and HeartRateMonitorService, and the phone's WearService
 * alert when the wheel link drops. The Watch shadow replaces Wearable's message client, so each
 * message the phone sends is recorded by path and delivered straight to the ListenerService kept
 * in Watch.watch. The first test feeds a sync message and a heart rate sensor reading. The second
 * connects a FakeNinebot through BleService, loses the link, then disconnects on request, counting
 * the "/cl" messages sent.
 */
package net.pelbetor.eucworld;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;

import app.ride2.ActionIntent;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.MessageOptions;
import com.google.android.gms.wearable.Wearable;

import common.wear.data.WatchValues;

import java.util.ArrayList;
import java.util.List;

import net.pelbetor.eucworld.services.BleService;
import net.pelbetor.eucworld.services.FakeNinebot;
import net.pelbetor.eucworld.services.WearService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ListenerServiceTest.Watch.class)
public class ListenerServiceTest {

    /** A connected Wear watch: the phone's messages reach the watch side's ListenerService. */
    @Implements(Wearable.class)
    public static class Watch {
        /**
         * Static and shared by every client getMessageClient returns; nothing in this class clears
         * it between tests.
         */
        static final List<String> paths = new ArrayList<>();
        /**
         * Has to be set before anything sends, as sendMessage delivers to it directly.
         */
        static ListenerService watch;

        @Implementation
        protected static MessageClient getMessageClient(Context context) {
            return new MessageClient(context, GoogleApi.Settings.DEFAULT_SETTINGS) {
                // Delivery is synchronous: the watch handles the message before an already
                // completed task is returned, so assertions can follow a send at once.
                public Task<Integer> sendMessage(String node, String path, byte[] data) {
                    paths.add(path);
                    watch.onMessageReceived(message(path, new String(data)));
                    return Tasks.forResult(1);
                }
                public Task<Integer> sendMessage(String node, String path, byte[] data, MessageOptions options) { return sendMessage(node, path, data); }
                // Listener registration is not used here and returns null.
                public Task<Void> addListener(OnMessageReceivedListener listener) { return null; }
                public Task<Void> addListener(OnMessageReceivedListener listener, Uri uri, int filter) { return null; }
                public Task<Boolean> removeListener(OnMessageReceivedListener listener) { return null; }
            };
        }
    }

    /**
     * A message as the watch would receive it from the node "phone", with request id 1 and the
     * data as bytes.
     */
    private static MessageEvent message(String path, String data) {
        return new MessageEvent() {
            public int getRequestId() { return 1; }
            public String getPath() { return path; }
            public byte[] getData() { return data.getBytes(); }
            public String getSourceNodeId() { return "phone"; }
        };
    }

    @Test
    public void phoneTurnsHeartRateMonitoringOnAndTheRoundedRateIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        // Calls onMessageReceived directly, without Watch, and expects the sync's hrm flag to
        // start HeartRateMonitorService.
        Robolectric.buildService(ListenerService.class).create().get().onMessageReceived(message("/sync", "{\"hrm\":true}"));
        assertEquals(HeartRateMonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The permission and a heart rate sensor are in place before the monitoring service is
        // created.
        shadowOf(app).grantPermissions(Manifest.permission.BODY_SENSORS);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor heartRate = ShadowSensor.newInstance(Sensor.TYPE_HEART_RATE);
        shadowOf(sensors).addSensor(heartRate);
        Robolectric.buildService(HeartRateMonitorService.class).create().startCommand(0, 1);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(heartRate, new float[]{72.6f}).build());

        // The 72.6 reading is kept as 73.
        assertEquals(73, WatchValues.heartRate.get());
    }

    @Test
    public void droppedWheelLinkVibratesTheWearWatchOnceAndTheRidersDisconnectDoesNot() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.init(app);
        EucWorld.betaMode = true;
        // Set before WearService is created, so its first message already finds the watch.
        Watch.watch = Robolectric.buildService(ListenerService.class).create().get();
        ServiceController<WearService> wear = Robolectric.buildService(WearService.class).create();
        ServiceController<BleService> ble = Robolectric.buildService(BleService.class).create().startCommand(0, 1);
        try {
            FakeNinebot wheel = new FakeNinebot();
            wheel.connect(app, "Ninebot One C");
            wheel.linkLost();
            // Losing the link sends "/cl" once, and the watch vibrates in the pattern checked
            // next.
            assertEquals(1, Watch.paths.stream().filter("/cl"::equals).count());
            Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
            assertArrayEquals(new long[]{0, 100, 100}, shadowOf(vibrator).getPattern());

            // Restoring the link and then disconnecting by broadcast must not send "/cl" again;
            // idling lets the broadcast be delivered first.
            wheel.linkUp();
            app.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.requestDisconnect"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, Watch.paths.stream().filter("/cl"::equals).count());
        } finally {
            // Both services are destroyed even when an assertion fails.
            ble.destroy();
            wear.destroy();
        }
    }
}
