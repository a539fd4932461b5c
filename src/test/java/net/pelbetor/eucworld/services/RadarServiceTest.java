/*
 * Drives RadarService under Robolectric against a simulated RVR315 radar and checks what its
 * threat reports become: metrics, the volume and rate of four looping warning sounds, and a radar
 * log file with its database row. The Streams shadow replaces SoundPool so each played sound's
 * stream keeps its latest volume and rate, and volumes() reads them back in load order. Each test
 * creates the service, connects the radar through either the scan dialog or a connect broadcast,
 * and then advances the main looper so that frames are handled before anything is asserted.
 */
package net.pelbetor.eucworld.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.SoundPool;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.dialog.ScanDialogs;
import app.net.TestUser;
import app.ride.DataLog;
import app.ride2.ActionIntent;
import net.pelbetor.eucworld.EucWorld;
import net.pelbetor.eucworld.MetricRegistry;
import net.pelbetor.eucworld.R;
import net.pelbetor.eucworld.Settings;
import net.pelbetor.eucworld.db.Db;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import standin.MediaStoreStandIn;
import standin.RadarStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RadarServiceTest.Streams.class)
public class RadarServiceTest {
    private static final String ADDRESS = "C0:FF:EE:00:00:02";

    /** Gives each looping sound its own stream and keeps the volume and rate set on it. */
    @Implements(SoundPool.class)
    public static class Streams extends ShadowSoundPool {
        /**
         * Keyed by stream id, with the value {left volume, rate}; it is static, so it is shared by
         * every SoundPool in the process and is cleared before each test.
         */
        static final Map<Integer, float[]> streams = new HashMap<>();

        @Implementation
        protected int _play(int soundId, float left, float right, int priority, int loop, float rate, int playerIId) {
            // The stream id is 100 plus the sound id, so the sounds loaded first to fourth (ids 1
            // to 4) play on streams 101 to 104; only the left channel is kept as the volume.
            streams.put(100 + soundId, new float[]{left, rate});
            return 100 + soundId;
        }

        @Implementation
        protected void setVolume(int streamId, float left, float right) {
            // This writes into the array that _play stored, so a stream must have been played
            // before its volume or rate is changed.
            streams.get(streamId)[0] = left;
        }

        @Implementation
        protected void setRate(int streamId, float rate) {
            streams.get(streamId)[1] = rate;
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private RadarStandIn radar;

    @Before
    public void setUp() {
        // The map is static and would otherwise carry streams over from an earlier test.
        Streams.streams.clear();
        EucWorld.betaMode = true;
        Settings.init(context);
        // A database another test left open would be that test's file; the log's row is no user's.
        Db.setInstance(null);
        TestUser.signOut(context);
        // The last argument is reported back as the battery level, shown as "80 %" in the first
        // test.
        radar = new RadarStandIn(context, ADDRESS, "RVR315", 80);
    }

    @After
    public void tearDown() {
        Db.getInstance(context).close();
        Db.setInstance(null);
    }

    /** Volumes of the far, medium, near and passing loops (sounds load in that order). */
    private static float[] volumes() {
        return new float[]{Streams.streams.get(101)[0], Streams.streams.get(102)[0], Streams.streams.get(103)[0], Streams.streams.get(104)[0]};
    }

    private void connect() {
        context.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.requestConnectRadar").putExtra("address", ADDRESS));
        // Idling delivers the broadcast, so the service has acted on the connect request before
        // the caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedRadarConnectsAndItsThreatsSetMetricsSoundsAndLog() throws Exception {
        Settings.setBoolean("radar_log_data", true);
        MediaStoreStandIn.setRoot(folder.getRoot());
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        ServiceController<RadarService> service = Robolectric.buildService(RadarService.class).create();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScanDialogs.showRadar(activity);
        shadowOf(Looper.getMainLooper()).idle();
        radar.advertise(context, -60);
        // Two advertisements from the same address with different signal strengths must still give
        // the dialog only one row.
        radar.advertise(context, -58);
        ListView found = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.list);
        assertEquals(1, found.getAdapter().getCount());
        TextView name = found.getAdapter().getView(0, null, found).findViewById(R.id.name);
        assertEquals("RVR315", name.getText().toString());

        found.performItemClick(null, 0, 0);
        // The click starts the connection on the main looper; idling lets it finish, so the radar
        // streams and its address is saved.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(radar.isStreaming());
        assertEquals(ADDRESS, Settings.getString("radar_address", null));

        radar.play();
        // Frames 0..5: the last one has car 1 at 40 m closing at 25 km/h.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5 * RadarStandIn.PERIOD_MS));
        assertEquals("80\u2009%", MetricRegistry.radarBatteryLevel.getFormattedValue());
        assertEquals(1, MetricRegistry.objectsCount.getIntValue());
        assertEquals(40f, MetricRegistry.objectDistance.getFloatValue(), 0f);
        assertEquals(25f, MetricRegistry.objectSpeedRelative.getFloatValue(), 0f);
        // At the default volume, the loop for the threat's band plays at 1 - distance/150, so 40 m
        // gives 0.7333 on the near loop and the other three stay silent.
        assertArrayEquals(new float[]{0f, 0f, 1f - 40f / 150f, 0f}, volumes(), 1e-4f);
        // The near stream's rate is expected to be 0.625 for the 25 km/h closing speed.
        assertEquals(0.625f, Streams.streams.get(103)[1], 1e-3f);

        // The rest of the scenario, then a clear road long enough for both cars to be logged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20 * RadarStandIn.PERIOD_MS));
        // The log is written through the MediaStore provider, whose root is the temporary folder.
        File[] logs = new File(folder.getRoot(), "Download/EucWorld/Radar logs").listFiles();
        assertEquals(1, logs.length);
        List<String> lines = Files.readAllLines(logs[0].toPath());
        // The file holds a header line plus one line for each of the two cars.
        assertEquals(3, lines.size());
        assertTrue(lines.get(1).startsWith("1,1,"));
        assertTrue(lines.get(2).startsWith("2,1,"));
        // The logger stores its DataLog row on its IO scope; closing it marks the row for upload.
        while (offMain(() -> Db.getInstance(context).getOpenHelper().getReadableDatabase().query("select * from DataLog").getCount()) == 0) {
            Thread.sleep(10);
        }
        // Destroying the service closes the logger, and only then does the row become pending for
        // upload.
        service.destroy();
        DataLog[] log = new DataLog[1];
        // Up to 200 tries of 10 ms, about 2 s, for the closing step to mark the row.
        for (int i = 0; i < 200 && log[0] == null; i++) {
            Thread.sleep(10);
            log[0] = offMain(() -> Db.getInstance(context).getDataLogDao().findFirstPending(0));
        }
        assertEquals(logs[0].getName(), log[0].getFilename());
        assertEquals(Integer.valueOf(2), log[0].getContentType());
    }

    /** Room refuses queries on the main thread. */
    private static <T> T offMain(Callable<T> query) throws Exception {
        // A new single-thread executor runs each query; get blocks until the query is done and
        // rethrows any failure wrapped in ExecutionException.
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    @Test
    public void onlyTheLoopOfTheThreatsDistanceBandIsAudible() {
        // A volume setting of 50 halves every loop volume below.
        Settings.setInt("radar_volume", 50);
        Robolectric.buildService(RadarService.class).create();
        connect();

        // The arguments are (id, distance, speed) triples; although car 2 is at 20 m, only car 1's
        // far loop is expected, at 0.5 × (1 - 120/150) = 0.1.
        radar.sendThreats(1, 120, 20, 2, 20, 30);
        assertArrayEquals(new float[]{0.5f * (1f - 120f / 150f), 0f, 0f, 0f}, volumes(), 1e-4f);
        radar.sendThreats(1, 100, 20);
        assertArrayEquals(new float[]{0.5f * (1f - 100f / 150f), 0f, 0f, 0f}, volumes(), 1e-4f);
        // A distance of 99 m drops into the medium band, while 100 m is still far.
        radar.sendThreats(1, 99, 20);
        assertArrayEquals(new float[]{0f, 0.5f * (1f - 99f / 150f), 0f, 0f}, volumes(), 1e-4f);
        radar.sendThreats(1, 50, 20);
        assertArrayEquals(new float[]{0f, 0.5f * (1f - 50f / 150f), 0f, 0f}, volumes(), 1e-4f);
        // A distance of 10 m is the nearest that still plays the near loop, at 0.5 × (140/150) ≈
        // 0.4667.
        radar.sendThreats(1, 10, 20);
        assertArrayEquals(new float[]{0f, 0f, 0.5f * (1f - 10f / 150f), 0f}, volumes(), 1e-4f);
        // A distance of 9 m switches to the passing loop.
        radar.sendThreats(1, 9, 20);
        assertArrayEquals(new float[]{0f, 0f, 0f, 0.5f * (1f - 9f / 150f)}, volumes(), 1e-4f);
        // An empty report silences all four loops and resets the object count to 0.
        radar.sendThreats();
        assertArrayEquals(new float[]{0f, 0f, 0f, 0f}, volumes(), 0f);
        assertEquals(0, MetricRegistry.objectsCount.getIntValue());
    }
}
