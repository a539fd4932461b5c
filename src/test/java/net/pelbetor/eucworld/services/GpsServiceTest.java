/*
 * Tests GpsService's tour recording with Robolectric. Location fixes go in through the shadow
 * LocationManager and tour commands as ActionIntent broadcasts, and results are read from
 * GpsService.Companion, MetricRegistry and the Room database. Each helper that starts work idles
 * the main looper, so listeners and receivers have run before the assertions. Database reads run
 * on another executor and are polled, because the service writes from its own thread. Before each
 * test the Db singleton is cleared and the user signed out. After each test the service is
 * destroyed and the database closed and cleared, so tours from one test are not seen by the next.
 */
package net.pelbetor.eucworld.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import app.ride.DataPoint;
import app.ride.Tour;
import app.net.EucWorldApi;
import app.net.TestUser;
import app.ride2.ActionIntent;
import net.pelbetor.eucworld.MetricRegistry;
import net.pelbetor.eucworld.db.TestDb;
import net.pelbetor.eucworld.db.Db;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class GpsServiceTest {
    /**
     * Robolectric gives each test a new application, so this field belongs to the current test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<GpsService> service;

    /**
     * The same millisecond time sets both the wall-clock time and the elapsed-realtime clock, so
     * the service sees the two agree. For t0 = 1_700_000_000_000 ms that is 1.7e18 ns, which still
     * fits in a long.
     */
    static Location fix(double lat, double lon, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(time);
        location.setElapsedRealtimeNanos(time * 1_000_000L);
        return location;
    }

    void send(Location location) {
        // simulateLocation hands the fix to the registered listeners, and idling the looper runs
        // them before the call returns.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void broadcast(ActionIntent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Room refuses the main thread, so the checks read the database from another one. */
    static <T> T query(Callable<T> call) throws Exception {
        // get() blocks until the call ends and rethrows any failure wrapped in ExecutionException,
        // so a failed query fails the test.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /** Waits until the service's database thread has written what the condition looks for. */
    static <T> T await(Callable<T> call) throws Exception {
        // Up to 200 tries 50 ms apart, about 10 s plus query time. The first non-null result is
        // returned, or null once the tries run out, which the tests check with assertNotNull.
        for (int i = 0; i < 200; i++) {
            T result = query(call);
            if (result != null) return result;
            Thread.sleep(50);
        }
        return null;
    }

    /** Collects the given broadcasts; waits() idles the main looper until one has come. */
    final class Catcher extends BroadcastReceiver {
        final List<Intent> got = new ArrayList<>();
        /**
         * The receiver is registered when it is built, so a Catcher must exist before the
         * broadcast it waits for. For that reason the continue-request Catcher is made before
         * start().
         */
        Catcher(String action) { app.registerReceiver(this, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED); }
        @Override public void onReceive(Context context, Intent intent) { got.add(intent); }
        Intent waits() throws InterruptedException {
            // Up to 200 waits of 50 ms. Each wait idles the main looper, where broadcasts are
            // delivered.
            for (int i = 0; i < 200 && got.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The most recent intent is returned, so a later broadcast of the same action replaces
            // an earlier one.
            return got.isEmpty() ? null : got.get(got.size() - 1);
        }
    }

    GpsService start() {
        // Fine location is granted before create(), so the permission is in place when the service
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        service = Robolectric.buildService(GpsService.class).create();
        return service.get();
    }

    /** A database another test left open would be that test's file; a tour is no user's until one signs in. */
    @Before
    public void freshDatabase() {
        // With no instance set, the next Db.getInstance opens a new database.
        Db.setInstance(null);
        TestUser.signOut(app);
    }

    @After
    public void tearDown() {
        TestUser.signOut(app);
        if (service != null) service.destroy();
        // The database is closed before the singleton is cleared, so no open file carries over to
        // the next test.
        Db.getInstance(app).close();
        Db.setInstance(null);
    }

    @Test
    public void tourRoundRecordsFixesAsDataPointsAndFinishes() throws Exception {
        start();
        long t0 = 1_700_000_000_000L;
        send(fix(52.0, 21.0, t0));
        // The fix sent before the tour starts is enough to give the service a fix.
        assertTrue(GpsService.Companion.hasFix());

        broadcast((ActionIntent) new ActionIntent("net.pelbetor.eucworld.tourTrackingStart")
                .putExtra("title", "Evening ride").putExtra("publish", 1).putExtra("autoResume", true));
        assertEquals(1, GpsService.Companion.tourStatus());
        // The tour id is t0, the time of the last fix before the start.
        assertEquals(Long.valueOf(t0), GpsService.Companion.getTourId());

        // Three fixes 10 s apart, each about 111 m further north.
        for (int i = 1; i <= 3; i++) send(fix(52.0 + 0.001 * i, 21.0, t0 + 10_000L * i));
        // Three 10 s steps give 30 s for both the ride time and the riding time.
        assertEquals("00:00:30", MetricRegistry.GPS_RIDE_TIME.getFormattedValue());
        assertEquals("00:00:30", MetricRegistry.GPS_RIDING_TIME.getFormattedValue());
        broadcast(new ActionIntent("net.pelbetor.eucworld.tourTrackingFinish"));
        assertEquals(0, GpsService.Companion.tourStatus());

        Db db = Db.getInstance(app);
        // User 0 is used because no one is signed in. The call is polled because the tour is saved
        // on the service's thread.
        Tour tour = await(() -> db.getTourDao().getLatestTour(0));
        assertNotNull(tour);
        assertEquals(t0, tour.getTimestampStart());
        assertEquals(t0 + 30_000L, tour.getTimestampFinish());
        assertEquals("Evening ride", tour.getTitle());
        assertEquals(1, tour.getPublish());
        assertEquals(30, tour.getDuration());
        // Three steps of about 0.111 km make about 0.333 km.
        assertEquals(0.333f, tour.getDistance(), 0.005f);
        // 111 m in 10 s is 40 km/h.
        assertEquals(40f, tour.getSpeedMax(), 0.5f);

        List<DataPoint> points = query(() -> db.getDataPointDao().getPointsByTour(t0));
        // The fix from before the start is stored as well as the three later ones, so the last of
        // the four is the fix at t0 + 30 s.
        assertEquals(4, points.size());
        DataPoint last = points.get(3);
        assertEquals(t0 + 30_000L, last.getGpsTimestamp());
        assertEquals(52.003, last.getGpsLatitude(), 1e-9);
        assertEquals(0.333f, last.getTourDistance(), 0.005f);
    }

    @Test
    public void interruptedTourIsOfferedAndContinues() throws Exception {
        TestUser.signIn(app, 7);
        // The stored tour lasts one hour, and "now" is 20 minutes (1_200_000 ms) after it
        // finished.
        long start = 1_700_000_000_000L, finish = start + 3_600_000L, now = finish + 1_200_000L;
        // The values given to TestDb.make include user 7, the title "Morning", a 12.5 length, a 60
        // s pause and the start and finish times asserted below.
        Tour stored = TestDb.make(Tour.class, 0, 7, 4, 1, 5, 1, 13, "Morning", 20, 52.0, 21, 21.0, 22, 12.5f,
                25, 60, 31, start, 32, finish);
        // Saved off the main thread, because Room refuses main-thread access.
        query(() -> { Db.getInstance(app).getTourDao().saveTour(stored); return null; });
        Catcher request = new Catcher("net.pelbetor.eucworld.tourTrackingContinueRequest");
        start();

        // 20 minutes after the stored finish and 111 m from it: offered to continue.
        send(fix(52.001, 21.0, now));
        Intent offer = request.waits();
        assertNotNull(offer);
        assertEquals(finish, offer.getLongExtra("timestamp", 0));
        // "ago" is now − finish = 1_200_000 ms.
        assertEquals(1_200_000L, offer.getLongExtra("ago", 0));
        assertEquals(0.111f, offer.getFloatExtra("distance", 0), 0.002f);
        assertEquals(12.5f, offer.getFloatExtra("length", 0), 0f);

        Catcher status = new Catcher("net.pelbetor.eucworld.tourTrackingStatus");
        broadcast(new ActionIntent("net.pelbetor.eucworld.tourTrackingContinue"));
        assertEquals(1, status.waits().getIntExtra("newStatus", 0));
        assertEquals(1, GpsService.Companion.tourStatus());
        // Continuing keeps the stored tour's id, its start time, rather than the time of the new
        // fix.
        assertEquals(Long.valueOf(start), GpsService.Companion.getTourId());

        // One more fix 0.001° north adds about 0.111 km to the stored 12.5.
        send(fix(52.002, 21.0, now + 10_000L));
        broadcast(new ActionIntent("net.pelbetor.eucworld.tourTrackingFinish"));
        Tour tour = await(() -> Db.getInstance(app).getTourDao().getLatestTour(7));
        assertNotNull(tour);
        assertEquals("Morning", tour.getTitle());
        assertEquals(start, tour.getTimestampStart());
        assertEquals(12.5f + 0.111f, tour.getDistance(), 0.005f);
        // The stored 60 s of pause plus the 20 minutes the tour was interrupted.
        assertEquals(60 + 1200, tour.getPause());
    }

    @Test
    public void lastFinishedTourIsOfferedInTheOptionsAndContinuedWithNewOptions() throws Exception {
        TestUser.signIn(app, 7);
        long start = 1_700_000_000_000L, finish = start + 3_600_000L;
        Tour stored = TestDb.make(Tour.class, 0, 7, 4, 1, 5, 3, 6, 2, 13, "Morning", 3, true, 31, start, 32, finish);
        query(() -> { Db.getInstance(app).getTourDao().saveTour(stored); return null; });
        start();
        // The first fix comes one minute after the stored finish, before the can-continue question
        // is asked.
        send(fix(52.0, 21.0, finish + 60_000L));

        Catcher reply = new Catcher("net.pelbetor.eucworld.tourTrackingCanContinue");
        broadcast(new ActionIntent("net.pelbetor.eucworld.tourTrackingCanContinueRequest"));
        Intent offer = reply.waits();
        // The reply carries the stored tour's options, so the user can change them before
        // continuing.
        assertTrue(offer.getBooleanExtra("canContinue", false));
        assertEquals(2, offer.getIntExtra("publish", 0));
        assertEquals("Morning", offer.getStringExtra("title"));
        assertTrue(offer.getBooleanExtra("autoResume", false));

        Catcher status = new Catcher("net.pelbetor.eucworld.tourTrackingStatus");
        broadcast((ActionIntent) new ActionIntent("net.pelbetor.eucworld.tourTrackingContinueLast")
                .putExtra("publish", 0).putExtra("title", "Morning and noon").putExtra("autoResume", false));
        assertEquals(1, status.waits().getIntExtra("newStatus", 0));
        assertEquals(Long.valueOf(start), GpsService.Companion.getTourId());
        // Polled until the saved row shows status 1, the tracking status, so the continue and its
        // new options have been written.
        Tour continued = await(() -> {
            Tour t = Db.getInstance(app).getTourDao().getLastTour(7);
            return t != null && t.getStatus() == 1 ? t : null;
        });
        assertNotNull(continued);
        assertEquals("Morning and noon", continued.getTitle());
        assertEquals(0, continued.getPublish());
    }

    @Test
    public void pausedTourCountsPauseAndResumesInANewSegment() throws Exception {
        start();
        long t0 = 1_700_000_000_000L;
        send(fix(52.0, 21.0, t0));
        broadcast(new ActionIntent("net.pelbetor.eucworld.tourTrackingStart"));
        broadcast(new ActionIntent("net.pelbetor.eucworld.tourTrackingPause"));
        // Status 2 is the paused state; 1 is used for tracking and 0 once a tour is finished.
        assertEquals(2, GpsService.Companion.tourStatus());
        // A minute standing while paused, then 111 m after resuming: no distance for the move
        // between segments, and only the resumed fix is a new data point.
        send(fix(52.0, 21.0, t0 + 60_000L));
        broadcast(new ActionIntent("net.pelbetor.eucworld.tourTrackingResume"));
        send(fix(52.001, 21.0, t0 + 70_000L));
        broadcast(new ActionIntent("net.pelbetor.eucworld.tourTrackingFinish"));

        // The user id is read rather than assumed, because the test does not sign anyone in.
        int user = EucWorldApi.getUserId();
        Tour tour = await(() -> Db.getInstance(app).getTourDao().getLatestTour(user));
        assertEquals(60, tour.getPause());
        assertEquals(2, tour.getSegmentCount());
        // The only move, 52.0 to 52.001, spans the two segments, so it adds nothing to the
        // distance.
        assertEquals(0f, tour.getDistance(), 0f);
        List<DataPoint> points = query(() -> Db.getInstance(app).getDataPointDao().getPointsByTour(t0));
        // The fix sent while paused is not stored, which leaves the start fix and the resumed fix,
        // the second of them in segment 2.
        assertEquals(2, points.size());
        assertEquals(2, points.get(1).getSegment());
    }

    @Test
    public void newTourCountsNoWheelDistanceRiddenBeforeIt() throws Exception {
        start();
        long t0 = 1_700_000_000_000L;
        // The wheel's odometer is 10 km when the first tour starts.
        MetricRegistry.vehicleDistance.setFloat(10f);
        send(fix(52.0, 21.0, t0));
        broadcast(new ActionIntent("net.pelbetor.eucworld.tourTrackingStart"));
        broadcast(new ActionIntent("net.pelbetor.eucworld.tourTrackingFinish"));
        // 5 km on the wheel between the tours, then 0.5 km in the second one.
        MetricRegistry.vehicleDistance.setFloat(15f);
        send(fix(52.0, 21.0, t0 + 60_000L));
        broadcast(new ActionIntent("net.pelbetor.eucworld.tourTrackingStart"));
        // The second tour covers 15.5 − 15 = 0.5 km on the wheel.
        MetricRegistry.vehicleDistance.setFloat(15.5f);
        send(fix(52.0, 21.0, t0 + 70_000L));
        broadcast(new ActionIntent("net.pelbetor.eucworld.tourTrackingFinish"));
        // The shared metric is reset so later tests do not start from 15.5.
        MetricRegistry.vehicleDistance.reset();

        int user = EucWorldApi.getUserId();
        Tour tour = await(() -> {
            Tour t = Db.getInstance(app).getTourDao().getLatestTour(user);
            // The first tour from this test is also saved, so only the tour that started at t0 +
            // 60 s is accepted.
            return t != null && t.getTimestampStart() == t0 + 60_000L ? t : null;
        });
        assertEquals(0.5f, tour.getVehicleDistance(), 0.001f);
    }
}
