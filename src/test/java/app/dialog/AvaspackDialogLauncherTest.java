/*
 * Runs AvaspackDialogLauncher end to end against ApiServer, which serves a copy of data.json and
 * one pack. The dialog lists the server's packs. A click downloads the pack, installs it under
 * files/avas, stores its settings and broadcasts a restart. The test counts those broadcasts with
 * its own receiver and expects exactly one.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.net.EucWorldApi;
import net.pelbetor.eucworld.R;
import net.pelbetor.eucworld.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AvaspackDialogLauncherTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private int restarts;

    /**
     * Polls up to 500 times, 10 ms apart, idling the main looper so callbacks posted to it run. It
     * does not assert, so the caller checks the result afterwards.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void packPickedFromTheServersListIsDownloadedAndInstalled() throws Exception {
        new File(folder.getRoot(), "avaspacks").mkdirs();
        // The server gets only data.json and a single pack file, and the list is expected to hold
        // one entry.
        for (String name : new String[]{"data.json", "avaspacks/hum.avaspack"}) {
            Files.copy(new File("stubs/server-data", name).toPath(), new File(folder.getRoot(), name).toPath());
        }
        // server_url below takes the port the server reports, not the 0 passed here.
        ApiServer server = new ApiServer(0, folder.getRoot());
        server.start(5000, true);
        Settings.init(context);
        Settings.setString("server_url", "http://127.0.0.1:" + server.getListeningPort() + "/");
        EucWorldApi.init(context);
        // Counts avasRestart broadcasts. The receiver is not exported, so only this app's own
        // broadcasts reach it.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                restarts++;
            }
        }, new IntentFilter("net.pelbetor.eucworld.avasRestart"), Context.RECEIVER_NOT_EXPORTED);
        // The dialog is shown from this activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AvaspackDialogLauncher.show(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());

        // Clicking the only row starts the download and install, and the restart broadcast marks
        // the end.
        list.performItemClick(null, 0, 0);
        waitFor(() -> restarts > 0);
        server.stop();

        // Exactly one restart is expected, and then the installed file and the pack's settings are
        // checked.
        assertEquals(1, restarts);
        assertTrue(new File(context.getFilesDir(), "avas/avas_speed_sound").isFile());
        assertTrue(Settings.getBoolean("avas_speed_sound_enable", false));
        assertEquals("Speed tone", Settings.getString("avas_speed_sound_title", null));
    }
}
