/*
 * Runs BleService with a FakeNinebot wheel under Robolectric and checks the ride rows that end up
 * in the Db upload queue. Each step sets the wheel's readings, has it answer, then idles the main
 * looper so queued work runs. After that, await polls the database off the main thread until a
 * ride matches. The first test follows one ride from its first row, through a minute of riding, to
 * its finishing status. The second signs the rider in only after the wheel is already connected.
 */
package app.ride2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.net.TestUser;
import app.ride.Ride;
import net.pelbetor.eucworld.EucWorld;
import net.pelbetor.eucworld.Settings;
import net.pelbetor.eucworld.db.Db;
import net.pelbetor.eucworld.services.BleService;
import net.pelbetor.eucworld.services.FakeNinebot;

import java.time.Duration;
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
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class RideRecorderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Waits until the recorder's database coroutine has written a ride that passes the check. */
    static Ride await(Db db, java.util.function.Predicate<Ride> check) throws Exception {
        for (int i = 0; i < 200; i++) {
            Callable<Ride> read = () -> db.getUploadDao().getNextUpload(7);
            Ride ride = Executors.newSingleThreadExecutor().submit(read).get();
            if (ride != null && check.test(ride)) return ride;
            Thread.sleep(50);
        }
        return null;
    }

    /** A database another test left open would be that test's file. */
    @Before
    public void freshDatabase() {
        Db.setInstance(null);
    }

    @After
    public void tearDown() {
        // Closing goes through getInstance before the instance is cleared, so it reaches the
        // database this test used.
        TestUser.signOut(app);
        Db.getInstance(app).close();
        Db.setInstance(null);
    }

    @Test
    public void rideIsRecordedFromWheelValuesAndFinished() throws Exception {
        TestUser.signIn(app, 7);
        // Nothing listens there, so the sync after each step fails at once.
        Settings.setString("server_url", "http://127.0.0.1:9/");
        EucWorld.betaMode = true;
        Db db = Db.getInstance(app);
        // The wheel service records the rides of the wheel it connects.
        ServiceController<BleService> service = Robolectric.buildService(BleService.class).create().startCommand(0, 1);
        FakeNinebot wheel = new FakeNinebot();
        // These first readings are the ride's starting point: 71 % becomes the battery maximum and
        // 1000 km the odometer the distance is counted from.
        wheel.battery = 71;
        wheel.speed = 0f;
        wheel.totalKm = 1000f;
        wheel.connect(app, "Ninebot One C");
        wheel.answer(18);
        // Runs the work the answers left queued on the main looper before the database is polled.
        shadowOf(Looper.getMainLooper()).idle();
        Ride ride = await(db, r -> true);
        assertNotNull(ride);
        assertEquals("Ninebot", ride.getMake());
        assertEquals("One C", ride.getModel());

        // A minute later 1.2 km are ridden, at up to 27 km/h, and 70 % is left.
        wheel.battery = 70;
        wheel.speed = 27f;
        wheel.totalKm = 1001.2f;
        // The clock moves 60 s, so the ride's duration reads 60; the odometer moves from 1000 to
        // 1001.2 km, which gives the 1.2 km distance checked below.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        wheel.answer(4);
        shadowOf(Looper.getMainLooper()).idle();
        // The first row already passes any check, so this waits for one whose maximum speed
        // reflects the 27 km/h reading; the threshold sits just under 27 to allow for float
        // rounding.
        Ride ridden = await(db, r -> r.getVehicleSpeedMax() != null && r.getVehicleSpeedMax() > 26.9f);
        assertNotNull(ridden);
        // Minimum and maximum battery span the two readings: 70 from this step and 71 from the
        // first.
        assertEquals(70f, ridden.getVehicleBatteryLevelMin(), 0f);
        assertEquals(71f, ridden.getVehicleBatteryLevelMax(), 0f);
        assertEquals(1.2f, ridden.getVehicleDistance(), 1e-3f);
        assertEquals(Integer.valueOf(60), ridden.getVehicleDuration());

        service.destroy();
        // The uuid check shows that destroying the service finishes the ride first read rather
        // than adding another row.
        Ride finished = await(db, r -> r.getStatus() == 3);
        assertNotNull(finished);
        assertEquals(ride.getUuid(), finished.getUuid());
    }

    @Test
    public void rideIsRecordedWhenTheRiderSignsInDuringIt() throws Exception {
        // Signed out on purpose, so the wheel connects and answers before any user exists.
        TestUser.signOut(app);
        Settings.setString("server_url", "http://127.0.0.1:9/");
        EucWorld.betaMode = true;
        Db db = Db.getInstance(app);
        ServiceController<BleService> service = Robolectric.buildService(BleService.class).create().startCommand(0, 1);
        FakeNinebot wheel = new FakeNinebot();
        wheel.battery = 71;
        wheel.totalKm = 1000f;
        wheel.connect(app, "Ninebot One C");
        wheel.answer(18);
        shadowOf(Looper.getMainLooper()).idle();

        // Sign-in falls between two rounds of answers; since the queue is read for user 7, a ride
        // found here shows the recording picks up a rider who signed in mid-ride.
        TestUser.signIn(app, 7);
        wheel.answer(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(await(db, r -> true));
        service.destroy();
    }
}
