/*
 * Defines the on-device SQLite schema for tours, their data points and their pictures, and wires
 * it into Room. createOpenHelper hands RoomOpenHelper a delegate that creates, drops, opens and
 * validates the three tables, then lets the factory from the configuration build the helper around
 * it. On first open the delegate creates the tables and stamps room_master_table with the identity
 * hash. On later opens RoomOpenHelper runs any migrations up to version 5 and checks each table
 * against the expected column, key and index layout. createInvalidationTracker names the same
 * three tables so that changes to them can be observed, and the DAO getters lazily build one
 * shared implementation each.
 */
package net.pelbetor.eucworld;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import net.pelbetor.eucworld.dao.DataPointDao;
import net.pelbetor.eucworld.dao.DataPointDaoImpl;
import net.pelbetor.eucworld.dao.PictureDao;
import net.pelbetor.eucworld.dao.PictureDaoImpl;
import net.pelbetor.eucworld.dao.TourDao;
import net.pelbetor.eucworld.dao.TourDaoImpl;

public final class Db_Impl extends Db {
  /**
   * Each DAO field is volatile so that a thread that sees it non-null in its getter's unlocked
   * check also sees the fully constructed object. Each field stays null until its getter first
   * runs.
   */
  private volatile TourDao _tourDao;
  private volatile DataPointDao _dataPointDao;
  private volatile PictureDao _pictureDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Version 5 is the schema version. When an existing file has a lower version, RoomOpenHelper
    // applies the migrations from config. If no migration covers a step and destructive fallback
    // is allowed, it calls dropAllTables and then createAllTables instead.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // timestampStart is the only primary key, so two tours with the same start value cannot
        // both be stored. Every NOT NULL here must be matched by a notNull true entry in
        // onValidateSchema, and every nullable column by false, or validation fails on the next
        // open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Tour` (`userId` INTEGER NOT NULL, `bdAddr` TEXT, `addPhotos` INTEGER NOT NULL, `autoResume` INTEGER NOT NULL, `segmentCount` INTEGER NOT NULL, `status` INTEGER NOT NULL, `publish` INTEGER NOT NULL, `localeId` TEXT NOT NULL, `timeZoneId` TEXT NOT NULL, `info` TEXT, `euc` TEXT, `key` TEXT, `title` TEXT, `make` TEXT, `model` TEXT, `syncDataPoint` INTEGER NOT NULL, `syncTransaction` INTEGER NOT NULL, `latitudeStart` REAL NOT NULL, `longitudeStart` REAL NOT NULL, `latitudeFinish` REAL NOT NULL, `longitudeFinish` REAL NOT NULL, `distance` REAL NOT NULL, `duration` INTEGER NOT NULL, `durationRiding` INTEGER NOT NULL, `pause` INTEGER NOT NULL, `speedAvg` REAL NOT NULL, `speedAvgCount` INTEGER NOT NULL, `speedAvgRiding` REAL NOT NULL, `speedAvgRidingCount` INTEGER NOT NULL, `speedMax` REAL NOT NULL, `timestampStart` INTEGER NOT NULL, `timestampFinish` INTEGER NOT NULL, `vehicleBatteryLevelMin` REAL, `vehicleBatteryLevelMax` REAL, `vehicleCurrentMin` REAL, `vehicleCurrentAvg` REAL, `vehicleCurrentAvgCount` INTEGER, `vehicleCurrentMax` REAL, `vehicleDistance` REAL, `vehicleDuration` INTEGER, `vehicleDurationRiding` INTEGER, `vehicleEnergyConsumptionAvg` REAL, `vehicleEnergyConsumptionAvgCount` INTEGER, `vehiclePowerMin` REAL, `vehiclePowerAvg` REAL, `vehiclePowerAvgCount` INTEGER, `vehiclePowerMax` REAL, `vehicleSafetyMarginMin` REAL, `vehicleSafetyMarginMax` REAL, `vehicleSpeedAvg` REAL, `vehicleSpeedAvgCount` INTEGER, `vehicleSpeedAvgRiding` REAL, `vehicleSpeedAvgRidingCount` INTEGER, `vehicleSpeedMax` REAL, `vehicleSpeedLimitMin` REAL, `vehicleSpeedLimitMax` REAL, `vehicleTemperatureMin` REAL, `vehicleTemperatureMax` REAL, `vehicleTemperatureBatteryMin` REAL, `vehicleTemperatureBatteryMax` REAL, `vehicleTemperatureMotorMin` REAL, `vehicleTemperatureMotorMax` REAL, `vehicleVoltageMin` REAL, `vehicleVoltageMax` REAL, PRIMARY KEY(`timestampStart`))");
        // DataPoint is keyed by gpsTimestamp rather than timestamp, so two points with the same
        // GPS time collide on insert. The schema declares no foreign key on tourTimestamp, so
        // SQLite neither checks it against Tour nor removes points when a tour row is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DataPoint` (`userId` INTEGER NOT NULL, `tourTimestamp` INTEGER NOT NULL, `segment` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `gpsLatitude` REAL NOT NULL, `gpsLongitude` REAL NOT NULL, `gpsAccuracy` REAL NOT NULL, `gpsAltitude` REAL NOT NULL, `gpsBearing` REAL NOT NULL, `gpsDistance` REAL NOT NULL, `gpsDuration` INTEGER NOT NULL, `gpsDurationRiding` INTEGER NOT NULL, `gpsSpeed` REAL NOT NULL, `gpsSpeedAvg` REAL NOT NULL, `gpsSpeedAvgRiding` REAL NOT NULL, `gpsSpeedMax` REAL NOT NULL, `gpsTimestamp` INTEGER NOT NULL, `tourDistance` REAL NOT NULL, `tourDuration` INTEGER NOT NULL, `tourDurationRiding` INTEGER NOT NULL, `tourSpeedAvg` REAL NOT NULL, `tourSpeedAvgRiding` REAL NOT NULL, `tourSpeedMax` REAL NOT NULL, `vehicleAlarms` INTEGER, `vehicleBatteryLevelFiltered` REAL, `vehicleCurrentFiltered` REAL, `vehicleDistance` REAL, `vehicleDuration` INTEGER, `vehicleDurationRiding` INTEGER, `vehiclePowerFiltered` REAL, `vehicleSafetyMargin` REAL, `vehicleSpeed` REAL, `vehicleSpeedAvg` REAL, `vehicleSpeedAvgRiding` REAL, `vehicleSpeedLimit` REAL, `vehicleSpeedMax` REAL, `vehicleTemperature` REAL, `vehicleTemperatureBattery` REAL, `vehicleTemperatureMotor` REAL, `vehicleVoltageFiltered` REAL, `phoneBatteryLevel` REAL, `watchBatteryLevel` REAL, `userHeartRate` REAL, PRIMARY KEY(`gpsTimestamp`))");
        // The index lets queries filtered by tourTimestamp avoid a full scan of DataPoint. Its
        // name, column and non-unique flag must match the Index built in onValidateSchema.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DataPoint_tourTimestamp` ON `DataPoint` (`tourTimestamp`)");
        // id has no NOT NULL, so inserting a null id lets SQLite assign the next rowid.
        // AUTOINCREMENT keeps ids of deleted pictures from being handed out again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Picture` (`userId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `tour` INTEGER NOT NULL, `uri` TEXT NOT NULL, `filename` TEXT NOT NULL, `syncTransaction` INTEGER, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `timestamp` INTEGER NOT NULL)");
        // Row 42 holds the identity hash that RoomOpenHelper compares, on every later open, with
        // the first hash string passed to its constructor, so the two literals must stay equal.
        // INSERT OR REPLACE lets this run again after a destructive migration, because
        // dropAllTables leaves room_master_table and its row in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b932426f2505938dca5a225ba1196fb2')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped, so room_master_table survives and its row is
        // overwritten by the next createAllTables. Registered callbacks are told about the
        // destructive migration only after all three drops have run.
        _db.execSQL("DROP TABLE IF EXISTS `Tour`");
        _db.execSQL("DROP TABLE IF EXISTS `DataPoint`");
        _db.execSQL("DROP TABLE IF EXISTS `Picture`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 64 equals the number of Tour columns put below. Any column added to the
        // CREATE TABLE statement must also be added here with the same type and nullability.
        final HashMap<String, TableInfo.Column> _columnsTour = new HashMap<String, TableInfo.Column>(64);
        _columnsTour.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
        _columnsTour.put("bdAddr", new TableInfo.Column("bdAddr", "TEXT", false, 0, null, 1));
        _columnsTour.put("addPhotos", new TableInfo.Column("addPhotos", "INTEGER", true, 0, null, 1));
        _columnsTour.put("autoResume", new TableInfo.Column("autoResume", "INTEGER", true, 0, null, 1));
        _columnsTour.put("segmentCount", new TableInfo.Column("segmentCount", "INTEGER", true, 0, null, 1));
        _columnsTour.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsTour.put("publish", new TableInfo.Column("publish", "INTEGER", true, 0, null, 1));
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
        // Position 1 marks timestampStart as the first and only primary key column, matching
        // PRIMARY KEY(timestampStart) in createAllTables.
        _columnsTour.put("timestampStart", new TableInfo.Column("timestampStart", "INTEGER", true, 1, null, 1));
        _columnsTour.put("timestampFinish", new TableInfo.Column("timestampFinish", "INTEGER", true, 0, null, 1));
        _columnsTour.put("vehicleBatteryLevelMin", new TableInfo.Column("vehicleBatteryLevelMin", "REAL", false, 0, null, 1));
        _columnsTour.put("vehicleBatteryLevelMax", new TableInfo.Column("vehicleBatteryLevelMax", "REAL", false, 0, null, 1));
        _columnsTour.put("vehicleCurrentMin", new TableInfo.Column("vehicleCurrentMin", "REAL", false, 0, null, 1));
        _columnsTour.put("vehicleCurrentAvg", new TableInfo.Column("vehicleCurrentAvg", "REAL", false, 0, null, 1));
        _columnsTour.put("vehicleCurrentAvgCount", new TableInfo.Column("vehicleCurrentAvgCount", "INTEGER", false, 0, null, 1));
        _columnsTour.put("vehicleCurrentMax", new TableInfo.Column("vehicleCurrentMax", "REAL", false, 0, null, 1));
        _columnsTour.put("vehicleDistance", new TableInfo.Column("vehicleDistance", "REAL", false, 0, null, 1));
        _columnsTour.put("vehicleDuration", new TableInfo.Column("vehicleDuration", "INTEGER", false, 0, null, 1));
        _columnsTour.put("vehicleDurationRiding", new TableInfo.Column("vehicleDurationRiding", "INTEGER", false, 0, null, 1));
        _columnsTour.put("vehicleEnergyConsumptionAvg", new TableInfo.Column("vehicleEnergyConsumptionAvg", "REAL", false, 0, null, 1));
        _columnsTour.put("vehicleEnergyConsumptionAvgCount", new TableInfo.Column("vehicleEnergyConsumptionAvgCount", "INTEGER", false, 0, null, 1));
        _columnsTour.put("vehiclePowerMin", new TableInfo.Column("vehiclePowerMin", "REAL", false, 0, null, 1));
        _columnsTour.put("vehiclePowerAvg", new TableInfo.Column("vehiclePowerAvg", "REAL", false, 0, null, 1));
        _columnsTour.put("vehiclePowerAvgCount", new TableInfo.Column("vehiclePowerAvgCount", "INTEGER", false, 0, null, 1));
        _columnsTour.put("vehiclePowerMax", new TableInfo.Column("vehiclePowerMax", "REAL", false, 0, null, 1));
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
        // Tour declares no foreign keys and no indices, so both expected sets are empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTour = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTour = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTour = new TableInfo("Tour", _columnsTour, _foreignKeysTour, _indicesTour);
        final TableInfo _existingTour = TableInfo.read(_db, "Tour");
        // The comparison covers the table name, columns, foreign keys and indices. The message
        // names the entity class and prints both layouts, so a maintainer can see which column or
        // index differs.
        if (! _infoTour.equals(_existingTour)) {
          return new RoomOpenHelper.ValidationResult(false, "Tour(net.pelbetor.eucworld.db.Tour).\n"
                  + " Expected:\n" + _infoTour + "\n"
                  + " Found:\n" + _existingTour);
        }
        // The capacity of 43 equals the number of DataPoint columns put below.
        final HashMap<String, TableInfo.Column> _columnsDataPoint = new HashMap<String, TableInfo.Column>(43);
        _columnsDataPoint.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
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
        // gpsTimestamp, not timestamp, carries primary key position 1, matching PRIMARY
        // KEY(gpsTimestamp).
        _columnsDataPoint.put("gpsTimestamp", new TableInfo.Column("gpsTimestamp", "INTEGER", true, 1, null, 1));
        _columnsDataPoint.put("tourDistance", new TableInfo.Column("tourDistance", "REAL", true, 0, null, 1));
        _columnsDataPoint.put("tourDuration", new TableInfo.Column("tourDuration", "INTEGER", true, 0, null, 1));
        _columnsDataPoint.put("tourDurationRiding", new TableInfo.Column("tourDurationRiding", "INTEGER", true, 0, null, 1));
        _columnsDataPoint.put("tourSpeedAvg", new TableInfo.Column("tourSpeedAvg", "REAL", true, 0, null, 1));
        _columnsDataPoint.put("tourSpeedAvgRiding", new TableInfo.Column("tourSpeedAvgRiding", "REAL", true, 0, null, 1));
        _columnsDataPoint.put("tourSpeedMax", new TableInfo.Column("tourSpeedMax", "REAL", true, 0, null, 1));
        _columnsDataPoint.put("vehicleAlarms", new TableInfo.Column("vehicleAlarms", "INTEGER", false, 0, null, 1));
        _columnsDataPoint.put("vehicleBatteryLevelFiltered", new TableInfo.Column("vehicleBatteryLevelFiltered", "REAL", false, 0, null, 1));
        _columnsDataPoint.put("vehicleCurrentFiltered", new TableInfo.Column("vehicleCurrentFiltered", "REAL", false, 0, null, 1));
        _columnsDataPoint.put("vehicleDistance", new TableInfo.Column("vehicleDistance", "REAL", false, 0, null, 1));
        _columnsDataPoint.put("vehicleDuration", new TableInfo.Column("vehicleDuration", "INTEGER", false, 0, null, 1));
        _columnsDataPoint.put("vehicleDurationRiding", new TableInfo.Column("vehicleDurationRiding", "INTEGER", false, 0, null, 1));
        _columnsDataPoint.put("vehiclePowerFiltered", new TableInfo.Column("vehiclePowerFiltered", "REAL", false, 0, null, 1));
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
        final HashSet<TableInfo.Index> _indicesDataPoint = new HashSet<TableInfo.Index>(1);
        // false marks the index as non-unique, matching CREATE INDEX without UNIQUE. The column
        // list must match the indexed column in the SQL.
        _indicesDataPoint.add(new TableInfo.Index("index_DataPoint_tourTimestamp", false, Arrays.asList("tourTimestamp")));
        final TableInfo _infoDataPoint = new TableInfo("DataPoint", _columnsDataPoint, _foreignKeysDataPoint, _indicesDataPoint);
        final TableInfo _existingDataPoint = TableInfo.read(_db, "DataPoint");
        if (! _infoDataPoint.equals(_existingDataPoint)) {
          return new RoomOpenHelper.ValidationResult(false, "DataPoint(net.pelbetor.eucworld.db.DataPoint).\n"
                  + " Expected:\n" + _infoDataPoint + "\n"
                  + " Found:\n" + _existingDataPoint);
        }
        // The capacity of 9 equals the number of Picture columns.
        final HashMap<String, TableInfo.Column> _columnsPicture = new HashMap<String, TableInfo.Column>(9);
        _columnsPicture.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
        // The not-null flag is false although id is the key, because the column is declared
        // without NOT NULL and SQLite reports it as nullable. Key position 1 matches its INTEGER
        // PRIMARY KEY declaration.
        _columnsPicture.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsPicture.put("tour", new TableInfo.Column("tour", "INTEGER", true, 0, null, 1));
        _columnsPicture.put("uri", new TableInfo.Column("uri", "TEXT", true, 0, null, 1));
        _columnsPicture.put("filename", new TableInfo.Column("filename", "TEXT", true, 0, null, 1));
        _columnsPicture.put("syncTransaction", new TableInfo.Column("syncTransaction", "INTEGER", false, 0, null, 1));
        _columnsPicture.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsPicture.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsPicture.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPicture = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPicture = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPicture = new TableInfo("Picture", _columnsPicture, _foreignKeysPicture, _indicesPicture);
        final TableInfo _existingPicture = TableInfo.read(_db, "Picture");
        if (! _infoPicture.equals(_existingPicture)) {
          return new RoomOpenHelper.ValidationResult(false, "Picture(net.pelbetor.eucworld.db.Picture).\n"
                  + " Expected:\n" + _infoPicture + "\n"
                  + " Found:\n" + _existingPicture);
        }
        // Reached only when all three tables matched their expected layouts, so the open goes
        // ahead.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b932426f2505938dca5a225ba1196fb2", "1885c1e8733a7286661a7f3a10a1b33e");
    // The database name comes from config, and a null name gives an in-memory database. The open
    // callback carries the delegate above, so the table creation, migration and validation steps
    // run when the helper opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory in config picks the SQLite implementation. The helper is returned without
    // opening the database, so the delegate callbacks run only when a database is first requested.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS tables and no views are declared, so both maps are empty. The tracked names must
    // match the table names used in createAllTables exactly.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Tour","DataPoint","Picture");
  }

  @Override
  public TourDao getTourDao() {
    if (_tourDao != null) {
      return _tourDao;
    } else {
      synchronized(this) {
        if(_tourDao == null) {
          _tourDao = new TourDaoImpl(this);
        }
        return _tourDao;
      }
    }
  }

  @Override
  public DataPointDao getDataPointDao() {
    if (_dataPointDao != null) {
      return _dataPointDao;
    } else {
      synchronized(this) {
        if(_dataPointDao == null) {
          _dataPointDao = new DataPointDaoImpl(this);
        }
        return _dataPointDao;
      }
    }
  }

  @Override
  public PictureDao getPictureDao() {
    if (_pictureDao != null) {
      return _pictureDao;
    } else {
      synchronized(this) {
        if(_pictureDao == null) {
          _pictureDao = new PictureDaoImpl(this);
        }
        return _pictureDao;
      }
    }
  }
}
