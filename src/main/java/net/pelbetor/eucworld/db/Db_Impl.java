/*
 * Defines the SQLite schema of six tables (Tour, DataPoint, Picture, Video, DataLog, Ride) behind
 * a Room database and hands out one lazily built DAO for each DAO interface. createOpenHelper
 * wraps a RoomOpenHelper.Delegate whose createAllTables, dropAllTables and onValidateSchema must
 * all describe the same tables, then hands that callback to the configured SQLiteOpenHelper
 * factory. When the database opens, onOpen stores it in mDatabase and starts the invalidation
 * tracker, which createInvalidationTracker sets up over the same six table names. clearAllTables
 * empties all six in one transaction and then checkpoints and vacuums the file. The DAO getters
 * use this instance as their shared lock and pass it into each DAO implementation they build.
 */
package net.pelbetor.eucworld.db;

import app.ride.DataLogDao;
import app.ride.DataLogDaoImpl;
import app.ride.DataPointDao;
import app.ride.DataPointDaoImpl;
import app.ride.PictureDao;
import app.ride.PictureDaoImpl;
import app.ride.RideDaoImpl;
import app.ride.TourDao;
import app.ride.TourDaoImpl;
import app.ride.UploadDao;
import app.ride.VideoDao;
import app.ride.VideoDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class Db_Impl extends Db {
    /**
     * Each DAO field starts null and is filled at most once, by its getter while it holds the lock
     * on this object. volatile makes the getters' unlocked read see either null or a fully built
     * DAO, never a half-constructed one. Only getTourDao() carries the explanation of this
     * pattern; the other five getters repeat it field for field.
     */
    private volatile TourDao tourDao;

    private volatile DataPointDao dataPointDao;

    private volatile PictureDao pictureDao;

    private volatile VideoDao videoDao;

    private volatile DataLogDao dataLogDao;

    private volatile UploadDao uploadDao;

    /**
     * Room calls this while it builds the database. The helper returned here opens the file on
     * first use. On a new file, RoomOpenHelper runs createAllTables and then onCreate. On a
     * version change it runs onPreMigrate, the migrations or the dropAllTables fallback,
     * onValidateSchema and then onPostMigrate. Every open ends in onOpen.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // createAllTables() creates the schema, dropAllTables() drops it, and onValidateSchema() compares it with what the database holds.
        // Every table, column and index named in createAllTables() needs a matching entry in onValidateSchema().
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(17) {
            // This runs on a new database and again after dropAllTables(). Each CREATE INDEX comes
            // after the CREATE TABLE it refers to, because SQLite cannot index a table that does
            // not exist yet. room_master_table is written last.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Types and NOT NULL flags here must match _columnsTour in onValidateSchema(); editing one side
                // alone makes the Tour check fail. The primary key is timestampStart alone, so a
                // second tour with the same start timestamp conflicts with the first. IF NOT
                // EXISTS leaves an existing table and its rows untouched.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Tour` (`userId` INTEGER NOT NULL, `bdAddr` TEXT, `addPhotos` INTEGER NOT NULL, `autoResume` INTEGER NOT NULL, `segmentCount` INTEGER NOT NULL, `status` INTEGER NOT NULL, `publish` INTEGER NOT NULL, `delay` INTEGER NOT NULL, `localeId` TEXT NOT NULL, `timeZoneId` TEXT NOT NULL, `info` TEXT, `euc` TEXT, `key` TEXT, `title` TEXT, `make` TEXT, `model` TEXT, `syncDataPoint` INTEGER NOT NULL, `syncTransaction` INTEGER NOT NULL, `latitudeStart` REAL NOT NULL, `longitudeStart` REAL NOT NULL, `latitudeFinish` REAL NOT NULL, `longitudeFinish` REAL NOT NULL, `distance` REAL NOT NULL, `duration` INTEGER NOT NULL, `durationRiding` INTEGER NOT NULL, `pause` INTEGER NOT NULL, `speedAvg` REAL NOT NULL, `speedAvgCount` INTEGER NOT NULL, `speedAvgRiding` REAL NOT NULL, `speedAvgRidingCount` INTEGER NOT NULL, `speedMax` REAL NOT NULL, `timestampStart` INTEGER NOT NULL, `timestampFinish` INTEGER NOT NULL, `vehicleBatteryLevelMin` REAL, `vehicleBatteryLevelMax` REAL, `vehicleCurrentMin` REAL, `vehicleCurrentAvg` REAL, `vehicleCurrentAvgCount` INTEGER, `vehicleCurrentMax` REAL, `vehicleCurrentPhaseMin` REAL, `vehicleCurrentPhaseAvg` REAL, `vehicleCurrentPhaseAvgCount` INTEGER, `vehicleCurrentPhaseMax` REAL, `vehicleCurrentLimitMin` REAL, `vehicleCurrentLimitMax` REAL, `vehicleDistance` REAL, `vehicleDuration` INTEGER, `vehicleDurationCharging` INTEGER, `vehicleDurationRiding` INTEGER, `vehicleEnergyConsumptionAvg` REAL, `vehicleEnergyConsumptionAvgCount` INTEGER, `vehiclePowerMin` REAL, `vehiclePowerAvg` REAL, `vehiclePowerAvgCount` INTEGER, `vehiclePowerMax` REAL, `vehicleRSSIMin` INTEGER, `vehicleRSSIMax` INTEGER, `vehicleSafetyMarginMin` REAL, `vehicleSafetyMarginMax` REAL, `vehicleSpeedAvg` REAL, `vehicleSpeedAvgCount` INTEGER, `vehicleSpeedAvgRiding` REAL, `vehicleSpeedAvgRidingCount` INTEGER, `vehicleSpeedMax` REAL, `vehicleSpeedLimitMin` REAL, `vehicleSpeedLimitMax` REAL, `vehicleTemperatureMin` REAL, `vehicleTemperatureMax` REAL, `vehicleTemperatureBatteryMin` REAL, `vehicleTemperatureBatteryMax` REAL, `vehicleTemperatureMotorMin` REAL, `vehicleTemperatureMotorMax` REAL, `vehicleVoltageMin` REAL, `vehicleVoltageMax` REAL, PRIMARY KEY(`timestampStart`))");
                // The primary key is gpsTimestamp alone, shared across all users and tours. Two
                // points with the same GPS timestamp therefore conflict even when their
                // tourTimestamp differs. tourTimestamp carries no foreign key (the set in onValidateSchema() is
                // empty), so the database neither rejects points whose tour is missing nor removes
                // them along with it.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DataPoint` (`userId` INTEGER NOT NULL, `tourTimestamp` INTEGER NOT NULL, `segment` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `gpsLatitude` REAL NOT NULL, `gpsLongitude` REAL NOT NULL, `gpsAccuracy` REAL NOT NULL, `gpsAltitude` REAL NOT NULL, `gpsBearing` REAL NOT NULL, `gpsDistance` REAL NOT NULL, `gpsDuration` INTEGER NOT NULL, `gpsDurationRiding` INTEGER NOT NULL, `gpsSpeed` REAL NOT NULL, `gpsSpeedAvg` REAL NOT NULL, `gpsSpeedAvgRiding` REAL NOT NULL, `gpsSpeedMax` REAL NOT NULL, `gpsTimestamp` INTEGER NOT NULL, `tourDistance` REAL NOT NULL, `tourDuration` INTEGER NOT NULL, `tourDurationRiding` INTEGER NOT NULL, `tourSpeedAvg` REAL NOT NULL, `tourSpeedAvgRiding` REAL NOT NULL, `tourSpeedMax` REAL NOT NULL, `vehicleAlarms` INTEGER, `vehicleBatteryLevelFiltered` REAL, `vehicleCurrentFiltered` REAL, `vehicleCurrentPhaseFiltered` REAL, `vehicleCurrentLimit` REAL, `vehicleDistance` REAL, `vehicleDuration` INTEGER, `vehicleDurationRiding` INTEGER, `vehiclePowerFiltered` REAL, `vehicleRSSI` INTEGER, `vehicleSafetyMargin` REAL, `vehicleSpeed` REAL, `vehicleSpeedAvg` REAL, `vehicleSpeedAvgRiding` REAL, `vehicleSpeedLimit` REAL, `vehicleSpeedMax` REAL, `vehicleTemperature` REAL, `vehicleTemperatureBattery` REAL, `vehicleTemperatureMotor` REAL, `vehicleVoltageFiltered` REAL, `phoneBatteryLevel` REAL, `watchBatteryLevel` REAL, `userHeartRate` REAL, PRIMARY KEY(`gpsTimestamp`))");
                // This is a non-unique index, mirrored by the entry added to _indicesDataPoint in
                // onValidateSchema(). Renaming it or changing its column breaks the DataPoint check.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DataPoint_tourTimestamp` ON `DataPoint` (`tourTimestamp`)");
                // id is INTEGER PRIMARY KEY AUTOINCREMENT with no NOT NULL, which is why onValidateSchema() lists
                // it as nullable with primary key position 1. AUTOINCREMENT keeps ids of deleted
                // rows from being handed out again. Unlike in Video, syncTransaction and status
                // are nullable here.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Picture` (`userId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `tour` INTEGER NOT NULL, `uri` TEXT NOT NULL, `filename` TEXT NOT NULL, `syncTransaction` INTEGER, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `timestamp` INTEGER NOT NULL, `status` INTEGER)");
                // The index is unique over (filename, tour). The same filename may appear in
                // different tours, but a second row with the same pair in one tour conflicts. onValidateSchema()
                // mirrors this with unique set to true.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Picture_filename_tour` ON `Picture` (`filename`, `tour`)");
                // Same shape as Picture, except that status and syncTransaction are NOT NULL here.
                // Keep the Video entries in onValidateSchema() in step with this.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Video` (`userId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `status` INTEGER NOT NULL, `tour` INTEGER NOT NULL, `uri` TEXT NOT NULL, `filename` TEXT NOT NULL, `syncTransaction` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `timestamp` INTEGER NOT NULL)");
                // This mirrors the Picture index. filename plus tour must be unique within Video.
                // The same pair may still exist once in Picture and once in Video, because the two
                // indexes are separate. The entry at the Video block of onValidateSchema() must
                // keep the name, the unique flag and the column order filename, tour.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Video_filename_tour` ON `Video` (`filename`, `tour`)");
                // id behaves like Picture's and Video's: an autoincrement key that
                // onValidateSchema() lists as nullable. pending and contentType have no NOT NULL,
                // so rows may hold null there. DataLog has no index, and its validation block
                // expects an empty index set, so any index added here must also be added there.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DataLog` (`userId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `uri` TEXT NOT NULL, `filename` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `pending` INTEGER, `contentType` INTEGER)");
                // The composite primary key is (userId, uuid, bdAddr), and onValidateSchema() gives these columns
                // positions 1, 2 and 3 in that order. bdAddr is NOT NULL here although Tour allows
                // null. Ride also has vehicleEnergyConsumed, which Tour lacks.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Ride` (`userId` INTEGER NOT NULL, `uuid` TEXT NOT NULL, `bdAddr` TEXT NOT NULL, `status` INTEGER NOT NULL, `localeId` TEXT NOT NULL, `timeZoneId` TEXT NOT NULL, `info` TEXT, `euc` TEXT, `make` TEXT, `model` TEXT, `syncTransaction` INTEGER NOT NULL, `timestampStart` INTEGER NOT NULL, `timestampFinish` INTEGER NOT NULL, `gpsTimestampStart` INTEGER, `gpsTimestampFinish` INTEGER, `gpsLatitudeStart` REAL, `gpsLongitudeStart` REAL, `gpsLatitudeFinish` REAL, `gpsLongitudeFinish` REAL, `gpsDistance` REAL, `gpsDuration` INTEGER, `gpsDurationRiding` INTEGER, `gpsSpeedAvg` REAL, `gpsSpeedAvgCount` INTEGER, `gpsSpeedAvgRiding` REAL, `gpsSpeedAvgRidingCount` INTEGER, `gpsSpeedMax` REAL, `vehicleBatteryLevelMin` REAL, `vehicleBatteryLevelMax` REAL, `vehicleCurrentMin` REAL, `vehicleCurrentAvg` REAL, `vehicleCurrentAvgCount` INTEGER, `vehicleCurrentMax` REAL, `vehicleCurrentPhaseMin` REAL, `vehicleCurrentPhaseAvg` REAL, `vehicleCurrentPhaseAvgCount` INTEGER, `vehicleCurrentPhaseMax` REAL, `vehicleCurrentLimitMin` REAL, `vehicleCurrentLimitMax` REAL, `vehicleDistance` REAL, `vehicleDuration` INTEGER, `vehicleDurationCharging` INTEGER, `vehicleDurationRiding` INTEGER, `vehicleEnergyConsumed` REAL, `vehicleEnergyConsumptionAvg` REAL, `vehicleEnergyConsumptionAvgCount` INTEGER, `vehiclePowerMin` REAL, `vehiclePowerAvg` REAL, `vehiclePowerAvgCount` INTEGER, `vehiclePowerMax` REAL, `vehicleRSSIMin` INTEGER, `vehicleRSSIMax` INTEGER, `vehicleSafetyMarginMin` REAL, `vehicleSafetyMarginMax` REAL, `vehicleSpeedAvg` REAL, `vehicleSpeedAvgCount` INTEGER, `vehicleSpeedAvgRiding` REAL, `vehicleSpeedAvgRidingCount` INTEGER, `vehicleSpeedMax` REAL, `vehicleSpeedLimitMin` REAL, `vehicleSpeedLimitMax` REAL, `vehicleTemperatureMin` REAL, `vehicleTemperatureMax` REAL, `vehicleTemperatureBatteryMin` REAL, `vehicleTemperatureBatteryMax` REAL, `vehicleTemperatureMotorMin` REAL, `vehicleTemperatureMotorMax` REAL, `vehicleVoltageMin` REAL, `vehicleVoltageMax` REAL, PRIMARY KEY(`userId`, `uuid`, `bdAddr`))");
                // This table sits outside the six entity tables. It appears neither in
                // dropAllTables() nor in clearAllTables(), so it survives both. It keeps a single
                // row, and the next statement writes it.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE overwrites the row with id 42, so running createAllTables()
                // again after a drop still leaves one row. The stored hash must equal the first
                // hash argument passed to RoomOpenHelper. On open, RoomOpenHelper compares the two
                // and rejects a file whose stored hash differs.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '52ffa3c468f4884072928c26535617dd')");
            }

            // RoomOpenHelper uses this when it has to rebuild the schema without a migration;
            // createAllTables() then runs afterwards. IF EXISTS lets it succeed even when some
            // tables were never created. All rows in the six tables are lost.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // No table declares a foreign key (every foreign-key set in onValidateSchema() is
                // empty), so the drop order does not matter.
                _db.execSQL("DROP TABLE IF EXISTS `Tour`");
                _db.execSQL("DROP TABLE IF EXISTS `DataPoint`");
                _db.execSQL("DROP TABLE IF EXISTS `Picture`");
                _db.execSQL("DROP TABLE IF EXISTS `Video`");
                _db.execSQL("DROP TABLE IF EXISTS `DataLog`");
                _db.execSQL("DROP TABLE IF EXISTS `Ride`");
                // mCallbacks may be null and is checked first. Its size is read once before the loop, so
                // elements added during the loop are not visited.
                if(Db_Impl.this.mCallbacks != null) {
                    for(int _i = 0, _size = Db_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        Db_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // This runs right after createAllTables() on a fresh file, and onOpen() follows.
            // mDatabase is therefore still unassigned while these callbacks run; they get the
            // database only through the _db argument.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // As in dropAllTables(), a null list means no callbacks were registered, and the
                // loop is skipped.
                if(Db_Impl.this.mCallbacks != null) {
                    for(int _i = 0, _size = Db_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        Db_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // This runs on every open, after creation or migration has finished. It is the point
            // where this instance starts using the connection for reads and writes.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is assigned before internalInitInvalidationTracker(_db) runs and before the callbacks are called, so
                // anything they reach through mDatabase already sees this _db.
                Db_Impl.this.mDatabase = _db;
                // This prepares the invalidation tracker's bookkeeping on the newly opened
                // connection. Writes to the six tables named in createInvalidationTracker() are
                // then reported to observers.
                Db_Impl.this.internalInitInvalidationTracker(_db);
                if(Db_Impl.this.mCallbacks != null) {
                    for(int _i = 0, _size = Db_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        Db_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // The body is empty: no step has to run before migrations start.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            // This runs after migrations or the destructive rebuild, and before onOpen().
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // DBUtil removes the content-sync triggers that Room creates for FTS tables, so
                // triggers left from a previous schema do not linger after a migration. None of
                // the six tables here is declared as an FTS table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // This builds the expected shape of each table and compares it with what TableInfo.read
            // reads from _db. Tables are checked in the order Tour, DataPoint, Picture, Video,
            // DataLog, Ride. The method returns at the first mismatch, so a failure names only
            // that table and later tables are not examined. It returns ValidationResult(true, null) only when
            // all six match.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The capacity of 74 equals the number of Tour column entries put below. The map
                // is keyed by column name, so the order of the puts does not affect the
                // comparison.
                final HashMap<String, TableInfo.Column> _columnsTour = new HashMap<String, TableInfo.Column>(74);
                // Arguments, as used throughout: column name, declared SQL type, whether the
                // CREATE text marks it NOT NULL, and its place in the primary key (0 when the
                // column is not part of it). Each entry must agree with the CREATE TABLE text in
                // createAllTables().
                _columnsTour.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
                // This column is nullable in Tour (false here), whereas the same column name in
                // Ride is NOT NULL and part of its key.
                _columnsTour.put("bdAddr", new TableInfo.Column("bdAddr", "TEXT", false, 0, null, 1));
                _columnsTour.put("addPhotos", new TableInfo.Column("addPhotos", "INTEGER", true, 0, null, 1));
                _columnsTour.put("autoResume", new TableInfo.Column("autoResume", "INTEGER", true, 0, null, 1));
                _columnsTour.put("segmentCount", new TableInfo.Column("segmentCount", "INTEGER", true, 0, null, 1));
                _columnsTour.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsTour.put("publish", new TableInfo.Column("publish", "INTEGER", true, 0, null, 1));
                _columnsTour.put("delay", new TableInfo.Column("delay", "INTEGER", true, 0, null, 1));
                _columnsTour.put("localeId", new TableInfo.Column("localeId", "TEXT", true, 0, null, 1));
                _columnsTour.put("timeZoneId", new TableInfo.Column("timeZoneId", "TEXT", true, 0, null, 1));
                _columnsTour.put("info", new TableInfo.Column("info", "TEXT", false, 0, null, 1));
                _columnsTour.put("euc", new TableInfo.Column("euc", "TEXT", false, 0, null, 1));
                _columnsTour.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, 1));
                _columnsTour.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsTour.put("make", new TableInfo.Column("make", "TEXT", false, 0, null, 1));
                _columnsTour.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, 1));
                _columnsTour.put("syncDataPoint", new TableInfo.Column("syncDataPoint", "INTEGER", true, 0, null, 1));
                _columnsTour.put("syncTransaction", new TableInfo.Column("syncTransaction", "INTEGER", true, 0, null, 1));
                _columnsTour.put("latitudeStart", new TableInfo.Column("latitudeStart", "REAL", true, 0, null, 1));
                _columnsTour.put("longitudeStart", new TableInfo.Column("longitudeStart", "REAL", true, 0, null, 1));
                _columnsTour.put("latitudeFinish", new TableInfo.Column("latitudeFinish", "REAL", true, 0, null, 1));
                _columnsTour.put("longitudeFinish", new TableInfo.Column("longitudeFinish", "REAL", true, 0, null, 1));
                _columnsTour.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, 1));
                _columnsTour.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                _columnsTour.put("durationRiding", new TableInfo.Column("durationRiding", "INTEGER", true, 0, null, 1));
                _columnsTour.put("pause", new TableInfo.Column("pause", "INTEGER", true, 0, null, 1));
                _columnsTour.put("speedAvg", new TableInfo.Column("speedAvg", "REAL", true, 0, null, 1));
                _columnsTour.put("speedAvgCount", new TableInfo.Column("speedAvgCount", "INTEGER", true, 0, null, 1));
                _columnsTour.put("speedAvgRiding", new TableInfo.Column("speedAvgRiding", "REAL", true, 0, null, 1));
                _columnsTour.put("speedAvgRidingCount", new TableInfo.Column("speedAvgRidingCount", "INTEGER", true, 0, null, 1));
                _columnsTour.put("speedMax", new TableInfo.Column("speedMax", "REAL", true, 0, null, 1));
                // timestampStart is the only Tour column with a non-zero key position. That
                // matches PRIMARY KEY(`timestampStart`) in createAllTables(). Giving another
                // column a position above 0 would make the check expect a composite key.
                _columnsTour.put("timestampStart", new TableInfo.Column("timestampStart", "INTEGER", true, 1, null, 1));
                _columnsTour.put("timestampFinish", new TableInfo.Column("timestampFinish", "INTEGER", true, 0, null, 1));
                // From here to the end of the Tour list, every column has false in the third
                // argument, because none of the vehicle* columns carry NOT NULL in the CREATE
                // text.
                _columnsTour.put("vehicleBatteryLevelMin", new TableInfo.Column("vehicleBatteryLevelMin", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleBatteryLevelMax", new TableInfo.Column("vehicleBatteryLevelMax", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleCurrentMin", new TableInfo.Column("vehicleCurrentMin", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleCurrentAvg", new TableInfo.Column("vehicleCurrentAvg", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleCurrentAvgCount", new TableInfo.Column("vehicleCurrentAvgCount", "INTEGER", false, 0, null, 1));
                _columnsTour.put("vehicleCurrentMax", new TableInfo.Column("vehicleCurrentMax", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleCurrentPhaseMin", new TableInfo.Column("vehicleCurrentPhaseMin", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleCurrentPhaseAvg", new TableInfo.Column("vehicleCurrentPhaseAvg", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleCurrentPhaseAvgCount", new TableInfo.Column("vehicleCurrentPhaseAvgCount", "INTEGER", false, 0, null, 1));
                _columnsTour.put("vehicleCurrentPhaseMax", new TableInfo.Column("vehicleCurrentPhaseMax", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleCurrentLimitMin", new TableInfo.Column("vehicleCurrentLimitMin", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleCurrentLimitMax", new TableInfo.Column("vehicleCurrentLimitMax", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleDistance", new TableInfo.Column("vehicleDistance", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleDuration", new TableInfo.Column("vehicleDuration", "INTEGER", false, 0, null, 1));
                _columnsTour.put("vehicleDurationCharging", new TableInfo.Column("vehicleDurationCharging", "INTEGER", false, 0, null, 1));
                _columnsTour.put("vehicleDurationRiding", new TableInfo.Column("vehicleDurationRiding", "INTEGER", false, 0, null, 1));
                _columnsTour.put("vehicleEnergyConsumptionAvg", new TableInfo.Column("vehicleEnergyConsumptionAvg", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleEnergyConsumptionAvgCount", new TableInfo.Column("vehicleEnergyConsumptionAvgCount", "INTEGER", false, 0, null, 1));
                _columnsTour.put("vehiclePowerMin", new TableInfo.Column("vehiclePowerMin", "REAL", false, 0, null, 1));
                _columnsTour.put("vehiclePowerAvg", new TableInfo.Column("vehiclePowerAvg", "REAL", false, 0, null, 1));
                _columnsTour.put("vehiclePowerAvgCount", new TableInfo.Column("vehiclePowerAvgCount", "INTEGER", false, 0, null, 1));
                _columnsTour.put("vehiclePowerMax", new TableInfo.Column("vehiclePowerMax", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleRSSIMin", new TableInfo.Column("vehicleRSSIMin", "INTEGER", false, 0, null, 1));
                _columnsTour.put("vehicleRSSIMax", new TableInfo.Column("vehicleRSSIMax", "INTEGER", false, 0, null, 1));
                _columnsTour.put("vehicleSafetyMarginMin", new TableInfo.Column("vehicleSafetyMarginMin", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleSafetyMarginMax", new TableInfo.Column("vehicleSafetyMarginMax", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleSpeedAvg", new TableInfo.Column("vehicleSpeedAvg", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleSpeedAvgCount", new TableInfo.Column("vehicleSpeedAvgCount", "INTEGER", false, 0, null, 1));
                _columnsTour.put("vehicleSpeedAvgRiding", new TableInfo.Column("vehicleSpeedAvgRiding", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleSpeedAvgRidingCount", new TableInfo.Column("vehicleSpeedAvgRidingCount", "INTEGER", false, 0, null, 1));
                _columnsTour.put("vehicleSpeedMax", new TableInfo.Column("vehicleSpeedMax", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleSpeedLimitMin", new TableInfo.Column("vehicleSpeedLimitMin", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleSpeedLimitMax", new TableInfo.Column("vehicleSpeedLimitMax", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleTemperatureMin", new TableInfo.Column("vehicleTemperatureMin", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleTemperatureMax", new TableInfo.Column("vehicleTemperatureMax", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleTemperatureBatteryMin", new TableInfo.Column("vehicleTemperatureBatteryMin", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleTemperatureBatteryMax", new TableInfo.Column("vehicleTemperatureBatteryMax", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleTemperatureMotorMin", new TableInfo.Column("vehicleTemperatureMotorMin", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleTemperatureMotorMax", new TableInfo.Column("vehicleTemperatureMotorMax", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleVoltageMin", new TableInfo.Column("vehicleVoltageMin", "REAL", false, 0, null, 1));
                _columnsTour.put("vehicleVoltageMax", new TableInfo.Column("vehicleVoltageMax", "REAL", false, 0, null, 1));
                // Both sets are empty because createAllTables() gives Tour no foreign key and no
                // index. An index added to the Tour CREATE statements must also be added to
                // _indicesTour, or the check fails.
                final HashSet<TableInfo.ForeignKey> _foreignKeysTour = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTour = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTour = new TableInfo("Tour", _columnsTour, _foreignKeysTour, _indicesTour);
                // TableInfo.read asks SQLite for the live columns, foreign keys and indexes of the
                // named table. If the table is missing, it yields a TableInfo without columns,
                // which cannot equal the expected one.
                final TableInfo _existingTour = TableInfo.read(_db, "Tour");
                // equals compares the table name, the column map, the foreign keys and the
                // indexes. A mismatch in any column's type, NOT NULL flag or key position fails
                // the whole table.
                if (! _infoTour.equals(_existingTour)) {
                    // The message names the table and its entity class, then prints the expected
                    // and the found TableInfo. RoomOpenHelper receives it as the reason the
                    // validation failed.
                    return new RoomOpenHelper.ValidationResult(false, "Tour(net.pelbetor.eucworld.db.Tour).\n"
                            + " Expected:\n" + _infoTour + "\n"
                            + " Found:\n" + _existingTour);
                }
                // 46 entries follow, matching the 46 columns in the DataPoint CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsDataPoint = new HashMap<String, TableInfo.Column>(46);
                _columnsDataPoint.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
                // This is NOT NULL and is the single column of index_DataPoint_tourTimestamp. That
                // index is what lets lookups by tour avoid scanning the whole table.
                _columnsDataPoint.put("tourTimestamp", new TableInfo.Column("tourTimestamp", "INTEGER", true, 0, null, 1));
                _columnsDataPoint.put("segment", new TableInfo.Column("segment", "INTEGER", true, 0, null, 1));
                _columnsDataPoint.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                _columnsDataPoint.put("gpsLatitude", new TableInfo.Column("gpsLatitude", "REAL", true, 0, null, 1));
                _columnsDataPoint.put("gpsLongitude", new TableInfo.Column("gpsLongitude", "REAL", true, 0, null, 1));
                _columnsDataPoint.put("gpsAccuracy", new TableInfo.Column("gpsAccuracy", "REAL", true, 0, null, 1));
                _columnsDataPoint.put("gpsAltitude", new TableInfo.Column("gpsAltitude", "REAL", true, 0, null, 1));
                _columnsDataPoint.put("gpsBearing", new TableInfo.Column("gpsBearing", "REAL", true, 0, null, 1));
                _columnsDataPoint.put("gpsDistance", new TableInfo.Column("gpsDistance", "REAL", true, 0, null, 1));
                _columnsDataPoint.put("gpsDuration", new TableInfo.Column("gpsDuration", "INTEGER", true, 0, null, 1));
                _columnsDataPoint.put("gpsDurationRiding", new TableInfo.Column("gpsDurationRiding", "INTEGER", true, 0, null, 1));
                _columnsDataPoint.put("gpsSpeed", new TableInfo.Column("gpsSpeed", "REAL", true, 0, null, 1));
                _columnsDataPoint.put("gpsSpeedAvg", new TableInfo.Column("gpsSpeedAvg", "REAL", true, 0, null, 1));
                _columnsDataPoint.put("gpsSpeedAvgRiding", new TableInfo.Column("gpsSpeedAvgRiding", "REAL", true, 0, null, 1));
                _columnsDataPoint.put("gpsSpeedMax", new TableInfo.Column("gpsSpeedMax", "REAL", true, 0, null, 1));
                // The key position 1 here is the only non-zero one in DataPoint and mirrors
                // PRIMARY KEY(`gpsTimestamp`).
                _columnsDataPoint.put("gpsTimestamp", new TableInfo.Column("gpsTimestamp", "INTEGER", true, 1, null, 1));
                _columnsDataPoint.put("tourDistance", new TableInfo.Column("tourDistance", "REAL", true, 0, null, 1));
                _columnsDataPoint.put("tourDuration", new TableInfo.Column("tourDuration", "INTEGER", true, 0, null, 1));
                _columnsDataPoint.put("tourDurationRiding", new TableInfo.Column("tourDurationRiding", "INTEGER", true, 0, null, 1));
                _columnsDataPoint.put("tourSpeedAvg", new TableInfo.Column("tourSpeedAvg", "REAL", true, 0, null, 1));
                _columnsDataPoint.put("tourSpeedAvgRiding", new TableInfo.Column("tourSpeedAvgRiding", "REAL", true, 0, null, 1));
                _columnsDataPoint.put("tourSpeedMax", new TableInfo.Column("tourSpeedMax", "REAL", true, 0, null, 1));
                // From vehicleAlarms through userHeartRate, every column is nullable, matching the
                // CREATE text, where none of them carries NOT NULL.
                _columnsDataPoint.put("vehicleAlarms", new TableInfo.Column("vehicleAlarms", "INTEGER", false, 0, null, 1));
                _columnsDataPoint.put("vehicleBatteryLevelFiltered", new TableInfo.Column("vehicleBatteryLevelFiltered", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleCurrentFiltered", new TableInfo.Column("vehicleCurrentFiltered", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleCurrentPhaseFiltered", new TableInfo.Column("vehicleCurrentPhaseFiltered", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleCurrentLimit", new TableInfo.Column("vehicleCurrentLimit", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleDistance", new TableInfo.Column("vehicleDistance", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleDuration", new TableInfo.Column("vehicleDuration", "INTEGER", false, 0, null, 1));
                _columnsDataPoint.put("vehicleDurationRiding", new TableInfo.Column("vehicleDurationRiding", "INTEGER", false, 0, null, 1));
                _columnsDataPoint.put("vehiclePowerFiltered", new TableInfo.Column("vehiclePowerFiltered", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleRSSI", new TableInfo.Column("vehicleRSSI", "INTEGER", false, 0, null, 1));
                _columnsDataPoint.put("vehicleSafetyMargin", new TableInfo.Column("vehicleSafetyMargin", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleSpeed", new TableInfo.Column("vehicleSpeed", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleSpeedAvg", new TableInfo.Column("vehicleSpeedAvg", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleSpeedAvgRiding", new TableInfo.Column("vehicleSpeedAvgRiding", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleSpeedLimit", new TableInfo.Column("vehicleSpeedLimit", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleSpeedMax", new TableInfo.Column("vehicleSpeedMax", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleTemperature", new TableInfo.Column("vehicleTemperature", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleTemperatureBattery", new TableInfo.Column("vehicleTemperatureBattery", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleTemperatureMotor", new TableInfo.Column("vehicleTemperatureMotor", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("vehicleVoltageFiltered", new TableInfo.Column("vehicleVoltageFiltered", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("phoneBatteryLevel", new TableInfo.Column("phoneBatteryLevel", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("watchBatteryLevel", new TableInfo.Column("watchBatteryLevel", "REAL", false, 0, null, 1));
                _columnsDataPoint.put("userHeartRate", new TableInfo.Column("userHeartRate", "REAL", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDataPoint = new HashSet<TableInfo.ForeignKey>(0);
                // Capacity 1 matches the single index that follows. The false flag below has to
                // stay false, because the CREATE statement has no UNIQUE.
                final HashSet<TableInfo.Index> _indicesDataPoint = new HashSet<TableInfo.Index>(1);
                _indicesDataPoint.add(new TableInfo.Index("index_DataPoint_tourTimestamp", false, Arrays.asList("tourTimestamp")));
                final TableInfo _infoDataPoint = new TableInfo("DataPoint", _columnsDataPoint, _foreignKeysDataPoint, _indicesDataPoint);
                final TableInfo _existingDataPoint = TableInfo.read(_db, "DataPoint");
                if (! _infoDataPoint.equals(_existingDataPoint)) {
                    return new RoomOpenHelper.ValidationResult(false, "DataPoint(net.pelbetor.eucworld.db.DataPoint).\n"
                            + " Expected:\n" + _infoDataPoint + "\n"
                            + " Found:\n" + _existingDataPoint);
                }
                // Picture has 10 columns, the same count as Video, but the two differ in which
                // columns may be null.
                final HashMap<String, TableInfo.Column> _columnsPicture = new HashMap<String, TableInfo.Column>(10);
                _columnsPicture.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
                _columnsPicture.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsPicture.put("tour", new TableInfo.Column("tour", "INTEGER", true, 0, null, 1));
                _columnsPicture.put("uri", new TableInfo.Column("uri", "TEXT", true, 0, null, 1));
                _columnsPicture.put("filename", new TableInfo.Column("filename", "TEXT", true, 0, null, 1));
                // syncTransaction is nullable in Picture (false) but NOT NULL in Video (true in
                // the Video block). Copying entries between the two blocks without checking this
                // third argument breaks one of the checks.
                _columnsPicture.put("syncTransaction", new TableInfo.Column("syncTransaction", "INTEGER", false, 0, null, 1));
                _columnsPicture.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsPicture.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsPicture.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                // status is put last here but third in the Video block. Because the expected
                // columns live in a HashMap keyed by name, the order of the puts never matters,
                // only the name and attributes of each column.
                _columnsPicture.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPicture = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPicture = new HashSet<TableInfo.Index>(1);
                // true marks the index unique, matching CREATE UNIQUE INDEX in createAllTables(). The list
                // holds two entries, in the order filename, tour.
                _indicesPicture.add(new TableInfo.Index("index_Picture_filename_tour", true, Arrays.asList("filename", "tour")));
                final TableInfo _infoPicture = new TableInfo("Picture", _columnsPicture, _foreignKeysPicture, _indicesPicture);
                final TableInfo _existingPicture = TableInfo.read(_db, "Picture");
                if (! _infoPicture.equals(_existingPicture)) {
                    return new RoomOpenHelper.ValidationResult(false, "Picture(net.pelbetor.eucworld.db.Picture).\n"
                            + " Expected:\n" + _infoPicture + "\n"
                            + " Found:\n" + _existingPicture);
                }
                // The Video block has the same 10 names as Picture. Its status and syncTransaction
                // entries carry true, because the Video CREATE statement marks both NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsVideo = new HashMap<String, TableInfo.Column>(10);
                _columnsVideo.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
                _columnsVideo.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsVideo.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsVideo.put("tour", new TableInfo.Column("tour", "INTEGER", true, 0, null, 1));
                _columnsVideo.put("uri", new TableInfo.Column("uri", "TEXT", true, 0, null, 1));
                _columnsVideo.put("filename", new TableInfo.Column("filename", "TEXT", true, 0, null, 1));
                _columnsVideo.put("syncTransaction", new TableInfo.Column("syncTransaction", "INTEGER", true, 0, null, 1));
                _columnsVideo.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsVideo.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsVideo.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVideo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVideo = new HashSet<TableInfo.Index>(1);
                // Same shape as the Picture index: unique, over filename and then tour. The column
                // order in the list must match the column order in CREATE UNIQUE INDEX.
                _indicesVideo.add(new TableInfo.Index("index_Video_filename_tour", true, Arrays.asList("filename", "tour")));
                final TableInfo _infoVideo = new TableInfo("Video", _columnsVideo, _foreignKeysVideo, _indicesVideo);
                final TableInfo _existingVideo = TableInfo.read(_db, "Video");
                if (! _infoVideo.equals(_existingVideo)) {
                    return new RoomOpenHelper.ValidationResult(false, "Video(net.pelbetor.eucworld.db.Video).\n"
                            + " Expected:\n" + _infoVideo + "\n"
                            + " Found:\n" + _existingVideo);
                }
                // Seven entries for the seven DataLog columns. id again has key position 1 with
                // the NOT NULL flag false.
                final HashMap<String, TableInfo.Column> _columnsDataLog = new HashMap<String, TableInfo.Column>(7);
                _columnsDataLog.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
                _columnsDataLog.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsDataLog.put("uri", new TableInfo.Column("uri", "TEXT", true, 0, null, 1));
                _columnsDataLog.put("filename", new TableInfo.Column("filename", "TEXT", true, 0, null, 1));
                _columnsDataLog.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                // pending and contentType are the only optional DataLog columns, so both carry
                // false.
                _columnsDataLog.put("pending", new TableInfo.Column("pending", "INTEGER", false, 0, null, 1));
                _columnsDataLog.put("contentType", new TableInfo.Column("contentType", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDataLog = new HashSet<TableInfo.ForeignKey>(0);
                // An empty index set, because DataLog has no CREATE INDEX.
                final HashSet<TableInfo.Index> _indicesDataLog = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDataLog = new TableInfo("DataLog", _columnsDataLog, _foreignKeysDataLog, _indicesDataLog);
                final TableInfo _existingDataLog = TableInfo.read(_db, "DataLog");
                if (! _infoDataLog.equals(_existingDataLog)) {
                    return new RoomOpenHelper.ValidationResult(false, "DataLog(net.pelbetor.eucworld.db.DataLog).\n"
                            + " Expected:\n" + _infoDataLog + "\n"
                            + " Found:\n" + _existingDataLog);
                }
                // 69 entries. Ride has the same vehicle* summary columns as Tour plus
                // vehicleEnergyConsumed, and replaces Tour's plain position and speed columns with
                // gps* ones.
                final HashMap<String, TableInfo.Column> _columnsRide = new HashMap<String, TableInfo.Column>(69);
                // Positions 1, 2 and 3 follow the order of the PRIMARY KEY clause in createAllTables(); keep the
                // two in step.
                _columnsRide.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
                _columnsRide.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 2, null, 1));
                // bdAddr is NOT NULL and third in the key. A row needs a non-null bdAddr, and two
                // rows may share userId and uuid as long as bdAddr differs.
                _columnsRide.put("bdAddr", new TableInfo.Column("bdAddr", "TEXT", true, 3, null, 1));
                _columnsRide.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsRide.put("localeId", new TableInfo.Column("localeId", "TEXT", true, 0, null, 1));
                _columnsRide.put("timeZoneId", new TableInfo.Column("timeZoneId", "TEXT", true, 0, null, 1));
                _columnsRide.put("info", new TableInfo.Column("info", "TEXT", false, 0, null, 1));
                _columnsRide.put("euc", new TableInfo.Column("euc", "TEXT", false, 0, null, 1));
                _columnsRide.put("make", new TableInfo.Column("make", "TEXT", false, 0, null, 1));
                _columnsRide.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, 1));
                _columnsRide.put("syncTransaction", new TableInfo.Column("syncTransaction", "INTEGER", true, 0, null, 1));
                // Unlike in Tour, timestampStart has key position 0 here, so several rides may
                // share a start timestamp.
                _columnsRide.put("timestampStart", new TableInfo.Column("timestampStart", "INTEGER", true, 0, null, 1));
                _columnsRide.put("timestampFinish", new TableInfo.Column("timestampFinish", "INTEGER", true, 0, null, 1));
                // Every gps* column from here through gpsSpeedMax is nullable, while
                // timestampStart and timestampFinish above are NOT NULL.
                _columnsRide.put("gpsTimestampStart", new TableInfo.Column("gpsTimestampStart", "INTEGER", false, 0, null, 1));
                _columnsRide.put("gpsTimestampFinish", new TableInfo.Column("gpsTimestampFinish", "INTEGER", false, 0, null, 1));
                _columnsRide.put("gpsLatitudeStart", new TableInfo.Column("gpsLatitudeStart", "REAL", false, 0, null, 1));
                _columnsRide.put("gpsLongitudeStart", new TableInfo.Column("gpsLongitudeStart", "REAL", false, 0, null, 1));
                _columnsRide.put("gpsLatitudeFinish", new TableInfo.Column("gpsLatitudeFinish", "REAL", false, 0, null, 1));
                _columnsRide.put("gpsLongitudeFinish", new TableInfo.Column("gpsLongitudeFinish", "REAL", false, 0, null, 1));
                _columnsRide.put("gpsDistance", new TableInfo.Column("gpsDistance", "REAL", false, 0, null, 1));
                _columnsRide.put("gpsDuration", new TableInfo.Column("gpsDuration", "INTEGER", false, 0, null, 1));
                _columnsRide.put("gpsDurationRiding", new TableInfo.Column("gpsDurationRiding", "INTEGER", false, 0, null, 1));
                _columnsRide.put("gpsSpeedAvg", new TableInfo.Column("gpsSpeedAvg", "REAL", false, 0, null, 1));
                _columnsRide.put("gpsSpeedAvgCount", new TableInfo.Column("gpsSpeedAvgCount", "INTEGER", false, 0, null, 1));
                _columnsRide.put("gpsSpeedAvgRiding", new TableInfo.Column("gpsSpeedAvgRiding", "REAL", false, 0, null, 1));
                _columnsRide.put("gpsSpeedAvgRidingCount", new TableInfo.Column("gpsSpeedAvgRidingCount", "INTEGER", false, 0, null, 1));
                _columnsRide.put("gpsSpeedMax", new TableInfo.Column("gpsSpeedMax", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleBatteryLevelMin", new TableInfo.Column("vehicleBatteryLevelMin", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleBatteryLevelMax", new TableInfo.Column("vehicleBatteryLevelMax", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleCurrentMin", new TableInfo.Column("vehicleCurrentMin", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleCurrentAvg", new TableInfo.Column("vehicleCurrentAvg", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleCurrentAvgCount", new TableInfo.Column("vehicleCurrentAvgCount", "INTEGER", false, 0, null, 1));
                _columnsRide.put("vehicleCurrentMax", new TableInfo.Column("vehicleCurrentMax", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleCurrentPhaseMin", new TableInfo.Column("vehicleCurrentPhaseMin", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleCurrentPhaseAvg", new TableInfo.Column("vehicleCurrentPhaseAvg", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleCurrentPhaseAvgCount", new TableInfo.Column("vehicleCurrentPhaseAvgCount", "INTEGER", false, 0, null, 1));
                _columnsRide.put("vehicleCurrentPhaseMax", new TableInfo.Column("vehicleCurrentPhaseMax", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleCurrentLimitMin", new TableInfo.Column("vehicleCurrentLimitMin", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleCurrentLimitMax", new TableInfo.Column("vehicleCurrentLimitMax", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleDistance", new TableInfo.Column("vehicleDistance", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleDuration", new TableInfo.Column("vehicleDuration", "INTEGER", false, 0, null, 1));
                _columnsRide.put("vehicleDurationCharging", new TableInfo.Column("vehicleDurationCharging", "INTEGER", false, 0, null, 1));
                _columnsRide.put("vehicleDurationRiding", new TableInfo.Column("vehicleDurationRiding", "INTEGER", false, 0, null, 1));
                _columnsRide.put("vehicleEnergyConsumed", new TableInfo.Column("vehicleEnergyConsumed", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleEnergyConsumptionAvg", new TableInfo.Column("vehicleEnergyConsumptionAvg", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleEnergyConsumptionAvgCount", new TableInfo.Column("vehicleEnergyConsumptionAvgCount", "INTEGER", false, 0, null, 1));
                _columnsRide.put("vehiclePowerMin", new TableInfo.Column("vehiclePowerMin", "REAL", false, 0, null, 1));
                _columnsRide.put("vehiclePowerAvg", new TableInfo.Column("vehiclePowerAvg", "REAL", false, 0, null, 1));
                _columnsRide.put("vehiclePowerAvgCount", new TableInfo.Column("vehiclePowerAvgCount", "INTEGER", false, 0, null, 1));
                _columnsRide.put("vehiclePowerMax", new TableInfo.Column("vehiclePowerMax", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleRSSIMin", new TableInfo.Column("vehicleRSSIMin", "INTEGER", false, 0, null, 1));
                _columnsRide.put("vehicleRSSIMax", new TableInfo.Column("vehicleRSSIMax", "INTEGER", false, 0, null, 1));
                _columnsRide.put("vehicleSafetyMarginMin", new TableInfo.Column("vehicleSafetyMarginMin", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleSafetyMarginMax", new TableInfo.Column("vehicleSafetyMarginMax", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleSpeedAvg", new TableInfo.Column("vehicleSpeedAvg", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleSpeedAvgCount", new TableInfo.Column("vehicleSpeedAvgCount", "INTEGER", false, 0, null, 1));
                _columnsRide.put("vehicleSpeedAvgRiding", new TableInfo.Column("vehicleSpeedAvgRiding", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleSpeedAvgRidingCount", new TableInfo.Column("vehicleSpeedAvgRidingCount", "INTEGER", false, 0, null, 1));
                _columnsRide.put("vehicleSpeedMax", new TableInfo.Column("vehicleSpeedMax", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleSpeedLimitMin", new TableInfo.Column("vehicleSpeedLimitMin", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleSpeedLimitMax", new TableInfo.Column("vehicleSpeedLimitMax", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleTemperatureMin", new TableInfo.Column("vehicleTemperatureMin", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleTemperatureMax", new TableInfo.Column("vehicleTemperatureMax", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleTemperatureBatteryMin", new TableInfo.Column("vehicleTemperatureBatteryMin", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleTemperatureBatteryMax", new TableInfo.Column("vehicleTemperatureBatteryMax", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleTemperatureMotorMin", new TableInfo.Column("vehicleTemperatureMotorMin", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleTemperatureMotorMax", new TableInfo.Column("vehicleTemperatureMotorMax", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleVoltageMin", new TableInfo.Column("vehicleVoltageMin", "REAL", false, 0, null, 1));
                _columnsRide.put("vehicleVoltageMax", new TableInfo.Column("vehicleVoltageMax", "REAL", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRide = new HashSet<TableInfo.ForeignKey>(0);
                // Ride has no index besides its primary key, so the expected index set stays
                // empty.
                final HashSet<TableInfo.Index> _indicesRide = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRide = new TableInfo("Ride", _columnsRide, _foreignKeysRide, _indicesRide);
                final TableInfo _existingRide = TableInfo.read(_db, "Ride");
                if (! _infoRide.equals(_existingRide)) {
                    return new RoomOpenHelper.ValidationResult(false, "Ride(net.pelbetor.eucworld.db.Ride).\n"
                            + " Expected:\n" + _infoRide + "\n"
                            + " Found:\n" + _existingRide);
                }
                // Only reached when Tour, DataPoint, Picture, Video, DataLog and Ride have each
                // passed their check. The null message means there is nothing to report.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "52ffa3c468f4884072928c26535617dd", "f502dba1a508d69e9ec3cc3292c32032");
        // The SQLite helper configuration takes the context and the file name from Room's
        // configuration and installs _openCallback. That callback is what drives createAllTables,
        // the migrations, onValidateSchema and onOpen.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        // Whatever factory Room was configured with builds the concrete helper. This method only
        // decides which callback that helper uses.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        // Room keeps this helper and uses it for every later database access, including the
        // writable database in clearAllTables().
        return _helper;
    }

    /**
     * The tracker watches the listed tables so that observers are notified after writes to them. A
     * table left off this list would change without any observer hearing of it.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The shadow-table map would pair FTS tables with their content tables. Since no FTS table
        // exists, both it and the view map stay empty.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The six names must match the tables created in createAllTables() and dropped in dropAllTables(). No shadow tables
        // or views are declared, hence the two empty maps.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Tour","DataPoint","Picture","Video","DataLog","Ride");
    }

    /**
     * This removes every row from all six tables but keeps the tables, the indexes and
     * room_master_table.
     */
    @Override
    public void clearAllTables() {
        // Room refuses this call on the main thread unless main-thread queries were allowed,
        // because the deletes and the VACUUM can take long.
        super.assertNotMainThread();
        // The writable database is obtained before the transaction opens, so the finally block can
        // always reach it for the checkpoint and the VACUUM.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The transaction goes through the RoomDatabase methods rather than through _db. If
            // the caller already holds a transaction, these deletes join it, and the VACUUM below
            // is then skipped.
            super.beginTransaction();
            // Because no foreign keys link the tables, the order of the six deletes does not
            // matter.
            _db.execSQL("DELETE FROM `Tour`");
            _db.execSQL("DELETE FROM `DataPoint`");
            _db.execSQL("DELETE FROM `Picture`");
            _db.execSQL("DELETE FROM `Video`");
            _db.execSQL("DELETE FROM `DataLog`");
            _db.execSQL("DELETE FROM `Ride`");
            // If any DELETE throws, this line is skipped and endTransaction() rolls all six
            // deletes back together, so the tables are never left partly emptied.
            super.setTransactionSuccessful();
        } finally {
            // endTransaction() sits in finally, so the transaction is always closed, whether it
            // commits or rolls back.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot run VACUUM inside a transaction. This check skips it when a caller's
            // outer transaction is still open after endTransaction(). Because it sits in finally,
            // it also runs after a failed, rolled-back delete.
            if (!_db.inTransaction()) {
                // VACUUM rebuilds the file, so the pages freed by the deletes go back to the file
                // system instead of staying inside the database.
                _db.execSQL("VACUUM");
            }
        }
    }

    // Room 2.2.5 calls none of the next three methods; they list what later Room versions ask for.
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // The map has one entry per DAO interface, each with the type converter classes its
        // implementation reports. Picture and Video report empty lists.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(TourDao.class, TourDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DataPointDao.class, DataPointDaoImpl.getRequiredConverters());
        // PictureDaoImpl and VideoDaoImpl report their list through emptyClassList() rather than
        // getRequiredConverters().
        _typeConvertersMap.put(PictureDao.class, PictureDaoImpl.emptyClassList());
        _typeConvertersMap.put(VideoDao.class, VideoDaoImpl.emptyClassList());
        _typeConvertersMap.put(DataLogDao.class, DataLogDaoImpl.getRequiredConverters());
        // UploadDao is paired here with RideDaoImpl's converter list, matching the object
        // uploadDao() builds.
        _typeConvertersMap.put(UploadDao.class, RideDaoImpl.getRequiredConverters());
        // The map is newly built on each call, so a caller that changes it does not affect the
        // next call.
        return _typeConvertersMap;
    }

    /**
     * No auto-migration specs exist, so a new empty set is returned on every call.
     */
    public Set<Class<?>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<?>> _autoMigrationSpecsSet = new HashSet<Class<?>>();
        return _autoMigrationSpecsSet;
    }

    /**
     * The map argument is ignored. The result holds no migrations, so any migration has to be
     * supplied some other way.
     */
    public List<Migration> getAutoMigrations(Map<Class<?>, Object> autoMigrationSpecsMap) {
        // Arrays.asList over an empty array yields a fixed-size empty list. Calling add on it
        // throws UnsupportedOperationException.
        return Arrays.asList(new Migration[0]);
    }

    /**
     * This is double-checked creation. The unlocked read serves every call after the first. Inside
     * the lock the field is read again, so two threads racing the first call end up sharing one
     * TourDaoImpl. The lock is this object, so all six accessors, and any other
     * synchronized(this) code on the instance, queue behind each other during first creation.
     */
    @Override
    public TourDao getTourDao() {
        if (tourDao != null) {
            return tourDao;
        } else {
            synchronized(this) {
                // The second read happens under the lock. If another thread finished creating the
                // DAO while this one waited, its instance is kept, and no second TourDaoImpl is
                // built.
                if(tourDao == null) {
                    // The implementation receives this database, so every DAO built here shares
                    // the same open helper, transactions and invalidation tracker.
                    tourDao = new TourDaoImpl(this);
                }
                // The return reads the field inside the lock. It therefore yields whichever
                // instance was stored, whether this thread or another created it.
                return tourDao;
            }
        }
    }

    /**
     * Same double-checked creation as getTourDao(), on dataPointDao. The instance built is a
     * DataPointDaoImpl over this database.
     */
    @Override
    public DataPointDao getDataPointDao() {
        if (dataPointDao != null) {
            return dataPointDao;
        } else {
            synchronized(this) {
                if(dataPointDao == null) {
                    dataPointDao = new DataPointDaoImpl(this);
                }
                return dataPointDao;
            }
        }
    }

    /**
     * Same pattern on pictureDao, building a PictureDaoImpl on the first call and returning it
     * afterwards.
     */
    @Override
    public PictureDao getPictureDao() {
        if (pictureDao != null) {
            return pictureDao;
        } else {
            synchronized(this) {
                if(pictureDao == null) {
                    pictureDao = new PictureDaoImpl(this);
                }
                return pictureDao;
            }
        }
    }

    /**
     * Same pattern on videoDao, building a VideoDaoImpl. Because every getter locks on this, the
     * first calls to several getters from different threads run one after another.
     */
    @Override
    public VideoDao getVideoDao() {
        if (videoDao != null) {
            return videoDao;
        } else {
            synchronized(this) {
                if(videoDao == null) {
                    videoDao = new VideoDaoImpl(this);
                }
                return videoDao;
            }
        }
    }

    /**
     * Same pattern on dataLogDao, building a DataLogDaoImpl the first time.
     */
    @Override
    public DataLogDao getDataLogDao() {
        if (dataLogDao != null) {
            return dataLogDao;
        } else {
            synchronized(this) {
                if(dataLogDao == null) {
                    dataLogDao = new DataLogDaoImpl(this);
                }
                return dataLogDao;
            }
        }
    }

    /**
     * Same pattern on uploadDao, but the object created is a RideDaoImpl, which the declared
     * UploadDao type has to accept.
     */
    @Override
    public UploadDao getUploadDao() {
        if (uploadDao != null) {
            return uploadDao;
        } else {
            synchronized(this) {
                if(uploadDao == null) {
                    // UploadDao is backed by RideDaoImpl, not by a class named after UploadDao.
                    // p() pairs UploadDao with RideDaoImpl's converters the same way, so change
                    // both together.
                    uploadDao = new RideDaoImpl(this);
                }
                // Later calls take the unlocked branch and return this same RideDaoImpl.
                return uploadDao;
            }
        }
    }
}
