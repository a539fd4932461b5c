/*
 * Plays an AVAS pack through AvasService against Robolectric's SoundPool and MediaPlayer. The test
 * loads and installs a pack file, adds a turn-off sound, starts the service and reports the speed
 * sound as loaded. It then sets a VirtualWheel's speed through MetricRegistry and reads, from the
 * Streams shadow, the volume and rate the service last set on stream 101. It also disconnects and
 * reconnects the wheel and removes the pitch-speed settings. Main-looper callbacks run only when
 * the looper is idled, while the service's periodic updates are awaited with real sleeps in
 * bounded polling loops.
 */
package net.pelbetor.eucworld.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.euc.VirtualWheel;
import common.Wheels.WheelModel;
import net.pelbetor.eucworld.EucWorld;
import net.pelbetor.eucworld.MetricRegistry;
import net.pelbetor.eucworld.Settings;
import net.pelbetor.eucworld.WheelMonitor;
import net.pelbetor.eucworld.utils.AVASPack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AvasServiceTest.Streams.class)
public class AvasServiceTest {

    /** Gives each looping sound its own stream and keeps the volume and rate set on it. */
    @Implements(SoundPool.class)
    public static class Streams extends ShadowSoundPool {
        /**
         * Every pool that loads a file is kept, so the test can later tell each one that the speed
         * sound finished loading.
         */
        static final List<Streams> pools = new ArrayList<>();
        /**
         * Maps a stream id to {left volume, rate}. The array is shared, so the test's reference to
         * stream 101 sees each later change. The map is concurrent because the test reads it while
         * sleeping, without idling the looper, as the service updates it.
         */
        static final Map<Integer, float[]> streams = new ConcurrentHashMap<>();

        @Implementation
        protected int load(String path, int priority) {
            pools.add(this);
            return super.load(path, priority);
        }

        @Implementation
        protected int _play(int soundId, float left, float right, int priority, int loop, float rate, int playerIId) {
            // Stream ids are 100 plus the sound id, so sound id 1 plays on stream 101, the one the
            // test reads. Only the left volume is kept.
            streams.put(100 + soundId, new float[]{left, rate});
            return 100 + soundId;
        }

        @Implementation
        protected void setVolume(int streamId, float left, float right) {
            float[] stream = streams.get(streamId);
            // Calls for streams that were never played are ignored rather than failing.
            if (stream != null) stream[0] = left;
        }

        @Implementation
        protected void setRate(int streamId, float rate) {
            float[] stream = streams.get(streamId);
            if (stream != null) stream[1] = rate;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private AVASPack.Result result;

    @Test
    public void avasPlaysTheInstalledPackAtTheWheelsSpeed() throws Exception {
        EucWorld.betaMode = true;
        Settings.init(context);
        AVASPack pack = new AVASPack();
        // This callback is the only place result is set, so it ends the wait below. Installing
        // here puts the pack's files under avas in the files directory before the test copies one
        // of them.
        pack.setListener((r, config) -> {
            result = r;
            pack.install(context, config);
        });
        pack.load(context, Uri.fromFile(new File("stubs/server-data/avaspacks/hum.avaspack")));
        // Polls up to 200 times, 10 ms apart, about 2 s. Idling the main looper on each round runs
        // the callbacks the loader posted.
        for (int i = 0; i < 200 && result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(AVASPack.Result.SUCCESS, result);
        // A turn-off sound, played when the rider stops; there is no start-up sound.
        File turnOff = new File(context.getFilesDir(), "avas/avas_turnoff_sound");
        Files.copy(new File(context.getFilesDir(), "avas/avas_speed_sound").toPath(), turnOff.toPath());
        // ShadowMediaPlayer needs media info for a data source before it can prepare it. This
        // gives the turn-off file 500 ms of length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(turnOff.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(500, 0));
        Settings.setBoolean("avas_turnoff_sound_enable", true);

        Robolectric.buildService(AvasService.class).create();
        // Idling runs the start-up work the service posted to the main looper before isRunning is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AvasService.isRunning());
        String speedSound = new File(context.getFilesDir(), "avas/avas_speed_sound").getAbsolutePath();
        // The shadow pools report a load done only when told, so each is told the speed sound
        // loaded. The service then starts its loop, silent at first, as the next check shows.
        for (Streams pool : Streams.pools) pool.notifyPathLoaded(speedSound, true);
        assertEquals(0f, Streams.streams.get(101)[0], 0f);

        // A connected wheel reports 21 km/h, halfway between the pack's lowest (2) and highest
        // (40) pitch speeds.
        WheelMonitor.INSTANCE.setWheelType(WheelModel.VIRTUAL);
        // The address and name go to the virtual wheel as if a Bluetooth link had come up.
        VirtualWheel.instance.onBleConnected(context, "00:00:00:00:00:21", "Virtual");
        MetricRegistry.speed.setDouble(21.0);
        assertTrue(WheelMonitor.isWheelReady());
        // The controller's timer ticks every 100 ms after its first second.
        float[] speed = Streams.streams.get(101);
        // Waits up to 50 × 100 ms, 5 s, for the volume to leave 0. The extra 200 ms lets two more
        // 100 ms ticks pass, so both volume and rate reflect 21 km/h.
        for (int i = 0; i < 50 && speed[0] == 0f; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(200);
        // Expected rate and volume at 21 km/h with the pack's pitch speeds, each within 0.001.
        assertEquals(1.25f, speed[1], 1e-3f);
        assertEquals(0.65f, speed[0], 1e-3f);

        // The rider stops, which silences the loops, then rides on at the same speed.
        VirtualWheel.instance.onDisconnected();
        // Waits up to 5 s for the volume to drop back to 0 once the link is gone.
        for (int i = 0; i < 50 && speed[0] != 0f; i++) {
            Thread.sleep(100);
        }
        VirtualWheel.instance.onBleConnected(context, "00:00:00:00:00:21", "Virtual");
        // The speed is set again after reconnecting, so 21 km/h is current when the volume is
        // checked.
        MetricRegistry.speed.setDouble(21.0);
        for (int i = 0; i < 50 && speed[0] == 0f; i++) {
            Thread.sleep(100);
        }
        assertEquals(0.65f, speed[0], 1e-3f);

        // Without the pitch speeds the sound keeps to the default 2 to 40 km/h.
        Settings.remove("avas_speed_min");
        Settings.remove("avas_speed_max");
        // 300 ms spans about three 100 ms ticks, so the controller has run with the settings
        // removed before the volume is checked.
        Thread.sleep(300);
        assertEquals(0.65f, speed[0], 1e-3f);
    }
}
