/*
 * Persists ride records in the Ride table and reads them back; every statement except the insert
 * filters on a userId argument. A ride enters through saveUpload as a full 69-column row and can
 * be overwritten by insertEvent. finish or finishAll set its status to 3. It counts as pending
 * while its syncTransaction is above zero: getNextUpload and countUploads read pending rows,
 * markSynced clears the marker, and deleteBefore removes old rows. The instance methods share one
 * database handle and statements compiled from fixed SQL in the constructor. Each write binds its
 * arguments, runs inside a transaction, then ends the transaction and releases its statement in
 * finally.
 */
package app.ride;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Implements UploadDao against the single RoomDatabase passed to the constructor. The instance
 * keeps no per-call state: everything that differs between calls lives in locals and bound
 * statement arguments, and the fields only hold the database and the fixed SQL wrappers built
 * once.
 */
public final class RideDaoImpl implements UploadDao {
  /**
   * Database that every statement, query and transaction in this class runs on; it is set once in
   * the constructor and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Writes one complete Ride row per call; only saveUpload uses it.
   */
  private final EntityInsertionAdapter<Ride> __insertionAdapterOfRide;

  /**
   * Overwrites an existing Ride row from a RideUpdate, matched on userId, uuid and bdAddr; only
   * insertEvent uses it.
   */
  private final EntityDeletionOrUpdateAdapter<RideUpdate> __updateAdapterOfRideUpdate;

  /**
   * Compiled form of the single-ride finish query, acquired and released by finish on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfFinish;

  /**
   * Compiled form of the query that finishes every open ride of a user, acquired and released by
   * finishAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfFinishAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateState;

  /**
   * Backs markSynced: it clears syncTransaction only when the stored value still equals the one
   * passed in.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateState_1;

  /**
   * Backs deleteBefore, which removes rows by their start timestamp.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBefore;

  /**
   * Wires each adapter and shared statement to the given database. Each one fixes only its SQL
   * text here. Argument values are bound later, per call, so one instance serves any number of
   * calls.
   */
  public RideDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // The adapter takes its SQL from createQuery and fills the placeholders through bind;
    // saveUpload triggers both through insert().
    this.__insertionAdapterOfRide = new EntityInsertionAdapter<Ride>(__db) {
      @Override
      public String createQuery() {
        // There are 69 columns and 69 placeholders. Bind index n in bind() below belongs to the nth
        // column named here, so a column added, removed or moved must be changed in both places.
        // OR ABORT makes a row that breaks a uniqueness constraint fail, instead of replacing the
        // stored ride.
        return "INSERT OR ABORT INTO `Ride` (`userId`,`uuid`,`bdAddr`,`status`,`localeId`,`timeZoneId`,`info`,`euc`,`make`,`model`,`syncTransaction`,`timestampStart`,`timestampFinish`,`gpsTimestampStart`,`gpsTimestampFinish`,`gpsLatitudeStart`,`gpsLongitudeStart`,`gpsLatitudeFinish`,`gpsLongitudeFinish`,`gpsDistance`,`gpsDuration`,`gpsDurationRiding`,`gpsSpeedAvg`,`gpsSpeedAvgCount`,`gpsSpeedAvgRiding`,`gpsSpeedAvgRidingCount`,`gpsSpeedMax`,`vehicleBatteryLevelMin`,`vehicleBatteryLevelMax`,`vehicleCurrentMin`,`vehicleCurrentAvg`,`vehicleCurrentAvgCount`,`vehicleCurrentMax`,`vehicleCurrentPhaseMin`,`vehicleCurrentPhaseAvg`,`vehicleCurrentPhaseAvgCount`,`vehicleCurrentPhaseMax`,`vehicleCurrentLimitMin`,`vehicleCurrentLimitMax`,`vehicleDistance`,`vehicleDuration`,`vehicleDurationCharging`,`vehicleDurationRiding`,`vehicleEnergyConsumed`,`vehicleEnergyConsumptionAvg`,`vehicleEnergyConsumptionAvgCount`,`vehiclePowerMin`,`vehiclePowerAvg`,`vehiclePowerAvgCount`,`vehiclePowerMax`,`vehicleRSSIMin`,`vehicleRSSIMax`,`vehicleSafetyMarginMin`,`vehicleSafetyMarginMax`,`vehicleSpeedAvg`,`vehicleSpeedAvgCount`,`vehicleSpeedAvgRiding`,`vehicleSpeedAvgRidingCount`,`vehicleSpeedMax`,`vehicleSpeedLimitMin`,`vehicleSpeedLimitMax`,`vehicleTemperatureMin`,`vehicleTemperatureMax`,`vehicleTemperatureBatteryMin`,`vehicleTemperatureBatteryMax`,`vehicleTemperatureMotorMin`,`vehicleTemperatureMotorMax`,`vehicleVoltageMin`,`vehicleVoltageMax`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Strings go through bindString. Timestamps, durations, counts and the two RSSI values go
      // through bindLong. Coordinates and other measurements go through bindDouble. The index
      // passed to each bind call is the position of that column in createQuery's column list.
      @Override
      public void bind(final SupportSQLiteStatement stmt, final Ride value) {
        // userId, status, syncTransaction, timestampStart and timestampFinish are bound without a
        // null check. Every other field is checked first, and a null value is bound as null at its
        // index.
        stmt.bindLong(1, value.getUserId());
        // uuid is part of the key that insertEvent, finish and markSynced match on, so a ride
        // inserted with a null uuid can't be reached by those methods, because SQL's "uuid = NULL"
        // matches no row.
        if (value.getUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUuid());
        }
        // bdAddr is the third key column in the update adapter's WHERE clause, next to userId and
        // uuid.
        if (value.getBdAddr() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBdAddr());
        }
        // Stored as given. finish sets it to 3 unconditionally, while finishAll only touches rows
        // whose status is below 3, so a ride inserted with status 3 or more is left alone by
        // finishAll.
        stmt.bindLong(4, value.getStatus());
        if (value.getLocaleId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLocaleId());
        }
        if (value.getTimeZoneId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTimeZoneId());
        }
        if (value.getInfo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getInfo());
        }
        if (value.getEuc() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEuc());
        }
        if (value.getMake() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMake());
        }
        if (value.getModel() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getModel());
        }
        // getNextUpload and countUploads only consider rows where this is above zero. A ride
        // inserted with a positive value is pending at once; one inserted with 0 waits until
        // finish or finishAll stamps a value.
        stmt.bindLong(11, value.getSyncTransaction());
        // getNextUpload orders by this column ascending and deleteBefore compares against it, so
        // it sets both upload order and when the row gets deleted. The update adapter never
        // rewrites it.
        stmt.bindLong(12, value.getTimestampStart());
        // Unlike timestampStart, this column is also rewritten by the update adapter, at index 9
        // there.
        stmt.bindLong(13, value.getTimestampFinish());
        // GPS timestamps are boxed values, so a missing fix is stored as NULL rather than 0.
        if (value.getGpsTimestampStart() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getGpsTimestampStart());
        }
        if (value.getGpsTimestampFinish() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getGpsTimestampFinish());
        }
        // The four coordinates are bound as doubles and read back as Double by getNextUpload.
        if (value.getGpsLatitudeStart() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getGpsLatitudeStart());
        }
        if (value.getGpsLongitudeStart() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getGpsLongitudeStart());
        }
        if (value.getGpsLatitudeFinish() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, value.getGpsLatitudeFinish());
        }
        if (value.getGpsLongitudeFinish() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getGpsLongitudeFinish());
        }
        // GPS distance, durations and speeds follow the same pattern: NULL when absent, otherwise
        // bound with the double or long variant that matches the column.
        if (value.getGpsDistance() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getGpsDistance());
        }
        if (value.getGpsDuration() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getGpsDuration());
        }
        if (value.getGpsDurationRiding() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getGpsDurationRiding());
        }
        if (value.getGpsSpeedAvg() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindDouble(23, value.getGpsSpeedAvg());
        }
        // Each average column has a count column bound next to it; the count goes through
        // bindLong, the average through bindDouble.
        if (value.getGpsSpeedAvgCount() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getGpsSpeedAvgCount());
        }
        if (value.getGpsSpeedAvgRiding() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindDouble(25, value.getGpsSpeedAvgRiding());
        }
        if (value.getGpsSpeedAvgRidingCount() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getGpsSpeedAvgRidingCount());
        }
        if (value.getGpsSpeedMax() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindDouble(27, value.getGpsSpeedMax());
        }
        // Vehicle values come in min/max pairs that are bound one after another, min first, so the
        // pairs stay adjacent in both the column list and the bind indices.
        if (value.getVehicleBatteryLevelMin() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindDouble(28, value.getVehicleBatteryLevelMin());
        }
        if (value.getVehicleBatteryLevelMax() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindDouble(29, value.getVehicleBatteryLevelMax());
        }
        if (value.getVehicleCurrentMin() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindDouble(30, value.getVehicleCurrentMin());
        }
        if (value.getVehicleCurrentAvg() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindDouble(31, value.getVehicleCurrentAvg());
        }
        if (value.getVehicleCurrentAvgCount() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getVehicleCurrentAvgCount());
        }
        if (value.getVehicleCurrentMax() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindDouble(33, value.getVehicleCurrentMax());
        }
        if (value.getVehicleCurrentPhaseMin() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindDouble(34, value.getVehicleCurrentPhaseMin());
        }
        if (value.getVehicleCurrentPhaseAvg() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindDouble(35, value.getVehicleCurrentPhaseAvg());
        }
        if (value.getVehicleCurrentPhaseAvgCount() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getVehicleCurrentPhaseAvgCount());
        }
        if (value.getVehicleCurrentPhaseMax() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindDouble(37, value.getVehicleCurrentPhaseMax());
        }
        if (value.getVehicleCurrentLimitMin() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindDouble(38, value.getVehicleCurrentLimitMin());
        }
        if (value.getVehicleCurrentLimitMax() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindDouble(39, value.getVehicleCurrentLimitMax());
        }
        if (value.getVehicleDistance() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindDouble(40, value.getVehicleDistance());
        }
        if (value.getVehicleDuration() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, value.getVehicleDuration());
        }
        if (value.getVehicleDurationCharging() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindLong(42, value.getVehicleDurationCharging());
        }
        if (value.getVehicleDurationRiding() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindLong(43, value.getVehicleDurationRiding());
        }
        if (value.getVehicleEnergyConsumed() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindDouble(44, value.getVehicleEnergyConsumed());
        }
        if (value.getVehicleEnergyConsumptionAvg() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindDouble(45, value.getVehicleEnergyConsumptionAvg());
        }
        if (value.getVehicleEnergyConsumptionAvgCount() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindLong(46, value.getVehicleEnergyConsumptionAvgCount());
        }
        if (value.getVehiclePowerMin() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindDouble(47, value.getVehiclePowerMin());
        }
        if (value.getVehiclePowerAvg() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindDouble(48, value.getVehiclePowerAvg());
        }
        if (value.getVehiclePowerAvgCount() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindLong(49, value.getVehiclePowerAvgCount());
        }
        if (value.getVehiclePowerMax() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindDouble(50, value.getVehiclePowerMax());
        }
        // RSSI is the only vehicle min/max pair bound with bindLong; every other vehicle min/max
        // pair here uses bindDouble.
        if (value.getVehicleRSSIMin() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindLong(51, value.getVehicleRSSIMin());
        }
        if (value.getVehicleRSSIMax() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindLong(52, value.getVehicleRSSIMax());
        }
        if (value.getVehicleSafetyMarginMin() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindDouble(53, value.getVehicleSafetyMarginMin());
        }
        if (value.getVehicleSafetyMarginMax() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindDouble(54, value.getVehicleSafetyMarginMax());
        }
        if (value.getVehicleSpeedAvg() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindDouble(55, value.getVehicleSpeedAvg());
        }
        if (value.getVehicleSpeedAvgCount() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindLong(56, value.getVehicleSpeedAvgCount());
        }
        if (value.getVehicleSpeedAvgRiding() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindDouble(57, value.getVehicleSpeedAvgRiding());
        }
        if (value.getVehicleSpeedAvgRidingCount() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindLong(58, value.getVehicleSpeedAvgRidingCount());
        }
        if (value.getVehicleSpeedMax() == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindDouble(59, value.getVehicleSpeedMax());
        }
        if (value.getVehicleSpeedLimitMin() == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindDouble(60, value.getVehicleSpeedLimitMin());
        }
        if (value.getVehicleSpeedLimitMax() == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindDouble(61, value.getVehicleSpeedLimitMax());
        }
        if (value.getVehicleTemperatureMin() == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindDouble(62, value.getVehicleTemperatureMin());
        }
        if (value.getVehicleTemperatureMax() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindDouble(63, value.getVehicleTemperatureMax());
        }
        if (value.getVehicleTemperatureBatteryMin() == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindDouble(64, value.getVehicleTemperatureBatteryMin());
        }
        if (value.getVehicleTemperatureBatteryMax() == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindDouble(65, value.getVehicleTemperatureBatteryMax());
        }
        if (value.getVehicleTemperatureMotorMin() == null) {
          stmt.bindNull(66);
        } else {
          stmt.bindDouble(66, value.getVehicleTemperatureMotorMin());
        }
        if (value.getVehicleTemperatureMotorMax() == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindDouble(67, value.getVehicleTemperatureMotorMax());
        }
        if (value.getVehicleVoltageMin() == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindDouble(68, value.getVehicleVoltageMin());
        }
        // Index 69 is the last placeholder; any column appended to createQuery needs index 70
        // here.
        if (value.getVehicleVoltageMax() == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindDouble(69, value.getVehicleVoltageMax());
        }
      }
    };
    // The update adapter changes an existing row in place and never creates one; a RideUpdate that
    // matches no row changes nothing.
    this.__updateAdapterOfRideUpdate = new EntityDeletionOrUpdateAdapter<RideUpdate>(__db) {
      @Override
      public String createQuery() {
        // There are 65 SET columns and 3 WHERE columns, 68 placeholders in all. localeId,
        // timeZoneId, info and timestampStart are not in the SET list, so an update keeps their
        // stored values. OR ABORT makes a constraint violation fail the statement instead of
        // replacing a row.
        return "UPDATE OR ABORT `Ride` SET `userId` = ?,`uuid` = ?,`bdAddr` = ?,`status` = ?,`euc` = ?,`make` = ?,`model` = ?,`syncTransaction` = ?,`timestampFinish` = ?,`gpsTimestampStart` = ?,`gpsTimestampFinish` = ?,`gpsLatitudeStart` = ?,`gpsLongitudeStart` = ?,`gpsLatitudeFinish` = ?,`gpsLongitudeFinish` = ?,`gpsDistance` = ?,`gpsDuration` = ?,`gpsDurationRiding` = ?,`gpsSpeedAvg` = ?,`gpsSpeedAvgCount` = ?,`gpsSpeedAvgRiding` = ?,`gpsSpeedAvgRidingCount` = ?,`gpsSpeedMax` = ?,`vehicleBatteryLevelMin` = ?,`vehicleBatteryLevelMax` = ?,`vehicleCurrentMin` = ?,`vehicleCurrentAvg` = ?,`vehicleCurrentAvgCount` = ?,`vehicleCurrentMax` = ?,`vehicleCurrentPhaseMin` = ?,`vehicleCurrentPhaseAvg` = ?,`vehicleCurrentPhaseAvgCount` = ?,`vehicleCurrentPhaseMax` = ?,`vehicleCurrentLimitMin` = ?,`vehicleCurrentLimitMax` = ?,`vehicleDistance` = ?,`vehicleDuration` = ?,`vehicleDurationCharging` = ?,`vehicleDurationRiding` = ?,`vehicleEnergyConsumed` = ?,`vehicleEnergyConsumptionAvg` = ?,`vehicleEnergyConsumptionAvgCount` = ?,`vehiclePowerMin` = ?,`vehiclePowerAvg` = ?,`vehiclePowerAvgCount` = ?,`vehiclePowerMax` = ?,`vehicleRSSIMin` = ?,`vehicleRSSIMax` = ?,`vehicleSafetyMarginMin` = ?,`vehicleSafetyMarginMax` = ?,`vehicleSpeedAvg` = ?,`vehicleSpeedAvgCount` = ?,`vehicleSpeedAvgRiding` = ?,`vehicleSpeedAvgRidingCount` = ?,`vehicleSpeedMax` = ?,`vehicleSpeedLimitMin` = ?,`vehicleSpeedLimitMax` = ?,`vehicleTemperatureMin` = ?,`vehicleTemperatureMax` = ?,`vehicleTemperatureBatteryMin` = ?,`vehicleTemperatureBatteryMax` = ?,`vehicleTemperatureMotorMin` = ?,`vehicleTemperatureMotorMax` = ?,`vehicleVoltageMin` = ?,`vehicleVoltageMax` = ? WHERE `userId` = ? AND `uuid` = ? AND `bdAddr` = ?";
      }

      // The indices here differ from the insert adapter's bind for the same field. For example,
      // euc is 8 there but 5 here, because localeId, timeZoneId and info sit before it in the
      // insert list and are absent here. After timestampStart is also skipped, the shift grows to
      // 4, so vehicleVoltageMax moves from 69 to 65.
      @Override
      public void bind(final SupportSQLiteStatement stmt, final RideUpdate value) {
        // userId is bound twice, at 1 for SET and at 66 for WHERE, from the same getter. The key
        // columns are therefore rewritten with the values they were matched on, and an update can
        // never move a row to a different key.
        stmt.bindLong(1, value.getUserId());
        if (value.getUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUuid());
        }
        if (value.getBdAddr() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBdAddr());
        }
        // status is set as given. Unlike finishAll, this does not compare against the stored
        // status, so an update can lower a status of 3.
        stmt.bindLong(4, value.getStatus());
        if (value.getEuc() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEuc());
        }
        if (value.getMake() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMake());
        }
        if (value.getModel() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getModel());
        }
        // Writing syncTransaction here can make a row pending or not pending, which changes what
        // getNextUpload and countUploads see.
        stmt.bindLong(8, value.getSyncTransaction());
        // Index 9 is where the insert's index 13 lands once the four skipped columns are removed.
        stmt.bindLong(9, value.getTimestampFinish());
        // GPS fields begin at 10 here; the insert adapter binds gpsTimestampStart at 14.
        if (value.getGpsTimestampStart() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getGpsTimestampStart());
        }
        if (value.getGpsTimestampFinish() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getGpsTimestampFinish());
        }
        if (value.getGpsLatitudeStart() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getGpsLatitudeStart());
        }
        if (value.getGpsLongitudeStart() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getGpsLongitudeStart());
        }
        if (value.getGpsLatitudeFinish() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getGpsLatitudeFinish());
        }
        if (value.getGpsLongitudeFinish() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getGpsLongitudeFinish());
        }
        if (value.getGpsDistance() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getGpsDistance());
        }
        if (value.getGpsDuration() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getGpsDuration());
        }
        if (value.getGpsDurationRiding() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getGpsDurationRiding());
        }
        if (value.getGpsSpeedAvg() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getGpsSpeedAvg());
        }
        if (value.getGpsSpeedAvgCount() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getGpsSpeedAvgCount());
        }
        if (value.getGpsSpeedAvgRiding() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindDouble(21, value.getGpsSpeedAvgRiding());
        }
        if (value.getGpsSpeedAvgRidingCount() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getGpsSpeedAvgRidingCount());
        }
        if (value.getGpsSpeedMax() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindDouble(23, value.getGpsSpeedMax());
        }
        if (value.getVehicleBatteryLevelMin() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindDouble(24, value.getVehicleBatteryLevelMin());
        }
        if (value.getVehicleBatteryLevelMax() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindDouble(25, value.getVehicleBatteryLevelMax());
        }
        if (value.getVehicleCurrentMin() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, value.getVehicleCurrentMin());
        }
        if (value.getVehicleCurrentAvg() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindDouble(27, value.getVehicleCurrentAvg());
        }
        if (value.getVehicleCurrentAvgCount() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getVehicleCurrentAvgCount());
        }
        if (value.getVehicleCurrentMax() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindDouble(29, value.getVehicleCurrentMax());
        }
        if (value.getVehicleCurrentPhaseMin() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindDouble(30, value.getVehicleCurrentPhaseMin());
        }
        if (value.getVehicleCurrentPhaseAvg() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindDouble(31, value.getVehicleCurrentPhaseAvg());
        }
        if (value.getVehicleCurrentPhaseAvgCount() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getVehicleCurrentPhaseAvgCount());
        }
        if (value.getVehicleCurrentPhaseMax() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindDouble(33, value.getVehicleCurrentPhaseMax());
        }
        if (value.getVehicleCurrentLimitMin() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindDouble(34, value.getVehicleCurrentLimitMin());
        }
        if (value.getVehicleCurrentLimitMax() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindDouble(35, value.getVehicleCurrentLimitMax());
        }
        if (value.getVehicleDistance() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindDouble(36, value.getVehicleDistance());
        }
        if (value.getVehicleDuration() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, value.getVehicleDuration());
        }
        if (value.getVehicleDurationCharging() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, value.getVehicleDurationCharging());
        }
        if (value.getVehicleDurationRiding() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindLong(39, value.getVehicleDurationRiding());
        }
        if (value.getVehicleEnergyConsumed() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindDouble(40, value.getVehicleEnergyConsumed());
        }
        if (value.getVehicleEnergyConsumptionAvg() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindDouble(41, value.getVehicleEnergyConsumptionAvg());
        }
        if (value.getVehicleEnergyConsumptionAvgCount() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindLong(42, value.getVehicleEnergyConsumptionAvgCount());
        }
        if (value.getVehiclePowerMin() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindDouble(43, value.getVehiclePowerMin());
        }
        if (value.getVehiclePowerAvg() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindDouble(44, value.getVehiclePowerAvg());
        }
        if (value.getVehiclePowerAvgCount() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindLong(45, value.getVehiclePowerAvgCount());
        }
        if (value.getVehiclePowerMax() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindDouble(46, value.getVehiclePowerMax());
        }
        // The RSSI pair uses bindLong here as well, at 47 and 48 instead of 51 and 52.
        if (value.getVehicleRSSIMin() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindLong(47, value.getVehicleRSSIMin());
        }
        if (value.getVehicleRSSIMax() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindLong(48, value.getVehicleRSSIMax());
        }
        if (value.getVehicleSafetyMarginMin() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindDouble(49, value.getVehicleSafetyMarginMin());
        }
        if (value.getVehicleSafetyMarginMax() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindDouble(50, value.getVehicleSafetyMarginMax());
        }
        if (value.getVehicleSpeedAvg() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindDouble(51, value.getVehicleSpeedAvg());
        }
        if (value.getVehicleSpeedAvgCount() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindLong(52, value.getVehicleSpeedAvgCount());
        }
        if (value.getVehicleSpeedAvgRiding() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindDouble(53, value.getVehicleSpeedAvgRiding());
        }
        if (value.getVehicleSpeedAvgRidingCount() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindLong(54, value.getVehicleSpeedAvgRidingCount());
        }
        if (value.getVehicleSpeedMax() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindDouble(55, value.getVehicleSpeedMax());
        }
        if (value.getVehicleSpeedLimitMin() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindDouble(56, value.getVehicleSpeedLimitMin());
        }
        if (value.getVehicleSpeedLimitMax() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindDouble(57, value.getVehicleSpeedLimitMax());
        }
        if (value.getVehicleTemperatureMin() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindDouble(58, value.getVehicleTemperatureMin());
        }
        if (value.getVehicleTemperatureMax() == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindDouble(59, value.getVehicleTemperatureMax());
        }
        if (value.getVehicleTemperatureBatteryMin() == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindDouble(60, value.getVehicleTemperatureBatteryMin());
        }
        if (value.getVehicleTemperatureBatteryMax() == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindDouble(61, value.getVehicleTemperatureBatteryMax());
        }
        if (value.getVehicleTemperatureMotorMin() == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindDouble(62, value.getVehicleTemperatureMotorMin());
        }
        if (value.getVehicleTemperatureMotorMax() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindDouble(63, value.getVehicleTemperatureMotorMax());
        }
        if (value.getVehicleVoltageMin() == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindDouble(64, value.getVehicleVoltageMin());
        }
        // 65 is the last SET placeholder; the three that follow belong to the WHERE clause.
        if (value.getVehicleVoltageMax() == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindDouble(65, value.getVehicleVoltageMax());
        }
        // WHERE keys start at 66, in the same order as the WHERE clause: userId, uuid, bdAddr.
        stmt.bindLong(66, value.getUserId());
        // A null uuid binds NULL, and "uuid = NULL" matches no row in SQL, so the update changes
        // nothing.
        if (value.getUuid() == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindString(67, value.getUuid());
        }
        // The same applies to bdAddr: a null value makes the WHERE clause match no row.
        if (value.getBdAddr() == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindString(68, value.getBdAddr());
        }
      }
    };
    // Sets one ride's status to 3, whatever its current status, and stamps the syncTransaction
    // given by the caller.
    this.__preparedStmtOfFinish = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders are syncTransaction, uuid and userId, in that order; finish binds them as
        // 1, 2 and 3.
        final String _query = "update Ride set status = 3, syncTransaction = ? where uuid = ? and userId = ?";
        return _query;
      }
    };
    // Closes every ride of one user that is still below status 3.
    this.__preparedStmtOfFinishAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows already at status 3 or above keep their syncTransaction. For example, with three
        // rides at status 1, 2 and 3 and syncTransaction 42, the first two become status 3 with
        // syncTransaction 42 and the third is unchanged.
        final String _query = "update Ride set status = 3, syncTransaction = ? where status < 3 and userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update Ride set syncTransaction = ? where userId = ?";
        return _query;
      }
    };
    // Clears the pending marker of one ride, compare-and-set style.
    this.__preparedStmtOfUpdateState_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The syncTransaction condition makes this a compare-and-set. With a stored value of 12,
        // passing 12 sets it to 0, while passing 11 changes nothing, so a ride re-stamped after
        // being read stays pending.
        final String _query = "update Ride set syncTransaction = 0 where uuid = ? and syncTransaction = ? and userId = ?";
        return _query;
      }
    };
    // Removes a user's rides that started before a cutoff, whether or not they are pending.
    this.__preparedStmtOfDeleteBefore = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strict: with a cutoff of 1000, a row with timestampStart 999 is
        // deleted and one with 1000 is kept.
        final String _query = "delete from Ride where timestampStart < ? and userId = ?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty, immutable list: none of these queries needs a type converter class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Inserts one new ride. If the insert throws, setTransactionSuccessful() is skipped but
   * endTransaction() still runs in finally, and the exception reaches the caller.
   */
  @Override
  public void saveUpload(final Ride ride) {
    // Fails at once if the call happens inside a suspending Room transaction, before any
    // transaction is opened.
    __db.assertNotSuspendingTransaction();
    // If the caller already holds a transaction, this one nests inside it, and the row is only
    // committed when the outer transaction succeeds.
    __db.beginTransaction();
    // setTransactionSuccessful() is reached only when insert() returns normally. endTransaction()
    // runs on every path.
    try {
      // insert() acquires the adapter's statement, calls bind with this ride, runs the insert and
      // releases the statement. An OR ABORT conflict throws from here.
      __insertionAdapterOfRide.insert(ride);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Applies a RideUpdate to the stored row with the same userId, uuid and bdAddr, inside its own
   * transaction. Zero matched rows is not an error.
   */
  @Override
  public void insertEvent(final RideUpdate ride) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() returns the number of rows changed. It is discarded here, so callers can't tell
      // whether any row matched.
      __updateAdapterOfRideUpdate.handle(ride);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Marks one ride by uuid as finished. The parameters are bound before the transaction begins.
   */
  @Override
  public void finish(final int userId, final String uuid, final long syncTransaction) {
    // The assertion runs before acquire, so a call made in the wrong context never takes the
    // shared statement.
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement; it must be released in finally, after the
    // transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfFinish.acquire();
    _stmt.bindLong(1, syncTransaction);
    // A null uuid binds NULL, which matches no row, so the call then completes without changing
    // anything.
    if (uuid == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, uuid);
    }
    _stmt.bindLong(3, userId);
    __db.beginTransaction();
    // The statement is released in finally, so that runs even when executeUpdateDelete() throws.
    try {
      // executeUpdateDelete returns the number of rows changed. That count is discarded, so an
      // unknown uuid or userId passes silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // release comes after endTransaction, so the statement is not handed back while its
      // transaction is still open.
      __preparedStmtOfFinish.release(_stmt);
    }
  }

  /**
   * Finishes all rides of userId whose status is below 3, in one statement, stamping each with the
   * same syncTransaction. Arguments are bound first, then the update runs in a transaction, and
   * the statement is released in finally.
   */
  @Override
  public void finishAll(final int userId, final long syncTransaction) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfFinishAll.acquire();
    // Index 1 is syncTransaction and index 2 is userId, matching the placeholder order of the
    // query.
    _stmt.bindLong(1, syncTransaction);
    _stmt.bindLong(2, userId);
    __db.beginTransaction();
    try {
      // Calling finishAll twice in a row changes nothing the second time: after the first call no
      // row of that user is below status 3.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfFinishAll.release(_stmt);
    }
  }

  /**
   * Clears the pending marker of one ride, but only if its stored syncTransaction still equals the
   * argument; the value normally comes from the row getNextUpload returned.
   */
  @Override
  public void markSynced(final int userId, final String uuid, final long syncTransaction) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateState_1.acquire();
    // Here uuid is placeholder 1, unlike finish, where it is 2, because the query lists uuid
    // first.
    if (uuid == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, uuid);
    }
    // A mismatched syncTransaction makes the WHERE clause fail, so the row stays pending and
    // getNextUpload returns it again.
    _stmt.bindLong(2, syncTransaction);
    _stmt.bindLong(3, userId);
    __db.beginTransaction();
    try {
      // When no row matches, the transaction still commits, with no change.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateState_1.release(_stmt);
    }
  }

  /**
   * Deletes a user's rides whose timestampStart is strictly below timestamp, in one transaction.
   * Pending rows are deleted too.
   */
  @Override
  public void deleteBefore(final int userId, final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBefore.acquire();
    // The cutoff is placeholder 1 and userId is placeholder 2, in the order the query lists them.
    _stmt.bindLong(1, timestamp);
    _stmt.bindLong(2, userId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBefore.release(_stmt);
    }
  }

  /**
   * Returns the pending ride of userId with the smallest timestampStart, or null when there is
   * none. It reads without opening a transaction of its own, and it does not change the row.
   */
  @Override
  public Ride getNextUpload(final int userId) {
    // Example: rides with syncTransaction 0, 5 and 7 and timestampStart 10, 80 and 50 give the one
    // starting at 50. The first is not pending, and 50 is below 80. Ties in timestampStart have no
    // defined order.
    final String _sql = "select * from Ride where syncTransaction > 0 and userId = ? order by timestampStart asc limit 1";
    // Takes a pooled query object sized for one argument; release in finally returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, userId);
    // The assertion runs after binding but before the cursor is opened, so a call in the wrong
    // context fails without touching the database.
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor, and null means the query can't be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name because "select *" returns the table's own column
      // order. A missing column throws here, even when no row matches.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfBdAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "bdAddr");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLocaleId = CursorUtil.getColumnIndexOrThrow(_cursor, "localeId");
      final int _cursorIndexOfTimeZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneId");
      final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
      final int _cursorIndexOfEuc = CursorUtil.getColumnIndexOrThrow(_cursor, "euc");
      final int _cursorIndexOfMake = CursorUtil.getColumnIndexOrThrow(_cursor, "make");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfSyncTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTransaction");
      final int _cursorIndexOfTimestampStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampStart");
      final int _cursorIndexOfTimestampFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampFinish");
      final int _cursorIndexOfGpsTimestampStart = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsTimestampStart");
      final int _cursorIndexOfGpsTimestampFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsTimestampFinish");
      final int _cursorIndexOfGpsLatitudeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsLatitudeStart");
      final int _cursorIndexOfGpsLongitudeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsLongitudeStart");
      final int _cursorIndexOfGpsLatitudeFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsLatitudeFinish");
      final int _cursorIndexOfGpsLongitudeFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsLongitudeFinish");
      final int _cursorIndexOfGpsDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsDistance");
      final int _cursorIndexOfGpsDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsDuration");
      final int _cursorIndexOfGpsDurationRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsDurationRiding");
      final int _cursorIndexOfGpsSpeedAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsSpeedAvg");
      final int _cursorIndexOfGpsSpeedAvgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsSpeedAvgCount");
      final int _cursorIndexOfGpsSpeedAvgRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsSpeedAvgRiding");
      final int _cursorIndexOfGpsSpeedAvgRidingCount = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsSpeedAvgRidingCount");
      final int _cursorIndexOfGpsSpeedMax = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsSpeedMax");
      final int _cursorIndexOfVehicleBatteryLevelMin = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleBatteryLevelMin");
      final int _cursorIndexOfVehicleBatteryLevelMax = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleBatteryLevelMax");
      final int _cursorIndexOfVehicleCurrentMin = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleCurrentMin");
      final int _cursorIndexOfVehicleCurrentAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleCurrentAvg");
      final int _cursorIndexOfVehicleCurrentAvgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleCurrentAvgCount");
      final int _cursorIndexOfVehicleCurrentMax = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleCurrentMax");
      final int _cursorIndexOfVehicleCurrentPhaseMin = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleCurrentPhaseMin");
      final int _cursorIndexOfVehicleCurrentPhaseAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleCurrentPhaseAvg");
      final int _cursorIndexOfVehicleCurrentPhaseAvgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleCurrentPhaseAvgCount");
      final int _cursorIndexOfVehicleCurrentPhaseMax = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleCurrentPhaseMax");
      final int _cursorIndexOfVehicleCurrentLimitMin = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleCurrentLimitMin");
      final int _cursorIndexOfVehicleCurrentLimitMax = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleCurrentLimitMax");
      final int _cursorIndexOfVehicleDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleDistance");
      final int _cursorIndexOfVehicleDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleDuration");
      final int _cursorIndexOfVehicleDurationCharging = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleDurationCharging");
      final int _cursorIndexOfVehicleDurationRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleDurationRiding");
      final int _cursorIndexOfVehicleEnergyConsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleEnergyConsumed");
      final int _cursorIndexOfVehicleEnergyConsumptionAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleEnergyConsumptionAvg");
      final int _cursorIndexOfVehicleEnergyConsumptionAvgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleEnergyConsumptionAvgCount");
      final int _cursorIndexOfVehiclePowerMin = CursorUtil.getColumnIndexOrThrow(_cursor, "vehiclePowerMin");
      final int _cursorIndexOfVehiclePowerAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "vehiclePowerAvg");
      final int _cursorIndexOfVehiclePowerAvgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "vehiclePowerAvgCount");
      final int _cursorIndexOfVehiclePowerMax = CursorUtil.getColumnIndexOrThrow(_cursor, "vehiclePowerMax");
      final int _cursorIndexOfVehicleRSSIMin = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleRSSIMin");
      final int _cursorIndexOfVehicleRSSIMax = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleRSSIMax");
      final int _cursorIndexOfVehicleSafetyMarginMin = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSafetyMarginMin");
      final int _cursorIndexOfVehicleSafetyMarginMax = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSafetyMarginMax");
      final int _cursorIndexOfVehicleSpeedAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpeedAvg");
      final int _cursorIndexOfVehicleSpeedAvgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpeedAvgCount");
      final int _cursorIndexOfVehicleSpeedAvgRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpeedAvgRiding");
      final int _cursorIndexOfVehicleSpeedAvgRidingCount = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpeedAvgRidingCount");
      final int _cursorIndexOfVehicleSpeedMax = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpeedMax");
      final int _cursorIndexOfVehicleSpeedLimitMin = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpeedLimitMin");
      final int _cursorIndexOfVehicleSpeedLimitMax = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpeedLimitMax");
      final int _cursorIndexOfVehicleTemperatureMin = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleTemperatureMin");
      final int _cursorIndexOfVehicleTemperatureMax = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleTemperatureMax");
      final int _cursorIndexOfVehicleTemperatureBatteryMin = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleTemperatureBatteryMin");
      final int _cursorIndexOfVehicleTemperatureBatteryMax = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleTemperatureBatteryMax");
      final int _cursorIndexOfVehicleTemperatureMotorMin = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleTemperatureMotorMin");
      final int _cursorIndexOfVehicleTemperatureMotorMax = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleTemperatureMotorMax");
      final int _cursorIndexOfVehicleVoltageMin = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleVoltageMin");
      final int _cursorIndexOfVehicleVoltageMax = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleVoltageMax");
      final Ride _result;
      // LIMIT 1 means the cursor holds at most one row, so only the first row is mapped.
      if (_cursor.moveToFirst()) {
        final int _tmpUserId;
        // userId, status, syncTransaction and both main timestamps are read into primitives with
        // no isNull check; every later field is checked first.
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final String _tmpUuid;
        // Each nullable column is tested with isNull before it is read, so a NULL becomes a Java
        // null and not 0 or an empty value.
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        final String _tmpBdAddr;
        if (_cursor.isNull(_cursorIndexOfBdAddr)) {
          _tmpBdAddr = null;
        } else {
          _tmpBdAddr = _cursor.getString(_cursorIndexOfBdAddr);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpLocaleId;
        if (_cursor.isNull(_cursorIndexOfLocaleId)) {
          _tmpLocaleId = null;
        } else {
          _tmpLocaleId = _cursor.getString(_cursorIndexOfLocaleId);
        }
        final String _tmpTimeZoneId;
        if (_cursor.isNull(_cursorIndexOfTimeZoneId)) {
          _tmpTimeZoneId = null;
        } else {
          _tmpTimeZoneId = _cursor.getString(_cursorIndexOfTimeZoneId);
        }
        final String _tmpInfo;
        if (_cursor.isNull(_cursorIndexOfInfo)) {
          _tmpInfo = null;
        } else {
          _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
        }
        final String _tmpEuc;
        if (_cursor.isNull(_cursorIndexOfEuc)) {
          _tmpEuc = null;
        } else {
          _tmpEuc = _cursor.getString(_cursorIndexOfEuc);
        }
        final String _tmpMake;
        if (_cursor.isNull(_cursorIndexOfMake)) {
          _tmpMake = null;
        } else {
          _tmpMake = _cursor.getString(_cursorIndexOfMake);
        }
        final String _tmpModel;
        if (_cursor.isNull(_cursorIndexOfModel)) {
          _tmpModel = null;
        } else {
          _tmpModel = _cursor.getString(_cursorIndexOfModel);
        }
        final long _tmpSyncTransaction;
        // This is the value a caller passes back to markSynced to clear exactly this version of
        // the row.
        _tmpSyncTransaction = _cursor.getLong(_cursorIndexOfSyncTransaction);
        final long _tmpTimestampStart;
        _tmpTimestampStart = _cursor.getLong(_cursorIndexOfTimestampStart);
        final long _tmpTimestampFinish;
        _tmpTimestampFinish = _cursor.getLong(_cursorIndexOfTimestampFinish);
        final Long _tmpGpsTimestampStart;
        if (_cursor.isNull(_cursorIndexOfGpsTimestampStart)) {
          _tmpGpsTimestampStart = null;
        } else {
          _tmpGpsTimestampStart = _cursor.getLong(_cursorIndexOfGpsTimestampStart);
        }
        final Long _tmpGpsTimestampFinish;
        if (_cursor.isNull(_cursorIndexOfGpsTimestampFinish)) {
          _tmpGpsTimestampFinish = null;
        } else {
          _tmpGpsTimestampFinish = _cursor.getLong(_cursorIndexOfGpsTimestampFinish);
        }
        // The boxed type chosen at each step (Double for coordinates, Float for other
        // measurements, Integer or Long for durations and counts) must match the Ride constructor
        // parameter at the same position.
        final Double _tmpGpsLatitudeStart;
        if (_cursor.isNull(_cursorIndexOfGpsLatitudeStart)) {
          _tmpGpsLatitudeStart = null;
        } else {
          _tmpGpsLatitudeStart = _cursor.getDouble(_cursorIndexOfGpsLatitudeStart);
        }
        final Double _tmpGpsLongitudeStart;
        if (_cursor.isNull(_cursorIndexOfGpsLongitudeStart)) {
          _tmpGpsLongitudeStart = null;
        } else {
          _tmpGpsLongitudeStart = _cursor.getDouble(_cursorIndexOfGpsLongitudeStart);
        }
        final Double _tmpGpsLatitudeFinish;
        if (_cursor.isNull(_cursorIndexOfGpsLatitudeFinish)) {
          _tmpGpsLatitudeFinish = null;
        } else {
          _tmpGpsLatitudeFinish = _cursor.getDouble(_cursorIndexOfGpsLatitudeFinish);
        }
        final Double _tmpGpsLongitudeFinish;
        if (_cursor.isNull(_cursorIndexOfGpsLongitudeFinish)) {
          _tmpGpsLongitudeFinish = null;
        } else {
          _tmpGpsLongitudeFinish = _cursor.getDouble(_cursorIndexOfGpsLongitudeFinish);
        }
        final Float _tmpGpsDistance;
        if (_cursor.isNull(_cursorIndexOfGpsDistance)) {
          _tmpGpsDistance = null;
        } else {
          _tmpGpsDistance = _cursor.getFloat(_cursorIndexOfGpsDistance);
        }
        final Integer _tmpGpsDuration;
        if (_cursor.isNull(_cursorIndexOfGpsDuration)) {
          _tmpGpsDuration = null;
        } else {
          _tmpGpsDuration = _cursor.getInt(_cursorIndexOfGpsDuration);
        }
        final Integer _tmpGpsDurationRiding;
        if (_cursor.isNull(_cursorIndexOfGpsDurationRiding)) {
          _tmpGpsDurationRiding = null;
        } else {
          _tmpGpsDurationRiding = _cursor.getInt(_cursorIndexOfGpsDurationRiding);
        }
        final Float _tmpGpsSpeedAvg;
        if (_cursor.isNull(_cursorIndexOfGpsSpeedAvg)) {
          _tmpGpsSpeedAvg = null;
        } else {
          _tmpGpsSpeedAvg = _cursor.getFloat(_cursorIndexOfGpsSpeedAvg);
        }
        // The GPS count columns are read as Long; the vehicle count columns further down are read
        // as Integer.
        final Long _tmpGpsSpeedAvgCount;
        if (_cursor.isNull(_cursorIndexOfGpsSpeedAvgCount)) {
          _tmpGpsSpeedAvgCount = null;
        } else {
          _tmpGpsSpeedAvgCount = _cursor.getLong(_cursorIndexOfGpsSpeedAvgCount);
        }
        final Float _tmpGpsSpeedAvgRiding;
        if (_cursor.isNull(_cursorIndexOfGpsSpeedAvgRiding)) {
          _tmpGpsSpeedAvgRiding = null;
        } else {
          _tmpGpsSpeedAvgRiding = _cursor.getFloat(_cursorIndexOfGpsSpeedAvgRiding);
        }
        final Long _tmpGpsSpeedAvgRidingCount;
        if (_cursor.isNull(_cursorIndexOfGpsSpeedAvgRidingCount)) {
          _tmpGpsSpeedAvgRidingCount = null;
        } else {
          _tmpGpsSpeedAvgRidingCount = _cursor.getLong(_cursorIndexOfGpsSpeedAvgRidingCount);
        }
        final Float _tmpGpsSpeedMax;
        if (_cursor.isNull(_cursorIndexOfGpsSpeedMax)) {
          _tmpGpsSpeedMax = null;
        } else {
          _tmpGpsSpeedMax = _cursor.getFloat(_cursorIndexOfGpsSpeedMax);
        }
        final Float _tmpVehicleBatteryLevelMin;
        if (_cursor.isNull(_cursorIndexOfVehicleBatteryLevelMin)) {
          _tmpVehicleBatteryLevelMin = null;
        } else {
          _tmpVehicleBatteryLevelMin = _cursor.getFloat(_cursorIndexOfVehicleBatteryLevelMin);
        }
        final Float _tmpVehicleBatteryLevelMax;
        if (_cursor.isNull(_cursorIndexOfVehicleBatteryLevelMax)) {
          _tmpVehicleBatteryLevelMax = null;
        } else {
          _tmpVehicleBatteryLevelMax = _cursor.getFloat(_cursorIndexOfVehicleBatteryLevelMax);
        }
        final Float _tmpVehicleCurrentMin;
        if (_cursor.isNull(_cursorIndexOfVehicleCurrentMin)) {
          _tmpVehicleCurrentMin = null;
        } else {
          _tmpVehicleCurrentMin = _cursor.getFloat(_cursorIndexOfVehicleCurrentMin);
        }
        final Float _tmpVehicleCurrentAvg;
        if (_cursor.isNull(_cursorIndexOfVehicleCurrentAvg)) {
          _tmpVehicleCurrentAvg = null;
        } else {
          _tmpVehicleCurrentAvg = _cursor.getFloat(_cursorIndexOfVehicleCurrentAvg);
        }
        final Integer _tmpVehicleCurrentAvgCount;
        if (_cursor.isNull(_cursorIndexOfVehicleCurrentAvgCount)) {
          _tmpVehicleCurrentAvgCount = null;
        } else {
          _tmpVehicleCurrentAvgCount = _cursor.getInt(_cursorIndexOfVehicleCurrentAvgCount);
        }
        final Float _tmpVehicleCurrentMax;
        if (_cursor.isNull(_cursorIndexOfVehicleCurrentMax)) {
          _tmpVehicleCurrentMax = null;
        } else {
          _tmpVehicleCurrentMax = _cursor.getFloat(_cursorIndexOfVehicleCurrentMax);
        }
        final Float _tmpVehicleCurrentPhaseMin;
        if (_cursor.isNull(_cursorIndexOfVehicleCurrentPhaseMin)) {
          _tmpVehicleCurrentPhaseMin = null;
        } else {
          _tmpVehicleCurrentPhaseMin = _cursor.getFloat(_cursorIndexOfVehicleCurrentPhaseMin);
        }
        final Float _tmpVehicleCurrentPhaseAvg;
        if (_cursor.isNull(_cursorIndexOfVehicleCurrentPhaseAvg)) {
          _tmpVehicleCurrentPhaseAvg = null;
        } else {
          _tmpVehicleCurrentPhaseAvg = _cursor.getFloat(_cursorIndexOfVehicleCurrentPhaseAvg);
        }
        final Integer _tmpVehicleCurrentPhaseAvgCount;
        if (_cursor.isNull(_cursorIndexOfVehicleCurrentPhaseAvgCount)) {
          _tmpVehicleCurrentPhaseAvgCount = null;
        } else {
          _tmpVehicleCurrentPhaseAvgCount = _cursor.getInt(_cursorIndexOfVehicleCurrentPhaseAvgCount);
        }
        final Float _tmpVehicleCurrentPhaseMax;
        if (_cursor.isNull(_cursorIndexOfVehicleCurrentPhaseMax)) {
          _tmpVehicleCurrentPhaseMax = null;
        } else {
          _tmpVehicleCurrentPhaseMax = _cursor.getFloat(_cursorIndexOfVehicleCurrentPhaseMax);
        }
        final Float _tmpVehicleCurrentLimitMin;
        if (_cursor.isNull(_cursorIndexOfVehicleCurrentLimitMin)) {
          _tmpVehicleCurrentLimitMin = null;
        } else {
          _tmpVehicleCurrentLimitMin = _cursor.getFloat(_cursorIndexOfVehicleCurrentLimitMin);
        }
        final Float _tmpVehicleCurrentLimitMax;
        if (_cursor.isNull(_cursorIndexOfVehicleCurrentLimitMax)) {
          _tmpVehicleCurrentLimitMax = null;
        } else {
          _tmpVehicleCurrentLimitMax = _cursor.getFloat(_cursorIndexOfVehicleCurrentLimitMax);
        }
        final Float _tmpVehicleDistance;
        if (_cursor.isNull(_cursorIndexOfVehicleDistance)) {
          _tmpVehicleDistance = null;
        } else {
          _tmpVehicleDistance = _cursor.getFloat(_cursorIndexOfVehicleDistance);
        }
        final Integer _tmpVehicleDuration;
        if (_cursor.isNull(_cursorIndexOfVehicleDuration)) {
          _tmpVehicleDuration = null;
        } else {
          _tmpVehicleDuration = _cursor.getInt(_cursorIndexOfVehicleDuration);
        }
        final Integer _tmpVehicleDurationCharging;
        if (_cursor.isNull(_cursorIndexOfVehicleDurationCharging)) {
          _tmpVehicleDurationCharging = null;
        } else {
          _tmpVehicleDurationCharging = _cursor.getInt(_cursorIndexOfVehicleDurationCharging);
        }
        final Integer _tmpVehicleDurationRiding;
        if (_cursor.isNull(_cursorIndexOfVehicleDurationRiding)) {
          _tmpVehicleDurationRiding = null;
        } else {
          _tmpVehicleDurationRiding = _cursor.getInt(_cursorIndexOfVehicleDurationRiding);
        }
        final Float _tmpVehicleEnergyConsumed;
        if (_cursor.isNull(_cursorIndexOfVehicleEnergyConsumed)) {
          _tmpVehicleEnergyConsumed = null;
        } else {
          _tmpVehicleEnergyConsumed = _cursor.getFloat(_cursorIndexOfVehicleEnergyConsumed);
        }
        final Float _tmpVehicleEnergyConsumptionAvg;
        if (_cursor.isNull(_cursorIndexOfVehicleEnergyConsumptionAvg)) {
          _tmpVehicleEnergyConsumptionAvg = null;
        } else {
          _tmpVehicleEnergyConsumptionAvg = _cursor.getFloat(_cursorIndexOfVehicleEnergyConsumptionAvg);
        }
        final Integer _tmpVehicleEnergyConsumptionAvgCount;
        if (_cursor.isNull(_cursorIndexOfVehicleEnergyConsumptionAvgCount)) {
          _tmpVehicleEnergyConsumptionAvgCount = null;
        } else {
          _tmpVehicleEnergyConsumptionAvgCount = _cursor.getInt(_cursorIndexOfVehicleEnergyConsumptionAvgCount);
        }
        final Float _tmpVehiclePowerMin;
        if (_cursor.isNull(_cursorIndexOfVehiclePowerMin)) {
          _tmpVehiclePowerMin = null;
        } else {
          _tmpVehiclePowerMin = _cursor.getFloat(_cursorIndexOfVehiclePowerMin);
        }
        final Float _tmpVehiclePowerAvg;
        if (_cursor.isNull(_cursorIndexOfVehiclePowerAvg)) {
          _tmpVehiclePowerAvg = null;
        } else {
          _tmpVehiclePowerAvg = _cursor.getFloat(_cursorIndexOfVehiclePowerAvg);
        }
        final Integer _tmpVehiclePowerAvgCount;
        if (_cursor.isNull(_cursorIndexOfVehiclePowerAvgCount)) {
          _tmpVehiclePowerAvgCount = null;
        } else {
          _tmpVehiclePowerAvgCount = _cursor.getInt(_cursorIndexOfVehiclePowerAvgCount);
        }
        final Float _tmpVehiclePowerMax;
        if (_cursor.isNull(_cursorIndexOfVehiclePowerMax)) {
          _tmpVehiclePowerMax = null;
        } else {
          _tmpVehiclePowerMax = _cursor.getFloat(_cursorIndexOfVehiclePowerMax);
        }
        // RSSI values are read as Integer, which matches their bindLong storage.
        final Integer _tmpVehicleRSSIMin;
        if (_cursor.isNull(_cursorIndexOfVehicleRSSIMin)) {
          _tmpVehicleRSSIMin = null;
        } else {
          _tmpVehicleRSSIMin = _cursor.getInt(_cursorIndexOfVehicleRSSIMin);
        }
        final Integer _tmpVehicleRSSIMax;
        if (_cursor.isNull(_cursorIndexOfVehicleRSSIMax)) {
          _tmpVehicleRSSIMax = null;
        } else {
          _tmpVehicleRSSIMax = _cursor.getInt(_cursorIndexOfVehicleRSSIMax);
        }
        final Float _tmpVehicleSafetyMarginMin;
        if (_cursor.isNull(_cursorIndexOfVehicleSafetyMarginMin)) {
          _tmpVehicleSafetyMarginMin = null;
        } else {
          _tmpVehicleSafetyMarginMin = _cursor.getFloat(_cursorIndexOfVehicleSafetyMarginMin);
        }
        final Float _tmpVehicleSafetyMarginMax;
        if (_cursor.isNull(_cursorIndexOfVehicleSafetyMarginMax)) {
          _tmpVehicleSafetyMarginMax = null;
        } else {
          _tmpVehicleSafetyMarginMax = _cursor.getFloat(_cursorIndexOfVehicleSafetyMarginMax);
        }
        final Float _tmpVehicleSpeedAvg;
        if (_cursor.isNull(_cursorIndexOfVehicleSpeedAvg)) {
          _tmpVehicleSpeedAvg = null;
        } else {
          _tmpVehicleSpeedAvg = _cursor.getFloat(_cursorIndexOfVehicleSpeedAvg);
        }
        final Integer _tmpVehicleSpeedAvgCount;
        if (_cursor.isNull(_cursorIndexOfVehicleSpeedAvgCount)) {
          _tmpVehicleSpeedAvgCount = null;
        } else {
          _tmpVehicleSpeedAvgCount = _cursor.getInt(_cursorIndexOfVehicleSpeedAvgCount);
        }
        final Float _tmpVehicleSpeedAvgRiding;
        if (_cursor.isNull(_cursorIndexOfVehicleSpeedAvgRiding)) {
          _tmpVehicleSpeedAvgRiding = null;
        } else {
          _tmpVehicleSpeedAvgRiding = _cursor.getFloat(_cursorIndexOfVehicleSpeedAvgRiding);
        }
        final Integer _tmpVehicleSpeedAvgRidingCount;
        if (_cursor.isNull(_cursorIndexOfVehicleSpeedAvgRidingCount)) {
          _tmpVehicleSpeedAvgRidingCount = null;
        } else {
          _tmpVehicleSpeedAvgRidingCount = _cursor.getInt(_cursorIndexOfVehicleSpeedAvgRidingCount);
        }
        final Float _tmpVehicleSpeedMax;
        if (_cursor.isNull(_cursorIndexOfVehicleSpeedMax)) {
          _tmpVehicleSpeedMax = null;
        } else {
          _tmpVehicleSpeedMax = _cursor.getFloat(_cursorIndexOfVehicleSpeedMax);
        }
        final Float _tmpVehicleSpeedLimitMin;
        if (_cursor.isNull(_cursorIndexOfVehicleSpeedLimitMin)) {
          _tmpVehicleSpeedLimitMin = null;
        } else {
          _tmpVehicleSpeedLimitMin = _cursor.getFloat(_cursorIndexOfVehicleSpeedLimitMin);
        }
        final Float _tmpVehicleSpeedLimitMax;
        if (_cursor.isNull(_cursorIndexOfVehicleSpeedLimitMax)) {
          _tmpVehicleSpeedLimitMax = null;
        } else {
          _tmpVehicleSpeedLimitMax = _cursor.getFloat(_cursorIndexOfVehicleSpeedLimitMax);
        }
        final Float _tmpVehicleTemperatureMin;
        if (_cursor.isNull(_cursorIndexOfVehicleTemperatureMin)) {
          _tmpVehicleTemperatureMin = null;
        } else {
          _tmpVehicleTemperatureMin = _cursor.getFloat(_cursorIndexOfVehicleTemperatureMin);
        }
        final Float _tmpVehicleTemperatureMax;
        if (_cursor.isNull(_cursorIndexOfVehicleTemperatureMax)) {
          _tmpVehicleTemperatureMax = null;
        } else {
          _tmpVehicleTemperatureMax = _cursor.getFloat(_cursorIndexOfVehicleTemperatureMax);
        }
        final Float _tmpVehicleTemperatureBatteryMin;
        if (_cursor.isNull(_cursorIndexOfVehicleTemperatureBatteryMin)) {
          _tmpVehicleTemperatureBatteryMin = null;
        } else {
          _tmpVehicleTemperatureBatteryMin = _cursor.getFloat(_cursorIndexOfVehicleTemperatureBatteryMin);
        }
        final Float _tmpVehicleTemperatureBatteryMax;
        if (_cursor.isNull(_cursorIndexOfVehicleTemperatureBatteryMax)) {
          _tmpVehicleTemperatureBatteryMax = null;
        } else {
          _tmpVehicleTemperatureBatteryMax = _cursor.getFloat(_cursorIndexOfVehicleTemperatureBatteryMax);
        }
        final Float _tmpVehicleTemperatureMotorMin;
        if (_cursor.isNull(_cursorIndexOfVehicleTemperatureMotorMin)) {
          _tmpVehicleTemperatureMotorMin = null;
        } else {
          _tmpVehicleTemperatureMotorMin = _cursor.getFloat(_cursorIndexOfVehicleTemperatureMotorMin);
        }
        final Float _tmpVehicleTemperatureMotorMax;
        if (_cursor.isNull(_cursorIndexOfVehicleTemperatureMotorMax)) {
          _tmpVehicleTemperatureMotorMax = null;
        } else {
          _tmpVehicleTemperatureMotorMax = _cursor.getFloat(_cursorIndexOfVehicleTemperatureMotorMax);
        }
        final Float _tmpVehicleVoltageMin;
        if (_cursor.isNull(_cursorIndexOfVehicleVoltageMin)) {
          _tmpVehicleVoltageMin = null;
        } else {
          _tmpVehicleVoltageMin = _cursor.getFloat(_cursorIndexOfVehicleVoltageMin);
        }
        final Float _tmpVehicleVoltageMax;
        if (_cursor.isNull(_cursorIndexOfVehicleVoltageMax)) {
          _tmpVehicleVoltageMax = null;
        } else {
          _tmpVehicleVoltageMax = _cursor.getFloat(_cursorIndexOfVehicleVoltageMax);
        }
        // The constructor is positional: its 69 arguments follow createQuery's column order, so
        // reordering either one silently moves values between fields.
        _result = new Ride(_tmpUserId,_tmpUuid,_tmpBdAddr,_tmpStatus,_tmpLocaleId,_tmpTimeZoneId,_tmpInfo,_tmpEuc,_tmpMake,_tmpModel,_tmpSyncTransaction,_tmpTimestampStart,_tmpTimestampFinish,_tmpGpsTimestampStart,_tmpGpsTimestampFinish,_tmpGpsLatitudeStart,_tmpGpsLongitudeStart,_tmpGpsLatitudeFinish,_tmpGpsLongitudeFinish,_tmpGpsDistance,_tmpGpsDuration,_tmpGpsDurationRiding,_tmpGpsSpeedAvg,_tmpGpsSpeedAvgCount,_tmpGpsSpeedAvgRiding,_tmpGpsSpeedAvgRidingCount,_tmpGpsSpeedMax,_tmpVehicleBatteryLevelMin,_tmpVehicleBatteryLevelMax,_tmpVehicleCurrentMin,_tmpVehicleCurrentAvg,_tmpVehicleCurrentAvgCount,_tmpVehicleCurrentMax,_tmpVehicleCurrentPhaseMin,_tmpVehicleCurrentPhaseAvg,_tmpVehicleCurrentPhaseAvgCount,_tmpVehicleCurrentPhaseMax,_tmpVehicleCurrentLimitMin,_tmpVehicleCurrentLimitMax,_tmpVehicleDistance,_tmpVehicleDuration,_tmpVehicleDurationCharging,_tmpVehicleDurationRiding,_tmpVehicleEnergyConsumed,_tmpVehicleEnergyConsumptionAvg,_tmpVehicleEnergyConsumptionAvgCount,_tmpVehiclePowerMin,_tmpVehiclePowerAvg,_tmpVehiclePowerAvgCount,_tmpVehiclePowerMax,_tmpVehicleRSSIMin,_tmpVehicleRSSIMax,_tmpVehicleSafetyMarginMin,_tmpVehicleSafetyMarginMax,_tmpVehicleSpeedAvg,_tmpVehicleSpeedAvgCount,_tmpVehicleSpeedAvgRiding,_tmpVehicleSpeedAvgRidingCount,_tmpVehicleSpeedMax,_tmpVehicleSpeedLimitMin,_tmpVehicleSpeedLimitMax,_tmpVehicleTemperatureMin,_tmpVehicleTemperatureMax,_tmpVehicleTemperatureBatteryMin,_tmpVehicleTemperatureBatteryMax,_tmpVehicleTemperatureMotorMin,_tmpVehicleTemperatureMotorMax,_tmpVehicleVoltageMin,_tmpVehicleVoltageMax);
      } else {
        // No pending row for this user gives null, never an exception.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed first and the pooled query is returned second, on every path,
      // including a throw from a column lookup.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts the pending rides of userId, the same rows getNextUpload chooses from. For example,
   * three rides with syncTransaction 0, 4 and 9 give 2.
   */
  @Override
  public int countUploads(final int userId) {
    // The filter must stay the same as getNextUpload's, or the count and the rides actually
    // returned would disagree.
    final String _sql = "select count(*) from Ride where syncTransaction > 0 and userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) always yields one row, so the else branch only covers a cursor that comes back
      // empty.
      if (_cursor.moveToFirst()) {
        // Column 0 is the only column the count query returns.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released the same way as in getNextUpload.
      _cursor.close();
      _statement.release();
    }
  }
}
