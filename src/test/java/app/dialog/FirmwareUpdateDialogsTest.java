/*
 * Exercises the firmware dialogs of three wheel makes against ApiServer, which serves a temporary
 * copy of stubs/server-data. The tests cover the KingSong list and download with its metadata
 * file, the Gotway disclaimer for a channel other than GW, and the Veteran refusal while the tilt
 * reading is 5. setUp points Settings at the server before EucWorldApi.init. tearDown stops the
 * server and clears the tilt one test sets, since MetricRegistry is shared between tests.
 */
package app.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import app.net.EucWorldApi;
import fi.iki.elonen.NanoHTTPD;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import net.pelbetor.eucworld.MetricRegistry;
import net.pelbetor.eucworld.R;
import net.pelbetor.eucworld.Settings;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiServer;

/** The firmware dialogs against the API stand-in: the list shown, the download and its metadata. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateDialogsTest {
    private ApiServer server;
    private File data;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        data = Files.createTempDirectory("api").toFile();
        Path source = Paths.get("stubs/server-data");
        // Files.walk yields each directory before its contents, so directories are created before
        // files are copied into them. The stream is closed by try-with-resources.
        try (Stream<Path> paths = Files.walk(source)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = data.toPath().resolve(source.relativize(path).toString());
                if (Files.isDirectory(path)) target.toFile().mkdirs();
                else Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        server = new ApiServer(0, data);
        // The first argument is NanoHTTPD's default socket read timeout.
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        Settings.init(RuntimeEnvironment.getApplication());
        Settings.setString("server_url", "http://127.0.0.1:" + server.getListeningPort() + "/");
        // Marks the disclaimer as already seen. The KingSong test expects
        // showFirmwareUpdateDisclaimer to open the version list directly.
        Settings.setBoolean("firmware_update_disclaimer_shown", true);
        EucWorldApi.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
    }

    @After
    public void tearDown() {
        server.stop();
        // vehicleTilt is static, so without this reset the 5 set by the Veteran test would carry
        // into the other tests.
        MetricRegistry.vehicleTilt.reset();
    }

    /**
     * Polls up to 500 times, 10 ms apart, idling the main looper so callbacks from the HTTP calls
     * run, then asserts the condition.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Looked up again on every use, because a later dialog, such as the Veteran refusal, replaces
     * the latest one.
     */
    private View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void kingSongListIsShownAndTheChosenFirmwareIsDownloadedWithItsMetadata() throws Exception {
        KingSongDialogs.INSTANCE.showFirmwareUpdateDisclaimer(activity, "KS-S22", "AA:BB:CC:DD:EE:FF");
        ListView list = dialogView().findViewById(R.id.list);
        await(() -> list.getAdapter().getCount() > 0);

        assertEquals(1, list.getAdapter().getCount());
        // Once the list has loaded, the overlay must be hidden.
        assertEquals(View.GONE, dialogView().findViewById(R.id.overlay).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2.05", ((TextView) row.findViewById(R.id.version)).getText().toString());

        list.performItemClick(row, 0, 0);
        // Selecting the row and then pressing update starts the download of that version.
        dialogView().findViewById(R.id.update).performClick();
        // Files are named by make and wheel address. The test waits only for the metadata and then
        // expects the .bin to equal ks-s22-205.bin byte for byte, so the image must be complete by
        // the time the metadata exists.
        File metadata = new File(activity.getFilesDir(), "firmware_kingsong_AA:BB:CC:DD:EE:FF.metadata");
        await(metadata::isFile);

        File firmware = new File(activity.getFilesDir(), "firmware_kingsong_AA:BB:CC:DD:EE:FF.bin");
        assertArrayEquals(Files.readAllBytes(new File(data, "firmware/ks-s22-205.bin").toPath()),
                Files.readAllBytes(firmware.toPath()));
        String saved = new String(Files.readAllBytes(metadata.toPath()));
        // The saved metadata must name both the model and the version.
        assertTrue(saved, saved.contains("KS-S22") && saved.contains("2.05"));
    }

    @Test
    public void gotwayListOutsideTheGwChannelShowsItsDisclaimer() throws Exception {
        // CF is not the GW channel, so the list opens with its disclaimer visible.
        FirmwareDialogs.showFirmwareUpdate(activity, "Master", "AA:BB:CC:DD:EE:01", "CF");
        ListView list = dialogView().findViewById(R.id.list);
        await(() -> list.getAdapter().getCount() > 0);

        assertEquals(View.VISIBLE, dialogView().findViewById(R.id.disclaimer).getVisibility());
    }

    @Test
    public void veteranUpdateIsRefusedWhileTheWheelIsNotLaidOnItsSide() throws Exception {
        // A tilt of 5 must make the update button show the incorrect-position dialog, and no image
        // file may be written.
        MetricRegistry.vehicleTilt.setFloat(5f);
        FirmwareUpdateLauncher.checkAndShowDialog(activity, "Sherman", "AA:BB:CC:DD:EE:02");
        ListView list = dialogView().findViewById(R.id.list);
        await(() -> list.getAdapter().getCount() > 0);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        dialogView().findViewById(R.id.update).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = dialogView().findViewById(R.id.title);
        assertEquals(activity.getString(R.string.vn_firmware_incorrect_position_title), title.getText().toString());
        assertTrue(!new File(activity.getFilesDir(), "firmware_veteran_AA:BB:CC:DD:EE:02.bin").exists());
    }
}
