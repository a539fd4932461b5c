/*
 * Runs SyncManager against a local ApiServer that saves each upload it receives as a file under a
 * temporary folder. The test signs in user 7, points server_url at the server, and fills the Room
 * database with one ride upload, one tour and three data points. It then calls syncRides and
 * syncTours off the main thread and checks both the database state afterwards and the files the
 * server received.
 */
package sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.net.TestUser;
import app.ride.DataPoint;
import app.ride.Ride;
import app.ride.Tour;
import net.pelbetor.eucworld.Settings;
import net.pelbetor.eucworld.db.Db;
import net.pelbetor.eucworld.db.TestDb;
import standin.ApiServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;

    /** Room and the blocking HTTP calls both stay off the main thread. */
    static <T> T run(Callable<T> call) throws Exception {
        // Each call gets a new single-thread executor; get blocks until the call is done and
        // rethrows its exception wrapped in ExecutionException.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /** A database another test left open would be that test's file. */
    @Before
    public void freshDatabase() {
        Db.setInstance(null);
    }

    @After
    public void tearDown() {
        // The server is still null if the test failed before creating it.
        if (server != null) server.stop();
        TestUser.signOut(app);
        Db.getInstance(app).close();
        Db.setInstance(null);
    }

    @Test
    public void syncPassUploadsRideAndTourWithPoints() throws Exception {
        // Port 0 lets the server pick a free port, which getListeningPort reads back below.
        server = new ApiServer(0, folder.getRoot());
        server.start();
        TestUser.signIn(app, 7);
        Settings.setString("server_url", "http://127.0.0.1:" + server.getListeningPort() + "/");
        long start = 1_700_000_000_000L;
        Db db = Db.getInstance(app);
        run(() -> {
            db.getUploadDao().saveUpload(TestDb.make(Ride.class, 0, 7, 1, "ride-1", 2, "AA:BB", 3, 3, 10, 5L, 11, start, 12, start + 60_000L));
            db.getTourDao().saveTour(TestDb.make(Tour.class, 0, 7, 5, 3, 13, "Evening", 17, 9L, 31, start, 32, start + 20_000L));
            // Points are 10 s apart from the start and carry 52.000, 52.001 and 52.002, so the
            // last point is at start + 20 000 ms.
            for (int i = 0; i < 3; i++) {
                db.getDataPointDao().insert(TestDb.make(DataPoint.class, 0, 7, 1, start, 3, start + 10_000L * i + 500L,
                        4, 52.0 + 0.001 * i, 5, 21.0, 16, start + 10_000L * i));
            }
            return null;
        });
        SyncManager sync = new SyncManager(app);

        assertTrue(run(sync::syncRides));
        // A true result and no next upload for user 7 mean the ride left the queue once the server
        // had taken it.
        assertNull(run(() -> db.getUploadDao().getNextUpload(7)));
        assertTrue(new File(folder.getRoot(), "uploads/ride-ride-1.json").isFile());

        assertTrue(run(sync::syncTours));
        Tour synced = run(() -> db.getTourDao().getLatestTour(7));
        // The tour's sync point has moved to the last point's time, start + 20 000 ms.
        assertEquals(start + 20_000L, synced.getSyncDataPoint());
        // The key is the tour's start time written in base 36.
        assertEquals(Long.toString(start, 36), synced.getKey());
        assertEquals(0L, synced.getSyncTransaction());
        // A second pass finds nothing new and returns false, and the single tour file below shows
        // that nothing was sent twice.
        assertFalse(run(sync::syncTours));
        File[] tours = new File(folder.getRoot(), "uploads").listFiles((dir, name) -> name.startsWith("tour-"));
        assertEquals(1, tours.length);
        String body = new String(Files.readAllBytes(tours[0].toPath()));
        // The body carries the title and the last point's 52.002, so the points up to the last one
        // reached the server.
        assertTrue(body, body.contains("\"title\":\"Evening\"") && body.contains("52.002"));
    }
}
