/*
 * Tests the Room database behind Db under Robolectric. One test opens a fresh file and reads the
 * user version and the six entity tables from sqlite_master. The other writes an early-format file
 * with the platform SQLiteDatabase, fills one row per table through insert(), stamps it version 1
 * and closes it. It then opens the file through TestDb.open, so the migrations run up to 17, and
 * checks the rows through the DAOs. The OFF_MAIN_THREAD rule runs each test and close() away from
 * the main thread, and close() clears the shared Db instance so the next test opens its own.
 */
package net.pelbetor.eucworld.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.ride.DataLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbTest {
    // Version 5 tables as the version 5 schema created them (src/unbuilt/java/net/pelbetor/eucworld/Db_Impl.java).
    private static final String TOUR_V5 = "CREATE TABLE IF NOT EXISTS `Tour` (`userId` INTEGER NOT NULL, `bdAddr` TEXT, `addPhotos` INTEGER NOT NULL, `autoResume` INTEGER NOT NULL, `segmentCount` INTEGER NOT NULL, `status` INTEGER NOT NULL, `publish` INTEGER NOT NULL, `localeId` TEXT NOT NULL, `timeZoneId` TEXT NOT NULL, `info` TEXT, `euc` TEXT, `key` TEXT, `title` TEXT, `make` TEXT, `model` TEXT, `syncDataPoint` INTEGER NOT NULL, `syncTransaction` INTEGER NOT NULL, `latitudeStart` REAL NOT NULL, `longitudeStart` REAL NOT NULL, `latitudeFinish` REAL NOT NULL, `longitudeFinish` REAL NOT NULL, `distance` REAL NOT NULL, `duration` INTEGER NOT NULL, `durationRiding` INTEGER NOT NULL, `pause` INTEGER NOT NULL, `speedAvg` REAL NOT NULL, `speedAvgCount` INTEGER NOT NULL, `speedAvgRiding` REAL NOT NULL, `speedAvgRidingCount` INTEGER NOT NULL, `speedMax` REAL NOT NULL, `timestampStart` INTEGER NOT NULL, `timestampFinish` INTEGER NOT NULL, `vehicleBatteryLevelMin` REAL, `vehicleBatteryLevelMax` REAL, `vehicleCurrentMin` REAL, `vehicleCurrentAvg` REAL, `vehicleCurrentAvgCount` INTEGER, `vehicleCurrentMax` REAL, `vehicleDistance` REAL, `vehicleDuration` INTEGER, `vehicleDurationRiding` INTEGER, `vehicleEnergyConsumptionAvg` REAL, `vehicleEnergyConsumptionAvgCount` INTEGER, `vehiclePowerMin` REAL, `vehiclePowerAvg` REAL, `vehiclePowerAvgCount` INTEGER, `vehiclePowerMax` REAL, `vehicleSafetyMarginMin` REAL, `vehicleSafetyMarginMax` REAL, `vehicleSpeedAvg` REAL, `vehicleSpeedAvgCount` INTEGER, `vehicleSpeedAvgRiding` REAL, `vehicleSpeedAvgRidingCount` INTEGER, `vehicleSpeedMax` REAL, `vehicleSpeedLimitMin` REAL, `vehicleSpeedLimitMax` REAL, `vehicleTemperatureMin` REAL, `vehicleTemperatureMax` REAL, `vehicleTemperatureBatteryMin` REAL, `vehicleTemperatureBatteryMax` REAL, `vehicleTemperatureMotorMin` REAL, `vehicleTemperatureMotorMax` REAL, `vehicleVoltageMin` REAL, `vehicleVoltageMax` REAL, PRIMARY KEY(`timestampStart`))";
    /**
     * Its primary key is gpsTimestamp, which insert() leaves to the caller, so every inserted
     * point has to name a gpsTimestamp.
     */
    private static final String DATA_POINT_V5 = "CREATE TABLE IF NOT EXISTS `DataPoint` (`userId` INTEGER NOT NULL, `tourTimestamp` INTEGER NOT NULL, `segment` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `gpsLatitude` REAL NOT NULL, `gpsLongitude` REAL NOT NULL, `gpsAccuracy` REAL NOT NULL, `gpsAltitude` REAL NOT NULL, `gpsBearing` REAL NOT NULL, `gpsDistance` REAL NOT NULL, `gpsDuration` INTEGER NOT NULL, `gpsDurationRiding` INTEGER NOT NULL, `gpsSpeed` REAL NOT NULL, `gpsSpeedAvg` REAL NOT NULL, `gpsSpeedAvgRiding` REAL NOT NULL, `gpsSpeedMax` REAL NOT NULL, `gpsTimestamp` INTEGER NOT NULL, `tourDistance` REAL NOT NULL, `tourDuration` INTEGER NOT NULL, `tourDurationRiding` INTEGER NOT NULL, `tourSpeedAvg` REAL NOT NULL, `tourSpeedAvgRiding` REAL NOT NULL, `tourSpeedMax` REAL NOT NULL, `vehicleAlarms` INTEGER, `vehicleBatteryLevelFiltered` REAL, `vehicleCurrentFiltered` REAL, `vehicleDistance` REAL, `vehicleDuration` INTEGER, `vehicleDurationRiding` INTEGER, `vehiclePowerFiltered` REAL, `vehicleSafetyMargin` REAL, `vehicleSpeed` REAL, `vehicleSpeedAvg` REAL, `vehicleSpeedAvgRiding` REAL, `vehicleSpeedLimit` REAL, `vehicleSpeedMax` REAL, `vehicleTemperature` REAL, `vehicleTemperatureBattery` REAL, `vehicleTemperatureMotor` REAL, `vehicleVoltageFiltered` REAL, `phoneBatteryLevel` REAL, `watchBatteryLevel` REAL, `userHeartRate` REAL, PRIMARY KEY(`gpsTimestamp`))";
    /**
     * The autoincrementing id is a key column, so insert() skips it and SQLite numbers the row.
     */
    private static final String PICTURE_V5 = "CREATE TABLE IF NOT EXISTS `Picture` (`userId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `tour` INTEGER NOT NULL, `uri` TEXT NOT NULL, `filename` TEXT NOT NULL, `syncTransaction` INTEGER, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `timestamp` INTEGER NOT NULL)";

    @Rule
    public final TestRule offMainThread = TestDb.OFF_MAIN_THREAD;

    private Db db;

    @After
    public void close() {
        // Closes the database this test opened and clears the shared instance, so no open handle
        // or cached Db outlives the test.
        TestDb.close(db);
    }

    @Test
    public void createsVersion17WithSixTables() {
        db = TestDb.open();
        // Room builds the schema on the first writable open, so asking for the writable database
        // is what creates version 17 in a fresh file.
        SupportSQLiteDatabase sql = db.getOpenHelper().getWritableDatabase();
        assertEquals(17, sql.getVersion());
        List<String> tables = new ArrayList<>();
        // The name filter leaves out the bookkeeping tables that SQLite and Room add, and ordering
        // by name makes the result comparable to a fixed alphabetical list.
        try (Cursor c = sql.query("select name from sqlite_master where type = 'table' and name in ('Tour', 'DataPoint', 'Picture', 'Video', 'DataLog', 'Ride') order by name")) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        assertEquals(Arrays.asList("DataLog", "DataPoint", "Picture", "Ride", "Tour", "Video"), tables);
    }

    @Test
    public void migratesVersion1FileTo17KeepingRows() throws Exception {
        // Version 1 is version 5 without the columns that migrations 1->2 .. 4->5 add.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath("livemap"), null);
        // The database name has to be the one Db opens; otherwise TestDb.open would create a new,
        // empty file and the reads below would find nothing. The index statement goes through the
        // same edits, none of which match it.
        for (String ddl : new String[] {TOUR_V5, DATA_POINT_V5, PICTURE_V5, "CREATE INDEX IF NOT EXISTS `index_DataPoint_tourTimestamp` ON `DataPoint` (`tourTimestamp`)"}) {
            // Each replace removes a column only when its text matches exactly, trailing comma and
            // space included, and does nothing on a table that lacks it. Tour loses all five,
            // while DataPoint and Picture lose only userId.
            old.execSQL(ddl.replace("`userId` INTEGER NOT NULL, ", "").replace("`pause` INTEGER NOT NULL, ", "").replace("`bdAddr` TEXT, ", "")
                    .replace("`make` TEXT, `model` TEXT, ", "").replace("`vehicleEnergyConsumptionAvg` REAL, `vehicleEnergyConsumptionAvgCount` INTEGER, ", ""));
        }
        // timestampStart is Tour's primary key, so insert() needs it given. Its value 1000 also
        // ties the point and the picture below to this tour.
        insert(old, "Tour", "timestampStart", 1000, "timestampFinish", 5000, "status", 3, "localeId", "en");
        insert(old, "DataPoint", "tourTimestamp", 1000, "gpsTimestamp", 1500);
        insert(old, "Picture", "tour", 1000, "filename", "a.jpg", "timestamp", 1200);
        // The open helper compares the user version with 17, so setting 1 makes Db run the
        // migrations from 1 onward instead of creating the tables.
        old.setVersion(1);
        // The file has to be closed before Db opens it under the same name.
        old.close();

        db = TestDb.open();
        assertEquals(17, db.getOpenHelper().getWritableDatabase().getVersion());
        // Rows from before version 3 have userId 0 until the signed-in user adopts them.
        db.getTourDao().deleteTours(7);
        // These calls with user id 7 come before the reads below, which find the old rows under
        // user 7.
        db.getDataPointDao().deleteByUser(7);
        db.getPictureDao().deleteById(7);
        // "en" and 5000 were written into the version 1 file, so matching them shows the tour row
        // came through every migration with its values.
        assertEquals("en", db.getTourDao().getTourAt(7, 1000).getLocaleId());
        assertEquals(5000, db.getTourDao().getLatestTour(7).getTimestampFinish());
        // The point was inserted into a table with no userId column at all, so reading 7 shows the
        // migrations added the column and the row now carries user 7.
        assertEquals(7, db.getDataPointDao().getPointsByTour(1000).get(0).getUserId());
        assertEquals(1, db.getPictureDao().countByTour(7));
        // The version 1 file had no DataLog table, so this insert and the read after it succeed
        // only if a migration created it.
        db.getDataLogDao().insert(new DataLog(7, null, "file:/a.csv", "a.csv", 1, 1, 0));
        assertEquals("a.csv", db.getDataLogDao().findFirstPending(7).getFilename());
    }

    // Inserts a row with every NOT NULL column 0 except the given (column, value) pairs.
    private static void insert(SQLiteDatabase db, String table, Object... pairs) {
        // Every NOT NULL column outside the key starts as 0, so the insert passes its constraints
        // whatever the table. Key columns are skipped, which leaves them to the pairs or to
        // SQLite.
        ContentValues values = new ContentValues();
        // Column 1 of each table_info row is the column name.
        try (Cursor c = db.rawQuery("pragma table_info(" + table + ")", null)) {
            while (c.moveToNext()) if (c.getInt(c.getColumnIndexOrThrow("notnull")) == 1 && c.getInt(c.getColumnIndexOrThrow("pk")) == 0) values.put(c.getString(1), 0);
        }
        // Values go in as text, and SQLite's column affinity stores "1000" in an INTEGER column as
        // the number 1000. A pair for a column already set to 0 overwrites it.
        for (int i = 0; i < pairs.length; i += 2) values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        // insertOrThrow turns a constraint failure into an exception, so the test fails at the
        // insert rather than at a later read.
        db.insertOrThrow(table, null, values);
    }
}
