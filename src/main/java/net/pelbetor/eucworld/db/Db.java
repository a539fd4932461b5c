/*
 * Provides one process-wide Room database stored under the name "livemap", together with sixteen
 * Migration objects that each move the schema forward by exactly one version, from 1 up to 17.
 * Factory.getInstance builds the database lazily with double-checked locking: it reads the
 * volatile static field, locks on Db.class, checks again, then builds with every migration
 * registered and stores the result through setInstance. The static migration getters exist so the
 * builder can fetch each step. The six abstract DAO getters are implemented by the subclass Room
 * generates for this database.
 */
package net.pelbetor.eucworld.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.ride.DataLogDao;
import app.ride.DataPointDao;
import app.ride.PictureDao;
import app.ride.TourDao;
import app.ride.UploadDao;
import app.ride.VideoDao;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Room database exposing the six DAOs below. Callers get one shared instance per process through
 * getInstance(Context) or Companion.getInstance.
 */
public abstract class Db extends RoomDatabase {

    /**
     * Volatile so that a thread seeing a non-null instance also sees a fully built database. The
     * unlocked first check in Factory.getInstance relies on this.
     */
    private static volatile Db instance = null;

    /**
     * The only Factory object; the static getInstance(Context) delegates to it, so both entry
     * points share the same lazy initialization.
     */
    public static final Factory Companion = new Factory(null);

    /**
     * SQLite only allows a NOT NULL column to be added with a non-null default, so every Tour row
     * present before the upgrade gets pause = 0.
     */
    private static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Tour ADD COLUMN pause INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Adds the same NOT NULL userId column to three tables, and each pre-existing row in them
     * takes the default 0.
     */
    private static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Tour ADD COLUMN userId INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE DataPoint ADD COLUMN userId INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE Picture ADD COLUMN userId INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * The column is nullable with no default, so old Tour rows read NULL. SQLite does not enforce
     * the 17 in VARCHAR(17), so longer strings are still stored.
     */
    private static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Tour ADD COLUMN bdAddr VARCHAR(17)");
        }
    };

    /**
     * All four new Tour columns are nullable, so rides recorded before this version keep NULL in
     * each of them.
     */
    private static final Migration migration4To5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Tour ADD COLUMN make VARCHAR(50)");
            database.execSQL("ALTER TABLE Tour ADD COLUMN model VARCHAR(100)");
            database.execSQL("ALTER TABLE Tour ADD COLUMN vehicleEnergyConsumptionAvg REAL");
            database.execSQL("ALTER TABLE Tour ADD COLUMN vehicleEnergyConsumptionAvgCount INTEGER");
        }
    };

    /**
     * Adds the per-sample value to DataPoint and its min, average, sample count and max to Tour.
     * All five columns are nullable, so older rows stay NULL.
     */
    private static final Migration migration5To6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE DataPoint ADD COLUMN vehicleCurrentPhaseFiltered REAL");
            database.execSQL("ALTER TABLE Tour ADD COLUMN vehicleCurrentPhaseMin REAL");
            database.execSQL("ALTER TABLE Tour ADD COLUMN vehicleCurrentPhaseAvg REAL");
            database.execSQL("ALTER TABLE Tour ADD COLUMN vehicleCurrentPhaseAvgCount INTEGER");
            database.execSQL("ALTER TABLE Tour ADD COLUMN vehicleCurrentPhaseMax REAL");
        }
    };

    /**
     * Adds the per-sample limit to DataPoint and only its min and max to Tour; there is no average
     * here.
     */
    private static final Migration migration6To7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE DataPoint ADD COLUMN vehicleCurrentLimit REAL");
            database.execSQL("ALTER TABLE Tour ADD COLUMN vehicleCurrentLimitMin REAL");
            database.execSQL("ALTER TABLE Tour ADD COLUMN vehicleCurrentLimitMax REAL");
        }
    };

    /**
     * IF NOT EXISTS turns this into a no-op when a DataLog table is already present. pending is
     * nullable and defaults to 1 only when an insert omits it.
     */
    private static final Migration migration7To8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("""
                    CREATE TABLE IF NOT EXISTS DataLog (
                        userId INTEGER NOT NULL,
                        id INTEGER PRIMARY KEY AUTOINCREMENT,
                        uri TEXT NOT NULL,
                        filename TEXT NOT NULL,
                        pending INT DEFAULT 1
                )""");
        }
    };

    /**
     * Only works after the step from 7 to 8, which creates DataLog. Logs that already exist get
     * timestamp 0.
     */
    private static final Migration migration8To9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE DataLog ADD COLUMN timestamp INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Existing Tour rows get delay = 0 because the column is NOT NULL.
     */
    private static final Migration migration9To10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Tour ADD COLUMN delay INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * The leading spaces, newlines and trailing blanks inside the string are whitespace to SQLite
     * and do not change the table definition. latitude, longitude and timestamp have no default,
     * so every insert must supply them.
     */
    private static final Migration migration10To11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("    CREATE TABLE IF NOT EXISTS Video (\n        userId INTEGER NOT NULL,\n        id INTEGER PRIMARY KEY AUTOINCREMENT,\n        status INTEGER NOT NULL DEFAULT 0,\n        tour INTEGER NOT NULL,\n        uri TEXT NOT NULL,\n        filename TEXT NOT NULL,\n        syncTransaction INTEGER NOT NULL DEFAULT 0,\n        latitude REAL NOT NULL,                          \n        longitude REAL NOT NULL,                          \n        timestamp INTEGER NOT NULL\n)");
        }
    };

    /**
     * The primary key spans userId, uuid and bdAddr, so one uuid may appear under several users or
     * addresses. Inserting a second row with the same three values violates the key. Most
     * statistic columns are nullable, but the key and timing columns are not.
     */
    private static final Migration migration11To12 = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("    CREATE TABLE IF NOT EXISTS `Ride` (\n        `userId` INTEGER NOT NULL,\n        `uuid` TEXT NOT NULL,\n        `bdAddr` TEXT NOT NULL,\n        `status` INTEGER NOT NULL,\n        `localeId` TEXT NOT NULL,\n        `timeZoneId` TEXT NOT NULL,\n        `info` TEXT,\n        `euc` TEXT,\n        `make` TEXT,\n        `model` TEXT,\n        `syncTransaction` INTEGER NOT NULL,\n        `timestampStart` INTEGER NOT NULL,\n        `timestampFinish` INTEGER NOT NULL,\n        `gpsTimestampStart` INTEGER,\n        `gpsTimestampFinish` INTEGER,\n        `gpsLatitudeStart` REAL,\n        `gpsLongitudeStart` REAL,\n        `gpsLatitudeFinish` REAL,\n        `gpsLongitudeFinish` REAL,\n        `gpsDistance` REAL,\n        `gpsDuration` INTEGER,\n        `gpsDurationRiding` INTEGER,\n        `gpsSpeedAvg` REAL,\n        `gpsSpeedAvgCount` INTEGER,\n        `gpsSpeedAvgRiding` REAL,\n        `gpsSpeedAvgRidingCount` INTEGER,\n        `gpsSpeedMax` REAL,\n        `vehicleBatteryLevelMin` REAL,\n        `vehicleBatteryLevelMax` REAL,\n        `vehicleCurrentMin` REAL,\n        `vehicleCurrentAvg` REAL,\n        `vehicleCurrentAvgCount` INTEGER,\n        `vehicleCurrentMax` REAL,\n        `vehicleCurrentPhaseMin` REAL,\n        `vehicleCurrentPhaseAvg` REAL,\n        `vehicleCurrentPhaseAvgCount` INTEGER,\n        `vehicleCurrentPhaseMax` REAL,\n        `vehicleCurrentLimitMin` REAL,\n        `vehicleCurrentLimitMax` REAL,\n        `vehicleDistance` REAL,\n        `vehicleDuration` INTEGER,\n        `vehicleDurationRiding` INTEGER,\n        `vehicleEnergyConsumed` REAL,\n        `vehicleEnergyConsumptionAvg` REAL,\n        `vehicleEnergyConsumptionAvgCount` INTEGER,\n        `vehiclePowerMin` REAL,\n        `vehiclePowerAvg` REAL,\n        `vehiclePowerAvgCount` INTEGER,\n        `vehiclePowerMax` REAL,\n        `vehicleSafetyMarginMin` REAL,\n        `vehicleSafetyMarginMax` REAL,\n        `vehicleSpeedAvg` REAL,\n        `vehicleSpeedAvgCount` INTEGER,\n        `vehicleSpeedAvgRiding` REAL,\n        `vehicleSpeedAvgRidingCount` INTEGER,\n        `vehicleSpeedMax` REAL,\n        `vehicleSpeedLimitMin` REAL,\n        `vehicleSpeedLimitMax` REAL,\n        `vehicleTemperatureMin` REAL,\n        `vehicleTemperatureMax` REAL,\n        `vehicleTemperatureBatteryMin` REAL,\n        `vehicleTemperatureBatteryMax` REAL,\n        `vehicleTemperatureMotorMin` REAL,\n        `vehicleTemperatureMotorMax` REAL,\n        `vehicleVoltageMin` REAL,\n        `vehicleVoltageMax` REAL,\n        PRIMARY KEY(`userId`, `uuid`, `bdAddr`)\n)                 ");
        }
    };

    /**
     * Touches both Tour and Ride, so it depends on the Ride table created in the step from 11 to
     * 12.
     */
    private static final Migration migration12To13 = new Migration(12, 13) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Tour ADD COLUMN vehicleDurationCharging INTEGER");
            database.execSQL("ALTER TABLE Ride ADD COLUMN vehicleDurationCharging INTEGER");
        }
    };

    /**
     * Adds the per-sample RSSI to DataPoint and its min and max to both Tour and Ride. All the new
     * columns are nullable integers.
     */
    private static final Migration migration13To14 = new Migration(13, 14) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE DataPoint ADD COLUMN vehicleRSSI INTEGER");
            database.execSQL("ALTER TABLE Tour ADD COLUMN vehicleRSSIMin INTEGER");
            database.execSQL("ALTER TABLE Tour ADD COLUMN vehicleRSSIMax INTEGER");
            database.execSQL("ALTER TABLE Ride ADD COLUMN vehicleRSSIMin INTEGER");
            database.execSQL("ALTER TABLE Ride ADD COLUMN vehicleRSSIMax INTEGER");
        }
    };

    /**
     * A nullable column, so data logs made before this version read NULL for contentType.
     */
    private static final Migration migration14To15 = new Migration(14, 15) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE DataLog ADD COLUMN contentType INTEGER");
        }
    };

    /**
     * Nullable without a default, so pictures taken before this step have a NULL status rather
     * than 0.
     */
    private static final Migration migration15To16 = new Migration(15, 16) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Picture ADD COLUMN status INTEGER");
        }
    };

    /**
     * If existing rows already hold two Picture or two Video entries with the same (filename,
     * tour), CREATE UNIQUE INDEX fails, and the migration throws. IF NOT EXISTS skips an index
     * that already carries that name.
     */
    private static final Migration migration16To17 = new Migration(16, 17) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_Picture_filename_tour ON Picture(filename, tour)");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_Video_filename_tour ON Video(filename, tour)");
        }
    };

    /**
     * Factory.getInstance calls setInstance while holding the class lock, after re-checking that the
     * instance is still null.
     */
    public static final Db getInstance() { return instance; }
    /**
     * Convenience static entry point; it adds nothing beyond Factory.getInstance.
     */
    public static final Db getInstance(Context context) { return Companion.getInstance(context); }
    /**
     * Each migration accessor returns the same static object on every call; Factory reads them
     * while configuring the builder.
     */
    public static final Migration getMigration10To11() { return migration10To11; }
    public static final Migration getMigration11To12() { return migration11To12; }
    public static final Migration getMigration12To13() { return migration12To13; }
    public static final Migration getMigration13To14() { return migration13To14; }
    public static final Migration getMigration14To15() { return migration14To15; }
    public static final Migration getMigration15To16() { return migration15To16; }
    public static final Migration getMigration16To17() { return migration16To17; }
    public static final Migration getMigration1To2() { return migration1To2; }
    public static final Migration getMigration2To3() { return migration2To3; }
    public static final Migration getMigration3To4() { return migration3To4; }
    public static final Migration getMigration4To5() { return migration4To5; }
    public static final Migration getMigration5To6() { return migration5To6; }
    public static final Migration getMigration6To7() { return migration6To7; }
    public static final Migration getMigration7To8() { return migration7To8; }
    public static final Migration getMigration8To9() { return migration8To9; }
    public static final Migration getMigration9To10() { return migration9To10; }
    /**
     * A plain volatile write with no null check; calling it outside Factory's locked path would
     * replace the shared database for every later caller.
     */
    public static final void setInstance(Db db) { instance = db; }

    /**
     * Room supplies these implementations; callers reach the tables only through the DAOs returned
     * here.
     */
    public abstract DataLogDao getDataLogDao();
    public abstract DataPointDao getDataPointDao();
    public abstract PictureDao getPictureDao();
    public abstract UploadDao getUploadDao();
    public abstract TourDao getTourDao();
    public abstract VideoDao getVideoDao();

    /* ===================== Companion / Factory ===================== */
    public static final class Factory {
        /**
         * Private, so code outside the class can get a Factory only through the marker constructor
         * below.
         */
        private Factory() {}

        // Lazily builds the shared "livemap" database with every schema migration registered.
        public final Db getInstance(Context context) {
            // Unlocked fast path: once the instance is set, calls return without taking the lock.
            if (Db.getInstance() == null) {

                // The monitor is the Db class object, so every caller contends on the
                // same lock.
                synchronized (Db.class) {
                    // Second check under the lock. Two threads that both saw null above enter here
                    // one at a time, and the later one finds the instance set and skips building,
                    // so only one database object is ever created.
                    if (Db.getInstance() == null) {
                        // The application context keeps the singleton from holding on to a
                        // short-lived Activity context. Room chooses the upgrade path by the from
                        // and to versions, not by the order of registration; for example, a
                        // version 5 file being brought to 17 runs the steps from 5 to 6 through 16
                        // to 17 in sequence. No destructive fallback is configured, so a missing
                        // step makes Room throw when the database is opened, rather than dropping
                        // the data. build() does not open the file itself; opening happens on
                        // first use.
                        Db.setInstance(
                                Room.databaseBuilder(context.getApplicationContext(), Db.class, "livemap")
                                        .addMigrations(Db.getMigration1To2())
                                        .addMigrations(Db.getMigration2To3())
                                        .addMigrations(Db.getMigration3To4())
                                        .addMigrations(Db.getMigration4To5())
                                        .addMigrations(Db.getMigration5To6())
                                        .addMigrations(Db.getMigration6To7())
                                        .addMigrations(Db.getMigration7To8())
                                        .addMigrations(Db.getMigration8To9())
                                        .addMigrations(Db.getMigration9To10())
                                        .addMigrations(Db.getMigration10To11())
                                        .addMigrations(Db.getMigration11To12())
                                        .addMigrations(Db.getMigration12To13())
                                        .addMigrations(Db.getMigration13To14())
                                        .addMigrations(Db.getMigration14To15())
                                        .addMigrations(Db.getMigration15To16())
                                        .addMigrations(Db.getMigration16To17())
                                        .build()
                        );
                    }
                }
            }
            // Reads the volatile field again, which returns the instance published either by this
            // call or by another thread.
            Db db = Db.getInstance();
            return db;

        }

        /**
         * The marker argument is ignored; this exists so the Companion initializer can construct
         * the Factory by passing null.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

    }




}
