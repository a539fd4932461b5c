package net.pelbetor.eucworld.db;

import app.ride.DataLogDao;
import dao.DataLogDao_Impl;
import app.ride.DataPointDao;
import dao.DataPointDao_Impl;
import app.ride.PictureDao;
import dao.PictureDao_Impl;
import dao.RideDao_Impl;
import app.ride.TourDao;
import dao.TourDao_Impl;
import app.ride.UploadDao;
import app.ride.VideoDao;
import dao.VideoDao_Impl;

import i2.o_2;
import i2.w_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import m2.g_2;

/**
 * Builds and checks the six-table schema, and hands out one lazily created DAO per interface.
 */
public final class Db_Impl extends Db {
    /**
     * volatile is what lets the accessors read this field without the lock. Without it, the Java
     * memory model would let another thread see the reference before the DAO's constructor writes
     * are visible. The five DAO fields below rely on it the same way.
     */
    private volatile TourDao tourDao;

    private volatile DataPointDao dataPointDao;

    private volatile PictureDao pictureDao;

    private volatile VideoDao videoDao;

    private volatile DataLogDao dataLogDao;

    private volatile UploadDao uploadDao;

    @Override
    protected m2.h_2 h(i2.f_2 configuration) {
        // a() creates the schema, b() drops it, and g() compares it with what the database holds.
        // Every table, column and index named in a() needs a matching entry in g().
        final w_2 _openCallback = new w_2(configuration, new w_2.b_2(17) {
            @Override
            public void a(g_2 _db) {
                // Types and NOT NULL flags here must match _columnsTour in g(); editing one side
                // alone makes the Tour check fail. The primary key is timestampStart alone, so a
                // second tour with the same start timestamp conflicts with the first. IF NOT
                // EXISTS leaves an existing table and its rows untouched.
                _db.o("CREATE TABLE IF NOT EXISTS `Tour` (`userId` INTEGER NOT NULL, `bdAddr` TEXT, `addPhotos` INTEGER NOT NULL, `autoResume` INTEGER NOT NULL, `segmentCount` INTEGER NOT NULL, `status` INTEGER NOT NULL, `publish` INTEGER NOT NULL, `delay` INTEGER NOT NULL, `localeId` TEXT NOT NULL, `timeZoneId` TEXT NOT NULL, `info` TEXT, `euc` TEXT, `key` TEXT, `title` TEXT, `make` TEXT, `model` TEXT, `syncDataPoint` INTEGER NOT NULL, `syncTransaction` INTEGER NOT NULL, `latitudeStart` REAL NOT NULL, `longitudeStart` REAL NOT NULL, `latitudeFinish` REAL NOT NULL, `longitudeFinish` REAL NOT NULL, `distance` REAL NOT NULL, `duration` INTEGER NOT NULL, `durationRiding` INTEGER NOT NULL, `pause` INTEGER NOT NULL, `speedAvg` REAL NOT NULL, `speedAvgCount` INTEGER NOT NULL, `speedAvgRiding` REAL NOT NULL, `speedAvgRidingCount` INTEGER NOT NULL, `speedMax` REAL NOT NULL, `timestampStart` INTEGER NOT NULL, `timestampFinish` INTEGER NOT NULL, `vehicleBatteryLevelMin` REAL, `vehicleBatteryLevelMax` REAL, `vehicleCurrentMin` REAL, `vehicleCurrentAvg` REAL, `vehicleCurrentAvgCount` INTEGER, `vehicleCurrentMax` REAL, `vehicleCurrentPhaseMin` REAL, `vehicleCurrentPhaseAvg` REAL, `vehicleCurrentPhaseAvgCount` INTEGER, `vehicleCurrentPhaseMax` REAL, `vehicleCurrentLimitMin` REAL, `vehicleCurrentLimitMax` REAL, `vehicleDistance` REAL, `vehicleDuration` INTEGER, `vehicleDurationCharging` INTEGER, `vehicleDurationRiding` INTEGER, `vehicleEnergyConsumptionAvg` REAL, `vehicleEnergyConsumptionAvgCount` INTEGER, `vehiclePowerMin` REAL, `vehiclePowerAvg` REAL, `vehiclePowerAvgCount` INTEGER, `vehiclePowerMax` REAL, `vehicleRSSIMin` INTEGER, `vehicleRSSIMax` INTEGER, `vehicleSafetyMarginMin` REAL, `vehicleSafetyMarginMax` REAL, `vehicleSpeedAvg` REAL, `vehicleSpeedAvgCount` INTEGER, `vehicleSpeedAvgRiding` REAL, `vehicleSpeedAvgRidingCount` INTEGER, `vehicleSpeedMax` REAL, `vehicleSpeedLimitMin` REAL, `vehicleSpeedLimitMax` REAL, `vehicleTemperatureMin` REAL, `vehicleTemperatureMax` REAL, `vehicleTemperatureBatteryMin` REAL, `vehicleTemperatureBatteryMax` REAL, `vehicleTemperatureMotorMin` REAL, `vehicleTemperatureMotorMax` REAL, `vehicleVoltageMin` REAL, `vehicleVoltageMax` REAL, PRIMARY KEY(`timestampStart`))");
                // The primary key is gpsTimestamp alone, shared across all users and tours. Two
                // points with the same GPS timestamp therefore conflict even when their
                // tourTimestamp differs. tourTimestamp carries no foreign key (the set in g() is
                // empty), so the database neither rejects points whose tour is missing nor removes
                // them along with it.
                _db.o("CREATE TABLE IF NOT EXISTS `DataPoint` (`userId` INTEGER NOT NULL, `tourTimestamp` INTEGER NOT NULL, `segment` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `gpsLatitude` REAL NOT NULL, `gpsLongitude` REAL NOT NULL, `gpsAccuracy` REAL NOT NULL, `gpsAltitude` REAL NOT NULL, `gpsBearing` REAL NOT NULL, `gpsDistance` REAL NOT NULL, `gpsDuration` INTEGER NOT NULL, `gpsDurationRiding` INTEGER NOT NULL, `gpsSpeed` REAL NOT NULL, `gpsSpeedAvg` REAL NOT NULL, `gpsSpeedAvgRiding` REAL NOT NULL, `gpsSpeedMax` REAL NOT NULL, `gpsTimestamp` INTEGER NOT NULL, `tourDistance` REAL NOT NULL, `tourDuration` INTEGER NOT NULL, `tourDurationRiding` INTEGER NOT NULL, `tourSpeedAvg` REAL NOT NULL, `tourSpeedAvgRiding` REAL NOT NULL, `tourSpeedMax` REAL NOT NULL, `vehicleAlarms` INTEGER, `vehicleBatteryLevelFiltered` REAL, `vehicleCurrentFiltered` REAL, `vehicleCurrentPhaseFiltered` REAL, `vehicleCurrentLimit` REAL, `vehicleDistance` REAL, `vehicleDuration` INTEGER, `vehicleDurationRiding` INTEGER, `vehiclePowerFiltered` REAL, `vehicleRSSI` INTEGER, `vehicleSafetyMargin` REAL, `vehicleSpeed` REAL, `vehicleSpeedAvg` REAL, `vehicleSpeedAvgRiding` REAL, `vehicleSpeedLimit` REAL, `vehicleSpeedMax` REAL, `vehicleTemperature` REAL, `vehicleTemperatureBattery` REAL, `vehicleTemperatureMotor` REAL, `vehicleVoltageFiltered` REAL, `phoneBatteryLevel` REAL, `watchBatteryLevel` REAL, `userHeartRate` REAL, PRIMARY KEY(`gpsTimestamp`))");
                // This is a non-unique index, mirrored by the entry added to _indicesDataPoint in
                // g(). Renaming it or changing its column breaks the DataPoint check.
                _db.o("CREATE INDEX IF NOT EXISTS `index_DataPoint_tourTimestamp` ON `DataPoint` (`tourTimestamp`)");
                // id is INTEGER PRIMARY KEY AUTOINCREMENT with no NOT NULL, which is why g() lists
                // it as nullable with primary key position 1. AUTOINCREMENT keeps ids of deleted
                // rows from being handed out again. Unlike in Video, syncTransaction and status
                // are nullable here.
                _db.o("CREATE TABLE IF NOT EXISTS `Picture` (`userId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `tour` INTEGER NOT NULL, `uri` TEXT NOT NULL, `filename` TEXT NOT NULL, `syncTransaction` INTEGER, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `timestamp` INTEGER NOT NULL, `status` INTEGER)");
                // The index is unique over (filename, tour). The same filename may appear in
                // different tours, but a second row with the same pair in one tour conflicts. g()
                // mirrors this with unique set to true.
                _db.o("CREATE UNIQUE INDEX IF NOT EXISTS `index_Picture_filename_tour` ON `Picture` (`filename`, `tour`)");
                // Same shape as Picture, except that status and syncTransaction are NOT NULL here.
                // Keep the Video entries in g() in step with this.
                _db.o("CREATE TABLE IF NOT EXISTS `Video` (`userId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `status` INTEGER NOT NULL, `tour` INTEGER NOT NULL, `uri` TEXT NOT NULL, `filename` TEXT NOT NULL, `syncTransaction` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `timestamp` INTEGER NOT NULL)");
                _db.o("CREATE UNIQUE INDEX IF NOT EXISTS `index_Video_filename_tour` ON `Video` (`filename`, `tour`)");
                // There is no index or unique constraint, so duplicate filenames are accepted.
                // pending and contentType are nullable.
                _db.o("CREATE TABLE IF NOT EXISTS `DataLog` (`userId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `uri` TEXT NOT NULL, `filename` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `pending` INTEGER, `contentType` INTEGER)");
                // The composite primary key is (userId, uuid, bdAddr), and g() gives these columns
                // positions 1, 2 and 3 in that order. bdAddr is NOT NULL here although Tour allows
                // null. Ride also has vehicleEnergyConsumed, which Tour lacks.
                _db.o("CREATE TABLE IF NOT EXISTS `Ride` (`userId` INTEGER NOT NULL, `uuid` TEXT NOT NULL, `bdAddr` TEXT NOT NULL, `status` INTEGER NOT NULL, `localeId` TEXT NOT NULL, `timeZoneId` TEXT NOT NULL, `info` TEXT, `euc` TEXT, `make` TEXT, `model` TEXT, `syncTransaction` INTEGER NOT NULL, `timestampStart` INTEGER NOT NULL, `timestampFinish` INTEGER NOT NULL, `gpsTimestampStart` INTEGER, `gpsTimestampFinish` INTEGER, `gpsLatitudeStart` REAL, `gpsLongitudeStart` REAL, `gpsLatitudeFinish` REAL, `gpsLongitudeFinish` REAL, `gpsDistance` REAL, `gpsDuration` INTEGER, `gpsDurationRiding` INTEGER, `gpsSpeedAvg` REAL, `gpsSpeedAvgCount` INTEGER, `gpsSpeedAvgRiding` REAL, `gpsSpeedAvgRidingCount` INTEGER, `gpsSpeedMax` REAL, `vehicleBatteryLevelMin` REAL, `vehicleBatteryLevelMax` REAL, `vehicleCurrentMin` REAL, `vehicleCurrentAvg` REAL, `vehicleCurrentAvgCount` INTEGER, `vehicleCurrentMax` REAL, `vehicleCurrentPhaseMin` REAL, `vehicleCurrentPhaseAvg` REAL, `vehicleCurrentPhaseAvgCount` INTEGER, `vehicleCurrentPhaseMax` REAL, `vehicleCurrentLimitMin` REAL, `vehicleCurrentLimitMax` REAL, `vehicleDistance` REAL, `vehicleDuration` INTEGER, `vehicleDurationCharging` INTEGER, `vehicleDurationRiding` INTEGER, `vehicleEnergyConsumed` REAL, `vehicleEnergyConsumptionAvg` REAL, `vehicleEnergyConsumptionAvgCount` INTEGER, `vehiclePowerMin` REAL, `vehiclePowerAvg` REAL, `vehiclePowerAvgCount` INTEGER, `vehiclePowerMax` REAL, `vehicleRSSIMin` INTEGER, `vehicleRSSIMax` INTEGER, `vehicleSafetyMarginMin` REAL, `vehicleSafetyMarginMax` REAL, `vehicleSpeedAvg` REAL, `vehicleSpeedAvgCount` INTEGER, `vehicleSpeedAvgRiding` REAL, `vehicleSpeedAvgRidingCount` INTEGER, `vehicleSpeedMax` REAL, `vehicleSpeedLimitMin` REAL, `vehicleSpeedLimitMax` REAL, `vehicleTemperatureMin` REAL, `vehicleTemperatureMax` REAL, `vehicleTemperatureBatteryMin` REAL, `vehicleTemperatureBatteryMax` REAL, `vehicleTemperatureMotorMin` REAL, `vehicleTemperatureMotorMax` REAL, `vehicleVoltageMin` REAL, `vehicleVoltageMax` REAL, PRIMARY KEY(`userId`, `uuid`, `bdAddr`))");
                _db.o("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here is the same literal as the first string passed after the
                // callback, where this constructor call ends. INSERT OR REPLACE keeps
                // room_master_table at a single row with id 42, however often this runs.
                _db.o("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '52ffa3c468f4884072928c26535617dd')");
            }

            @Override
            public void b(g_2 _db) {
                // No foreign keys link these tables, so the drop order does not matter. Every row
                // in all six tables is lost.
                _db.o("DROP TABLE IF EXISTS `Tour`");
                _db.o("DROP TABLE IF EXISTS `DataPoint`");
                _db.o("DROP TABLE IF EXISTS `Picture`");
                _db.o("DROP TABLE IF EXISTS `Video`");
                _db.o("DROP TABLE IF EXISTS `DataLog`");
                _db.o("DROP TABLE IF EXISTS `Ride`");
                // h may be null and is checked first. Its size is read once before the loop, so
                // elements added during the loop are not visited.
                if(Db_Impl.this.h != null) {
                    for(int _i = 0, _size = Db_Impl.this.h.size(); _i < _size; _i++) {
                        Db_Impl.this.h.get(_i).b(_db);
                    }
                }
            }

            @Override
            public void c(g_2 _db) {
                if(Db_Impl.this.h != null) {
                    for(int _i = 0, _size = Db_Impl.this.h.size(); _i < _size; _i++) {
                        Db_Impl.this.h.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(g_2 _db) {
                // a is assigned before u(_db) runs and before the elements of h are called, so
                // anything they reach through a already sees this _db.
                Db_Impl.this.a = _db;
                Db_Impl.this.u(_db);
                if(Db_Impl.this.h != null) {
                    for(int _i = 0, _size = Db_Impl.this.h.size(); _i < _size; _i++) {
                        Db_Impl.this.h.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void e(g_2 _db) {
            }

            @Override
            public void f(g_2 _db) {
                k2.b_2.a(_db);
            }

            // This builds the expected shape of each table and compares it with what k2.d_2.a
            // reads from _db. Tables are checked in the order Tour, DataPoint, Picture, Video,
            // DataLog, Ride. The method returns at the first mismatch, so a failure names only
            // that table and later tables are not examined. It returns c_2(true, null) only when
            // all six match.
            @Override
            public w_2.c_2 g(g_2 _db) {
                // Capacity 74 equals the Tour column count. HashMap rounds it up to 128 slots with
                // a resize threshold of 96, so all 74 entries fit without rehashing. A wrong count
                // only changes sizing, never the comparison.
                final HashMap<String, k2.d_2.a_2> _columnsTour = new HashMap<String, k2.d_2.a_2>(74);
                // Arguments, as used throughout: column name, declared SQL type, whether the
                // CREATE text marks it NOT NULL, and its place in the primary key (0 when the
                // column is not part of it). Each entry must agree with the CREATE TABLE text in
                // a().
                _columnsTour.put("userId", new k2.d_2.a_2("userId", "INTEGER", true, 0, null, 1));
                _columnsTour.put("bdAddr", new k2.d_2.a_2("bdAddr", "TEXT", false, 0, null, 1));
                _columnsTour.put("addPhotos", new k2.d_2.a_2("addPhotos", "INTEGER", true, 0, null, 1));
                _columnsTour.put("autoResume", new k2.d_2.a_2("autoResume", "INTEGER", true, 0, null, 1));
                _columnsTour.put("segmentCount", new k2.d_2.a_2("segmentCount", "INTEGER", true, 0, null, 1));
                _columnsTour.put("status", new k2.d_2.a_2("status", "INTEGER", true, 0, null, 1));
                _columnsTour.put("publish", new k2.d_2.a_2("publish", "INTEGER", true, 0, null, 1));
                _columnsTour.put("delay", new k2.d_2.a_2("delay", "INTEGER", true, 0, null, 1));
                _columnsTour.put("localeId", new k2.d_2.a_2("localeId", "TEXT", true, 0, null, 1));
                _columnsTour.put("timeZoneId", new k2.d_2.a_2("timeZoneId", "TEXT", true, 0, null, 1));
                _columnsTour.put("info", new k2.d_2.a_2("info", "TEXT", false, 0, null, 1));
                _columnsTour.put("euc", new k2.d_2.a_2("euc", "TEXT", false, 0, null, 1));
                _columnsTour.put("key", new k2.d_2.a_2("key", "TEXT", false, 0, null, 1));
                _columnsTour.put("title", new k2.d_2.a_2("title", "TEXT", false, 0, null, 1));
                _columnsTour.put("make", new k2.d_2.a_2("make", "TEXT", false, 0, null, 1));
                _columnsTour.put("model", new k2.d_2.a_2("model", "TEXT", false, 0, null, 1));
                _columnsTour.put("syncDataPoint", new k2.d_2.a_2("syncDataPoint", "INTEGER", true, 0, null, 1));
                _columnsTour.put("syncTransaction", new k2.d_2.a_2("syncTransaction", "INTEGER", true, 0, null, 1));
                _columnsTour.put("latitudeStart", new k2.d_2.a_2("latitudeStart", "REAL", true, 0, null, 1));
                _columnsTour.put("longitudeStart", new k2.d_2.a_2("longitudeStart", "REAL", true, 0, null, 1));
                _columnsTour.put("latitudeFinish", new k2.d_2.a_2("latitudeFinish", "REAL", true, 0, null, 1));
                _columnsTour.put("longitudeFinish", new k2.d_2.a_2("longitudeFinish", "REAL", true, 0, null, 1));
                _columnsTour.put("distance", new k2.d_2.a_2("distance", "REAL", true, 0, null, 1));
                _columnsTour.put("duration", new k2.d_2.a_2("duration", "INTEGER", true, 0, null, 1));
                _columnsTour.put("durationRiding", new k2.d_2.a_2("durationRiding", "INTEGER", true, 0, null, 1));
                _columnsTour.put("pause", new k2.d_2.a_2("pause", "INTEGER", true, 0, null, 1));
                _columnsTour.put("speedAvg", new k2.d_2.a_2("speedAvg", "REAL", true, 0, null, 1));
                _columnsTour.put("speedAvgCount", new k2.d_2.a_2("speedAvgCount", "INTEGER", true, 0, null, 1));
                _columnsTour.put("speedAvgRiding", new k2.d_2.a_2("speedAvgRiding", "REAL", true, 0, null, 1));
                _columnsTour.put("speedAvgRidingCount", new k2.d_2.a_2("speedAvgRidingCount", "INTEGER", true, 0, null, 1));
                _columnsTour.put("speedMax", new k2.d_2.a_2("speedMax", "REAL", true, 0, null, 1));
                _columnsTour.put("timestampStart", new k2.d_2.a_2("timestampStart", "INTEGER", true, 1, null, 1));
                _columnsTour.put("timestampFinish", new k2.d_2.a_2("timestampFinish", "INTEGER", true, 0, null, 1));
                _columnsTour.put("vehicleBatteryLevelMin", new k2.d_2.a_2("vehicleBatteryLevelMin", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleBatteryLevelMax", new k2.d_2.a_2("vehicleBatteryLevelMax", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleCurrentMin", new k2.d_2.a_2("vehicleCurrentMin", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleCurrentAvg", new k2.d_2.a_2("vehicleCurrentAvg", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleCurrentAvgCount", new k2.d_2.a_2("vehicleCurrentAvgCount", "INTEGER", false, 0, null, 1));
                _columnsTour.put("vehicleCurrentMax", new k2.d_2.a_2("vehicleCurrentMax", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleCurrentPhaseMin", new k2.d_2.a_2("vehicleCurrentPhaseMin", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleCurrentPhaseAvg", new k2.d_2.a_2("vehicleCurrentPhaseAvg", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleCurrentPhaseAvgCount", new k2.d_2.a_2("vehicleCurrentPhaseAvgCount", "INTEGER", false, 0, null, 1));
                _columnsTour.put("vehicleCurrentPhaseMax", new k2.d_2.a_2("vehicleCurrentPhaseMax", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleCurrentLimitMin", new k2.d_2.a_2("vehicleCurrentLimitMin", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleCurrentLimitMax", new k2.d_2.a_2("vehicleCurrentLimitMax", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleDistance", new k2.d_2.a_2("vehicleDistance", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleDuration", new k2.d_2.a_2("vehicleDuration", "INTEGER", false, 0, null, 1));
                _columnsTour.put("vehicleDurationCharging", new k2.d_2.a_2("vehicleDurationCharging", "INTEGER", false, 0, null, 1));
                _columnsTour.put("vehicleDurationRiding", new k2.d_2.a_2("vehicleDurationRiding", "INTEGER", false, 0, null, 1));
                _columnsTour.put("vehicleEnergyConsumptionAvg", new k2.d_2.a_2("vehicleEnergyConsumptionAvg", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleEnergyConsumptionAvgCount", new k2.d_2.a_2("vehicleEnergyConsumptionAvgCount", "INTEGER", false, 0, null, 1));
                _columnsTour.put("vehiclePowerMin", new k2.d_2.a_2("vehiclePowerMin", "REAL", false, 0, null, 1));
                _columnsTour.put("vehiclePowerAvg", new k2.d_2.a_2("vehiclePowerAvg", "REAL", false, 0, null, 1));
                _columnsTour.put("vehiclePowerAvgCount", new k2.d_2.a_2("vehiclePowerAvgCount", "INTEGER", false, 0, null, 1));
                _columnsTour.put("vehiclePowerMax", new k2.d_2.a_2("vehiclePowerMax", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleRSSIMin", new k2.d_2.a_2("vehicleRSSIMin", "INTEGER", false, 0, null, 1));
                _columnsTour.put("vehicleRSSIMax", new k2.d_2.a_2("vehicleRSSIMax", "INTEGER", false, 0, null, 1));
                _columnsTour.put("vehicleSafetyMarginMin", new k2.d_2.a_2("vehicleSafetyMarginMin", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleSafetyMarginMax", new k2.d_2.a_2("vehicleSafetyMarginMax", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleSpeedAvg", new k2.d_2.a_2("vehicleSpeedAvg", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleSpeedAvgCount", new k2.d_2.a_2("vehicleSpeedAvgCount", "INTEGER", false, 0, null, 1));
                _columnsTour.put("vehicleSpeedAvgRiding", new k2.d_2.a_2("vehicleSpeedAvgRiding", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleSpeedAvgRidingCount", new k2.d_2.a_2("vehicleSpeedAvgRidingCount", "INTEGER", false, 0, null, 1));
                _columnsTour.put("vehicleSpeedMax", new k2.d_2.a_2("vehicleSpeedMax", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleSpeedLimitMin", new k2.d_2.a_2("vehicleSpeedLimitMin", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleSpeedLimitMax", new k2.d_2.a_2("vehicleSpeedLimitMax", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleTemperatureMin", new k2.d_2.a_2("vehicleTemperatureMin", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleTemperatureMax", new k2.d_2.a_2("vehicleTemperatureMax", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleTemperatureBatteryMin", new k2.d_2.a_2("vehicleTemperatureBatteryMin", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleTemperatureBatteryMax", new k2.d_2.a_2("vehicleTemperatureBatteryMax", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleTemperatureMotorMin", new k2.d_2.a_2("vehicleTemperatureMotorMin", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleTemperatureMotorMax", new k2.d_2.a_2("vehicleTemperatureMotorMax", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleVoltageMin", new k2.d_2.a_2("vehicleVoltageMin", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleVoltageMax", new k2.d_2.a_2("vehicleVoltageMax", "REAL", false, 0, null, 1));
                final HashSet<k2.d_2.c_2> _foreignKeysTour = new HashSet<k2.d_2.c_2>(0);
                final HashSet<k2.d_2.e_2> _indicesTour = new HashSet<k2.d_2.e_2>(0);
                final k2.d_2 _infoTour = new k2.d_2("Tour", _columnsTour, _foreignKeysTour, _indicesTour);
                final k2.d_2 _existingTour = k2.d_2.a(_db, "Tour");
                // On a mismatch the message names the table and its entity class, then prints both
                // descriptions so the differing column or index can be read off.
                if (! _infoTour.equals(_existingTour)) {
                    return new w_2.c_2(false, "Tour(net.pelbetor.eucworld.db.Tour).\n"
                            + " Expected:\n" + _infoTour + "\n"
                            + " Found:\n" + _existingTour);
                }
                final HashMap<String, k2.d_2.a_2> _columnsDataPoint = new HashMap<String, k2.d_2.a_2>(46);
                _columnsDataPoint.put("userId", new k2.d_2.a_2("userId", "INTEGER", true, 0, null, 1));
                _columnsDataPoint.put("tourTimestamp", new k2.d_2.a_2("tourTimestamp", "INTEGER", true, 0, null, 1));
                _columnsDataPoint.put("segment", new k2.d_2.a_2("segment", "INTEGER", true, 0, null, 1));
                _columnsDataPoint.put("timestamp", new k2.d_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
                _columnsDataPoint.put("gpsLatitude", new k2.d_2.a_2("gpsLatitude", "REAL", true, 0, null, 1));
                _columnsDataPoint.put("gpsLongitude", new k2.d_2.a_2("gpsLongitude", "REAL", true, 0, null, 1));
                _columnsDataPoint.put("gpsAccuracy", new k2.d_2.a_2("gpsAccuracy", "REAL", true, 0, null, 1));
                _columnsDataPoint.put("gpsAltitude", new k2.d_2.a_2("gpsAltitude", "REAL", true, 0, null, 1));
                _columnsDataPoint.put("gpsBearing", new k2.d_2.a_2("gpsBearing", "REAL", true, 0, null, 1));
                _columnsDataPoint.put("gpsDistance", new k2.d_2.a_2("gpsDistance", "REAL", true, 0, null, 1));
                _columnsDataPoint.put("gpsDuration", new k2.d_2.a_2("gpsDuration", "INTEGER", true, 0, null, 1));
                _columnsDataPoint.put("gpsDurationRiding", new k2.d_2.a_2("gpsDurationRiding", "INTEGER", true, 0, null, 1));
                _columnsDataPoint.put("gpsSpeed", new k2.d_2.a_2("gpsSpeed", "REAL", true, 0, null, 1));
                _columnsDataPoint.put("gpsSpeedAvg", new k2.d_2.a_2("gpsSpeedAvg", "REAL", true, 0, null, 1));
                _columnsDataPoint.put("gpsSpeedAvgRiding", new k2.d_2.a_2("gpsSpeedAvgRiding", "REAL", true, 0, null, 1));
                _columnsDataPoint.put("gpsSpeedMax", new k2.d_2.a_2("gpsSpeedMax", "REAL", true, 0, null, 1));
                _columnsDataPoint.put("gpsTimestamp", new k2.d_2.a_2("gpsTimestamp", "INTEGER", true, 1, null, 1));
                _columnsDataPoint.put("tourDistance", new k2.d_2.a_2("tourDistance", "REAL", true, 0, null, 1));
                _columnsDataPoint.put("tourDuration", new k2.d_2.a_2("tourDuration", "INTEGER", true, 0, null, 1));
                _columnsDataPoint.put("tourDurationRiding", new k2.d_2.a_2("tourDurationRiding", "INTEGER", true, 0, null, 1));
                _columnsDataPoint.put("tourSpeedAvg", new k2.d_2.a_2("tourSpeedAvg", "REAL", true, 0, null, 1));
                _columnsDataPoint.put("tourSpeedAvgRiding", new k2.d_2.a_2("tourSpeedAvgRiding", "REAL", true, 0, null, 1));
                _columnsDataPoint.put("tourSpeedMax", new k2.d_2.a_2("tourSpeedMax", "REAL", true, 0, null, 1));
                _columnsDataPoint.put("vehicleAlarms", new k2.d_2.a_2("vehicleAlarms", "INTEGER", false, 0, null, 1));
                _columnsDataPoint.put("vehicleBatteryLevelFiltered", new k2.d_2.a_2("vehicleBatteryLevelFiltered", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleCurrentFiltered", new k2.d_2.a_2("vehicleCurrentFiltered", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleCurrentPhaseFiltered", new k2.d_2.a_2("vehicleCurrentPhaseFiltered", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleCurrentLimit", new k2.d_2.a_2("vehicleCurrentLimit", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleDistance", new k2.d_2.a_2("vehicleDistance", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleDuration", new k2.d_2.a_2("vehicleDuration", "INTEGER", false, 0, null, 1));
                _columnsDataPoint.put("vehicleDurationRiding", new k2.d_2.a_2("vehicleDurationRiding", "INTEGER", false, 0, null, 1));
                _columnsDataPoint.put("vehiclePowerFiltered", new k2.d_2.a_2("vehiclePowerFiltered", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleRSSI", new k2.d_2.a_2("vehicleRSSI", "INTEGER", false, 0, null, 1));
                _columnsDataPoint.put("vehicleSafetyMargin", new k2.d_2.a_2("vehicleSafetyMargin", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleSpeed", new k2.d_2.a_2("vehicleSpeed", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleSpeedAvg", new k2.d_2.a_2("vehicleSpeedAvg", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleSpeedAvgRiding", new k2.d_2.a_2("vehicleSpeedAvgRiding", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleSpeedLimit", new k2.d_2.a_2("vehicleSpeedLimit", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleSpeedMax", new k2.d_2.a_2("vehicleSpeedMax", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleTemperature", new k2.d_2.a_2("vehicleTemperature", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleTemperatureBattery", new k2.d_2.a_2("vehicleTemperatureBattery", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleTemperatureMotor", new k2.d_2.a_2("vehicleTemperatureMotor", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleVoltageFiltered", new k2.d_2.a_2("vehicleVoltageFiltered", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("phoneBatteryLevel", new k2.d_2.a_2("phoneBatteryLevel", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("watchBatteryLevel", new k2.d_2.a_2("watchBatteryLevel", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("userHeartRate", new k2.d_2.a_2("userHeartRate", "REAL", false, 0, null, 1));
                final HashSet<k2.d_2.c_2> _foreignKeysDataPoint = new HashSet<k2.d_2.c_2>(0);
                final HashSet<k2.d_2.e_2> _indicesDataPoint = new HashSet<k2.d_2.e_2>(1);
                // false marks the index non-unique. The column list and the order list are
                // parallel, with one "ASC" per column.
                _indicesDataPoint.add(new k2.d_2.e_2("index_DataPoint_tourTimestamp", false, Arrays.asList("tourTimestamp"), Arrays.asList("ASC")));
                final k2.d_2 _infoDataPoint = new k2.d_2("DataPoint", _columnsDataPoint, _foreignKeysDataPoint, _indicesDataPoint);
                final k2.d_2 _existingDataPoint = k2.d_2.a(_db, "DataPoint");
                if (! _infoDataPoint.equals(_existingDataPoint)) {
                    return new w_2.c_2(false, "DataPoint(net.pelbetor.eucworld.db.DataPoint).\n"
                            + " Expected:\n" + _infoDataPoint + "\n"
                            + " Found:\n" + _existingDataPoint);
                }
                final HashMap<String, k2.d_2.a_2> _columnsPicture = new HashMap<String, k2.d_2.a_2>(10);
                _columnsPicture.put("userId", new k2.d_2.a_2("userId", "INTEGER", true, 0, null, 1));
                // id is nullable here with primary key position 1, matching the CREATE text, which
                // gives it no NOT NULL.
                _columnsPicture.put("id", new k2.d_2.a_2("id", "INTEGER", false, 1, null, 1));
                _columnsPicture.put("tour", new k2.d_2.a_2("tour", "INTEGER", true, 0, null, 1));
                _columnsPicture.put("uri", new k2.d_2.a_2("uri", "TEXT", true, 0, null, 1));
                _columnsPicture.put("filename", new k2.d_2.a_2("filename", "TEXT", true, 0, null, 1));
                _columnsPicture.put("syncTransaction", new k2.d_2.a_2("syncTransaction", "INTEGER", false, 0, null, 1));
                _columnsPicture.put("latitude", new k2.d_2.a_2("latitude", "REAL", true, 0, null, 1));
                _columnsPicture.put("longitude", new k2.d_2.a_2("longitude", "REAL", true, 0, null, 1));
                _columnsPicture.put("timestamp", new k2.d_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
                _columnsPicture.put("status", new k2.d_2.a_2("status", "INTEGER", false, 0, null, 1));
                final HashSet<k2.d_2.c_2> _foreignKeysPicture = new HashSet<k2.d_2.c_2>(0);
                final HashSet<k2.d_2.e_2> _indicesPicture = new HashSet<k2.d_2.e_2>(1);
                // true marks the index unique, matching CREATE UNIQUE INDEX in a(). Both lists
                // hold two entries, in the order filename, tour.
                _indicesPicture.add(new k2.d_2.e_2("index_Picture_filename_tour", true, Arrays.asList("filename", "tour"), Arrays.asList("ASC", "ASC")));
                final k2.d_2 _infoPicture = new k2.d_2("Picture", _columnsPicture, _foreignKeysPicture, _indicesPicture);
                final k2.d_2 _existingPicture = k2.d_2.a(_db, "Picture");
                if (! _infoPicture.equals(_existingPicture)) {
                    return new w_2.c_2(false, "Picture(net.pelbetor.eucworld.db.Picture).\n"
                            + " Expected:\n" + _infoPicture + "\n"
                            + " Found:\n" + _existingPicture);
                }
                final HashMap<String, k2.d_2.a_2> _columnsVideo = new HashMap<String, k2.d_2.a_2>(10);
                _columnsVideo.put("userId", new k2.d_2.a_2("userId", "INTEGER", true, 0, null, 1));
                _columnsVideo.put("id", new k2.d_2.a_2("id", "INTEGER", false, 1, null, 1));
                _columnsVideo.put("status", new k2.d_2.a_2("status", "INTEGER", true, 0, null, 1));
                _columnsVideo.put("tour", new k2.d_2.a_2("tour", "INTEGER", true, 0, null, 1));
                _columnsVideo.put("uri", new k2.d_2.a_2("uri", "TEXT", true, 0, null, 1));
                _columnsVideo.put("filename", new k2.d_2.a_2("filename", "TEXT", true, 0, null, 1));
                _columnsVideo.put("syncTransaction", new k2.d_2.a_2("syncTransaction", "INTEGER", true, 0, null, 1));
                _columnsVideo.put("latitude", new k2.d_2.a_2("latitude", "REAL", true, 0, null, 1));
                _columnsVideo.put("longitude", new k2.d_2.a_2("longitude", "REAL", true, 0, null, 1));
                _columnsVideo.put("timestamp", new k2.d_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
                final HashSet<k2.d_2.c_2> _foreignKeysVideo = new HashSet<k2.d_2.c_2>(0);
                final HashSet<k2.d_2.e_2> _indicesVideo = new HashSet<k2.d_2.e_2>(1);
                _indicesVideo.add(new k2.d_2.e_2("index_Video_filename_tour", true, Arrays.asList("filename", "tour"), Arrays.asList("ASC", "ASC")));
                final k2.d_2 _infoVideo = new k2.d_2("Video", _columnsVideo, _foreignKeysVideo, _indicesVideo);
                final k2.d_2 _existingVideo = k2.d_2.a(_db, "Video");
                if (! _infoVideo.equals(_existingVideo)) {
                    return new w_2.c_2(false, "Video(net.pelbetor.eucworld.db.Video).\n"
                            + " Expected:\n" + _infoVideo + "\n"
                            + " Found:\n" + _existingVideo);
                }
                // Capacity 7 rounds up to 8 slots with threshold 6, so the seventh put causes one
                // resize. This affects speed only.
                final HashMap<String, k2.d_2.a_2> _columnsDataLog = new HashMap<String, k2.d_2.a_2>(7);
                _columnsDataLog.put("userId", new k2.d_2.a_2("userId", "INTEGER", true, 0, null, 1));
                _columnsDataLog.put("id", new k2.d_2.a_2("id", "INTEGER", false, 1, null, 1));
                _columnsDataLog.put("uri", new k2.d_2.a_2("uri", "TEXT", true, 0, null, 1));
                _columnsDataLog.put("filename", new k2.d_2.a_2("filename", "TEXT", true, 0, null, 1));
                _columnsDataLog.put("timestamp", new k2.d_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
                _columnsDataLog.put("pending", new k2.d_2.a_2("pending", "INTEGER", false, 0, null, 1));
                _columnsDataLog.put("contentType", new k2.d_2.a_2("contentType", "INTEGER", false, 0, null, 1));
                final HashSet<k2.d_2.c_2> _foreignKeysDataLog = new HashSet<k2.d_2.c_2>(0);
                final HashSet<k2.d_2.e_2> _indicesDataLog = new HashSet<k2.d_2.e_2>(0);
                final k2.d_2 _infoDataLog = new k2.d_2("DataLog", _columnsDataLog, _foreignKeysDataLog, _indicesDataLog);
                final k2.d_2 _existingDataLog = k2.d_2.a(_db, "DataLog");
                if (! _infoDataLog.equals(_existingDataLog)) {
                    return new w_2.c_2(false, "DataLog(net.pelbetor.eucworld.db.DataLog).\n"
                            + " Expected:\n" + _infoDataLog + "\n"
                            + " Found:\n" + _existingDataLog);
                }
                final HashMap<String, k2.d_2.a_2> _columnsRide = new HashMap<String, k2.d_2.a_2>(69);
                // Positions 1, 2 and 3 follow the order of the PRIMARY KEY clause in a(); keep the
                // two in step.
                _columnsRide.put("userId", new k2.d_2.a_2("userId", "INTEGER", true, 1, null, 1));
                _columnsRide.put("uuid", new k2.d_2.a_2("uuid", "TEXT", true, 2, null, 1));
                _columnsRide.put("bdAddr", new k2.d_2.a_2("bdAddr", "TEXT", true, 3, null, 1));
                _columnsRide.put("status", new k2.d_2.a_2("status", "INTEGER", true, 0, null, 1));
                _columnsRide.put("localeId", new k2.d_2.a_2("localeId", "TEXT", true, 0, null, 1));
                _columnsRide.put("timeZoneId", new k2.d_2.a_2("timeZoneId", "TEXT", true, 0, null, 1));
                _columnsRide.put("info", new k2.d_2.a_2("info", "TEXT", false, 0, null, 1));
                _columnsRide.put("euc", new k2.d_2.a_2("euc", "TEXT", false, 0, null, 1));
                _columnsRide.put("make", new k2.d_2.a_2("make", "TEXT", false, 0, null, 1));
                _columnsRide.put("model", new k2.d_2.a_2("model", "TEXT", false, 0, null, 1));
                _columnsRide.put("syncTransaction", new k2.d_2.a_2("syncTransaction", "INTEGER", true, 0, null, 1));
                _columnsRide.put("timestampStart", new k2.d_2.a_2("timestampStart", "INTEGER", true, 0, null, 1));
                _columnsRide.put("timestampFinish", new k2.d_2.a_2("timestampFinish", "INTEGER", true, 0, null, 1));
                _columnsRide.put("gpsTimestampStart", new k2.d_2.a_2("gpsTimestampStart", "INTEGER", false, 0, null, 1));
                _columnsRide.put("gpsTimestampFinish", new k2.d_2.a_2("gpsTimestampFinish", "INTEGER", false, 0, null, 1));
                _columnsRide.put("gpsLatitudeStart", new k2.d_2.a_2("gpsLatitudeStart", "REAL", false, 0, null, 1));
                _columnsRide.put("gpsLongitudeStart", new k2.d_2.a_2("gpsLongitudeStart", "REAL", false, 0, null, 1));
                _columnsRide.put("gpsLatitudeFinish", new k2.d_2.a_2("gpsLatitudeFinish", "REAL", false, 0, null, 1));
                _columnsRide.put("gpsLongitudeFinish", new k2.d_2.a_2("gpsLongitudeFinish", "REAL", false, 0, null, 1));
                _columnsRide.put("gpsDistance", new k2.d_2.a_2("gpsDistance", "REAL", false, 0, null, 1));
                _columnsRide.put("gpsDuration", new k2.d_2.a_2("gpsDuration", "INTEGER", false, 0, null, 1));
                _columnsRide.put("gpsDurationRiding", new k2.d_2.a_2("gpsDurationRiding", "INTEGER", false, 0, null, 1));
                _columnsRide.put("gpsSpeedAvg", new k2.d_2.a_2("gpsSpeedAvg", "REAL", false, 0, null, 1));
                _columnsRide.put("gpsSpeedAvgCount", new k2.d_2.a_2("gpsSpeedAvgCount", "INTEGER", false, 0, null, 1));
                _columnsRide.put("gpsSpeedAvgRiding", new k2.d_2.a_2("gpsSpeedAvgRiding", "REAL", false, 0, null, 1));
                _columnsRide.put("gpsSpeedAvgRidingCount", new k2.d_2.a_2("gpsSpeedAvgRidingCount", "INTEGER", false, 0, null, 1));
                _columnsRide.put("gpsSpeedMax", new k2.d_2.a_2("gpsSpeedMax", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleBatteryLevelMin", new k2.d_2.a_2("vehicleBatteryLevelMin", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleBatteryLevelMax", new k2.d_2.a_2("vehicleBatteryLevelMax", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleCurrentMin", new k2.d_2.a_2("vehicleCurrentMin", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleCurrentAvg", new k2.d_2.a_2("vehicleCurrentAvg", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleCurrentAvgCount", new k2.d_2.a_2("vehicleCurrentAvgCount", "INTEGER", false, 0, null, 1));
                _columnsRide.put("vehicleCurrentMax", new k2.d_2.a_2("vehicleCurrentMax", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleCurrentPhaseMin", new k2.d_2.a_2("vehicleCurrentPhaseMin", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleCurrentPhaseAvg", new k2.d_2.a_2("vehicleCurrentPhaseAvg", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleCurrentPhaseAvgCount", new k2.d_2.a_2("vehicleCurrentPhaseAvgCount", "INTEGER", false, 0, null, 1));
                _columnsRide.put("vehicleCurrentPhaseMax", new k2.d_2.a_2("vehicleCurrentPhaseMax", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleCurrentLimitMin", new k2.d_2.a_2("vehicleCurrentLimitMin", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleCurrentLimitMax", new k2.d_2.a_2("vehicleCurrentLimitMax", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleDistance", new k2.d_2.a_2("vehicleDistance", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleDuration", new k2.d_2.a_2("vehicleDuration", "INTEGER", false, 0, null, 1));
                _columnsRide.put("vehicleDurationCharging", new k2.d_2.a_2("vehicleDurationCharging", "INTEGER", false, 0, null, 1));
                _columnsRide.put("vehicleDurationRiding", new k2.d_2.a_2("vehicleDurationRiding", "INTEGER", false, 0, null, 1));
                _columnsRide.put("vehicleEnergyConsumed", new k2.d_2.a_2("vehicleEnergyConsumed", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleEnergyConsumptionAvg", new k2.d_2.a_2("vehicleEnergyConsumptionAvg", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleEnergyConsumptionAvgCount", new k2.d_2.a_2("vehicleEnergyConsumptionAvgCount", "INTEGER", false, 0, null, 1));
                _columnsRide.put("vehiclePowerMin", new k2.d_2.a_2("vehiclePowerMin", "REAL", false, 0, null, 1));
                _columnsRide.put("vehiclePowerAvg", new k2.d_2.a_2("vehiclePowerAvg", "REAL", false, 0, null, 1));
                _columnsRide.put("vehiclePowerAvgCount", new k2.d_2.a_2("vehiclePowerAvgCount", "INTEGER", false, 0, null, 1));
                _columnsRide.put("vehiclePowerMax", new k2.d_2.a_2("vehiclePowerMax", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleRSSIMin", new k2.d_2.a_2("vehicleRSSIMin", "INTEGER", false, 0, null, 1));
                _columnsRide.put("vehicleRSSIMax", new k2.d_2.a_2("vehicleRSSIMax", "INTEGER", false, 0, null, 1));
                _columnsRide.put("vehicleSafetyMarginMin", new k2.d_2.a_2("vehicleSafetyMarginMin", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleSafetyMarginMax", new k2.d_2.a_2("vehicleSafetyMarginMax", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleSpeedAvg", new k2.d_2.a_2("vehicleSpeedAvg", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleSpeedAvgCount", new k2.d_2.a_2("vehicleSpeedAvgCount", "INTEGER", false, 0, null, 1));
                _columnsRide.put("vehicleSpeedAvgRiding", new k2.d_2.a_2("vehicleSpeedAvgRiding", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleSpeedAvgRidingCount", new k2.d_2.a_2("vehicleSpeedAvgRidingCount", "INTEGER", false, 0, null, 1));
                _columnsRide.put("vehicleSpeedMax", new k2.d_2.a_2("vehicleSpeedMax", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleSpeedLimitMin", new k2.d_2.a_2("vehicleSpeedLimitMin", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleSpeedLimitMax", new k2.d_2.a_2("vehicleSpeedLimitMax", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleTemperatureMin", new k2.d_2.a_2("vehicleTemperatureMin", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleTemperatureMax", new k2.d_2.a_2("vehicleTemperatureMax", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleTemperatureBatteryMin", new k2.d_2.a_2("vehicleTemperatureBatteryMin", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleTemperatureBatteryMax", new k2.d_2.a_2("vehicleTemperatureBatteryMax", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleTemperatureMotorMin", new k2.d_2.a_2("vehicleTemperatureMotorMin", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleTemperatureMotorMax", new k2.d_2.a_2("vehicleTemperatureMotorMax", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleVoltageMin", new k2.d_2.a_2("vehicleVoltageMin", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleVoltageMax", new k2.d_2.a_2("vehicleVoltageMax", "REAL", false, 0, null, 1));
                final HashSet<k2.d_2.c_2> _foreignKeysRide = new HashSet<k2.d_2.c_2>(0);
                final HashSet<k2.d_2.e_2> _indicesRide = new HashSet<k2.d_2.e_2>(0);
                final k2.d_2 _infoRide = new k2.d_2("Ride", _columnsRide, _foreignKeysRide, _indicesRide);
                final k2.d_2 _existingRide = k2.d_2.a(_db, "Ride");
                if (! _infoRide.equals(_existingRide)) {
                    return new w_2.c_2(false, "Ride(net.pelbetor.eucworld.db.Ride).\n"
                            + " Expected:\n" + _infoRide + "\n"
                            + " Found:\n" + _existingRide);
                }
                return new w_2.c_2(true, null);
            }
        }, "52ffa3c468f4884072928c26535617dd", "f502dba1a508d69e9ec3cc3292c32032");
        // The callback built above is the only one attached. The helper itself comes from
        // configuration.c and is not constructed here.
        final m2.h_2.b_2 _sqliteConfig = m2.h_2.b_2.a(configuration.a).c(configuration.b).b(_openCallback).a();
        final m2.h_2 _helper = configuration.c.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected o_2 g() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The six names must match the tables created in a() and dropped in b(). No shadow tables
        // or views are declared, hence the two empty maps.
        return new o_2(this, _shadowTablesMap, _viewTables, "Tour","DataPoint","Picture","Video","DataLog","Ride");
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> p() {
        // Every DAO accessor in this class needs an entry here. Picture and Video need no
        // converters, hence emptyClassList().
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(TourDao.class, TourDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(DataPointDao.class, DataPointDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(PictureDao.class, PictureDao_Impl.emptyClassList());
        _typeConvertersMap.put(VideoDao.class, VideoDao_Impl.emptyClassList());
        _typeConvertersMap.put(DataLogDao.class, DataLogDao_Impl.getRequiredConverters());
        // UploadDao is paired here with RideDao_Impl's converter list, matching the object
        // uploadDao() builds.
        _typeConvertersMap.put(UploadDao.class, RideDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * Returns a new empty set on every call; nothing is registered.
     */
    @Override
    public Set<Class<Object>> o() {
        final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
        return _autoMigrationSpecsSet;
    }

    /**
     * The map argument is ignored. Arrays.asList over a zero-length array gives a fixed-size empty
     * list, so adding to the result throws UnsupportedOperationException.
     */
    @Override
    public List<j2.a_2> j(Map<Class<Object>, Object> autoMigrationSpecsMap) {
        return Arrays.asList(new j2.a_2[0]);
    }

    /**
     * This is double-checked creation. The unlocked read serves every call after the first. Inside
     * the lock the field is read again, so two threads racing the first call end up sharing one
     * TourDao_Impl. The lock is this object, so all six accessors, and any other
     * synchronized(this) code on the instance, queue behind each other during first creation.
     */
    @Override
    public TourDao tourDao() {
        if (tourDao != null) {
            return tourDao;
        } else {
            synchronized(this) {
                if(tourDao == null) {
                    tourDao = new TourDao_Impl(this);
                }
                return tourDao;
            }
        }
    }

    @Override
    public DataPointDao dataPointDao() {
        if (dataPointDao != null) {
            return dataPointDao;
        } else {
            synchronized(this) {
                if(dataPointDao == null) {
                    dataPointDao = new DataPointDao_Impl(this);
                }
                return dataPointDao;
            }
        }
    }

    @Override
    public PictureDao pictureDao() {
        if (pictureDao != null) {
            return pictureDao;
        } else {
            synchronized(this) {
                if(pictureDao == null) {
                    pictureDao = new PictureDao_Impl(this);
                }
                return pictureDao;
            }
        }
    }

    @Override
    public VideoDao videoDao() {
        if (videoDao != null) {
            return videoDao;
        } else {
            synchronized(this) {
                if(videoDao == null) {
                    videoDao = new VideoDao_Impl(this);
                }
                return videoDao;
            }
        }
    }

    @Override
    public DataLogDao dataLogDao() {
        if (dataLogDao != null) {
            return dataLogDao;
        } else {
            synchronized(this) {
                if(dataLogDao == null) {
                    dataLogDao = new DataLogDao_Impl(this);
                }
                return dataLogDao;
            }
        }
    }

    @Override
    public UploadDao uploadDao() {
        if (uploadDao != null) {
            return uploadDao;
        } else {
            synchronized(this) {
                if(uploadDao == null) {
                    // UploadDao is backed by RideDao_Impl, not by a class named after UploadDao.
                    // p() pairs UploadDao with RideDao_Impl's converters the same way, so change
                    // both together.
                    uploadDao = new RideDao_Impl(this);
                }
                return uploadDao;
            }
        }
    }
}
