/*
 * Drives DataLoggingService end to end against the virtual wheel and checks the CSV it writes. A
 * test content provider, registered under the "media" authority, turns each MediaStore insert into
 * a real file in a temporary folder. The test then sets metrics, sends one wheel-data broadcast,
 * and checks both the resulting file and its DataLog row. Database reads run on a worker thread
 * and are polled, because the log row is written in the background. The Db singleton is shared
 * across tests, so it is cleared before and after each test, and the locale, virtual wheel and
 * wheel type are restored afterwards.
 */
package net.pelbetor.eucworld.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import app.euc.VirtualWheel;
import app.net.TestUser;
import app.ride.DataLog;
import app.ride2.ActionIntent;
import common.Wheels.WheelModel;
import net.pelbetor.eucworld.EucWorld;
import net.pelbetor.eucworld.MetricRegistry;
import net.pelbetor.eucworld.Settings;
import net.pelbetor.eucworld.WheelMonitor;
import net.pelbetor.eucworld.db.Db;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataLoggingServiceTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final Locale locale = Locale.getDefault();

    /** MediaStore's Downloads as the device has it: each inserted entry is a file with its path in _data. */
    public static class Downloads extends ContentProvider {
        /**
         * This is the folder new files go into, and it must be set before the service inserts
         * anything.
         */
        static File dir;
        /**
         * Holds the file made by the latest insert. query reports its path, so a query before any
         * insert has nothing to point at.
         */
        static File last;
        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // The file takes the entry's display name, which the test later expects to begin with
            // the serial number and wheel name.
            File file = new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            Uri entry = uri.buildUpon().appendPath("1").build();
            // Each opening of the entry's output stream appends to the file. Writes made through
            // separate streams therefore build one file instead of overwriting it.
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(entry, () -> append(file));
            last = file;
            return entry;
        }
        /**
         * Ignores the uri, projection and selection, and always returns a single _data row with
         * the last inserted file's path.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[] {last.getPath()});
            return cursor;
        }
        static FileOutputStream append(File file) {
            try {
                return new FileOutputStream(file, true);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        @Override public String getType(Uri uri) { return "text/csv"; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Counts DataLog rows on a new single-thread executor and blocks on the result, so the query
     * runs off the test's main thread.
     */
    int rows() throws Exception {
        return Executors.newSingleThreadExecutor().submit(() ->
                Db.getInstance(app).getOpenHelper().getReadableDatabase().query("select * from DataLog").getCount()).get();
    }

    /** A database another test left open would be that test's file; the log's row is no user's. */
    @Before
    public void freshDatabase() {
        Db.setInstance(null);
        TestUser.signOut(app);
    }

    /**
     * Undoes the shared state the test changes: the default locale, the virtual wheel's
     * connection, the wheel type and the open database. The next test then opens its own database.
     */
    @After
    public void tearDown() {
        Locale.setDefault(locale);
        VirtualWheel.instance.onDisconnected();
        WheelMonitor.INSTANCE.setWheelType(WheelModel.UNKNOWN);
        Db.getInstance(app).close();
        Db.setInstance(null);
    }

    @Test
    public void wheelDataIsWrittenAsCsvRowsUnderTheHeader() throws Exception {
        Settings.init(app);
        // Data logs other tests in this process left in the database are cleared first.
        Executors.newSingleThreadExecutor().submit(() -> Db.getInstance(app).clearAllTables()).get();
        EucWorld.betaMode = true;
        Downloads.dir = folder.getRoot();
        // Registers the provider under the "media" authority that MediaStore URIs use.
        Robolectric.setupContentProvider(Downloads.class, "media");
        // Only its name is needed; listeners other tests left on it stay out.
        VirtualWheel.instance.setUpdateListener(null);
        VirtualWheel.instance.setConnectedListener(null);
        VirtualWheel.instance.onBleConnected(app, "00:00:00:00:00:00", "Virtual");
        // Advances the main looper 1.1 s so that tasks posted on connecting run before the wheel
        // type is set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        WheelMonitor.INSTANCE.setWheelType(WheelModel.VIRTUAL);
        MetricRegistry.serialNumber.setStringValue("VW123");
        MetricRegistry.ridingTime.setLong(125L);
        MetricRegistry.vehicleDistance.setFloat(3.5f);
        MetricRegistry.vehicleSpeed.setFloat(25.25f);
        MetricRegistry.gpsLatitude.setDouble(52.1234567);
        // A comma as decimal mark would split values across columns.
        Locale.setDefault(Locale.GERMANY);
        DataLoggingService service = Robolectric.buildService(DataLoggingService.class).create().get();

        app.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.wheelDataAvailable"));
        shadowOf(Looper.getMainLooper()).idle();
        // The log's row is written in the background; the service closes the log once it is there.
        for (int i = 0; i < 200 && rows() == 0; i++) Thread.sleep(50);
        service.onDestroy();

        List<String> lines = Files.readAllLines(Downloads.last.toPath());
        assertTrue(Downloads.last.getName().startsWith("VW123 Virtual Wheel"));
        // Splitting with limit -1 keeps trailing empty fields, so empty columns still count toward
        // the 41.
        String[] header = lines.get(0).split(",", -1);
        String[] row = lines.get(1).split(",", -1);
        assertEquals(41, header.length);
        assertEquals(41, row.length);
        // Expects a timestamp with milliseconds and a numeric zone offset such as +0100.
        assertTrue(row[0], row[0].matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}[+-]\\d{4}"));
        assertEquals("duration_riding", header[2]);
        assertEquals("125", row[2]);
        // Distance 3.5 is written with three decimals, speed 25.25 with two and latitude with
        // seven. All of them use a point even under the German locale.
        assertEquals("3.500", row[3]);
        assertEquals("25.25", row[5]);
        assertEquals("52.1234567", row[30]);

        DataLog log = null;
        // The pending log row is polled the same way, for up to about 10 s.
        for (int i = 0; i < 200 && log == null; i++) {
            log = Executors.newSingleThreadExecutor().submit(() -> Db.getInstance(app).getDataLogDao().findFirstPending(0)).get();
            if (log == null) Thread.sleep(50);
        }
        assertNotNull(log);
        // The row records the name of the file the provider created.
        assertEquals(Downloads.last.getName(), log.getFilename());
    }
}
