/*
 * Calls AppUtils.dispatchAction with two action codes. Code 2 must send exactly one broadcast,
 * limited to the app's own package. Code 1 with mode 2 and a sound name must start a media player
 * on that file under the files directory's horn folder.
 */
package app.ride2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void lightToggleActionIsBroadcastToTheAppItself() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.dispatchAction(2, app, new Bundle());

        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("net.pelbetor.eucworld.requestLightToggle", sent.get(0).getAction());
        assertEquals(app.getPackageName(), sent.get(0).getPackage());
    }

    @Test
    public void hornActionPlaysTheCustomSound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File sound = new File(app.getFilesDir(), "horn/horn_flic_sound");
        sound.getParentFile().mkdirs();
        // An empty file is created at the path. Robolectric's player only accepts a data source
        // after media info is registered for it, here 500 ms long.
        new FileOutputStream(sound).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(500, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The create listener captures each player's shadow so its state can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        Bundle options = new Bundle();
        options.putInt("mode", 2);
        options.putString("name", "horn_flic_sound");
        AppUtils.dispatchAction(1, app, options);
        // Idling the main looper runs work posted there before the player state is read.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }
}
