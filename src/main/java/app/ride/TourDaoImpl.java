/*
 * Stores and reads Tour rows in one SQLite table through Room. A 74-column insert writes a whole
 * Tour, an update rewrites 68 columns from a TourUpdate matched on timestampStart, and reusable
 * single statements change sync columns, status and ownership or delete old rows. Every write
 * acquires its statement, binds arguments by 1-based position, then runs between beginTransaction
 * and endTransaction, so an exception rolls the change back. Every read binds userId, maps the
 * first result row column by column into a Tour (or reads a count), then closes the cursor and
 * releases the query in finally. Sync state lives in syncTransaction and syncDataPoint: getTour
 * and countTours select rows where syncTransaction is above 0 or syncDataPoint is below
 * timestampFinish, and updateSyncDataPoint and updateSyncTransaction can move rows out of that
 * set.
 */
package app.ride;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * The class keeps only final references set once in the constructor, so no state carries over from
 * one call to the next. Concurrent callers share compiled statements through
 * SharedSQLiteStatement. Its acquire returns the cached statement when that statement is free and
 * compiles a new one when another caller still holds it, so every write pairs acquire with release
 * in a finally block. Reads use pooled RoomSQLiteQuery objects, which are released the same way
 * once their cursor is closed.
 */
public final class TourDaoImpl implements TourDao {
  /**
   * Every write and read in this class runs against this database. Writes call its
   * beginTransaction, setTransactionSuccessful and endTransaction directly, and reads pass it to
   * DBUtil.query. No rows are cached here, so each call sees the table as it is at that moment.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the 74-column INSERT on first use and binds a whole Tour into it. saveTour is its
   * only caller. Each call writes one complete row, including columns the update statement never
   * touches: localeId, timeZoneId, info, key and syncDataPoint.
   */
  private final EntityInsertionAdapter<Tour> __insertAdapterOfTour;

  /**
   * Binds a TourUpdate into the UPDATE that matches rows on timestampStart; insertTourUpdate is
   * its only caller. The statement rewrites 68 columns at once, so even a small change needs a
   * TourUpdate that carries every value that should stay.
   */
  private final EntityDeletionOrUpdateAdapter<TourUpdate> __updateAdapterOfTourUpdate;

  /**
   * Reusable statement that writes syncDataPoint for the one tour chosen by timestampStart and
   * userId. Apart from the initial insert in saveTour, it is the only statement here that writes
   * syncDataPoint.
   */
  private final SharedSQLiteStatement __updateSyncDataPoint;

  /**
   * Reusable statement that stores a tour's key and resets syncTransaction to 0. It only does so
   * while the row still holds the syncTransaction value the caller passes, so it acts as a
   * compare-and-set: a stale value matches no row and nothing changes.
   */
  private final SharedSQLiteStatement __updateKey;

  /**
   * Reusable statement that raises every tour of one user with status below 3 to status 3 in one
   * pass, and gives all of them the same syncTransaction value.
   */
  private final SharedSQLiteStatement __updateStatus;

  private final SharedSQLiteStatement __updateSyncTransaction;

  /**
   * Reusable delete that removes a user's tours started strictly before a cutoff, keeping the tour
   * at one excepted start time. It is the only statement in this class that removes rows.
   */
  private final SharedSQLiteStatement __deleteBefore;

  /**
   * Reusable statement that gives rows stored with userId 0 to a real user id. It never rewrites a
   * row whose userId is already non-zero.
   */
  private final SharedSQLiteStatement __updateUserId;

  /**
   * Builds every statement holder around the same database. Nothing is compiled or executed here.
   * Each holder compiles the SQL from its createQuery the first time a method acquires it, so an
   * error in that SQL shows up on the first call that uses it, not at construction.
   */
  public TourDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR ABORT: if the new row breaks a constraint declared on the table, such as a
    // duplicate in a unique or primary-key column, SQLite aborts the statement and an exception is
    // thrown. Rows already in the table stay as they were, and saveTour's transaction ends without
    // being marked successful.
    this.__insertAdapterOfTour = new EntityInsertionAdapter<Tour>(__db) {
      @Override
      public String createQuery() {
        // The column list, the '?' marks and the indices in bind below are tied by position:
        // column n receives whatever bind writes at index n. So userId is 1, bdAddr 2,
        // timestampStart 32 and vehicleVoltageMax 74. To add a column, extend this list, add one
        // '?' and bind the value at the matching index; a mismatch shifts every later value into
        // the wrong column.
        return "INSERT OR ABORT INTO `Tour` (`userId`,`bdAddr`,`addPhotos`,`autoResume`,`segmentCount`,`status`,`publish`,`delay`,`localeId`,`timeZoneId`,`info`,`euc`,`key`,`title`,`make`,`model`,`syncDataPoint`,`syncTransaction`,`latitudeStart`,`longitudeStart`,`latitudeFinish`,`longitudeFinish`,`distance`,`duration`,`durationRiding`,`pause`,`speedAvg`,`speedAvgCount`,`speedAvgRiding`,`speedAvgRidingCount`,`speedMax`,`timestampStart`,`timestampFinish`,`vehicleBatteryLevelMin`,`vehicleBatteryLevelMax`,`vehicleCurrentMin`,`vehicleCurrentAvg`,`vehicleCurrentAvgCount`,`vehicleCurrentMax`,`vehicleCurrentPhaseMin`,`vehicleCurrentPhaseAvg`,`vehicleCurrentPhaseAvgCount`,`vehicleCurrentPhaseMax`,`vehicleCurrentLimitMin`,`vehicleCurrentLimitMax`,`vehicleDistance`,`vehicleDuration`,`vehicleDurationCharging`,`vehicleDurationRiding`,`vehicleEnergyConsumptionAvg`,`vehicleEnergyConsumptionAvgCount`,`vehiclePowerMin`,`vehiclePowerAvg`,`vehiclePowerAvgCount`,`vehiclePowerMax`,`vehicleRSSIMin`,`vehicleRSSIMax`,`vehicleSafetyMarginMin`,`vehicleSafetyMarginMax`,`vehicleSpeedAvg`,`vehicleSpeedAvgCount`,`vehicleSpeedAvgRiding`,`vehicleSpeedAvgRidingCount`,`vehicleSpeedMax`,`vehicleSpeedLimitMin`,`vehicleSpeedLimitMax`,`vehicleTemperatureMin`,`vehicleTemperatureMax`,`vehicleTemperatureBatteryMin`,`vehicleTemperatureBatteryMax`,`vehicleTemperatureMotorMin`,`vehicleTemperatureMotorMax`,`vehicleVoltageMin`,`vehicleVoltageMax`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the placeholders from one Tour. Primitive getters are bound directly; each nullable
      // getter is checked first. bindString rejects a null argument, and unboxing a null Float or
      // Integer throws a NullPointerException, so the null branch is what lets a missing value
      // reach the table as SQL NULL.
      @Override
      public void bind(final SupportSQLiteStatement stmt, final Tour value) {
        // userId has no null branch and is always written as an integer. The value 0 is accepted
        // and marks a row with no owner; deleteTours later reassigns such rows to a real user id.
        stmt.bindLong(1, value.getUserId());
        // A null bdAddr is stored as SQL NULL, not as empty text, and the readers return it as
        // null again. Callers can therefore still tell "not set" from an empty string after a
        // round trip.
        if (value.getBdAddr() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBdAddr());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false. The
        // readers decode with != 0, so any non-zero value written by other SQL, such as 2, also
        // reads back as true.
        _tmp = value.isAddPhotos() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        // autoResume uses the same 1/0 encoding. Each flag has its own temporary only because the
        // two values are bound at different indices, 3 and 4.
        final int _tmp_1;
        _tmp_1 = value.isAutoResume() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        // segmentCount, status, publish and delay are non-null integers bound without checks. The
        // read methods filter on status: getLatestTour wants exactly 3, getLastTour wants below 3,
        // and finishAll raises values below 3 to 3. So the status stored here decides which reader
        // will find the row.
        stmt.bindLong(5, value.getSegmentCount());
        stmt.bindLong(6, value.getStatus());
        stmt.bindLong(7, value.getPublish());
        stmt.bindLong(8, value.getDelay());
        // localeId, timeZoneId and info are written only by this insert. The update statement does
        // not list them, so they keep the values stored here for as long as the row exists.
        if (value.getLocaleId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocaleId());
        }
        if (value.getTimeZoneId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTimeZoneId());
        }
        if (value.getInfo() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getInfo());
        }
        // euc at index 12 is written here and is also in the update statement, at index 8, so a
        // later TourUpdate can replace or clear it.
        if (value.getEuc() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getEuc());
        }
        // key may start as null. The only other statement that writes it is updateSyncTransaction,
        // which also resets syncTransaction to 0 in the same statement.
        if (value.getKey() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getKey());
        }
        // title, make and model take indices 14 to 16. Like euc, all three are also in the update
        // statement, so a TourUpdate carrying null for any of them clears the stored text.
        if (value.getTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTitle());
        }
        if (value.getMake() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMake());
        }
        if (value.getModel() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getModel());
        }
        // The two sync columns decide whether getTour and countTours see the row: it is selected
        // while syncTransaction is above 0 or syncDataPoint is below timestampFinish. For example,
        // a tour saved with syncTransaction 0, syncDataPoint 0 and timestampFinish 900 is selected
        // until syncDataPoint reaches 900.
        stmt.bindLong(17, value.getSyncDataPoint());
        stmt.bindLong(18, value.getSyncTransaction());
        // Start and finish coordinates take indices 19 to 22. They are bound as doubles and read
        // back with getDouble, so they round-trip without loss of precision.
        stmt.bindDouble(19, value.getLatitudeStart());
        stmt.bindDouble(20, value.getLongitudeStart());
        stmt.bindDouble(21, value.getLatitudeFinish());
        stmt.bindDouble(22, value.getLongitudeFinish());
        // distance is bound with bindDouble, but every reader takes it back with getFloat. A
        // stored value is therefore narrowed to float precision when read; for example, a stored
        // 1234.56789 comes back as about 1234.5679.
        stmt.bindDouble(23, value.getDistance());
        // duration, durationRiding and pause are bound with bindLong but read back with getInt, so
        // they round-trip only within the int range of -2147483648 to 2147483647.
        stmt.bindLong(24, value.getDuration());
        stmt.bindLong(25, value.getDurationRiding());
        stmt.bindLong(26, value.getPause());
        // Each speed average sits next to its sample count. speedAvg and speedAvgRiding are read
        // back as floats. speedAvgCount and speedAvgRidingCount are bound with bindLong and read
        // with getLong, so unlike the durations they keep the full 64-bit range.
        stmt.bindDouble(27, value.getSpeedAvg());
        stmt.bindLong(28, value.getSpeedAvgCount());
        stmt.bindDouble(29, value.getSpeedAvgRiding());
        stmt.bindLong(30, value.getSpeedAvgRidingCount());
        // speedMax at 31 is the last non-null float before the timestamps. Like distance, it is
        // narrowed to float precision when read back.
        stmt.bindDouble(31, value.getSpeedMax());
        // timestampStart is how other statements find this row. The update adapter, getTourAt,
        // updateSyncDataPoint, updateSyncTransaction and updateTimestamps all match on it, and the
        // single-row readers order by it to pick the newest or oldest tour.
        stmt.bindLong(32, value.getTimestampStart());
        // getTour and countTours compare timestampFinish with syncDataPoint, so the value stored
        // here decides how far syncDataPoint must advance before the row leaves the sync set.
        stmt.bindLong(33, value.getTimestampFinish());
        // From index 34 to 74 every value is a boxed, nullable vehicle reading. Each one is
        // checked for null first, and null is stored as SQL NULL, so "no reading" stays distinct
        // from a reading of 0.
        if (value.getVehicleBatteryLevelMin() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindDouble(34, value.getVehicleBatteryLevelMin());
        }
        if (value.getVehicleBatteryLevelMax() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindDouble(35, value.getVehicleBatteryLevelMax());
        }
        // vehicleCurrentMin, vehicleCurrentAvg, vehicleCurrentAvgCount and vehicleCurrentMax fill
        // 36 to 39. The average is a double and its count an integer, so adjacent indices use
        // different bind calls.
        if (value.getVehicleCurrentMin() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindDouble(36, value.getVehicleCurrentMin());
        }
        if (value.getVehicleCurrentAvg() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindDouble(37, value.getVehicleCurrentAvg());
        }
        // Counts next to vehicle averages are Integer values bound with bindLong. The readers
        // fetch them with getInt after an isNull check, so a missing count comes back as null and
        // a count of 0 as 0.
        if (value.getVehicleCurrentAvgCount() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, value.getVehicleCurrentAvgCount());
        }
        if (value.getVehicleCurrentMax() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindDouble(39, value.getVehicleCurrentMax());
        }
        // The phase current group fills 40 to 43 in the same min, avg, count, max order as the
        // current group just before it; only the count at 42 is bound as a long.
        if (value.getVehicleCurrentPhaseMin() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindDouble(40, value.getVehicleCurrentPhaseMin());
        }
        if (value.getVehicleCurrentPhaseAvg() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindDouble(41, value.getVehicleCurrentPhaseAvg());
        }
        if (value.getVehicleCurrentPhaseAvgCount() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindLong(42, value.getVehicleCurrentPhaseAvgCount());
        }
        if (value.getVehicleCurrentPhaseMax() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindDouble(43, value.getVehicleCurrentPhaseMax());
        }
        // vehicleCurrentLimitMin and vehicleCurrentLimitMax at 44 and 45 are a plain min/max pair
        // with no average or count.
        if (value.getVehicleCurrentLimitMin() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindDouble(44, value.getVehicleCurrentLimitMin());
        }
        if (value.getVehicleCurrentLimitMax() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindDouble(45, value.getVehicleCurrentLimitMax());
        }
        // vehicleDistance at 46 is a separate nullable Float, unlike the non-null distance at 23.
        // The two are stored in different columns and neither is derived from the other here.
        if (value.getVehicleDistance() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindDouble(46, value.getVehicleDistance());
        }
        // vehicleDuration, vehicleDurationCharging and vehicleDurationRiding fill 47 to 49. They
        // are Integer, bound with bindLong and read with getInt, unlike the Float readings around
        // them.
        if (value.getVehicleDuration() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindLong(47, value.getVehicleDuration());
        }
        if (value.getVehicleDurationCharging() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindLong(48, value.getVehicleDurationCharging());
        }
        if (value.getVehicleDurationRiding() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindLong(49, value.getVehicleDurationRiding());
        }
        // vehicleEnergyConsumptionAvg at 50 and its count at 51 form an average/count pair. The
        // average is bound as a double and the count as a long.
        if (value.getVehicleEnergyConsumptionAvg() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindDouble(50, value.getVehicleEnergyConsumptionAvg());
        }
        if (value.getVehicleEnergyConsumptionAvgCount() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindLong(51, value.getVehicleEnergyConsumptionAvgCount());
        }
        // The power group fills 52 to 55 in min, avg, count, max order, with the count at 54 bound
        // as a long.
        if (value.getVehiclePowerMin() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindDouble(52, value.getVehiclePowerMin());
        }
        if (value.getVehiclePowerAvg() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindDouble(53, value.getVehiclePowerAvg());
        }
        if (value.getVehiclePowerAvgCount() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindLong(54, value.getVehiclePowerAvgCount());
        }
        if (value.getVehiclePowerMax() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindDouble(55, value.getVehiclePowerMax());
        }
        // vehicleRSSIMin and vehicleRSSIMax at 56 and 57 are the only vehicle min/max pair bound
        // with bindLong; every other vehicle min/max pair in this method goes through bindDouble.
        if (value.getVehicleRSSIMin() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindLong(56, value.getVehicleRSSIMin());
        }
        if (value.getVehicleRSSIMax() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindLong(57, value.getVehicleRSSIMax());
        }
        // vehicleSafetyMarginMin and vehicleSafetyMarginMax at 58 and 59 are doubles with no
        // average or count.
        if (value.getVehicleSafetyMarginMin() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindDouble(58, value.getVehicleSafetyMarginMin());
        }
        if (value.getVehicleSafetyMarginMax() == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindDouble(59, value.getVehicleSafetyMarginMax());
        }
        // The vehicle speed group fills 60 to 64: average and count, riding average and count,
        // then maximum. The two counts at 61 and 63 are longs and the rest are doubles.
        if (value.getVehicleSpeedAvg() == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindDouble(60, value.getVehicleSpeedAvg());
        }
        if (value.getVehicleSpeedAvgCount() == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindLong(61, value.getVehicleSpeedAvgCount());
        }
        if (value.getVehicleSpeedAvgRiding() == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindDouble(62, value.getVehicleSpeedAvgRiding());
        }
        if (value.getVehicleSpeedAvgRidingCount() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindLong(63, value.getVehicleSpeedAvgRidingCount());
        }
        if (value.getVehicleSpeedMax() == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindDouble(64, value.getVehicleSpeedMax());
        }
        // vehicleSpeedLimitMin and vehicleSpeedLimitMax take 65 and 66 as a plain double pair.
        if (value.getVehicleSpeedLimitMin() == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindDouble(65, value.getVehicleSpeedLimitMin());
        }
        if (value.getVehicleSpeedLimitMax() == null) {
          stmt.bindNull(66);
        } else {
          stmt.bindDouble(66, value.getVehicleSpeedLimitMax());
        }
        // Three temperature pairs follow at 67 to 72, in this order: general, battery, motor. Each
        // pair is written min first, then max.
        if (value.getVehicleTemperatureMin() == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindDouble(67, value.getVehicleTemperatureMin());
        }
        if (value.getVehicleTemperatureMax() == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindDouble(68, value.getVehicleTemperatureMax());
        }
        if (value.getVehicleTemperatureBatteryMin() == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindDouble(69, value.getVehicleTemperatureBatteryMin());
        }
        if (value.getVehicleTemperatureBatteryMax() == null) {
          stmt.bindNull(70);
        } else {
          stmt.bindDouble(70, value.getVehicleTemperatureBatteryMax());
        }
        if (value.getVehicleTemperatureMotorMin() == null) {
          stmt.bindNull(71);
        } else {
          stmt.bindDouble(71, value.getVehicleTemperatureMotorMin());
        }
        if (value.getVehicleTemperatureMotorMax() == null) {
          stmt.bindNull(72);
        } else {
          stmt.bindDouble(72, value.getVehicleTemperatureMotorMax());
        }
        // vehicleVoltageMin and vehicleVoltageMax close the list at 73 and 74. If the statement
        // grows, new bindings must continue at 75, in the same order as the added column names.
        if (value.getVehicleVoltageMin() == null) {
          stmt.bindNull(73);
        } else {
          stmt.bindDouble(73, value.getVehicleVoltageMin());
        }
        if (value.getVehicleVoltageMax() == null) {
          stmt.bindNull(74);
        } else {
          stmt.bindDouble(74, value.getVehicleVoltageMax());
        }
      }
    };
    // UPDATE OR ABORT rewrites the columns of every row whose timestampStart equals the
    // TourUpdate's. userId is not in the WHERE clause, so the match is by start time alone. When
    // no row matches, the statement changes nothing and raises no error; a constraint violation
    // aborts it and throws.
    this.__updateAdapterOfTourUpdate = new EntityDeletionOrUpdateAdapter<TourUpdate>(__db) {
      @Override
      public String createQuery() {
        // userId, localeId, timeZoneId, info, key and syncDataPoint are absent from the SET list,
        // so an update never changes them. timestampStart appears twice, in SET and in WHERE, and
        // both are bound from the same getter, so the matched row keeps its start time.
        return "UPDATE OR ABORT `Tour` SET `bdAddr` = ?,`addPhotos` = ?,`autoResume` = ?,`segmentCount` = ?,`status` = ?,`publish` = ?,`delay` = ?,`euc` = ?,`title` = ?,`make` = ?,`model` = ?,`syncTransaction` = ?,`latitudeStart` = ?,`longitudeStart` = ?,`latitudeFinish` = ?,`longitudeFinish` = ?,`distance` = ?,`duration` = ?,`durationRiding` = ?,`pause` = ?,`speedAvg` = ?,`speedAvgCount` = ?,`speedAvgRiding` = ?,`speedAvgRidingCount` = ?,`speedMax` = ?,`timestampStart` = ?,`timestampFinish` = ?,`vehicleBatteryLevelMin` = ?,`vehicleBatteryLevelMax` = ?,`vehicleCurrentMin` = ?,`vehicleCurrentAvg` = ?,`vehicleCurrentAvgCount` = ?,`vehicleCurrentMax` = ?,`vehicleCurrentPhaseMin` = ?,`vehicleCurrentPhaseAvg` = ?,`vehicleCurrentPhaseAvgCount` = ?,`vehicleCurrentPhaseMax` = ?,`vehicleCurrentLimitMin` = ?,`vehicleCurrentLimitMax` = ?,`vehicleDistance` = ?,`vehicleDuration` = ?,`vehicleDurationCharging` = ?,`vehicleDurationRiding` = ?,`vehicleEnergyConsumptionAvg` = ?,`vehicleEnergyConsumptionAvgCount` = ?,`vehiclePowerMin` = ?,`vehiclePowerAvg` = ?,`vehiclePowerAvgCount` = ?,`vehiclePowerMax` = ?,`vehicleRSSIMin` = ?,`vehicleRSSIMax` = ?,`vehicleSafetyMarginMin` = ?,`vehicleSafetyMarginMax` = ?,`vehicleSpeedAvg` = ?,`vehicleSpeedAvgCount` = ?,`vehicleSpeedAvgRiding` = ?,`vehicleSpeedAvgRidingCount` = ?,`vehicleSpeedMax` = ?,`vehicleSpeedLimitMin` = ?,`vehicleSpeedLimitMax` = ?,`vehicleTemperatureMin` = ?,`vehicleTemperatureMax` = ?,`vehicleTemperatureBatteryMin` = ?,`vehicleTemperatureBatteryMax` = ?,`vehicleTemperatureMotorMin` = ?,`vehicleTemperatureMotorMax` = ?,`vehicleVoltageMin` = ?,`vehicleVoltageMax` = ? WHERE `timestampStart` = ?";
      }

      // Indices here differ from the insert because six columns are missing. bdAddr is 1, the
      // flags 2 and 3, euc through model 8 to 11, timestampStart 26 in SET, the vehicle readings
      // 28 to 68, and the WHERE value takes 69. Adding a SET column anywhere means renumbering
      // every binding after it.
      @Override
      public void bind(final SupportSQLiteStatement stmt,
          final TourUpdate value) {
        if (value.getBdAddr() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBdAddr());
        }
        final int _tmp;
        // Flags use the same 1/0 encoding as the insert. Switching addPhotos from true to false
        // stores 0, and every reader then decodes false.
        _tmp = value.getAddPhotos() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getAutoResume() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        // segmentCount, status, publish and delay are rewritten here. A TourUpdate that lowers
        // status below 3 makes the row visible to getLastTour again and hides it from
        // getLatestTour.
        stmt.bindLong(4, value.getSegmentCount());
        stmt.bindLong(5, value.getStatus());
        stmt.bindLong(6, value.getPublish());
        stmt.bindLong(7, value.getDelay());
        // euc, title, make and model accept null. An update with a null title clears the stored
        // title to NULL instead of keeping the old one, so a TourUpdate must carry the current
        // text to leave a field unchanged.
        if (value.getEuc() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEuc());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTitle());
        }
        if (value.getMake() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMake());
        }
        if (value.getModel() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getModel());
        }
        // From syncTransaction onward, each index is exactly 6 lower than in the insert:
        // syncTransaction 18 becomes 12, distance 23 becomes 17, vehicleVoltageMax 74 becomes 68.
        // Writing 0 here takes the row out of getTour's syncTransaction > 0 branch, though getTour
        // can still pick it while syncDataPoint is below timestampFinish.
        stmt.bindLong(12, value.getSyncTransaction());
        stmt.bindDouble(13, value.getLatitudeStart());
        stmt.bindDouble(14, value.getLongitudeStart());
        stmt.bindDouble(15, value.getLatitudeFinish());
        stmt.bindDouble(16, value.getLongitudeFinish());
        stmt.bindDouble(17, value.getDistance());
        stmt.bindLong(18, value.getDuration());
        stmt.bindLong(19, value.getDurationRiding());
        stmt.bindLong(20, value.getPause());
        stmt.bindDouble(21, value.getSpeedAvg());
        stmt.bindLong(22, value.getSpeedAvgCount());
        stmt.bindDouble(23, value.getSpeedAvgRiding());
        stmt.bindLong(24, value.getSpeedAvgRidingCount());
        stmt.bindDouble(25, value.getSpeedMax());
        // Binding timestampStart at 26 writes back the same value the WHERE clause matches at 69,
        // so the start time of the updated row does not change.
        stmt.bindLong(26, value.getTimestampStart());
        // timestampFinish can be rewritten here but syncDataPoint cannot. An update that moves
        // timestampFinish past the stored syncDataPoint therefore puts the row back into getTour's
        // result; for example, syncDataPoint 900 with a new finish of 1000.
        stmt.bindLong(27, value.getTimestampFinish());
        // Vehicle readings follow the same rule as the text fields: a null in the TourUpdate
        // replaces the stored reading with NULL. An update that carries only some readings wipes
        // the others.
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
        // The current group fills 30 to 33 here, six below its insert positions 36 to 39, with the
        // count at 32 bound as a long.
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
        // Phase current fills 34 to 37, with its count at 36 bound as a long.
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
        // The current limit pair takes 38 and 39.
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
        // vehicleDistance moves from 46 in the insert to 40 here.
        if (value.getVehicleDistance() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindDouble(40, value.getVehicleDistance());
        }
        // The three vehicle durations take 41 to 43, bound as longs after their null checks.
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
        // The energy consumption average and count take 44 and 45.
        if (value.getVehicleEnergyConsumptionAvg() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindDouble(44, value.getVehicleEnergyConsumptionAvg());
        }
        if (value.getVehicleEnergyConsumptionAvgCount() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindLong(45, value.getVehicleEnergyConsumptionAvgCount());
        }
        // The power group fills 46 to 49, with the count at 48 bound as a long.
        if (value.getVehiclePowerMin() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindDouble(46, value.getVehiclePowerMin());
        }
        if (value.getVehiclePowerAvg() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindDouble(47, value.getVehiclePowerAvg());
        }
        if (value.getVehiclePowerAvgCount() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindLong(48, value.getVehiclePowerAvgCount());
        }
        if (value.getVehiclePowerMax() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindDouble(49, value.getVehiclePowerMax());
        }
        // The RSSI pair takes 50 and 51 and, as in the insert, is bound with bindLong rather than
        // bindDouble.
        if (value.getVehicleRSSIMin() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindLong(50, value.getVehicleRSSIMin());
        }
        if (value.getVehicleRSSIMax() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindLong(51, value.getVehicleRSSIMax());
        }
        // The safety margin pair takes 52 and 53.
        if (value.getVehicleSafetyMarginMin() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindDouble(52, value.getVehicleSafetyMarginMin());
        }
        if (value.getVehicleSafetyMarginMax() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindDouble(53, value.getVehicleSafetyMarginMax());
        }
        // The vehicle speed group fills 54 to 58, with its two counts at 55 and 57 bound as longs.
        if (value.getVehicleSpeedAvg() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindDouble(54, value.getVehicleSpeedAvg());
        }
        if (value.getVehicleSpeedAvgCount() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindLong(55, value.getVehicleSpeedAvgCount());
        }
        if (value.getVehicleSpeedAvgRiding() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindDouble(56, value.getVehicleSpeedAvgRiding());
        }
        if (value.getVehicleSpeedAvgRidingCount() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindLong(57, value.getVehicleSpeedAvgRidingCount());
        }
        if (value.getVehicleSpeedMax() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindDouble(58, value.getVehicleSpeedMax());
        }
        // The speed limit pair takes 59 and 60.
        if (value.getVehicleSpeedLimitMin() == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindDouble(59, value.getVehicleSpeedLimitMin());
        }
        if (value.getVehicleSpeedLimitMax() == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindDouble(60, value.getVehicleSpeedLimitMax());
        }
        // The three temperature pairs take 61 to 66 in the same general, battery, motor order as
        // the insert.
        if (value.getVehicleTemperatureMin() == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindDouble(61, value.getVehicleTemperatureMin());
        }
        if (value.getVehicleTemperatureMax() == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindDouble(62, value.getVehicleTemperatureMax());
        }
        if (value.getVehicleTemperatureBatteryMin() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindDouble(63, value.getVehicleTemperatureBatteryMin());
        }
        if (value.getVehicleTemperatureBatteryMax() == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindDouble(64, value.getVehicleTemperatureBatteryMax());
        }
        if (value.getVehicleTemperatureMotorMin() == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindDouble(65, value.getVehicleTemperatureMotorMin());
        }
        if (value.getVehicleTemperatureMotorMax() == null) {
          stmt.bindNull(66);
        } else {
          stmt.bindDouble(66, value.getVehicleTemperatureMotorMax());
        }
        // The voltage pair closes the SET values at 67 and 68; the only index left after it is the
        // WHERE argument.
        if (value.getVehicleVoltageMin() == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindDouble(67, value.getVehicleVoltageMin());
        }
        if (value.getVehicleVoltageMax() == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindDouble(68, value.getVehicleVoltageMax());
        }
        // The WHERE argument comes last at 69 because SQLite numbers '?' marks in the order they
        // appear, and the WHERE clause follows the whole SET list.
        stmt.bindLong(69, value.getTimestampStart());
      }
    };
    // The SQL names syncDataPoint first, then timestampStart, then userId. updateSyncDataPoint
    // therefore binds them at 1, 2 and 3 in that order, even though syncDataPoint is its last
    // parameter.
    this.__updateSyncDataPoint = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update Tour set syncDataPoint = ? where timestampStart = ? and userId = ?";
        return _query;
      }
    };
    this.__updateKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // `key` is quoted with backticks because KEY is an SQLite keyword. syncTransaction appears
        // twice with different roles: SET writes 0, while WHERE compares against the caller's
        // value. For example, a row holding 42 changes only when 42 is passed.
        final String _query = "update Tour set syncTransaction = 0, `key` = ? where timestampStart = ? and syncTransaction = ? and userId = ?";
        return _query;
      }
    };
    this.__updateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new status 3 is fixed in the SQL, while the syncTransaction value comes from the
        // caller. Rows already at 3 or above are not matched, so their syncTransaction keeps its
        // earlier value.
        final String _query = "update Tour set status = 3, syncTransaction = ? where status < 3 and userId = ?";
        return _query;
      }
    };
    this.__updateSyncTransaction = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update Tour set syncTransaction = ? and userId = ?";
        return _query;
      }
    };
    this.__deleteBefore = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both timestampStart conditions apply together. With cutoff 5000 and exception 3000, rows
        // starting at 1000 and 4000 are deleted, 3000 survives through the != test, and 5000
        // survives because < is strict. If the exception is 5000 or more, the != test excludes
        // nothing below the cutoff.
        final String _query = "delete from Tour where timestampStart < ? and timestampStart != ? and userId = ?";
        return _query;
      }
    };
    this.__updateUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The SET value comes from the caller, while the WHERE value 0 is fixed. With 7 passed,
        // rows owned by 0 become 7 and rows owned by 5 stay 5. Passing 0 rewrites 0 to 0 and
        // leaves the table as it was.
        final String _query = "update Tour set userId = ? where userId = 0";
        return _query;
      }
    };
  }

  /**
   * Returns no converter classes because every Tour field maps onto a type SQLite stores directly:
   * text, integers, reals, and booleans as 0 or 1.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Runs the UPDATE built in the constructor and never inserts: a TourUpdate whose timestampStart
   * matches no row leaves the table unchanged. The affected-row count that handle returns is
   * discarded, so callers cannot tell a match from a miss.
   */
  @Override
  public void insertTourUpdate(final TourUpdate tour) {
    // Room's guard that rejects this blocking call when the thread is inside a coroutine-based
    // Room transaction. It runs before beginTransaction, so no transaction is opened when the
    // guard fails.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // setTransactionSuccessful is reached only if handle returns normally. If binding or execution
    // throws, endTransaction in finally rolls the update back and the exception reaches the
    // caller.
    try {
      __updateAdapterOfTourUpdate.handle(tour);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts one complete Tour row. The statement is INSERT OR ABORT, so a conflict throws from
   * insert, setTransactionSuccessful is skipped and endTransaction rolls back; a failed save
   * writes nothing.
   */
  @Override
  public void saveTour(final Tour tour) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert binds the Tour through the adapter's bind method and executes the statement inside
      // the open transaction.
      __insertAdapterOfTour.insert(tour);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Records a new syncDataPoint for the tour with the given start time and user. Once
   * syncDataPoint reaches timestampFinish and syncTransaction is 0, getTour and countTours stop
   * returning the tour; for example, a tour finishing at 1700 leaves that set when 1700 is stored.
   * A timestampStart that matches no row changes nothing.
   */
  @Override
  public void updateSyncDataPoint(final int userId, final long timestampStart, final long syncDataPoint) {
    __db.assertNotSuspendingTransaction();
    // acquire returns the shared compiled statement, or a new one when another caller holds it.
    // Every index is bound again on each call, so values from an earlier call never carry into
    // this one.
    final SupportSQLiteStatement _stmt = __updateSyncDataPoint.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, syncDataPoint);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, timestampStart);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, userId);
    // Arguments are bound before the transaction opens; only execution has to happen inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // release runs after endTransaction and on every exit path, so the statement is returned for
      // the next acquire even when execution threw.
      __updateSyncDataPoint.release(_stmt);
    }
  }

  // Assigns tours stored without an owner (userId 0) to the given user.
  @Override
  public void deleteTours(final int currentUserId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateUserId.acquire();
    int _argIndex = 1;
    // The single argument fills the SET value. The WHERE value 0 is fixed in the SQL, so rows that
    // already have a non-zero userId keep it.
    _stmt.bindLong(_argIndex, currentUserId);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows changed, and that number is ignored here.
      // To the caller, a call that finds no ownerless rows looks the same as one that reassigns
      // many.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateUserId.release(_stmt);
    }
  }

  /**
   * Closes out every unfinished tour of one user in a single statement: each row with status below
   * 3 gets status 3 and the given syncTransaction. Afterwards getLastTour returns null for this
   * user until a tour with a lower status is saved, and those rows can now be found by
   * getLatestTour and counted by countTours.
   */
  @Override
  public void finishAll(final int userId, final long syncTransaction) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateStatus.acquire();
    int _argIndex = 1;
    // syncTransaction goes to index 1 and userId to 2. This follows the SET-before-WHERE order of
    // the SQL, not the method's parameter order.
    _stmt.bindLong(_argIndex, syncTransaction);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      // All matched rows change in this one statement inside the transaction. An exception skips
      // setTransactionSuccessful, so either every unfinished tour moves to status 3 or none does.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateStatus.release(_stmt);
    }
  }

  /**
   * Stores the key for one tour and resets its syncTransaction to 0, but only if the row still
   * holds the syncTransaction value given. If finishAll or a TourUpdate wrote a different value in
   * between, the statement matches no row, the key is not stored, and the tour stays in getTour's
   * result for another pass.
   */
  @Override
  public void updateSyncTransaction(final int userId, final long timestampStart, final long syncTransaction,
      final String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateKey.acquire();
    int _argIndex = 1;
    // A null key is bound as SQL NULL, so a matching row loses any key it had, while its
    // syncTransaction is still reset to 0.
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, timestampStart);
    _argIndex = 3;
    // This value is compared, not written: a row at syncTransaction 42 called with 41 keeps both
    // its key and 42.
    _stmt.bindLong(_argIndex, syncTransaction);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateKey.release(_stmt);
    }
  }

  // Deletes the user's tours started before timestampStart, except the one started at timestampExcept.
  @Override
  public void updateTimestamps(final int userId, final long timestampStart,
      final long timestampExcept) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteBefore.acquire();
    int _argIndex = 1;
    // The cutoff goes to index 1 and the exception to 2, in the order the SQL names them; swapping
    // the two would delete a different set of rows.
    _stmt.bindLong(_argIndex, timestampStart);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, timestampExcept);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      // This one statement deletes every matching row; an exception makes endTransaction roll the
      // whole delete back.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteBefore.release(_stmt);
    }
  }

  /**
   * Returns the user's tour with status exactly 3 that has the largest timestampStart, or null
   * when the user has none. Rows with any other status, below or above 3, are skipped.
   */
  @Override
  public Tour getLatestTour(final int userId) {
    final String _sql = "select * from Tour where status = 3 and userId = ? order by timestampStart desc limit 1";
    // The 1 is the number of '?' arguments in the SQL. RoomSQLiteQuery objects come from a shared
    // pool, which is why the release in finally matters: it returns this one for the next query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // The guard runs after binding and before the database is touched, so a rejected call reads
    // nothing.
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the result into memory, and null supplies no cancellation
    // signal. The cursor stays open until finally closes it, even if mapping a column throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, so the order of columns in the table does not
      // matter to this method. getColumnIndexOrThrow throws when a name is missing, so a schema
      // mismatch fails immediately instead of producing a value read from the wrong column.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBdAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "bdAddr");
      final int _cursorIndexOfAddPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "addPhotos");
      final int _cursorIndexOfAutoResume = CursorUtil.getColumnIndexOrThrow(_cursor, "autoResume");
      final int _cursorIndexOfSegmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentCount");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPublish = CursorUtil.getColumnIndexOrThrow(_cursor, "publish");
      final int _cursorIndexOfDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "delay");
      final int _cursorIndexOfLocaleId = CursorUtil.getColumnIndexOrThrow(_cursor, "localeId");
      final int _cursorIndexOfTimeZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneId");
      final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
      final int _cursorIndexOfEuc = CursorUtil.getColumnIndexOrThrow(_cursor, "euc");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMake = CursorUtil.getColumnIndexOrThrow(_cursor, "make");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      // The sync columns are looked up like any other; this query does not filter on them, so the
      // returned tour may or may not still be waiting for sync.
      final int _cursorIndexOfSyncDataPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDataPoint");
      final int _cursorIndexOfSyncTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTransaction");
      final int _cursorIndexOfLatitudeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeStart");
      final int _cursorIndexOfLongitudeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeStart");
      final int _cursorIndexOfLatitudeFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeFinish");
      final int _cursorIndexOfLongitudeFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeFinish");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "durationRiding");
      final int _cursorIndexOfPause = CursorUtil.getColumnIndexOrThrow(_cursor, "pause");
      final int _cursorIndexOfSpeedAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAvg");
      final int _cursorIndexOfSpeedAvgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAvgCount");
      final int _cursorIndexOfSpeedAvgRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAvgRiding");
      final int _cursorIndexOfSpeedAvgRidingCount = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAvgRidingCount");
      final int _cursorIndexOfSpeedMax = CursorUtil.getColumnIndexOrThrow(_cursor, "speedMax");
      final int _cursorIndexOfTimestampStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampStart");
      final int _cursorIndexOfTimestampFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampFinish");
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
      // _result stays null when the query finds no row. That null is the method's answer for a
      // user with no tour at status 3.
      final Tour _result;
      // moveToFirst returns false on an empty result. With limit 1 there is at most one row, and
      // it is the newest matching one.
      if (_cursor.moveToFirst()) {
        final int _tmpUserId;
        // userId is read without an isNull check because every write path here binds an integer to
        // it.
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final String _tmpBdAddr;
        if (_cursor.isNull(_cursorIndexOfBdAddr)) {
          _tmpBdAddr = null;
        } else {
          _tmpBdAddr = _cursor.getString(_cursorIndexOfBdAddr);
        }
        final boolean _tmpAddPhotos;
        // The flag is decoded with != 0, the inverse of the 1/0 encoding used when writing.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAddPhotos);
        _tmpAddPhotos = _tmp != 0;
        final boolean _tmpAutoResume;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAutoResume);
        _tmpAutoResume = _tmp_1 != 0;
        final int _tmpSegmentCount;
        _tmpSegmentCount = _cursor.getInt(_cursorIndexOfSegmentCount);
        final int _tmpStatus;
        // Because of the WHERE clause, the status read here is always 3.
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpPublish;
        _tmpPublish = _cursor.getInt(_cursorIndexOfPublish);
        final int _tmpDelay;
        _tmpDelay = _cursor.getInt(_cursorIndexOfDelay);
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
        // key is read back as written by saveTour or updateSyncTransaction; a tour that never
        // passed through updateSyncTransaction holds whatever the insert stored, possibly null.
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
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
        // syncDataPoint and syncTransaction are read with getLong, the same width they were
        // written with, so large values survive the round trip.
        final long _tmpSyncDataPoint;
        _tmpSyncDataPoint = _cursor.getLong(_cursorIndexOfSyncDataPoint);
        final long _tmpSyncTransaction;
        _tmpSyncTransaction = _cursor.getLong(_cursorIndexOfSyncTransaction);
        final double _tmpLatitudeStart;
        _tmpLatitudeStart = _cursor.getDouble(_cursorIndexOfLatitudeStart);
        final double _tmpLongitudeStart;
        _tmpLongitudeStart = _cursor.getDouble(_cursorIndexOfLongitudeStart);
        final double _tmpLatitudeFinish;
        _tmpLatitudeFinish = _cursor.getDouble(_cursorIndexOfLatitudeFinish);
        final double _tmpLongitudeFinish;
        _tmpLongitudeFinish = _cursor.getDouble(_cursorIndexOfLongitudeFinish);
        final float _tmpDistance;
        _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final int _tmpDurationRiding;
        _tmpDurationRiding = _cursor.getInt(_cursorIndexOfDurationRiding);
        final int _tmpPause;
        _tmpPause = _cursor.getInt(_cursorIndexOfPause);
        final float _tmpSpeedAvg;
        _tmpSpeedAvg = _cursor.getFloat(_cursorIndexOfSpeedAvg);
        final long _tmpSpeedAvgCount;
        _tmpSpeedAvgCount = _cursor.getLong(_cursorIndexOfSpeedAvgCount);
        final float _tmpSpeedAvgRiding;
        _tmpSpeedAvgRiding = _cursor.getFloat(_cursorIndexOfSpeedAvgRiding);
        final long _tmpSpeedAvgRidingCount;
        _tmpSpeedAvgRidingCount = _cursor.getLong(_cursorIndexOfSpeedAvgRidingCount);
        final float _tmpSpeedMax;
        _tmpSpeedMax = _cursor.getFloat(_cursorIndexOfSpeedMax);
        final long _tmpTimestampStart;
        _tmpTimestampStart = _cursor.getLong(_cursorIndexOfTimestampStart);
        final long _tmpTimestampFinish;
        _tmpTimestampFinish = _cursor.getLong(_cursorIndexOfTimestampFinish);
        // Every nullable reading checks isNull before getFloat, because getFloat alone cannot
        // signal NULL. Without the check a missing reading would come back as a number instead of
        // null.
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
        // Constructor arguments follow the table's column order. Adding a column means adding a
        // local here and an argument at the matching position in each of the four other single-row
        // readers.
        _result = new Tour(_tmpUserId,_tmpBdAddr,_tmpAddPhotos,_tmpAutoResume,_tmpSegmentCount,_tmpStatus,_tmpPublish,_tmpDelay,_tmpLocaleId,_tmpTimeZoneId,_tmpInfo,_tmpEuc,_tmpKey,_tmpTitle,_tmpMake,_tmpModel,_tmpSyncDataPoint,_tmpSyncTransaction,_tmpLatitudeStart,_tmpLongitudeStart,_tmpLatitudeFinish,_tmpLongitudeFinish,_tmpDistance,_tmpDuration,_tmpDurationRiding,_tmpPause,_tmpSpeedAvg,_tmpSpeedAvgCount,_tmpSpeedAvgRiding,_tmpSpeedAvgRidingCount,_tmpSpeedMax,_tmpTimestampStart,_tmpTimestampFinish,_tmpVehicleBatteryLevelMin,_tmpVehicleBatteryLevelMax,_tmpVehicleCurrentMin,_tmpVehicleCurrentAvg,_tmpVehicleCurrentAvgCount,_tmpVehicleCurrentMax,_tmpVehicleCurrentPhaseMin,_tmpVehicleCurrentPhaseAvg,_tmpVehicleCurrentPhaseAvgCount,_tmpVehicleCurrentPhaseMax,_tmpVehicleCurrentLimitMin,_tmpVehicleCurrentLimitMax,_tmpVehicleDistance,_tmpVehicleDuration,_tmpVehicleDurationCharging,_tmpVehicleDurationRiding,_tmpVehicleEnergyConsumptionAvg,_tmpVehicleEnergyConsumptionAvgCount,_tmpVehiclePowerMin,_tmpVehiclePowerAvg,_tmpVehiclePowerAvgCount,_tmpVehiclePowerMax,_tmpVehicleRSSIMin,_tmpVehicleRSSIMax,_tmpVehicleSafetyMarginMin,_tmpVehicleSafetyMarginMax,_tmpVehicleSpeedAvg,_tmpVehicleSpeedAvgCount,_tmpVehicleSpeedAvgRiding,_tmpVehicleSpeedAvgRidingCount,_tmpVehicleSpeedMax,_tmpVehicleSpeedLimitMin,_tmpVehicleSpeedLimitMax,_tmpVehicleTemperatureMin,_tmpVehicleTemperatureMax,_tmpVehicleTemperatureBatteryMin,_tmpVehicleTemperatureBatteryMax,_tmpVehicleTemperatureMotorMin,_tmpVehicleTemperatureMotorMax,_tmpVehicleVoltageMin,_tmpVehicleVoltageMax);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both happen even when
      // reading or building the Tour throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the newest tour of the user whose status is below 3, or null. It stops finding a row
   * once finishAll has raised its status to 3, which is the point where getLatestTour starts
   * finding it.
   */
  @Override
  public Tour getLastTour(final int userId) {
    // order by timestampStart desc with limit 1 keeps the row with the largest start time; two
    // rows with the same start time have no defined order between them.
    final String _sql = "select * from Tour where status < 3 and userId = ? order by timestampStart desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBdAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "bdAddr");
      final int _cursorIndexOfAddPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "addPhotos");
      final int _cursorIndexOfAutoResume = CursorUtil.getColumnIndexOrThrow(_cursor, "autoResume");
      final int _cursorIndexOfSegmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentCount");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPublish = CursorUtil.getColumnIndexOrThrow(_cursor, "publish");
      final int _cursorIndexOfDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "delay");
      final int _cursorIndexOfLocaleId = CursorUtil.getColumnIndexOrThrow(_cursor, "localeId");
      final int _cursorIndexOfTimeZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneId");
      final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
      final int _cursorIndexOfEuc = CursorUtil.getColumnIndexOrThrow(_cursor, "euc");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMake = CursorUtil.getColumnIndexOrThrow(_cursor, "make");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfSyncDataPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDataPoint");
      final int _cursorIndexOfSyncTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTransaction");
      final int _cursorIndexOfLatitudeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeStart");
      final int _cursorIndexOfLongitudeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeStart");
      final int _cursorIndexOfLatitudeFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeFinish");
      final int _cursorIndexOfLongitudeFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeFinish");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "durationRiding");
      final int _cursorIndexOfPause = CursorUtil.getColumnIndexOrThrow(_cursor, "pause");
      final int _cursorIndexOfSpeedAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAvg");
      final int _cursorIndexOfSpeedAvgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAvgCount");
      final int _cursorIndexOfSpeedAvgRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAvgRiding");
      final int _cursorIndexOfSpeedAvgRidingCount = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAvgRidingCount");
      final int _cursorIndexOfSpeedMax = CursorUtil.getColumnIndexOrThrow(_cursor, "speedMax");
      final int _cursorIndexOfTimestampStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampStart");
      final int _cursorIndexOfTimestampFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampFinish");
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
      final Tour _result;
      // An empty result gives null rather than a Tour with default values, so callers must check
      // for null before using the result.
      if (_cursor.moveToFirst()) {
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final String _tmpBdAddr;
        // Text columns check isNull before getString, keeping NULL apart from empty text: NULL
        // reads as null, while '' reads as an empty String.
        if (_cursor.isNull(_cursorIndexOfBdAddr)) {
          _tmpBdAddr = null;
        } else {
          _tmpBdAddr = _cursor.getString(_cursorIndexOfBdAddr);
        }
        final boolean _tmpAddPhotos;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAddPhotos);
        _tmpAddPhotos = _tmp != 0;
        final boolean _tmpAutoResume;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAutoResume);
        _tmpAutoResume = _tmp_1 != 0;
        final int _tmpSegmentCount;
        _tmpSegmentCount = _cursor.getInt(_cursorIndexOfSegmentCount);
        final int _tmpStatus;
        // The WHERE clause limits the status read here to values below 3.
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpPublish;
        _tmpPublish = _cursor.getInt(_cursorIndexOfPublish);
        final int _tmpDelay;
        _tmpDelay = _cursor.getInt(_cursorIndexOfDelay);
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
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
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
        final long _tmpSyncDataPoint;
        _tmpSyncDataPoint = _cursor.getLong(_cursorIndexOfSyncDataPoint);
        final long _tmpSyncTransaction;
        _tmpSyncTransaction = _cursor.getLong(_cursorIndexOfSyncTransaction);
        final double _tmpLatitudeStart;
        // Coordinates are read with getDouble, the same width they were written with, so no
        // precision is lost.
        _tmpLatitudeStart = _cursor.getDouble(_cursorIndexOfLatitudeStart);
        final double _tmpLongitudeStart;
        _tmpLongitudeStart = _cursor.getDouble(_cursorIndexOfLongitudeStart);
        final double _tmpLatitudeFinish;
        _tmpLatitudeFinish = _cursor.getDouble(_cursorIndexOfLatitudeFinish);
        final double _tmpLongitudeFinish;
        _tmpLongitudeFinish = _cursor.getDouble(_cursorIndexOfLongitudeFinish);
        final float _tmpDistance;
        // distance, speedAvg, speedAvgRiding and speedMax are read with getFloat as primitives.
        // The vehicle readings use the same getter but are boxed into Float so they can also be
        // null.
        _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final int _tmpDurationRiding;
        _tmpDurationRiding = _cursor.getInt(_cursorIndexOfDurationRiding);
        final int _tmpPause;
        _tmpPause = _cursor.getInt(_cursorIndexOfPause);
        final float _tmpSpeedAvg;
        _tmpSpeedAvg = _cursor.getFloat(_cursorIndexOfSpeedAvg);
        final long _tmpSpeedAvgCount;
        // Sample counts are read with getLong, matching how they were bound, so counts beyond the
        // int range are kept.
        _tmpSpeedAvgCount = _cursor.getLong(_cursorIndexOfSpeedAvgCount);
        final float _tmpSpeedAvgRiding;
        _tmpSpeedAvgRiding = _cursor.getFloat(_cursorIndexOfSpeedAvgRiding);
        final long _tmpSpeedAvgRidingCount;
        _tmpSpeedAvgRidingCount = _cursor.getLong(_cursorIndexOfSpeedAvgRidingCount);
        final float _tmpSpeedMax;
        _tmpSpeedMax = _cursor.getFloat(_cursorIndexOfSpeedMax);
        final long _tmpTimestampStart;
        _tmpTimestampStart = _cursor.getLong(_cursorIndexOfTimestampStart);
        final long _tmpTimestampFinish;
        _tmpTimestampFinish = _cursor.getLong(_cursorIndexOfTimestampFinish);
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
        // RSSI readings are read with getInt into Integer, mirroring the bindLong used when they
        // were written.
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
        _result = new Tour(_tmpUserId,_tmpBdAddr,_tmpAddPhotos,_tmpAutoResume,_tmpSegmentCount,_tmpStatus,_tmpPublish,_tmpDelay,_tmpLocaleId,_tmpTimeZoneId,_tmpInfo,_tmpEuc,_tmpKey,_tmpTitle,_tmpMake,_tmpModel,_tmpSyncDataPoint,_tmpSyncTransaction,_tmpLatitudeStart,_tmpLongitudeStart,_tmpLatitudeFinish,_tmpLongitudeFinish,_tmpDistance,_tmpDuration,_tmpDurationRiding,_tmpPause,_tmpSpeedAvg,_tmpSpeedAvgCount,_tmpSpeedAvgRiding,_tmpSpeedAvgRidingCount,_tmpSpeedMax,_tmpTimestampStart,_tmpTimestampFinish,_tmpVehicleBatteryLevelMin,_tmpVehicleBatteryLevelMax,_tmpVehicleCurrentMin,_tmpVehicleCurrentAvg,_tmpVehicleCurrentAvgCount,_tmpVehicleCurrentMax,_tmpVehicleCurrentPhaseMin,_tmpVehicleCurrentPhaseAvg,_tmpVehicleCurrentPhaseAvgCount,_tmpVehicleCurrentPhaseMax,_tmpVehicleCurrentLimitMin,_tmpVehicleCurrentLimitMax,_tmpVehicleDistance,_tmpVehicleDuration,_tmpVehicleDurationCharging,_tmpVehicleDurationRiding,_tmpVehicleEnergyConsumptionAvg,_tmpVehicleEnergyConsumptionAvgCount,_tmpVehiclePowerMin,_tmpVehiclePowerAvg,_tmpVehiclePowerAvgCount,_tmpVehiclePowerMax,_tmpVehicleRSSIMin,_tmpVehicleRSSIMax,_tmpVehicleSafetyMarginMin,_tmpVehicleSafetyMarginMax,_tmpVehicleSpeedAvg,_tmpVehicleSpeedAvgCount,_tmpVehicleSpeedAvgRiding,_tmpVehicleSpeedAvgRidingCount,_tmpVehicleSpeedMax,_tmpVehicleSpeedLimitMin,_tmpVehicleSpeedLimitMax,_tmpVehicleTemperatureMin,_tmpVehicleTemperatureMax,_tmpVehicleTemperatureBatteryMin,_tmpVehicleTemperatureBatteryMax,_tmpVehicleTemperatureMotorMin,_tmpVehicleTemperatureMotorMax,_tmpVehicleVoltageMin,_tmpVehicleVoltageMax);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up the tour with an exact timestampStart for the user, or returns null. The SQL has no
   * limit clause, so if several rows match, the first row the cursor yields is mapped and the
   * others are ignored.
   */
  @Override
  public Tour getTourAt(final int userId, final long timestampStart) {
    final String _sql = "select * from Tour where timestampStart = ? and userId = ?";
    // Two arguments: timestampStart at 1 and userId at 2, in the order they appear in the WHERE
    // clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestampStart);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBdAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "bdAddr");
      final int _cursorIndexOfAddPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "addPhotos");
      final int _cursorIndexOfAutoResume = CursorUtil.getColumnIndexOrThrow(_cursor, "autoResume");
      final int _cursorIndexOfSegmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentCount");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPublish = CursorUtil.getColumnIndexOrThrow(_cursor, "publish");
      final int _cursorIndexOfDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "delay");
      final int _cursorIndexOfLocaleId = CursorUtil.getColumnIndexOrThrow(_cursor, "localeId");
      final int _cursorIndexOfTimeZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneId");
      final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
      final int _cursorIndexOfEuc = CursorUtil.getColumnIndexOrThrow(_cursor, "euc");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMake = CursorUtil.getColumnIndexOrThrow(_cursor, "make");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfSyncDataPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDataPoint");
      final int _cursorIndexOfSyncTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTransaction");
      final int _cursorIndexOfLatitudeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeStart");
      final int _cursorIndexOfLongitudeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeStart");
      final int _cursorIndexOfLatitudeFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeFinish");
      final int _cursorIndexOfLongitudeFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeFinish");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "durationRiding");
      final int _cursorIndexOfPause = CursorUtil.getColumnIndexOrThrow(_cursor, "pause");
      final int _cursorIndexOfSpeedAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAvg");
      final int _cursorIndexOfSpeedAvgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAvgCount");
      final int _cursorIndexOfSpeedAvgRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAvgRiding");
      final int _cursorIndexOfSpeedAvgRidingCount = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAvgRidingCount");
      final int _cursorIndexOfSpeedMax = CursorUtil.getColumnIndexOrThrow(_cursor, "speedMax");
      final int _cursorIndexOfTimestampStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampStart");
      final int _cursorIndexOfTimestampFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampFinish");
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
      final Tour _result;
      // Only the first row is read; the cursor is never moved past it.
      if (_cursor.moveToFirst()) {
        final int _tmpUserId;
        // Because both WHERE values are bound, a returned Tour always has the requested userId and
        // timestampStart.
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final String _tmpBdAddr;
        if (_cursor.isNull(_cursorIndexOfBdAddr)) {
          _tmpBdAddr = null;
        } else {
          _tmpBdAddr = _cursor.getString(_cursorIndexOfBdAddr);
        }
        final boolean _tmpAddPhotos;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAddPhotos);
        _tmpAddPhotos = _tmp != 0;
        final boolean _tmpAutoResume;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAutoResume);
        _tmpAutoResume = _tmp_1 != 0;
        final int _tmpSegmentCount;
        _tmpSegmentCount = _cursor.getInt(_cursorIndexOfSegmentCount);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpPublish;
        _tmpPublish = _cursor.getInt(_cursorIndexOfPublish);
        final int _tmpDelay;
        _tmpDelay = _cursor.getInt(_cursorIndexOfDelay);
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
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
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
        final long _tmpSyncDataPoint;
        _tmpSyncDataPoint = _cursor.getLong(_cursorIndexOfSyncDataPoint);
        final long _tmpSyncTransaction;
        _tmpSyncTransaction = _cursor.getLong(_cursorIndexOfSyncTransaction);
        final double _tmpLatitudeStart;
        _tmpLatitudeStart = _cursor.getDouble(_cursorIndexOfLatitudeStart);
        final double _tmpLongitudeStart;
        _tmpLongitudeStart = _cursor.getDouble(_cursorIndexOfLongitudeStart);
        final double _tmpLatitudeFinish;
        _tmpLatitudeFinish = _cursor.getDouble(_cursorIndexOfLatitudeFinish);
        final double _tmpLongitudeFinish;
        _tmpLongitudeFinish = _cursor.getDouble(_cursorIndexOfLongitudeFinish);
        final float _tmpDistance;
        // duration, durationRiding and pause are read with getInt, so the Tour receives int values
        // even though they were bound with bindLong.
        _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final int _tmpDurationRiding;
        _tmpDurationRiding = _cursor.getInt(_cursorIndexOfDurationRiding);
        final int _tmpPause;
        _tmpPause = _cursor.getInt(_cursorIndexOfPause);
        final float _tmpSpeedAvg;
        _tmpSpeedAvg = _cursor.getFloat(_cursorIndexOfSpeedAvg);
        final long _tmpSpeedAvgCount;
        _tmpSpeedAvgCount = _cursor.getLong(_cursorIndexOfSpeedAvgCount);
        final float _tmpSpeedAvgRiding;
        _tmpSpeedAvgRiding = _cursor.getFloat(_cursorIndexOfSpeedAvgRiding);
        final long _tmpSpeedAvgRidingCount;
        _tmpSpeedAvgRidingCount = _cursor.getLong(_cursorIndexOfSpeedAvgRidingCount);
        final float _tmpSpeedMax;
        _tmpSpeedMax = _cursor.getFloat(_cursorIndexOfSpeedMax);
        final long _tmpTimestampStart;
        _tmpTimestampStart = _cursor.getLong(_cursorIndexOfTimestampStart);
        final long _tmpTimestampFinish;
        _tmpTimestampFinish = _cursor.getLong(_cursorIndexOfTimestampFinish);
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
        // A NULL count stays null, which keeps a missing count apart from a count of 0.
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
        _result = new Tour(_tmpUserId,_tmpBdAddr,_tmpAddPhotos,_tmpAutoResume,_tmpSegmentCount,_tmpStatus,_tmpPublish,_tmpDelay,_tmpLocaleId,_tmpTimeZoneId,_tmpInfo,_tmpEuc,_tmpKey,_tmpTitle,_tmpMake,_tmpModel,_tmpSyncDataPoint,_tmpSyncTransaction,_tmpLatitudeStart,_tmpLongitudeStart,_tmpLatitudeFinish,_tmpLongitudeFinish,_tmpDistance,_tmpDuration,_tmpDurationRiding,_tmpPause,_tmpSpeedAvg,_tmpSpeedAvgCount,_tmpSpeedAvgRiding,_tmpSpeedAvgRidingCount,_tmpSpeedMax,_tmpTimestampStart,_tmpTimestampFinish,_tmpVehicleBatteryLevelMin,_tmpVehicleBatteryLevelMax,_tmpVehicleCurrentMin,_tmpVehicleCurrentAvg,_tmpVehicleCurrentAvgCount,_tmpVehicleCurrentMax,_tmpVehicleCurrentPhaseMin,_tmpVehicleCurrentPhaseAvg,_tmpVehicleCurrentPhaseAvgCount,_tmpVehicleCurrentPhaseMax,_tmpVehicleCurrentLimitMin,_tmpVehicleCurrentLimitMax,_tmpVehicleDistance,_tmpVehicleDuration,_tmpVehicleDurationCharging,_tmpVehicleDurationRiding,_tmpVehicleEnergyConsumptionAvg,_tmpVehicleEnergyConsumptionAvgCount,_tmpVehiclePowerMin,_tmpVehiclePowerAvg,_tmpVehiclePowerAvgCount,_tmpVehiclePowerMax,_tmpVehicleRSSIMin,_tmpVehicleRSSIMax,_tmpVehicleSafetyMarginMin,_tmpVehicleSafetyMarginMax,_tmpVehicleSpeedAvg,_tmpVehicleSpeedAvgCount,_tmpVehicleSpeedAvgRiding,_tmpVehicleSpeedAvgRidingCount,_tmpVehicleSpeedMax,_tmpVehicleSpeedLimitMin,_tmpVehicleSpeedLimitMax,_tmpVehicleTemperatureMin,_tmpVehicleTemperatureMax,_tmpVehicleTemperatureBatteryMin,_tmpVehicleTemperatureBatteryMax,_tmpVehicleTemperatureMotorMin,_tmpVehicleTemperatureMotorMax,_tmpVehicleVoltageMin,_tmpVehicleVoltageMax);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Picks the oldest tour of the user that still needs sync: syncTransaction above 0, or
   * syncDataPoint below timestampFinish. A row with syncTransaction 0, syncDataPoint 1200 and
   * timestampFinish 1500 is chosen, and stops being chosen once updateSyncDataPoint stores 1500.
   * Status is not filtered, so a tour with status below 3 can be returned too.
   */
  @Override
  public Tour getTour(final int userId) {
    // asc ordering returns the earliest-started tour first, so repeated calls work through waiting
    // tours from oldest to newest as each one leaves the set.
    final String _sql = "select * from Tour where (syncTransaction > 0 or syncDataPoint < timestampFinish) and userId = ? order by timestampStart asc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBdAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "bdAddr");
      final int _cursorIndexOfAddPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "addPhotos");
      final int _cursorIndexOfAutoResume = CursorUtil.getColumnIndexOrThrow(_cursor, "autoResume");
      final int _cursorIndexOfSegmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentCount");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPublish = CursorUtil.getColumnIndexOrThrow(_cursor, "publish");
      final int _cursorIndexOfDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "delay");
      final int _cursorIndexOfLocaleId = CursorUtil.getColumnIndexOrThrow(_cursor, "localeId");
      final int _cursorIndexOfTimeZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneId");
      final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
      final int _cursorIndexOfEuc = CursorUtil.getColumnIndexOrThrow(_cursor, "euc");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMake = CursorUtil.getColumnIndexOrThrow(_cursor, "make");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfSyncDataPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDataPoint");
      final int _cursorIndexOfSyncTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTransaction");
      final int _cursorIndexOfLatitudeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeStart");
      final int _cursorIndexOfLongitudeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeStart");
      final int _cursorIndexOfLatitudeFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeFinish");
      final int _cursorIndexOfLongitudeFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeFinish");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "durationRiding");
      final int _cursorIndexOfPause = CursorUtil.getColumnIndexOrThrow(_cursor, "pause");
      final int _cursorIndexOfSpeedAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAvg");
      final int _cursorIndexOfSpeedAvgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAvgCount");
      final int _cursorIndexOfSpeedAvgRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAvgRiding");
      final int _cursorIndexOfSpeedAvgRidingCount = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAvgRidingCount");
      final int _cursorIndexOfSpeedMax = CursorUtil.getColumnIndexOrThrow(_cursor, "speedMax");
      final int _cursorIndexOfTimestampStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampStart");
      final int _cursorIndexOfTimestampFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampFinish");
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
      final Tour _result;
      // No matching row means nothing is waiting for sync for this user, and null is returned.
      if (_cursor.moveToFirst()) {
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final String _tmpBdAddr;
        if (_cursor.isNull(_cursorIndexOfBdAddr)) {
          _tmpBdAddr = null;
        } else {
          _tmpBdAddr = _cursor.getString(_cursorIndexOfBdAddr);
        }
        final boolean _tmpAddPhotos;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAddPhotos);
        _tmpAddPhotos = _tmp != 0;
        final boolean _tmpAutoResume;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAutoResume);
        _tmpAutoResume = _tmp_1 != 0;
        final int _tmpSegmentCount;
        _tmpSegmentCount = _cursor.getInt(_cursorIndexOfSegmentCount);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpPublish;
        _tmpPublish = _cursor.getInt(_cursorIndexOfPublish);
        final int _tmpDelay;
        _tmpDelay = _cursor.getInt(_cursorIndexOfDelay);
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
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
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
        final long _tmpSyncDataPoint;
        // These are the two values the WHERE clause tested, so the returned Tour shows why it was
        // chosen: either syncTransaction is above 0 or syncDataPoint is below timestampFinish.
        _tmpSyncDataPoint = _cursor.getLong(_cursorIndexOfSyncDataPoint);
        final long _tmpSyncTransaction;
        _tmpSyncTransaction = _cursor.getLong(_cursorIndexOfSyncTransaction);
        final double _tmpLatitudeStart;
        _tmpLatitudeStart = _cursor.getDouble(_cursorIndexOfLatitudeStart);
        final double _tmpLongitudeStart;
        _tmpLongitudeStart = _cursor.getDouble(_cursorIndexOfLongitudeStart);
        final double _tmpLatitudeFinish;
        _tmpLatitudeFinish = _cursor.getDouble(_cursorIndexOfLatitudeFinish);
        final double _tmpLongitudeFinish;
        _tmpLongitudeFinish = _cursor.getDouble(_cursorIndexOfLongitudeFinish);
        final float _tmpDistance;
        _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final int _tmpDurationRiding;
        _tmpDurationRiding = _cursor.getInt(_cursorIndexOfDurationRiding);
        final int _tmpPause;
        _tmpPause = _cursor.getInt(_cursorIndexOfPause);
        final float _tmpSpeedAvg;
        _tmpSpeedAvg = _cursor.getFloat(_cursorIndexOfSpeedAvg);
        final long _tmpSpeedAvgCount;
        _tmpSpeedAvgCount = _cursor.getLong(_cursorIndexOfSpeedAvgCount);
        final float _tmpSpeedAvgRiding;
        _tmpSpeedAvgRiding = _cursor.getFloat(_cursorIndexOfSpeedAvgRiding);
        final long _tmpSpeedAvgRidingCount;
        _tmpSpeedAvgRidingCount = _cursor.getLong(_cursorIndexOfSpeedAvgRidingCount);
        final float _tmpSpeedMax;
        _tmpSpeedMax = _cursor.getFloat(_cursorIndexOfSpeedMax);
        final long _tmpTimestampStart;
        _tmpTimestampStart = _cursor.getLong(_cursorIndexOfTimestampStart);
        final long _tmpTimestampFinish;
        _tmpTimestampFinish = _cursor.getLong(_cursorIndexOfTimestampFinish);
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
        _result = new Tour(_tmpUserId,_tmpBdAddr,_tmpAddPhotos,_tmpAutoResume,_tmpSegmentCount,_tmpStatus,_tmpPublish,_tmpDelay,_tmpLocaleId,_tmpTimeZoneId,_tmpInfo,_tmpEuc,_tmpKey,_tmpTitle,_tmpMake,_tmpModel,_tmpSyncDataPoint,_tmpSyncTransaction,_tmpLatitudeStart,_tmpLongitudeStart,_tmpLatitudeFinish,_tmpLongitudeFinish,_tmpDistance,_tmpDuration,_tmpDurationRiding,_tmpPause,_tmpSpeedAvg,_tmpSpeedAvgCount,_tmpSpeedAvgRiding,_tmpSpeedAvgRidingCount,_tmpSpeedMax,_tmpTimestampStart,_tmpTimestampFinish,_tmpVehicleBatteryLevelMin,_tmpVehicleBatteryLevelMax,_tmpVehicleCurrentMin,_tmpVehicleCurrentAvg,_tmpVehicleCurrentAvgCount,_tmpVehicleCurrentMax,_tmpVehicleCurrentPhaseMin,_tmpVehicleCurrentPhaseAvg,_tmpVehicleCurrentPhaseAvgCount,_tmpVehicleCurrentPhaseMax,_tmpVehicleCurrentLimitMin,_tmpVehicleCurrentLimitMax,_tmpVehicleDistance,_tmpVehicleDuration,_tmpVehicleDurationCharging,_tmpVehicleDurationRiding,_tmpVehicleEnergyConsumptionAvg,_tmpVehicleEnergyConsumptionAvgCount,_tmpVehiclePowerMin,_tmpVehiclePowerAvg,_tmpVehiclePowerAvgCount,_tmpVehiclePowerMax,_tmpVehicleRSSIMin,_tmpVehicleRSSIMax,_tmpVehicleSafetyMarginMin,_tmpVehicleSafetyMarginMax,_tmpVehicleSpeedAvg,_tmpVehicleSpeedAvgCount,_tmpVehicleSpeedAvgRiding,_tmpVehicleSpeedAvgRidingCount,_tmpVehicleSpeedMax,_tmpVehicleSpeedLimitMin,_tmpVehicleSpeedLimitMax,_tmpVehicleTemperatureMin,_tmpVehicleTemperatureMax,_tmpVehicleTemperatureBatteryMin,_tmpVehicleTemperatureBatteryMax,_tmpVehicleTemperatureMotorMin,_tmpVehicleTemperatureMotorMax,_tmpVehicleVoltageMin,_tmpVehicleVoltageMax);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the user's most recently started tour whatever its status, or null when the user has
   * none. getLastTour and getLatestTour use the same ordering but restrict it to status below 3
   * and exactly 3.
   */
  @Override
  public Tour getOpenTour(final int userId) {
    // With no status filter, the result can be a tour already at status 3 or one still below it;
    // callers that need to know which should read status from the returned Tour.
    final String _sql = "select * from Tour where userId = ? order by timestampStart desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBdAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "bdAddr");
      final int _cursorIndexOfAddPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "addPhotos");
      final int _cursorIndexOfAutoResume = CursorUtil.getColumnIndexOrThrow(_cursor, "autoResume");
      final int _cursorIndexOfSegmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentCount");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPublish = CursorUtil.getColumnIndexOrThrow(_cursor, "publish");
      final int _cursorIndexOfDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "delay");
      final int _cursorIndexOfLocaleId = CursorUtil.getColumnIndexOrThrow(_cursor, "localeId");
      final int _cursorIndexOfTimeZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneId");
      final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
      final int _cursorIndexOfEuc = CursorUtil.getColumnIndexOrThrow(_cursor, "euc");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMake = CursorUtil.getColumnIndexOrThrow(_cursor, "make");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfSyncDataPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "syncDataPoint");
      final int _cursorIndexOfSyncTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTransaction");
      final int _cursorIndexOfLatitudeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeStart");
      final int _cursorIndexOfLongitudeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeStart");
      final int _cursorIndexOfLatitudeFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeFinish");
      final int _cursorIndexOfLongitudeFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeFinish");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "durationRiding");
      final int _cursorIndexOfPause = CursorUtil.getColumnIndexOrThrow(_cursor, "pause");
      final int _cursorIndexOfSpeedAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAvg");
      final int _cursorIndexOfSpeedAvgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAvgCount");
      final int _cursorIndexOfSpeedAvgRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAvgRiding");
      final int _cursorIndexOfSpeedAvgRidingCount = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAvgRidingCount");
      final int _cursorIndexOfSpeedMax = CursorUtil.getColumnIndexOrThrow(_cursor, "speedMax");
      final int _cursorIndexOfTimestampStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampStart");
      final int _cursorIndexOfTimestampFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampFinish");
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
      final Tour _result;
      if (_cursor.moveToFirst()) {
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final String _tmpBdAddr;
        if (_cursor.isNull(_cursorIndexOfBdAddr)) {
          _tmpBdAddr = null;
        } else {
          _tmpBdAddr = _cursor.getString(_cursorIndexOfBdAddr);
        }
        final boolean _tmpAddPhotos;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAddPhotos);
        _tmpAddPhotos = _tmp != 0;
        final boolean _tmpAutoResume;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAutoResume);
        _tmpAutoResume = _tmp_1 != 0;
        final int _tmpSegmentCount;
        _tmpSegmentCount = _cursor.getInt(_cursorIndexOfSegmentCount);
        final int _tmpStatus;
        // Unlike the other single-row readers, no WHERE condition limits the status read here, so
        // any stored value can appear.
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpPublish;
        _tmpPublish = _cursor.getInt(_cursorIndexOfPublish);
        final int _tmpDelay;
        _tmpDelay = _cursor.getInt(_cursorIndexOfDelay);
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
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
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
        final long _tmpSyncDataPoint;
        _tmpSyncDataPoint = _cursor.getLong(_cursorIndexOfSyncDataPoint);
        final long _tmpSyncTransaction;
        _tmpSyncTransaction = _cursor.getLong(_cursorIndexOfSyncTransaction);
        final double _tmpLatitudeStart;
        _tmpLatitudeStart = _cursor.getDouble(_cursorIndexOfLatitudeStart);
        final double _tmpLongitudeStart;
        _tmpLongitudeStart = _cursor.getDouble(_cursorIndexOfLongitudeStart);
        final double _tmpLatitudeFinish;
        _tmpLatitudeFinish = _cursor.getDouble(_cursorIndexOfLatitudeFinish);
        final double _tmpLongitudeFinish;
        _tmpLongitudeFinish = _cursor.getDouble(_cursorIndexOfLongitudeFinish);
        final float _tmpDistance;
        _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final int _tmpDurationRiding;
        _tmpDurationRiding = _cursor.getInt(_cursorIndexOfDurationRiding);
        final int _tmpPause;
        _tmpPause = _cursor.getInt(_cursorIndexOfPause);
        final float _tmpSpeedAvg;
        _tmpSpeedAvg = _cursor.getFloat(_cursorIndexOfSpeedAvg);
        final long _tmpSpeedAvgCount;
        _tmpSpeedAvgCount = _cursor.getLong(_cursorIndexOfSpeedAvgCount);
        final float _tmpSpeedAvgRiding;
        _tmpSpeedAvgRiding = _cursor.getFloat(_cursorIndexOfSpeedAvgRiding);
        final long _tmpSpeedAvgRidingCount;
        _tmpSpeedAvgRidingCount = _cursor.getLong(_cursorIndexOfSpeedAvgRidingCount);
        final float _tmpSpeedMax;
        _tmpSpeedMax = _cursor.getFloat(_cursorIndexOfSpeedMax);
        final long _tmpTimestampStart;
        _tmpTimestampStart = _cursor.getLong(_cursorIndexOfTimestampStart);
        final long _tmpTimestampFinish;
        _tmpTimestampFinish = _cursor.getLong(_cursorIndexOfTimestampFinish);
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
        _result = new Tour(_tmpUserId,_tmpBdAddr,_tmpAddPhotos,_tmpAutoResume,_tmpSegmentCount,_tmpStatus,_tmpPublish,_tmpDelay,_tmpLocaleId,_tmpTimeZoneId,_tmpInfo,_tmpEuc,_tmpKey,_tmpTitle,_tmpMake,_tmpModel,_tmpSyncDataPoint,_tmpSyncTransaction,_tmpLatitudeStart,_tmpLongitudeStart,_tmpLatitudeFinish,_tmpLongitudeFinish,_tmpDistance,_tmpDuration,_tmpDurationRiding,_tmpPause,_tmpSpeedAvg,_tmpSpeedAvgCount,_tmpSpeedAvgRiding,_tmpSpeedAvgRidingCount,_tmpSpeedMax,_tmpTimestampStart,_tmpTimestampFinish,_tmpVehicleBatteryLevelMin,_tmpVehicleBatteryLevelMax,_tmpVehicleCurrentMin,_tmpVehicleCurrentAvg,_tmpVehicleCurrentAvgCount,_tmpVehicleCurrentMax,_tmpVehicleCurrentPhaseMin,_tmpVehicleCurrentPhaseAvg,_tmpVehicleCurrentPhaseAvgCount,_tmpVehicleCurrentPhaseMax,_tmpVehicleCurrentLimitMin,_tmpVehicleCurrentLimitMax,_tmpVehicleDistance,_tmpVehicleDuration,_tmpVehicleDurationCharging,_tmpVehicleDurationRiding,_tmpVehicleEnergyConsumptionAvg,_tmpVehicleEnergyConsumptionAvgCount,_tmpVehiclePowerMin,_tmpVehiclePowerAvg,_tmpVehiclePowerAvgCount,_tmpVehiclePowerMax,_tmpVehicleRSSIMin,_tmpVehicleRSSIMax,_tmpVehicleSafetyMarginMin,_tmpVehicleSafetyMarginMax,_tmpVehicleSpeedAvg,_tmpVehicleSpeedAvgCount,_tmpVehicleSpeedAvgRiding,_tmpVehicleSpeedAvgRidingCount,_tmpVehicleSpeedMax,_tmpVehicleSpeedLimitMin,_tmpVehicleSpeedLimitMax,_tmpVehicleTemperatureMin,_tmpVehicleTemperatureMax,_tmpVehicleTemperatureBatteryMin,_tmpVehicleTemperatureBatteryMax,_tmpVehicleTemperatureMotorMin,_tmpVehicleTemperatureMotorMax,_tmpVehicleVoltageMin,_tmpVehicleVoltageMax);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts the user's tours at status 3 that still need sync, using the same sync condition as
   * getTour. getTour can return a row this count leaves out, because getTour does not require
   * status 3, so a count of 0 does not mean getTour will return null.
   */
  @Override
  public int countTours(final int userId) {
    final String _sql = "select count(*) from Tour where (syncTransaction > 0 or syncDataPoint < timestampFinish) and status = 3 and userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) without GROUP BY yields exactly one row, which holds 0 when nothing matches; the
      // 0 in the else branch covers a cursor with no row at all.
      if (_cursor.moveToFirst()) {
        // The count sits in column 0 and is read with getInt.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
