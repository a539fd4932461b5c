package app.ride2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.net.TestUser;
import app.ride.Ride;
import common.Wheels.WheelModel;
import net.pelbetor.eucworld.MetricRegistry;
import net.pelbetor.eucworld.Settings;
import net.pelbetor.eucworld.WheelMonitor;
import net.pelbetor.eucworld.db.Db;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    void wheelData(String action) {
        app.sendBroadcast(new ActionIntent("net.pelbetor.eucworld." + action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A database another test left open would be that test's file. */
    @Before
    public void freshDatabase() {
        Db.setInstance(null);
    }

    @After
    public void tearDown() {
        WheelMonitor.INSTANCE.setWheelType(WheelModel.UNKNOWN);
        TestUser.signOut(app);
        Db.getInstance(app).close();
        Db.setInstance(null);
    }

    @Test
    public void rideIsRecordedFromWheelValuesAndFinished() throws Exception {
        TestUser.signIn(app, 7);
        // Nothing listens there, so the sync after each step fails at once.
        Settings.setString("server_url", "http://127.0.0.1:9/");
        WheelMonitor.INSTANCE.setWheelType(WheelModel.KINGSONG);
        MetricRegistry.batteryMin.setFloat(62f);
        MetricRegistry.topSpeed.setFloat(31.5f);
        MetricRegistry.distance.setFloat(4.25f);
        MetricRegistry.rideTime.setLong(600L);
        Db db = Db.getInstance(app);
        RideRecorder recorder = new RideRecorder(app);

        wheelData("wheelDataAvailable");
        Ride ride = await(db, r -> true);
        assertNotNull(ride);
        assertEquals("King Song", ride.getMake());
        assertEquals(62f, ride.getVehicleBatteryLevelMin(), 0f);
        assertEquals(31.5f, ride.getVehicleSpeedMax(), 0f);
        assertEquals(4.25f, ride.getVehicleDistance(), 1e-6f);
        assertEquals(Integer.valueOf(600), ride.getVehicleDuration());

        MetricRegistry.topSpeed.setFloat(35f);
        wheelData("wheelDataAvailable");
        assertNotNull(await(db, r -> r.getVehicleSpeedMax() == 35f));

        recorder.stop();
        Ride finished = await(db, r -> r.getStatus() == 3);
        assertNotNull(finished);
        assertEquals(ride.getUuid(), finished.getUuid());
    }
}
