/*
 * Stores and reads DataPoint rows in a SQLite table through the Room runtime: one insert, one
 * delete, one update of userId and four queries. Writes use statement holders built once in the
 * constructor. Each holder's statement is acquired, bound, run between beginTransaction and
 * endTransaction, and then released. Reads take a pooled RoomSQLiteQuery, open a cursor, map each
 * row column by column into a DataPoint, and close both in finally. Every method works on the one
 * RoomDatabase passed in and checks for a suspending transaction before it touches the database.
 * The 46 columns keep one order in the insert SQL, the bind indices and every DataPoint
 * constructor call, so all three must change together.
 */
package app.ride;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements DataPointDao with blocking calls only: each method runs on the caller's thread and
 * returns after its statement or query has finished.
 */
public final class DataPointDaoImpl implements DataPointDao {
  /**
   * Used by every method: it supplies the transactions, runs the pooled queries and owns the
   * compiled statements behind the three holders below.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT OR IGNORE statement and copies one DataPoint's fields into it;
   * insert is its only user in this class.
   */
  private final EntityInsertionAdapter<DataPoint> __insertionAdapterOfDataPoint;

  /**
   * Reusable compiled DELETE behind deleteBetween; acquire hands the statement out, and release
   * must follow so that later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBetween;

  /**
   * Reusable compiled statement behind deleteByUser; the statement is an UPDATE that rewrites
   * userId, and it removes no row.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUser;

  /**
   * Builds the three statement holders against the given database. Each holder supplies only its
   * SQL text through createQuery, so no row is read or written until a DAO method runs.
   */
  public DataPointDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // OR IGNORE skips, without an exception, any row that breaks a table constraint such as a
    // duplicate key. As a result, insert gives no signal when nothing was written.
    this.__insertionAdapterOfDataPoint = new EntityInsertionAdapter<DataPoint>(__db) {
      @Override
      public String createQuery() {
        // Lists 46 columns and 46 placeholders in one order, and placeholder n takes the value
        // bound at index n in bind. Adding or moving a column therefore means editing this list,
        // the bind indices and the DataPoint reads in all four queries together.
        return "INSERT OR IGNORE INTO `DataPoint` (`userId`,`tourTimestamp`,`segment`,`timestamp`,`gpsLatitude`,`gpsLongitude`,`gpsAccuracy`,`gpsAltitude`,`gpsBearing`,`gpsDistance`,`gpsDuration`,`gpsDurationRiding`,`gpsSpeed`,`gpsSpeedAvg`,`gpsSpeedAvgRiding`,`gpsSpeedMax`,`gpsTimestamp`,`tourDistance`,`tourDuration`,`tourDurationRiding`,`tourSpeedAvg`,`tourSpeedAvgRiding`,`tourSpeedMax`,`vehicleAlarms`,`vehicleBatteryLevelFiltered`,`vehicleCurrentFiltered`,`vehicleCurrentPhaseFiltered`,`vehicleCurrentLimit`,`vehicleDistance`,`vehicleDuration`,`vehicleDurationRiding`,`vehiclePowerFiltered`,`vehicleRSSI`,`vehicleSafetyMargin`,`vehicleSpeed`,`vehicleSpeedAvg`,`vehicleSpeedAvgRiding`,`vehicleSpeedLimit`,`vehicleSpeedMax`,`vehicleTemperature`,`vehicleTemperatureBattery`,`vehicleTemperatureMotor`,`vehicleVoltageFiltered`,`phoneBatteryLevel`,`watchBatteryLevel`,`userHeartRate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one DataPoint into the statement by 1-based position. Indices 1 to 23 come from
      // primitive getters and are always bound. Indices 24 to 46 come from boxed getters and bind
      // SQL NULL when the value is null.
      @Override
      public void bind(SupportSQLiteStatement stmt, DataPoint value) {
        // userId is read back with getInt; here it is widened to the long that bindLong accepts.
        stmt.bindLong(1, value.getUserId());
        // tourTimestamp and timestamp are read back with getLong, so their full 64-bit values make
        // the round trip.
        stmt.bindLong(2, value.getTourTimestamp());
        // segment is an int bound as long and read back with getInt.
        stmt.bindLong(3, value.getSegment());
        // timestamp is the column against which getPointByTimestamp measures its gap.
        stmt.bindLong(4, value.getTimestamp());
        // Latitude and longitude are read back as double. The float fields from index 7 on are
        // widened to double here and narrowed back by getFloat, which returns the same float: 1.1f
        // is bound as 1.100000023841858 and reads back as 1.1f.
        stmt.bindDouble(5, value.getGpsLatitude());
        stmt.bindDouble(6, value.getGpsLongitude());
        stmt.bindDouble(7, value.getGpsAccuracy());
        stmt.bindDouble(8, value.getGpsAltitude());
        stmt.bindDouble(9, value.getGpsBearing());
        stmt.bindDouble(10, value.getGpsDistance());
        // gpsDuration and gpsDurationRiding are read back with getInt, so a bound value outside
        // the int range would not survive the round trip.
        stmt.bindLong(11, value.getGpsDuration());
        stmt.bindLong(12, value.getGpsDurationRiding());
        stmt.bindDouble(13, value.getGpsSpeed());
        stmt.bindDouble(14, value.getGpsSpeedAvg());
        stmt.bindDouble(15, value.getGpsSpeedAvgRiding());
        stmt.bindDouble(16, value.getGpsSpeedMax());
        // gpsTimestamp is the sort key of getForSync and getPointsByTour, and the match key of
        // getPointByGpsTimestamp.
        stmt.bindLong(17, value.getGpsTimestamp());
        // Indices 18 to 23 carry the tour totals. Distance and speeds are bound as double and
        // durations as long, with the same float and int round trips as the gps fields.
        stmt.bindDouble(18, value.getTourDistance());
        // tourDuration and tourDurationRiding are read back with getInt, like the gps durations.
        stmt.bindLong(19, value.getTourDuration());
        stmt.bindLong(20, value.getTourDurationRiding());
        stmt.bindDouble(21, value.getTourSpeedAvg());
        stmt.bindDouble(22, value.getTourSpeedAvgRiding());
        stmt.bindDouble(23, value.getTourSpeedMax());
        // From here each nullable field takes a branch: a null becomes SQL NULL, which the read
        // paths detect with isNull and turn back into a Java null rather than a zero.
        if (value.getVehicleAlarms() == null) {
          stmt.bindNull(24);
        } else {
          // This branch is reached only for a non-null Integer, so the unboxing here cannot throw;
          // the int is then widened to long.
          stmt.bindLong(24, value.getVehicleAlarms());
        }
        // Indices 25 to 29 are Float fields; each is unboxed and widened to double only after its
        // null check.
        if (value.getVehicleBatteryLevelFiltered() == null) {
          stmt.bindNull(25);
        } else {
          // The Float is unboxed and widened to double; like the gps floats, it narrows back to
          // the same value on read.
          stmt.bindDouble(25, value.getVehicleBatteryLevelFiltered());
        }
        if (value.getVehicleCurrentFiltered() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, value.getVehicleCurrentFiltered());
        }
        if (value.getVehicleCurrentPhaseFiltered() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindDouble(27, value.getVehicleCurrentPhaseFiltered());
        }
        if (value.getVehicleCurrentLimit() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindDouble(28, value.getVehicleCurrentLimit());
        }
        if (value.getVehicleDistance() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindDouble(29, value.getVehicleDistance());
        }
        if (value.getVehicleDuration() == null) {
          stmt.bindNull(30);
        } else {
          // vehicleDuration and vehicleDurationRiding are Integer fields bound as long and read
          // back with getInt.
          stmt.bindLong(30, value.getVehicleDuration());
        }
        if (value.getVehicleDurationRiding() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getVehicleDurationRiding());
        }
        if (value.getVehiclePowerFiltered() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindDouble(32, value.getVehiclePowerFiltered());
        }
        if (value.getVehicleRSSI() == null) {
          stmt.bindNull(33);
        } else {
          // vehicleRSSI is the last Integer field; indices 34 to 46 all bind Float values through
          // bindDouble.
          stmt.bindLong(33, value.getVehicleRSSI());
        }
        if (value.getVehicleSafetyMargin() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindDouble(34, value.getVehicleSafetyMargin());
        }
        if (value.getVehicleSpeed() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindDouble(35, value.getVehicleSpeed());
        }
        if (value.getVehicleSpeedAvg() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindDouble(36, value.getVehicleSpeedAvg());
        }
        if (value.getVehicleSpeedAvgRiding() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindDouble(37, value.getVehicleSpeedAvgRiding());
        }
        if (value.getVehicleSpeedLimit() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindDouble(38, value.getVehicleSpeedLimit());
        }
        if (value.getVehicleSpeedMax() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindDouble(39, value.getVehicleSpeedMax());
        }
        // The three temperature fields follow the same pattern: null maps to SQL NULL, and any
        // other value is widened to double.
        if (value.getVehicleTemperature() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindDouble(40, value.getVehicleTemperature());
        }
        if (value.getVehicleTemperatureBattery() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindDouble(41, value.getVehicleTemperatureBattery());
        }
        if (value.getVehicleTemperatureMotor() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindDouble(42, value.getVehicleTemperatureMotor());
        }
        if (value.getVehicleVoltageFiltered() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindDouble(43, value.getVehicleVoltageFiltered());
        }
        // phoneBatteryLevel, watchBatteryLevel and userHeartRate are nullable Float fields, bound
        // like the vehicle values.
        if (value.getPhoneBatteryLevel() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindDouble(44, value.getPhoneBatteryLevel());
        }
        if (value.getWatchBatteryLevel() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindDouble(45, value.getWatchBatteryLevel());
        }
        // Index 46 matches the last placeholder in the column list; SQLite rejects a bind index
        // beyond the statement's placeholder count.
        if (value.getUserHeartRate() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindDouble(46, value.getUserHeartRate());
        }
      }
    };
    // Holder for the statement that deleteBetween runs; its three placeholders are filled in the
    // order lowerBound, upperBound, userId.
    this.__preparedStmtOfDeleteBetween = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the user's rows whose tourTimestamp is below the first value, except rows whose
        // tourTimestamp equals the second. Example: tours 100, 200 and 300 for user 5, called with
        // 250 and 200. Tour 100 is deleted, 200 is kept by the inequality and 300 is kept by the
        // comparison. Rows of other users are never touched.
        final String _query = "delete from DataPoint where tourTimestamp < ? and tourTimestamp != ? and userId = ?";
        // Returned as plain text; the holder compiles it when a statement is first needed.
        return _query;
      }
    };
    // Holder for the statement that deleteByUser runs; its one placeholder is the userId written
    // into matching rows.
    this.__preparedStmtOfDeleteByUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rewrites userId on every row stored with userId 0 and deletes nothing. Example: rows
        // with userId 0, 0 and 7, called with 7, leave three rows that all have userId 7; called
        // with 0, the rows are left as they were.
        final String _query = "update DataPoint set userId = ? where userId = 0";
        return _query;
      }
    };
  }

  /**
   * Reports that no type converters are needed, since every column maps to a primitive or boxed
   * number that the cursor and statement handle directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Writes one DataPoint in its own transaction. A constraint conflict is dropped quietly by OR
   * IGNORE, while any other failure propagates after the transaction is rolled back.
   */
  @Override
  public void insert(final DataPoint dataPoint) {
    // Throws when the caller is inside a suspending transaction, which this blocking write must
    // not run in.
    __db.assertNotSuspendingTransaction();
    // Opens a transaction that wraps a single insert, so the write is committed or rolled back as
    // one unit.
    __db.beginTransaction();
    try {
      // The adapter acquires its compiled statement, calls bind, executes the insert and then
      // releases the statement.
      __insertionAdapterOfDataPoint.insert(dataPoint);
      // Must come after the insert: if the insert throws, this line is skipped and endTransaction
      // rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction on success and on failure alike; it commits only when the transaction
      // was marked successful.
      __db.endTransaction();
    }
  }

  /**
   * Deletes one user's rows by comparing tourTimestamp with two values; the statement's SQL in the
   * constructor gives the exact rule.
   */
  @Override
  public void deleteBetween(int userId, long lowerBound, long upperBound) {
    // The same guard as insert, checked before the statement is acquired.
    __db.assertNotSuspendingTransaction();
    // acquire returns the shared compiled statement, or a new one when another caller holds it;
    // the release in finally hands it back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBetween.acquire();
    int _argIndex = 1;
    // Binding follows the placeholder order, not the parameter list: lowerBound first, upperBound
    // second and userId third, although userId is the method's first parameter.
    _stmt.bindLong(_argIndex, lowerBound);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, upperBound);
    _argIndex = 3;
    // userId is bound last because its placeholder is last in the WHERE clause.
    _stmt.bindLong(_argIndex, userId);
    // Binding happens before the transaction is opened, so only the execution runs inside it.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of affected rows, but the count is dropped here, so
      // callers cannot tell how many rows were removed.
      _stmt.executeUpdateDelete();
      // Skipped if the delete throws, so endTransaction then rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      // Commits or rolls back before the statement is handed back.
      __db.endTransaction();
      // Released after endTransaction so the next deleteBetween call can reuse the statement.
      __preparedStmtOfDeleteBetween.release(_stmt);
    }
  }

  /**
   * Assigns the given userId to every row currently stored with userId 0, inside a transaction; it
   * reports nothing about how many rows changed.
   */
  @Override
  public void deleteByUser(int userId) {
    // Guard checked before the statement holder is touched.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUser.acquire();
    int _argIndex = 1;
    // The one placeholder takes userId; the 0 in the WHERE clause is part of the SQL text and
    // cannot be changed through a parameter.
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      // An UPDATE also runs through executeUpdateDelete, which serves both UPDATE and DELETE
      // statements.
      _stmt.executeUpdateDelete();
      // Marks the update for commit; it is skipped when the update throws.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returned to the holder after the transaction ends, whether the update succeeded or failed.
      __preparedStmtOfDeleteByUser.release(_stmt);
    }
  }

  /**
   * Returns the user's row whose timestamp is closest to the given one, as long as the gap is at
   * most interval; otherwise it returns null.
   */
  @Override
  public DataPoint getPointByTimestamp(int userId, long timestamp, long interval) {
    // Example: timestamp 1000 and interval 50, with rows at 960, 1030 and 1100, give gaps of 40,
    // 30 and 100. The 1100 row fails the filter and 1030 is returned. A negative interval matches
    // nothing, and zero matches only an exact hit. For a tied gap, such as rows at 970 and 1030,
    // the query does not fix which row wins.
    final String _sql = "select * from DataPoint where abs(? - timestamp) <= ?  and userId = ? order by abs(? - timestamp) limit 1";
    // Takes a query object sized for four arguments from a shared pool; the release in finally
    // returns it there.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // The target timestamp fills both the filter placeholder and the ORDER BY placeholder, so it
    // is bound twice, at positions 1 and 4.
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    // interval bounds the absolute gap, so it widens the window equally before and after the
    // target.
    _statement.bindLong(_argIndex, interval);
    _argIndex = 3;
    // userId restricts the search to one user's rows.
    _statement.bindLong(_argIndex, userId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, timestamp);
    // The guard runs after binding, since binding touches only the pooled query object, and before
    // the cursor is opened.
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor uncopied, so rows are read from the database as the cursor moves;
    // null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query because select * does not promise a
      // column order. A missing column throws before any row is read.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfTourTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "tourTimestamp");
      final int _cursorIndexOfSegment = CursorUtil.getColumnIndexOrThrow(_cursor, "segment");
      // This is the timestamp column whose gap the WHERE and ORDER BY clauses measured.
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfGpsLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsLatitude");
      final int _cursorIndexOfGpsLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsLongitude");
      final int _cursorIndexOfGpsAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsAccuracy");
      final int _cursorIndexOfGpsAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsAltitude");
      final int _cursorIndexOfGpsBearing = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsBearing");
      final int _cursorIndexOfGpsDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsDistance");
      final int _cursorIndexOfGpsDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsDuration");
      final int _cursorIndexOfGpsDurationRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsDurationRiding");
      final int _cursorIndexOfGpsSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsSpeed");
      final int _cursorIndexOfGpsSpeedAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsSpeedAvg");
      final int _cursorIndexOfGpsSpeedAvgRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsSpeedAvgRiding");
      final int _cursorIndexOfGpsSpeedMax = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsSpeedMax");
      final int _cursorIndexOfGpsTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsTimestamp");
      final int _cursorIndexOfTourDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "tourDistance");
      final int _cursorIndexOfTourDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "tourDuration");
      final int _cursorIndexOfTourDurationRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "tourDurationRiding");
      final int _cursorIndexOfTourSpeedAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "tourSpeedAvg");
      final int _cursorIndexOfTourSpeedAvgRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "tourSpeedAvgRiding");
      final int _cursorIndexOfTourSpeedMax = CursorUtil.getColumnIndexOrThrow(_cursor, "tourSpeedMax");
      // Positions for the nullable columns are looked up the same way; nullability is handled only
      // when the values are read.
      final int _cursorIndexOfVehicleAlarms = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleAlarms");
      final int _cursorIndexOfVehicleBatteryLevelFiltered = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleBatteryLevelFiltered");
      final int _cursorIndexOfVehicleCurrentFiltered = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleCurrentFiltered");
      final int _cursorIndexOfVehicleCurrentPhaseFiltered = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleCurrentPhaseFiltered");
      final int _cursorIndexOfVehicleCurrentLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleCurrentLimit");
      final int _cursorIndexOfVehicleDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleDistance");
      final int _cursorIndexOfVehicleDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleDuration");
      final int _cursorIndexOfVehicleDurationRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleDurationRiding");
      final int _cursorIndexOfVehiclePowerFiltered = CursorUtil.getColumnIndexOrThrow(_cursor, "vehiclePowerFiltered");
      final int _cursorIndexOfVehicleRSSI = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleRSSI");
      final int _cursorIndexOfVehicleSafetyMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSafetyMargin");
      final int _cursorIndexOfVehicleSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpeed");
      final int _cursorIndexOfVehicleSpeedAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpeedAvg");
      final int _cursorIndexOfVehicleSpeedAvgRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpeedAvgRiding");
      final int _cursorIndexOfVehicleSpeedLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpeedLimit");
      final int _cursorIndexOfVehicleSpeedMax = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpeedMax");
      final int _cursorIndexOfVehicleTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleTemperature");
      final int _cursorIndexOfVehicleTemperatureBattery = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleTemperatureBattery");
      final int _cursorIndexOfVehicleTemperatureMotor = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleTemperatureMotor");
      final int _cursorIndexOfVehicleVoltageFiltered = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleVoltageFiltered");
      final int _cursorIndexOfPhoneBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneBatteryLevel");
      final int _cursorIndexOfWatchBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "watchBatteryLevel");
      final int _cursorIndexOfUserHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "userHeartRate");
      // Left unassigned until the branch below sets it to a DataPoint or to null.
      final DataPoint _result;
      // LIMIT 1 leaves at most one row, so only the first row is read; an empty cursor gives null.
      if(_cursor.moveToFirst()) {
        final int _tmpUserId;
        // The first 23 columns are read straight into primitives, with no null check.
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final long _tmpTourTimestamp;
        _tmpTourTimestamp = _cursor.getLong(_cursorIndexOfTourTimestamp);
        final int _tmpSegment;
        _tmpSegment = _cursor.getInt(_cursorIndexOfSegment);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final double _tmpGpsLatitude;
        // Latitude and longitude are the only columns read as double; the other fractional columns
        // come back through getFloat.
        _tmpGpsLatitude = _cursor.getDouble(_cursorIndexOfGpsLatitude);
        final double _tmpGpsLongitude;
        _tmpGpsLongitude = _cursor.getDouble(_cursorIndexOfGpsLongitude);
        final float _tmpGpsAccuracy;
        // getFloat narrows the stored double, and a value written by bind from a float comes back
        // unchanged.
        _tmpGpsAccuracy = _cursor.getFloat(_cursorIndexOfGpsAccuracy);
        final float _tmpGpsAltitude;
        _tmpGpsAltitude = _cursor.getFloat(_cursorIndexOfGpsAltitude);
        final float _tmpGpsBearing;
        _tmpGpsBearing = _cursor.getFloat(_cursorIndexOfGpsBearing);
        final float _tmpGpsDistance;
        _tmpGpsDistance = _cursor.getFloat(_cursorIndexOfGpsDistance);
        final int _tmpGpsDuration;
        // Durations are read with getInt, matching the int fields of DataPoint.
        _tmpGpsDuration = _cursor.getInt(_cursorIndexOfGpsDuration);
        final int _tmpGpsDurationRiding;
        _tmpGpsDurationRiding = _cursor.getInt(_cursorIndexOfGpsDurationRiding);
        final float _tmpGpsSpeed;
        _tmpGpsSpeed = _cursor.getFloat(_cursorIndexOfGpsSpeed);
        final float _tmpGpsSpeedAvg;
        _tmpGpsSpeedAvg = _cursor.getFloat(_cursorIndexOfGpsSpeedAvg);
        final float _tmpGpsSpeedAvgRiding;
        _tmpGpsSpeedAvgRiding = _cursor.getFloat(_cursorIndexOfGpsSpeedAvgRiding);
        final float _tmpGpsSpeedMax;
        _tmpGpsSpeedMax = _cursor.getFloat(_cursorIndexOfGpsSpeedMax);
        final long _tmpGpsTimestamp;
        _tmpGpsTimestamp = _cursor.getLong(_cursorIndexOfGpsTimestamp);
        final float _tmpTourDistance;
        _tmpTourDistance = _cursor.getFloat(_cursorIndexOfTourDistance);
        final int _tmpTourDuration;
        _tmpTourDuration = _cursor.getInt(_cursorIndexOfTourDuration);
        final int _tmpTourDurationRiding;
        _tmpTourDurationRiding = _cursor.getInt(_cursorIndexOfTourDurationRiding);
        final float _tmpTourSpeedAvg;
        _tmpTourSpeedAvg = _cursor.getFloat(_cursorIndexOfTourSpeedAvg);
        final float _tmpTourSpeedAvgRiding;
        _tmpTourSpeedAvgRiding = _cursor.getFloat(_cursorIndexOfTourSpeedAvgRiding);
        final float _tmpTourSpeedMax;
        _tmpTourSpeedMax = _cursor.getFloat(_cursorIndexOfTourSpeedMax);
        // From here each column goes into a boxed local, and SQL NULL stays a Java null instead of
        // a plain numeric read.
        final Integer _tmpVehicleAlarms;
        if (_cursor.isNull(_cursorIndexOfVehicleAlarms)) {
          _tmpVehicleAlarms = null;
        } else {
          _tmpVehicleAlarms = _cursor.getInt(_cursorIndexOfVehicleAlarms);
        }
        final Float _tmpVehicleBatteryLevelFiltered;
        if (_cursor.isNull(_cursorIndexOfVehicleBatteryLevelFiltered)) {
          _tmpVehicleBatteryLevelFiltered = null;
        } else {
          _tmpVehicleBatteryLevelFiltered = _cursor.getFloat(_cursorIndexOfVehicleBatteryLevelFiltered);
        }
        final Float _tmpVehicleCurrentFiltered;
        if (_cursor.isNull(_cursorIndexOfVehicleCurrentFiltered)) {
          _tmpVehicleCurrentFiltered = null;
        } else {
          _tmpVehicleCurrentFiltered = _cursor.getFloat(_cursorIndexOfVehicleCurrentFiltered);
        }
        final Float _tmpVehicleCurrentPhaseFiltered;
        if (_cursor.isNull(_cursorIndexOfVehicleCurrentPhaseFiltered)) {
          _tmpVehicleCurrentPhaseFiltered = null;
        } else {
          _tmpVehicleCurrentPhaseFiltered = _cursor.getFloat(_cursorIndexOfVehicleCurrentPhaseFiltered);
        }
        final Float _tmpVehicleCurrentLimit;
        if (_cursor.isNull(_cursorIndexOfVehicleCurrentLimit)) {
          _tmpVehicleCurrentLimit = null;
        } else {
          _tmpVehicleCurrentLimit = _cursor.getFloat(_cursorIndexOfVehicleCurrentLimit);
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
        final Integer _tmpVehicleDurationRiding;
        if (_cursor.isNull(_cursorIndexOfVehicleDurationRiding)) {
          _tmpVehicleDurationRiding = null;
        } else {
          _tmpVehicleDurationRiding = _cursor.getInt(_cursorIndexOfVehicleDurationRiding);
        }
        final Float _tmpVehiclePowerFiltered;
        if (_cursor.isNull(_cursorIndexOfVehiclePowerFiltered)) {
          _tmpVehiclePowerFiltered = null;
        } else {
          _tmpVehiclePowerFiltered = _cursor.getFloat(_cursorIndexOfVehiclePowerFiltered);
        }
        final Integer _tmpVehicleRSSI;
        if (_cursor.isNull(_cursorIndexOfVehicleRSSI)) {
          _tmpVehicleRSSI = null;
        } else {
          _tmpVehicleRSSI = _cursor.getInt(_cursorIndexOfVehicleRSSI);
        }
        final Float _tmpVehicleSafetyMargin;
        if (_cursor.isNull(_cursorIndexOfVehicleSafetyMargin)) {
          _tmpVehicleSafetyMargin = null;
        } else {
          _tmpVehicleSafetyMargin = _cursor.getFloat(_cursorIndexOfVehicleSafetyMargin);
        }
        final Float _tmpVehicleSpeed;
        if (_cursor.isNull(_cursorIndexOfVehicleSpeed)) {
          _tmpVehicleSpeed = null;
        } else {
          _tmpVehicleSpeed = _cursor.getFloat(_cursorIndexOfVehicleSpeed);
        }
        final Float _tmpVehicleSpeedAvg;
        if (_cursor.isNull(_cursorIndexOfVehicleSpeedAvg)) {
          _tmpVehicleSpeedAvg = null;
        } else {
          _tmpVehicleSpeedAvg = _cursor.getFloat(_cursorIndexOfVehicleSpeedAvg);
        }
        final Float _tmpVehicleSpeedAvgRiding;
        if (_cursor.isNull(_cursorIndexOfVehicleSpeedAvgRiding)) {
          _tmpVehicleSpeedAvgRiding = null;
        } else {
          _tmpVehicleSpeedAvgRiding = _cursor.getFloat(_cursorIndexOfVehicleSpeedAvgRiding);
        }
        final Float _tmpVehicleSpeedLimit;
        if (_cursor.isNull(_cursorIndexOfVehicleSpeedLimit)) {
          _tmpVehicleSpeedLimit = null;
        } else {
          _tmpVehicleSpeedLimit = _cursor.getFloat(_cursorIndexOfVehicleSpeedLimit);
        }
        final Float _tmpVehicleSpeedMax;
        if (_cursor.isNull(_cursorIndexOfVehicleSpeedMax)) {
          _tmpVehicleSpeedMax = null;
        } else {
          _tmpVehicleSpeedMax = _cursor.getFloat(_cursorIndexOfVehicleSpeedMax);
        }
        final Float _tmpVehicleTemperature;
        if (_cursor.isNull(_cursorIndexOfVehicleTemperature)) {
          _tmpVehicleTemperature = null;
        } else {
          _tmpVehicleTemperature = _cursor.getFloat(_cursorIndexOfVehicleTemperature);
        }
        final Float _tmpVehicleTemperatureBattery;
        if (_cursor.isNull(_cursorIndexOfVehicleTemperatureBattery)) {
          _tmpVehicleTemperatureBattery = null;
        } else {
          _tmpVehicleTemperatureBattery = _cursor.getFloat(_cursorIndexOfVehicleTemperatureBattery);
        }
        final Float _tmpVehicleTemperatureMotor;
        if (_cursor.isNull(_cursorIndexOfVehicleTemperatureMotor)) {
          _tmpVehicleTemperatureMotor = null;
        } else {
          _tmpVehicleTemperatureMotor = _cursor.getFloat(_cursorIndexOfVehicleTemperatureMotor);
        }
        final Float _tmpVehicleVoltageFiltered;
        if (_cursor.isNull(_cursorIndexOfVehicleVoltageFiltered)) {
          _tmpVehicleVoltageFiltered = null;
        } else {
          _tmpVehicleVoltageFiltered = _cursor.getFloat(_cursorIndexOfVehicleVoltageFiltered);
        }
        final Float _tmpPhoneBatteryLevel;
        if (_cursor.isNull(_cursorIndexOfPhoneBatteryLevel)) {
          _tmpPhoneBatteryLevel = null;
        } else {
          _tmpPhoneBatteryLevel = _cursor.getFloat(_cursorIndexOfPhoneBatteryLevel);
        }
        final Float _tmpWatchBatteryLevel;
        if (_cursor.isNull(_cursorIndexOfWatchBatteryLevel)) {
          _tmpWatchBatteryLevel = null;
        } else {
          _tmpWatchBatteryLevel = _cursor.getFloat(_cursorIndexOfWatchBatteryLevel);
        }
        final Float _tmpUserHeartRate;
        if (_cursor.isNull(_cursorIndexOfUserHeartRate)) {
          _tmpUserHeartRate = null;
        } else {
          _tmpUserHeartRate = _cursor.getFloat(_cursorIndexOfUserHeartRate);
        }
        // Arguments follow the column order of the insert, so the constructor and the column list
        // must stay aligned. Swapping two fields of the same type would still compile and would
        // quietly exchange their values.
        _result = new DataPoint(_tmpUserId,_tmpTourTimestamp,_tmpSegment,_tmpTimestamp,_tmpGpsLatitude,_tmpGpsLongitude,_tmpGpsAccuracy,_tmpGpsAltitude,_tmpGpsBearing,_tmpGpsDistance,_tmpGpsDuration,_tmpGpsDurationRiding,_tmpGpsSpeed,_tmpGpsSpeedAvg,_tmpGpsSpeedAvgRiding,_tmpGpsSpeedMax,_tmpGpsTimestamp,_tmpTourDistance,_tmpTourDuration,_tmpTourDurationRiding,_tmpTourSpeedAvg,_tmpTourSpeedAvgRiding,_tmpTourSpeedMax,_tmpVehicleAlarms,_tmpVehicleBatteryLevelFiltered,_tmpVehicleCurrentFiltered,_tmpVehicleCurrentPhaseFiltered,_tmpVehicleCurrentLimit,_tmpVehicleDistance,_tmpVehicleDuration,_tmpVehicleDurationRiding,_tmpVehiclePowerFiltered,_tmpVehicleRSSI,_tmpVehicleSafetyMargin,_tmpVehicleSpeed,_tmpVehicleSpeedAvg,_tmpVehicleSpeedAvgRiding,_tmpVehicleSpeedLimit,_tmpVehicleSpeedMax,_tmpVehicleTemperature,_tmpVehicleTemperatureBattery,_tmpVehicleTemperatureMotor,_tmpVehicleVoltageFiltered,_tmpPhoneBatteryLevel,_tmpWatchBatteryLevel,_tmpUserHeartRate);
      } else {
        // No row for this user lies within interval of the target.
        _result = null;
      }
      // Returned from inside try, so the finally block still closes the cursor and releases the
      // query.
      return _result;
    } finally {
      // Runs even when a column lookup or mapping throws, so the cursor is always closed.
      _cursor.close();
      // Returns the query object to the pool; it must not be used after this point.
      _statement.release();
    }
  }

  /**
   * Runs the same nearest-match search as getPointByTimestamp, but measures the gap on
   * gpsTimestamp instead of timestamp.
   */
  @Override
  public DataPoint getPointByGpsTimestamp(int userId, long gpsTimestamp, long interval) {
    // Example: gpsTimestamp 5000 with interval 0 returns a row only if one has a gpsTimestamp of
    // exactly 5000. With interval 200, a row at 4900 (gap 100) beats a row at 5150 (gap 150).
    final String _sql = "select * from DataPoint where abs(? - gpsTimestamp) <= ?  and userId = ? order by abs(? - gpsTimestamp) limit 1";
    // Four placeholders, because the target appears twice.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // The target gpsTimestamp goes into position 1 for the filter and, further down, position 4
    // for the ordering.
    _statement.bindLong(_argIndex, gpsTimestamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, interval);
    _argIndex = 3;
    // userId is the third placeholder and limits the match to that user.
    _statement.bindLong(_argIndex, userId);
    _argIndex = 4;
    // Must equal the value at position 1, or the row ordered first would be the one nearest a
    // different point.
    _statement.bindLong(_argIndex, gpsTimestamp);
    __db.assertNotSuspendingTransaction();
    // Opened uncopied like the other queries, so the finally block below must close it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name; the same 46 names as in the insert must all be present.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfTourTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "tourTimestamp");
      final int _cursorIndexOfSegment = CursorUtil.getColumnIndexOrThrow(_cursor, "segment");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfGpsLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsLatitude");
      final int _cursorIndexOfGpsLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsLongitude");
      final int _cursorIndexOfGpsAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsAccuracy");
      final int _cursorIndexOfGpsAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsAltitude");
      final int _cursorIndexOfGpsBearing = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsBearing");
      final int _cursorIndexOfGpsDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsDistance");
      final int _cursorIndexOfGpsDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsDuration");
      final int _cursorIndexOfGpsDurationRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsDurationRiding");
      final int _cursorIndexOfGpsSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsSpeed");
      final int _cursorIndexOfGpsSpeedAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsSpeedAvg");
      final int _cursorIndexOfGpsSpeedAvgRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsSpeedAvgRiding");
      final int _cursorIndexOfGpsSpeedMax = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsSpeedMax");
      // This is the gpsTimestamp column that the WHERE and ORDER BY clauses measured.
      final int _cursorIndexOfGpsTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsTimestamp");
      final int _cursorIndexOfTourDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "tourDistance");
      final int _cursorIndexOfTourDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "tourDuration");
      final int _cursorIndexOfTourDurationRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "tourDurationRiding");
      final int _cursorIndexOfTourSpeedAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "tourSpeedAvg");
      final int _cursorIndexOfTourSpeedAvgRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "tourSpeedAvgRiding");
      final int _cursorIndexOfTourSpeedMax = CursorUtil.getColumnIndexOrThrow(_cursor, "tourSpeedMax");
      final int _cursorIndexOfVehicleAlarms = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleAlarms");
      final int _cursorIndexOfVehicleBatteryLevelFiltered = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleBatteryLevelFiltered");
      final int _cursorIndexOfVehicleCurrentFiltered = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleCurrentFiltered");
      final int _cursorIndexOfVehicleCurrentPhaseFiltered = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleCurrentPhaseFiltered");
      final int _cursorIndexOfVehicleCurrentLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleCurrentLimit");
      final int _cursorIndexOfVehicleDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleDistance");
      final int _cursorIndexOfVehicleDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleDuration");
      final int _cursorIndexOfVehicleDurationRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleDurationRiding");
      final int _cursorIndexOfVehiclePowerFiltered = CursorUtil.getColumnIndexOrThrow(_cursor, "vehiclePowerFiltered");
      final int _cursorIndexOfVehicleRSSI = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleRSSI");
      final int _cursorIndexOfVehicleSafetyMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSafetyMargin");
      final int _cursorIndexOfVehicleSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpeed");
      final int _cursorIndexOfVehicleSpeedAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpeedAvg");
      final int _cursorIndexOfVehicleSpeedAvgRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpeedAvgRiding");
      final int _cursorIndexOfVehicleSpeedLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpeedLimit");
      final int _cursorIndexOfVehicleSpeedMax = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpeedMax");
      final int _cursorIndexOfVehicleTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleTemperature");
      final int _cursorIndexOfVehicleTemperatureBattery = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleTemperatureBattery");
      final int _cursorIndexOfVehicleTemperatureMotor = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleTemperatureMotor");
      final int _cursorIndexOfVehicleVoltageFiltered = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleVoltageFiltered");
      final int _cursorIndexOfPhoneBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneBatteryLevel");
      final int _cursorIndexOfWatchBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "watchBatteryLevel");
      final int _cursorIndexOfUserHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "userHeartRate");
      final DataPoint _result;
      // LIMIT 1 leaves at most one row; an empty cursor makes the method return null.
      if(_cursor.moveToFirst()) {
        final int _tmpUserId;
        // Read as an int, like every userId in this class.
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final long _tmpTourTimestamp;
        _tmpTourTimestamp = _cursor.getLong(_cursorIndexOfTourTimestamp);
        final int _tmpSegment;
        _tmpSegment = _cursor.getInt(_cursorIndexOfSegment);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final double _tmpGpsLatitude;
        _tmpGpsLatitude = _cursor.getDouble(_cursorIndexOfGpsLatitude);
        final double _tmpGpsLongitude;
        _tmpGpsLongitude = _cursor.getDouble(_cursorIndexOfGpsLongitude);
        final float _tmpGpsAccuracy;
        _tmpGpsAccuracy = _cursor.getFloat(_cursorIndexOfGpsAccuracy);
        final float _tmpGpsAltitude;
        _tmpGpsAltitude = _cursor.getFloat(_cursorIndexOfGpsAltitude);
        final float _tmpGpsBearing;
        _tmpGpsBearing = _cursor.getFloat(_cursorIndexOfGpsBearing);
        final float _tmpGpsDistance;
        _tmpGpsDistance = _cursor.getFloat(_cursorIndexOfGpsDistance);
        final int _tmpGpsDuration;
        _tmpGpsDuration = _cursor.getInt(_cursorIndexOfGpsDuration);
        final int _tmpGpsDurationRiding;
        _tmpGpsDurationRiding = _cursor.getInt(_cursorIndexOfGpsDurationRiding);
        final float _tmpGpsSpeed;
        _tmpGpsSpeed = _cursor.getFloat(_cursorIndexOfGpsSpeed);
        final float _tmpGpsSpeedAvg;
        _tmpGpsSpeedAvg = _cursor.getFloat(_cursorIndexOfGpsSpeedAvg);
        final float _tmpGpsSpeedAvgRiding;
        _tmpGpsSpeedAvgRiding = _cursor.getFloat(_cursorIndexOfGpsSpeedAvgRiding);
        final float _tmpGpsSpeedMax;
        _tmpGpsSpeedMax = _cursor.getFloat(_cursorIndexOfGpsSpeedMax);
        final long _tmpGpsTimestamp;
        // The gpsTimestamp read here is the value the ordering measured against.
        _tmpGpsTimestamp = _cursor.getLong(_cursorIndexOfGpsTimestamp);
        final float _tmpTourDistance;
        _tmpTourDistance = _cursor.getFloat(_cursorIndexOfTourDistance);
        final int _tmpTourDuration;
        _tmpTourDuration = _cursor.getInt(_cursorIndexOfTourDuration);
        final int _tmpTourDurationRiding;
        _tmpTourDurationRiding = _cursor.getInt(_cursorIndexOfTourDurationRiding);
        final float _tmpTourSpeedAvg;
        _tmpTourSpeedAvg = _cursor.getFloat(_cursorIndexOfTourSpeedAvg);
        final float _tmpTourSpeedAvgRiding;
        _tmpTourSpeedAvgRiding = _cursor.getFloat(_cursorIndexOfTourSpeedAvgRiding);
        final float _tmpTourSpeedMax;
        _tmpTourSpeedMax = _cursor.getFloat(_cursorIndexOfTourSpeedMax);
        // Nullable columns from vehicleAlarms onward are read through isNull checks into boxed
        // locals.
        final Integer _tmpVehicleAlarms;
        if (_cursor.isNull(_cursorIndexOfVehicleAlarms)) {
          _tmpVehicleAlarms = null;
        } else {
          _tmpVehicleAlarms = _cursor.getInt(_cursorIndexOfVehicleAlarms);
        }
        final Float _tmpVehicleBatteryLevelFiltered;
        if (_cursor.isNull(_cursorIndexOfVehicleBatteryLevelFiltered)) {
          _tmpVehicleBatteryLevelFiltered = null;
        } else {
          _tmpVehicleBatteryLevelFiltered = _cursor.getFloat(_cursorIndexOfVehicleBatteryLevelFiltered);
        }
        final Float _tmpVehicleCurrentFiltered;
        if (_cursor.isNull(_cursorIndexOfVehicleCurrentFiltered)) {
          _tmpVehicleCurrentFiltered = null;
        } else {
          _tmpVehicleCurrentFiltered = _cursor.getFloat(_cursorIndexOfVehicleCurrentFiltered);
        }
        final Float _tmpVehicleCurrentPhaseFiltered;
        if (_cursor.isNull(_cursorIndexOfVehicleCurrentPhaseFiltered)) {
          _tmpVehicleCurrentPhaseFiltered = null;
        } else {
          _tmpVehicleCurrentPhaseFiltered = _cursor.getFloat(_cursorIndexOfVehicleCurrentPhaseFiltered);
        }
        final Float _tmpVehicleCurrentLimit;
        if (_cursor.isNull(_cursorIndexOfVehicleCurrentLimit)) {
          _tmpVehicleCurrentLimit = null;
        } else {
          _tmpVehicleCurrentLimit = _cursor.getFloat(_cursorIndexOfVehicleCurrentLimit);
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
        final Integer _tmpVehicleDurationRiding;
        if (_cursor.isNull(_cursorIndexOfVehicleDurationRiding)) {
          _tmpVehicleDurationRiding = null;
        } else {
          _tmpVehicleDurationRiding = _cursor.getInt(_cursorIndexOfVehicleDurationRiding);
        }
        final Float _tmpVehiclePowerFiltered;
        if (_cursor.isNull(_cursorIndexOfVehiclePowerFiltered)) {
          _tmpVehiclePowerFiltered = null;
        } else {
          _tmpVehiclePowerFiltered = _cursor.getFloat(_cursorIndexOfVehiclePowerFiltered);
        }
        final Integer _tmpVehicleRSSI;
        if (_cursor.isNull(_cursorIndexOfVehicleRSSI)) {
          _tmpVehicleRSSI = null;
        } else {
          _tmpVehicleRSSI = _cursor.getInt(_cursorIndexOfVehicleRSSI);
        }
        final Float _tmpVehicleSafetyMargin;
        if (_cursor.isNull(_cursorIndexOfVehicleSafetyMargin)) {
          _tmpVehicleSafetyMargin = null;
        } else {
          _tmpVehicleSafetyMargin = _cursor.getFloat(_cursorIndexOfVehicleSafetyMargin);
        }
        final Float _tmpVehicleSpeed;
        if (_cursor.isNull(_cursorIndexOfVehicleSpeed)) {
          _tmpVehicleSpeed = null;
        } else {
          _tmpVehicleSpeed = _cursor.getFloat(_cursorIndexOfVehicleSpeed);
        }
        final Float _tmpVehicleSpeedAvg;
        if (_cursor.isNull(_cursorIndexOfVehicleSpeedAvg)) {
          _tmpVehicleSpeedAvg = null;
        } else {
          _tmpVehicleSpeedAvg = _cursor.getFloat(_cursorIndexOfVehicleSpeedAvg);
        }
        final Float _tmpVehicleSpeedAvgRiding;
        if (_cursor.isNull(_cursorIndexOfVehicleSpeedAvgRiding)) {
          _tmpVehicleSpeedAvgRiding = null;
        } else {
          _tmpVehicleSpeedAvgRiding = _cursor.getFloat(_cursorIndexOfVehicleSpeedAvgRiding);
        }
        final Float _tmpVehicleSpeedLimit;
        if (_cursor.isNull(_cursorIndexOfVehicleSpeedLimit)) {
          _tmpVehicleSpeedLimit = null;
        } else {
          _tmpVehicleSpeedLimit = _cursor.getFloat(_cursorIndexOfVehicleSpeedLimit);
        }
        final Float _tmpVehicleSpeedMax;
        if (_cursor.isNull(_cursorIndexOfVehicleSpeedMax)) {
          _tmpVehicleSpeedMax = null;
        } else {
          _tmpVehicleSpeedMax = _cursor.getFloat(_cursorIndexOfVehicleSpeedMax);
        }
        final Float _tmpVehicleTemperature;
        if (_cursor.isNull(_cursorIndexOfVehicleTemperature)) {
          _tmpVehicleTemperature = null;
        } else {
          _tmpVehicleTemperature = _cursor.getFloat(_cursorIndexOfVehicleTemperature);
        }
        final Float _tmpVehicleTemperatureBattery;
        if (_cursor.isNull(_cursorIndexOfVehicleTemperatureBattery)) {
          _tmpVehicleTemperatureBattery = null;
        } else {
          _tmpVehicleTemperatureBattery = _cursor.getFloat(_cursorIndexOfVehicleTemperatureBattery);
        }
        final Float _tmpVehicleTemperatureMotor;
        if (_cursor.isNull(_cursorIndexOfVehicleTemperatureMotor)) {
          _tmpVehicleTemperatureMotor = null;
        } else {
          _tmpVehicleTemperatureMotor = _cursor.getFloat(_cursorIndexOfVehicleTemperatureMotor);
        }
        final Float _tmpVehicleVoltageFiltered;
        if (_cursor.isNull(_cursorIndexOfVehicleVoltageFiltered)) {
          _tmpVehicleVoltageFiltered = null;
        } else {
          _tmpVehicleVoltageFiltered = _cursor.getFloat(_cursorIndexOfVehicleVoltageFiltered);
        }
        final Float _tmpPhoneBatteryLevel;
        if (_cursor.isNull(_cursorIndexOfPhoneBatteryLevel)) {
          _tmpPhoneBatteryLevel = null;
        } else {
          _tmpPhoneBatteryLevel = _cursor.getFloat(_cursorIndexOfPhoneBatteryLevel);
        }
        final Float _tmpWatchBatteryLevel;
        if (_cursor.isNull(_cursorIndexOfWatchBatteryLevel)) {
          _tmpWatchBatteryLevel = null;
        } else {
          _tmpWatchBatteryLevel = _cursor.getFloat(_cursorIndexOfWatchBatteryLevel);
        }
        final Float _tmpUserHeartRate;
        if (_cursor.isNull(_cursorIndexOfUserHeartRate)) {
          _tmpUserHeartRate = null;
        } else {
          _tmpUserHeartRate = _cursor.getFloat(_cursorIndexOfUserHeartRate);
        }
        // Same argument order as the insert column list.
        _result = new DataPoint(_tmpUserId,_tmpTourTimestamp,_tmpSegment,_tmpTimestamp,_tmpGpsLatitude,_tmpGpsLongitude,_tmpGpsAccuracy,_tmpGpsAltitude,_tmpGpsBearing,_tmpGpsDistance,_tmpGpsDuration,_tmpGpsDurationRiding,_tmpGpsSpeed,_tmpGpsSpeedAvg,_tmpGpsSpeedAvgRiding,_tmpGpsSpeedMax,_tmpGpsTimestamp,_tmpTourDistance,_tmpTourDuration,_tmpTourDurationRiding,_tmpTourSpeedAvg,_tmpTourSpeedAvgRiding,_tmpTourSpeedMax,_tmpVehicleAlarms,_tmpVehicleBatteryLevelFiltered,_tmpVehicleCurrentFiltered,_tmpVehicleCurrentPhaseFiltered,_tmpVehicleCurrentLimit,_tmpVehicleDistance,_tmpVehicleDuration,_tmpVehicleDurationRiding,_tmpVehiclePowerFiltered,_tmpVehicleRSSI,_tmpVehicleSafetyMargin,_tmpVehicleSpeed,_tmpVehicleSpeedAvg,_tmpVehicleSpeedAvgRiding,_tmpVehicleSpeedLimit,_tmpVehicleSpeedMax,_tmpVehicleTemperature,_tmpVehicleTemperatureBattery,_tmpVehicleTemperatureMotor,_tmpVehicleVoltageFiltered,_tmpPhoneBatteryLevel,_tmpWatchBatteryLevel,_tmpUserHeartRate);
      } else {
        // No row of this user has a gpsTimestamp within interval of the target.
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor on every exit, including a failed column lookup.
      _cursor.close();
      // Hands the query object back to the pool after the cursor is closed.
      _statement.release();
    }
  }

  /**
   * Returns one page of a user's rows for one tour: rows with gpsTimestamp strictly after the
   * given value, in ascending gpsTimestamp, at most maxCount of them. Passing the gpsTimestamp of
   * the last row of one page fetches the next page.
   */
  @Override
  public List<DataPoint> getForSync(int userId, long tourTimestamp, long gpsTimestamp,
      int maxCount) {
    // Example: rows at gpsTimestamp 100, 200, 300 and 400, called with 200 and maxCount 1, return
    // only 300; a second call with 300 returns only 400. Rows from other tours or other users
    // never appear.
    final String _sql = "select * from DataPoint where tourTimestamp = ? and gpsTimestamp > ?  and userId = ? order by gpsTimestamp limit ?";
    // Four placeholders, filled in the order of the SQL: tour, gpsTimestamp, user, limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // tourTimestamp picks the tour, by exact match.
    _statement.bindLong(_argIndex, tourTimestamp);
    _argIndex = 2;
    // gpsTimestamp is an exclusive lower bound, so the row carrying exactly this value is not
    // returned again.
    _statement.bindLong(_argIndex, gpsTimestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 4;
    // maxCount is bound to LIMIT: zero yields an empty list, and SQLite treats a negative value as
    // no limit.
    _statement.bindLong(_argIndex, maxCount);
    __db.assertNotSuspendingTransaction();
    // Uncopied cursor; the loop below walks it once and the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same by-name lookup as the single-row queries, done once before the loop rather than once
      // per row.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfTourTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "tourTimestamp");
      final int _cursorIndexOfSegment = CursorUtil.getColumnIndexOrThrow(_cursor, "segment");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfGpsLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsLatitude");
      final int _cursorIndexOfGpsLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsLongitude");
      final int _cursorIndexOfGpsAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsAccuracy");
      final int _cursorIndexOfGpsAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsAltitude");
      final int _cursorIndexOfGpsBearing = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsBearing");
      final int _cursorIndexOfGpsDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsDistance");
      final int _cursorIndexOfGpsDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsDuration");
      final int _cursorIndexOfGpsDurationRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsDurationRiding");
      final int _cursorIndexOfGpsSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsSpeed");
      final int _cursorIndexOfGpsSpeedAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsSpeedAvg");
      final int _cursorIndexOfGpsSpeedAvgRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsSpeedAvgRiding");
      final int _cursorIndexOfGpsSpeedMax = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsSpeedMax");
      final int _cursorIndexOfGpsTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsTimestamp");
      final int _cursorIndexOfTourDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "tourDistance");
      final int _cursorIndexOfTourDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "tourDuration");
      final int _cursorIndexOfTourDurationRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "tourDurationRiding");
      final int _cursorIndexOfTourSpeedAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "tourSpeedAvg");
      final int _cursorIndexOfTourSpeedAvgRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "tourSpeedAvgRiding");
      final int _cursorIndexOfTourSpeedMax = CursorUtil.getColumnIndexOrThrow(_cursor, "tourSpeedMax");
      final int _cursorIndexOfVehicleAlarms = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleAlarms");
      final int _cursorIndexOfVehicleBatteryLevelFiltered = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleBatteryLevelFiltered");
      final int _cursorIndexOfVehicleCurrentFiltered = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleCurrentFiltered");
      final int _cursorIndexOfVehicleCurrentPhaseFiltered = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleCurrentPhaseFiltered");
      final int _cursorIndexOfVehicleCurrentLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleCurrentLimit");
      final int _cursorIndexOfVehicleDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleDistance");
      final int _cursorIndexOfVehicleDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleDuration");
      final int _cursorIndexOfVehicleDurationRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleDurationRiding");
      final int _cursorIndexOfVehiclePowerFiltered = CursorUtil.getColumnIndexOrThrow(_cursor, "vehiclePowerFiltered");
      final int _cursorIndexOfVehicleRSSI = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleRSSI");
      final int _cursorIndexOfVehicleSafetyMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSafetyMargin");
      final int _cursorIndexOfVehicleSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpeed");
      final int _cursorIndexOfVehicleSpeedAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpeedAvg");
      final int _cursorIndexOfVehicleSpeedAvgRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpeedAvgRiding");
      final int _cursorIndexOfVehicleSpeedLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpeedLimit");
      final int _cursorIndexOfVehicleSpeedMax = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpeedMax");
      final int _cursorIndexOfVehicleTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleTemperature");
      final int _cursorIndexOfVehicleTemperatureBattery = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleTemperatureBattery");
      final int _cursorIndexOfVehicleTemperatureMotor = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleTemperatureMotor");
      final int _cursorIndexOfVehicleVoltageFiltered = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleVoltageFiltered");
      final int _cursorIndexOfPhoneBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneBatteryLevel");
      final int _cursorIndexOfWatchBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "watchBatteryLevel");
      final int _cursorIndexOfUserHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "userHeartRate");
      // Presized from the cursor's row count, which cannot exceed a positive maxCount.
      final List<DataPoint> _result = new ArrayList<DataPoint>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits every row in the cursor's
      // order. The list stays empty when nothing matched; the method never returns null.
      while(_cursor.moveToNext()) {
        // A new DataPoint is built for each row, and nothing is reused across iterations.
        final DataPoint _item;
        final int _tmpUserId;
        // userId is read back even though it always equals the filter value for this query.
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final long _tmpTourTimestamp;
        _tmpTourTimestamp = _cursor.getLong(_cursorIndexOfTourTimestamp);
        final int _tmpSegment;
        _tmpSegment = _cursor.getInt(_cursorIndexOfSegment);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final double _tmpGpsLatitude;
        _tmpGpsLatitude = _cursor.getDouble(_cursorIndexOfGpsLatitude);
        final double _tmpGpsLongitude;
        _tmpGpsLongitude = _cursor.getDouble(_cursorIndexOfGpsLongitude);
        final float _tmpGpsAccuracy;
        _tmpGpsAccuracy = _cursor.getFloat(_cursorIndexOfGpsAccuracy);
        final float _tmpGpsAltitude;
        _tmpGpsAltitude = _cursor.getFloat(_cursorIndexOfGpsAltitude);
        final float _tmpGpsBearing;
        _tmpGpsBearing = _cursor.getFloat(_cursorIndexOfGpsBearing);
        final float _tmpGpsDistance;
        _tmpGpsDistance = _cursor.getFloat(_cursorIndexOfGpsDistance);
        final int _tmpGpsDuration;
        _tmpGpsDuration = _cursor.getInt(_cursorIndexOfGpsDuration);
        final int _tmpGpsDurationRiding;
        _tmpGpsDurationRiding = _cursor.getInt(_cursorIndexOfGpsDurationRiding);
        final float _tmpGpsSpeed;
        _tmpGpsSpeed = _cursor.getFloat(_cursorIndexOfGpsSpeed);
        final float _tmpGpsSpeedAvg;
        _tmpGpsSpeedAvg = _cursor.getFloat(_cursorIndexOfGpsSpeedAvg);
        final float _tmpGpsSpeedAvgRiding;
        _tmpGpsSpeedAvgRiding = _cursor.getFloat(_cursorIndexOfGpsSpeedAvgRiding);
        final float _tmpGpsSpeedMax;
        _tmpGpsSpeedMax = _cursor.getFloat(_cursorIndexOfGpsSpeedMax);
        final long _tmpGpsTimestamp;
        // Each row's gpsTimestamp is strictly greater than the bound passed in; the last one read
        // can serve as the bound for the next page.
        _tmpGpsTimestamp = _cursor.getLong(_cursorIndexOfGpsTimestamp);
        final float _tmpTourDistance;
        _tmpTourDistance = _cursor.getFloat(_cursorIndexOfTourDistance);
        final int _tmpTourDuration;
        _tmpTourDuration = _cursor.getInt(_cursorIndexOfTourDuration);
        final int _tmpTourDurationRiding;
        _tmpTourDurationRiding = _cursor.getInt(_cursorIndexOfTourDurationRiding);
        final float _tmpTourSpeedAvg;
        _tmpTourSpeedAvg = _cursor.getFloat(_cursorIndexOfTourSpeedAvg);
        final float _tmpTourSpeedAvgRiding;
        _tmpTourSpeedAvgRiding = _cursor.getFloat(_cursorIndexOfTourSpeedAvgRiding);
        final float _tmpTourSpeedMax;
        _tmpTourSpeedMax = _cursor.getFloat(_cursorIndexOfTourSpeedMax);
        // From here, boxed reads keep SQL NULL as a Java null.
        final Integer _tmpVehicleAlarms;
        if (_cursor.isNull(_cursorIndexOfVehicleAlarms)) {
          _tmpVehicleAlarms = null;
        } else {
          _tmpVehicleAlarms = _cursor.getInt(_cursorIndexOfVehicleAlarms);
        }
        final Float _tmpVehicleBatteryLevelFiltered;
        if (_cursor.isNull(_cursorIndexOfVehicleBatteryLevelFiltered)) {
          _tmpVehicleBatteryLevelFiltered = null;
        } else {
          _tmpVehicleBatteryLevelFiltered = _cursor.getFloat(_cursorIndexOfVehicleBatteryLevelFiltered);
        }
        final Float _tmpVehicleCurrentFiltered;
        if (_cursor.isNull(_cursorIndexOfVehicleCurrentFiltered)) {
          _tmpVehicleCurrentFiltered = null;
        } else {
          _tmpVehicleCurrentFiltered = _cursor.getFloat(_cursorIndexOfVehicleCurrentFiltered);
        }
        final Float _tmpVehicleCurrentPhaseFiltered;
        if (_cursor.isNull(_cursorIndexOfVehicleCurrentPhaseFiltered)) {
          _tmpVehicleCurrentPhaseFiltered = null;
        } else {
          _tmpVehicleCurrentPhaseFiltered = _cursor.getFloat(_cursorIndexOfVehicleCurrentPhaseFiltered);
        }
        final Float _tmpVehicleCurrentLimit;
        if (_cursor.isNull(_cursorIndexOfVehicleCurrentLimit)) {
          _tmpVehicleCurrentLimit = null;
        } else {
          _tmpVehicleCurrentLimit = _cursor.getFloat(_cursorIndexOfVehicleCurrentLimit);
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
        final Integer _tmpVehicleDurationRiding;
        if (_cursor.isNull(_cursorIndexOfVehicleDurationRiding)) {
          _tmpVehicleDurationRiding = null;
        } else {
          _tmpVehicleDurationRiding = _cursor.getInt(_cursorIndexOfVehicleDurationRiding);
        }
        final Float _tmpVehiclePowerFiltered;
        if (_cursor.isNull(_cursorIndexOfVehiclePowerFiltered)) {
          _tmpVehiclePowerFiltered = null;
        } else {
          _tmpVehiclePowerFiltered = _cursor.getFloat(_cursorIndexOfVehiclePowerFiltered);
        }
        final Integer _tmpVehicleRSSI;
        if (_cursor.isNull(_cursorIndexOfVehicleRSSI)) {
          _tmpVehicleRSSI = null;
        } else {
          _tmpVehicleRSSI = _cursor.getInt(_cursorIndexOfVehicleRSSI);
        }
        final Float _tmpVehicleSafetyMargin;
        if (_cursor.isNull(_cursorIndexOfVehicleSafetyMargin)) {
          _tmpVehicleSafetyMargin = null;
        } else {
          _tmpVehicleSafetyMargin = _cursor.getFloat(_cursorIndexOfVehicleSafetyMargin);
        }
        final Float _tmpVehicleSpeed;
        if (_cursor.isNull(_cursorIndexOfVehicleSpeed)) {
          _tmpVehicleSpeed = null;
        } else {
          _tmpVehicleSpeed = _cursor.getFloat(_cursorIndexOfVehicleSpeed);
        }
        final Float _tmpVehicleSpeedAvg;
        if (_cursor.isNull(_cursorIndexOfVehicleSpeedAvg)) {
          _tmpVehicleSpeedAvg = null;
        } else {
          _tmpVehicleSpeedAvg = _cursor.getFloat(_cursorIndexOfVehicleSpeedAvg);
        }
        final Float _tmpVehicleSpeedAvgRiding;
        if (_cursor.isNull(_cursorIndexOfVehicleSpeedAvgRiding)) {
          _tmpVehicleSpeedAvgRiding = null;
        } else {
          _tmpVehicleSpeedAvgRiding = _cursor.getFloat(_cursorIndexOfVehicleSpeedAvgRiding);
        }
        final Float _tmpVehicleSpeedLimit;
        if (_cursor.isNull(_cursorIndexOfVehicleSpeedLimit)) {
          _tmpVehicleSpeedLimit = null;
        } else {
          _tmpVehicleSpeedLimit = _cursor.getFloat(_cursorIndexOfVehicleSpeedLimit);
        }
        final Float _tmpVehicleSpeedMax;
        if (_cursor.isNull(_cursorIndexOfVehicleSpeedMax)) {
          _tmpVehicleSpeedMax = null;
        } else {
          _tmpVehicleSpeedMax = _cursor.getFloat(_cursorIndexOfVehicleSpeedMax);
        }
        final Float _tmpVehicleTemperature;
        if (_cursor.isNull(_cursorIndexOfVehicleTemperature)) {
          _tmpVehicleTemperature = null;
        } else {
          _tmpVehicleTemperature = _cursor.getFloat(_cursorIndexOfVehicleTemperature);
        }
        final Float _tmpVehicleTemperatureBattery;
        if (_cursor.isNull(_cursorIndexOfVehicleTemperatureBattery)) {
          _tmpVehicleTemperatureBattery = null;
        } else {
          _tmpVehicleTemperatureBattery = _cursor.getFloat(_cursorIndexOfVehicleTemperatureBattery);
        }
        final Float _tmpVehicleTemperatureMotor;
        if (_cursor.isNull(_cursorIndexOfVehicleTemperatureMotor)) {
          _tmpVehicleTemperatureMotor = null;
        } else {
          _tmpVehicleTemperatureMotor = _cursor.getFloat(_cursorIndexOfVehicleTemperatureMotor);
        }
        final Float _tmpVehicleVoltageFiltered;
        if (_cursor.isNull(_cursorIndexOfVehicleVoltageFiltered)) {
          _tmpVehicleVoltageFiltered = null;
        } else {
          _tmpVehicleVoltageFiltered = _cursor.getFloat(_cursorIndexOfVehicleVoltageFiltered);
        }
        final Float _tmpPhoneBatteryLevel;
        if (_cursor.isNull(_cursorIndexOfPhoneBatteryLevel)) {
          _tmpPhoneBatteryLevel = null;
        } else {
          _tmpPhoneBatteryLevel = _cursor.getFloat(_cursorIndexOfPhoneBatteryLevel);
        }
        final Float _tmpWatchBatteryLevel;
        if (_cursor.isNull(_cursorIndexOfWatchBatteryLevel)) {
          _tmpWatchBatteryLevel = null;
        } else {
          _tmpWatchBatteryLevel = _cursor.getFloat(_cursorIndexOfWatchBatteryLevel);
        }
        final Float _tmpUserHeartRate;
        if (_cursor.isNull(_cursorIndexOfUserHeartRate)) {
          _tmpUserHeartRate = null;
        } else {
          _tmpUserHeartRate = _cursor.getFloat(_cursorIndexOfUserHeartRate);
        }
        // Built in the same argument order that the insert binds.
        _item = new DataPoint(_tmpUserId,_tmpTourTimestamp,_tmpSegment,_tmpTimestamp,_tmpGpsLatitude,_tmpGpsLongitude,_tmpGpsAccuracy,_tmpGpsAltitude,_tmpGpsBearing,_tmpGpsDistance,_tmpGpsDuration,_tmpGpsDurationRiding,_tmpGpsSpeed,_tmpGpsSpeedAvg,_tmpGpsSpeedAvgRiding,_tmpGpsSpeedMax,_tmpGpsTimestamp,_tmpTourDistance,_tmpTourDuration,_tmpTourDurationRiding,_tmpTourSpeedAvg,_tmpTourSpeedAvgRiding,_tmpTourSpeedMax,_tmpVehicleAlarms,_tmpVehicleBatteryLevelFiltered,_tmpVehicleCurrentFiltered,_tmpVehicleCurrentPhaseFiltered,_tmpVehicleCurrentLimit,_tmpVehicleDistance,_tmpVehicleDuration,_tmpVehicleDurationRiding,_tmpVehiclePowerFiltered,_tmpVehicleRSSI,_tmpVehicleSafetyMargin,_tmpVehicleSpeed,_tmpVehicleSpeedAvg,_tmpVehicleSpeedAvgRiding,_tmpVehicleSpeedLimit,_tmpVehicleSpeedMax,_tmpVehicleTemperature,_tmpVehicleTemperatureBattery,_tmpVehicleTemperatureMotor,_tmpVehicleVoltageFiltered,_tmpPhoneBatteryLevel,_tmpWatchBatteryLevel,_tmpUserHeartRate);
        // Appended in cursor order, so the list keeps ascending gpsTimestamp.
        _result.add(_item);
      }
      // Returned while the finally block still closes the cursor and releases the query.
      return _result;
    } finally {
      _cursor.close();
      // Returns the pooled query object once the cursor has been closed.
      _statement.release();
    }
  }

  /**
   * Returns every row of one tour in ascending gpsTimestamp. There is no userId filter, so rows of
   * all users sharing that tourTimestamp come back together.
   */
  @Override
  public List<DataPoint> getPointsByTour(long tourTimestamp) {
    // Example: tour 100 with rows at gpsTimestamp 30, 10 and 20 returns them as 10, 20, 30, and an
    // unknown tour returns an empty list. Rows that share a gpsTimestamp have no fixed order
    // relative to each other.
    final String _sql = "select * from DataPoint where tourTimestamp = ? order by gpsTimestamp";
    // One argument only: the tourTimestamp.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Matched exactly, so tourTimestamp acts as the tour's identifier here.
    _statement.bindLong(_argIndex, tourTimestamp);
    __db.assertNotSuspendingTransaction();
    // Uncopied cursor, closed in finally like the others.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, as in the other three queries.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfTourTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "tourTimestamp");
      final int _cursorIndexOfSegment = CursorUtil.getColumnIndexOrThrow(_cursor, "segment");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfGpsLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsLatitude");
      final int _cursorIndexOfGpsLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsLongitude");
      final int _cursorIndexOfGpsAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsAccuracy");
      final int _cursorIndexOfGpsAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsAltitude");
      final int _cursorIndexOfGpsBearing = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsBearing");
      final int _cursorIndexOfGpsDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsDistance");
      final int _cursorIndexOfGpsDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsDuration");
      final int _cursorIndexOfGpsDurationRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsDurationRiding");
      final int _cursorIndexOfGpsSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsSpeed");
      final int _cursorIndexOfGpsSpeedAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsSpeedAvg");
      final int _cursorIndexOfGpsSpeedAvgRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsSpeedAvgRiding");
      final int _cursorIndexOfGpsSpeedMax = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsSpeedMax");
      final int _cursorIndexOfGpsTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsTimestamp");
      final int _cursorIndexOfTourDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "tourDistance");
      final int _cursorIndexOfTourDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "tourDuration");
      final int _cursorIndexOfTourDurationRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "tourDurationRiding");
      final int _cursorIndexOfTourSpeedAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "tourSpeedAvg");
      final int _cursorIndexOfTourSpeedAvgRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "tourSpeedAvgRiding");
      final int _cursorIndexOfTourSpeedMax = CursorUtil.getColumnIndexOrThrow(_cursor, "tourSpeedMax");
      final int _cursorIndexOfVehicleAlarms = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleAlarms");
      final int _cursorIndexOfVehicleBatteryLevelFiltered = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleBatteryLevelFiltered");
      final int _cursorIndexOfVehicleCurrentFiltered = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleCurrentFiltered");
      final int _cursorIndexOfVehicleCurrentPhaseFiltered = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleCurrentPhaseFiltered");
      final int _cursorIndexOfVehicleCurrentLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleCurrentLimit");
      final int _cursorIndexOfVehicleDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleDistance");
      final int _cursorIndexOfVehicleDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleDuration");
      final int _cursorIndexOfVehicleDurationRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleDurationRiding");
      final int _cursorIndexOfVehiclePowerFiltered = CursorUtil.getColumnIndexOrThrow(_cursor, "vehiclePowerFiltered");
      final int _cursorIndexOfVehicleRSSI = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleRSSI");
      final int _cursorIndexOfVehicleSafetyMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSafetyMargin");
      final int _cursorIndexOfVehicleSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpeed");
      final int _cursorIndexOfVehicleSpeedAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpeedAvg");
      final int _cursorIndexOfVehicleSpeedAvgRiding = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpeedAvgRiding");
      final int _cursorIndexOfVehicleSpeedLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpeedLimit");
      final int _cursorIndexOfVehicleSpeedMax = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleSpeedMax");
      final int _cursorIndexOfVehicleTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleTemperature");
      final int _cursorIndexOfVehicleTemperatureBattery = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleTemperatureBattery");
      final int _cursorIndexOfVehicleTemperatureMotor = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleTemperatureMotor");
      final int _cursorIndexOfVehicleVoltageFiltered = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleVoltageFiltered");
      final int _cursorIndexOfPhoneBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneBatteryLevel");
      final int _cursorIndexOfWatchBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "watchBatteryLevel");
      final int _cursorIndexOfUserHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "userHeartRate");
      // Presized to the whole tour, since this query has no LIMIT.
      final List<DataPoint> _result = new ArrayList<DataPoint>(_cursor.getCount());
      // Walks every row; the result is empty, not null, when the tour has no rows.
      while(_cursor.moveToNext()) {
        final DataPoint _item;
        final int _tmpUserId;
        // userId is read per row because this query can mix rows of several users.
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final long _tmpTourTimestamp;
        _tmpTourTimestamp = _cursor.getLong(_cursorIndexOfTourTimestamp);
        final int _tmpSegment;
        _tmpSegment = _cursor.getInt(_cursorIndexOfSegment);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final double _tmpGpsLatitude;
        _tmpGpsLatitude = _cursor.getDouble(_cursorIndexOfGpsLatitude);
        final double _tmpGpsLongitude;
        _tmpGpsLongitude = _cursor.getDouble(_cursorIndexOfGpsLongitude);
        final float _tmpGpsAccuracy;
        _tmpGpsAccuracy = _cursor.getFloat(_cursorIndexOfGpsAccuracy);
        final float _tmpGpsAltitude;
        _tmpGpsAltitude = _cursor.getFloat(_cursorIndexOfGpsAltitude);
        final float _tmpGpsBearing;
        _tmpGpsBearing = _cursor.getFloat(_cursorIndexOfGpsBearing);
        final float _tmpGpsDistance;
        _tmpGpsDistance = _cursor.getFloat(_cursorIndexOfGpsDistance);
        final int _tmpGpsDuration;
        _tmpGpsDuration = _cursor.getInt(_cursorIndexOfGpsDuration);
        final int _tmpGpsDurationRiding;
        _tmpGpsDurationRiding = _cursor.getInt(_cursorIndexOfGpsDurationRiding);
        final float _tmpGpsSpeed;
        _tmpGpsSpeed = _cursor.getFloat(_cursorIndexOfGpsSpeed);
        final float _tmpGpsSpeedAvg;
        _tmpGpsSpeedAvg = _cursor.getFloat(_cursorIndexOfGpsSpeedAvg);
        final float _tmpGpsSpeedAvgRiding;
        _tmpGpsSpeedAvgRiding = _cursor.getFloat(_cursorIndexOfGpsSpeedAvgRiding);
        final float _tmpGpsSpeedMax;
        _tmpGpsSpeedMax = _cursor.getFloat(_cursorIndexOfGpsSpeedMax);
        final long _tmpGpsTimestamp;
        // gpsTimestamp rises from row to row, as the ORDER BY requires.
        _tmpGpsTimestamp = _cursor.getLong(_cursorIndexOfGpsTimestamp);
        final float _tmpTourDistance;
        _tmpTourDistance = _cursor.getFloat(_cursorIndexOfTourDistance);
        final int _tmpTourDuration;
        _tmpTourDuration = _cursor.getInt(_cursorIndexOfTourDuration);
        final int _tmpTourDurationRiding;
        _tmpTourDurationRiding = _cursor.getInt(_cursorIndexOfTourDurationRiding);
        final float _tmpTourSpeedAvg;
        _tmpTourSpeedAvg = _cursor.getFloat(_cursorIndexOfTourSpeedAvg);
        final float _tmpTourSpeedAvgRiding;
        _tmpTourSpeedAvgRiding = _cursor.getFloat(_cursorIndexOfTourSpeedAvgRiding);
        final float _tmpTourSpeedMax;
        _tmpTourSpeedMax = _cursor.getFloat(_cursorIndexOfTourSpeedMax);
        // The nullable columns start here, each read through an isNull check.
        final Integer _tmpVehicleAlarms;
        if (_cursor.isNull(_cursorIndexOfVehicleAlarms)) {
          _tmpVehicleAlarms = null;
        } else {
          _tmpVehicleAlarms = _cursor.getInt(_cursorIndexOfVehicleAlarms);
        }
        final Float _tmpVehicleBatteryLevelFiltered;
        if (_cursor.isNull(_cursorIndexOfVehicleBatteryLevelFiltered)) {
          _tmpVehicleBatteryLevelFiltered = null;
        } else {
          _tmpVehicleBatteryLevelFiltered = _cursor.getFloat(_cursorIndexOfVehicleBatteryLevelFiltered);
        }
        final Float _tmpVehicleCurrentFiltered;
        if (_cursor.isNull(_cursorIndexOfVehicleCurrentFiltered)) {
          _tmpVehicleCurrentFiltered = null;
        } else {
          _tmpVehicleCurrentFiltered = _cursor.getFloat(_cursorIndexOfVehicleCurrentFiltered);
        }
        final Float _tmpVehicleCurrentPhaseFiltered;
        if (_cursor.isNull(_cursorIndexOfVehicleCurrentPhaseFiltered)) {
          _tmpVehicleCurrentPhaseFiltered = null;
        } else {
          _tmpVehicleCurrentPhaseFiltered = _cursor.getFloat(_cursorIndexOfVehicleCurrentPhaseFiltered);
        }
        final Float _tmpVehicleCurrentLimit;
        if (_cursor.isNull(_cursorIndexOfVehicleCurrentLimit)) {
          _tmpVehicleCurrentLimit = null;
        } else {
          _tmpVehicleCurrentLimit = _cursor.getFloat(_cursorIndexOfVehicleCurrentLimit);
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
        final Integer _tmpVehicleDurationRiding;
        if (_cursor.isNull(_cursorIndexOfVehicleDurationRiding)) {
          _tmpVehicleDurationRiding = null;
        } else {
          _tmpVehicleDurationRiding = _cursor.getInt(_cursorIndexOfVehicleDurationRiding);
        }
        final Float _tmpVehiclePowerFiltered;
        if (_cursor.isNull(_cursorIndexOfVehiclePowerFiltered)) {
          _tmpVehiclePowerFiltered = null;
        } else {
          _tmpVehiclePowerFiltered = _cursor.getFloat(_cursorIndexOfVehiclePowerFiltered);
        }
        final Integer _tmpVehicleRSSI;
        if (_cursor.isNull(_cursorIndexOfVehicleRSSI)) {
          _tmpVehicleRSSI = null;
        } else {
          _tmpVehicleRSSI = _cursor.getInt(_cursorIndexOfVehicleRSSI);
        }
        final Float _tmpVehicleSafetyMargin;
        if (_cursor.isNull(_cursorIndexOfVehicleSafetyMargin)) {
          _tmpVehicleSafetyMargin = null;
        } else {
          _tmpVehicleSafetyMargin = _cursor.getFloat(_cursorIndexOfVehicleSafetyMargin);
        }
        final Float _tmpVehicleSpeed;
        if (_cursor.isNull(_cursorIndexOfVehicleSpeed)) {
          _tmpVehicleSpeed = null;
        } else {
          _tmpVehicleSpeed = _cursor.getFloat(_cursorIndexOfVehicleSpeed);
        }
        final Float _tmpVehicleSpeedAvg;
        if (_cursor.isNull(_cursorIndexOfVehicleSpeedAvg)) {
          _tmpVehicleSpeedAvg = null;
        } else {
          _tmpVehicleSpeedAvg = _cursor.getFloat(_cursorIndexOfVehicleSpeedAvg);
        }
        final Float _tmpVehicleSpeedAvgRiding;
        if (_cursor.isNull(_cursorIndexOfVehicleSpeedAvgRiding)) {
          _tmpVehicleSpeedAvgRiding = null;
        } else {
          _tmpVehicleSpeedAvgRiding = _cursor.getFloat(_cursorIndexOfVehicleSpeedAvgRiding);
        }
        final Float _tmpVehicleSpeedLimit;
        if (_cursor.isNull(_cursorIndexOfVehicleSpeedLimit)) {
          _tmpVehicleSpeedLimit = null;
        } else {
          _tmpVehicleSpeedLimit = _cursor.getFloat(_cursorIndexOfVehicleSpeedLimit);
        }
        final Float _tmpVehicleSpeedMax;
        if (_cursor.isNull(_cursorIndexOfVehicleSpeedMax)) {
          _tmpVehicleSpeedMax = null;
        } else {
          _tmpVehicleSpeedMax = _cursor.getFloat(_cursorIndexOfVehicleSpeedMax);
        }
        final Float _tmpVehicleTemperature;
        if (_cursor.isNull(_cursorIndexOfVehicleTemperature)) {
          _tmpVehicleTemperature = null;
        } else {
          _tmpVehicleTemperature = _cursor.getFloat(_cursorIndexOfVehicleTemperature);
        }
        final Float _tmpVehicleTemperatureBattery;
        if (_cursor.isNull(_cursorIndexOfVehicleTemperatureBattery)) {
          _tmpVehicleTemperatureBattery = null;
        } else {
          _tmpVehicleTemperatureBattery = _cursor.getFloat(_cursorIndexOfVehicleTemperatureBattery);
        }
        final Float _tmpVehicleTemperatureMotor;
        if (_cursor.isNull(_cursorIndexOfVehicleTemperatureMotor)) {
          _tmpVehicleTemperatureMotor = null;
        } else {
          _tmpVehicleTemperatureMotor = _cursor.getFloat(_cursorIndexOfVehicleTemperatureMotor);
        }
        final Float _tmpVehicleVoltageFiltered;
        if (_cursor.isNull(_cursorIndexOfVehicleVoltageFiltered)) {
          _tmpVehicleVoltageFiltered = null;
        } else {
          _tmpVehicleVoltageFiltered = _cursor.getFloat(_cursorIndexOfVehicleVoltageFiltered);
        }
        final Float _tmpPhoneBatteryLevel;
        if (_cursor.isNull(_cursorIndexOfPhoneBatteryLevel)) {
          _tmpPhoneBatteryLevel = null;
        } else {
          _tmpPhoneBatteryLevel = _cursor.getFloat(_cursorIndexOfPhoneBatteryLevel);
        }
        final Float _tmpWatchBatteryLevel;
        if (_cursor.isNull(_cursorIndexOfWatchBatteryLevel)) {
          _tmpWatchBatteryLevel = null;
        } else {
          _tmpWatchBatteryLevel = _cursor.getFloat(_cursorIndexOfWatchBatteryLevel);
        }
        final Float _tmpUserHeartRate;
        if (_cursor.isNull(_cursorIndexOfUserHeartRate)) {
          _tmpUserHeartRate = null;
        } else {
          _tmpUserHeartRate = _cursor.getFloat(_cursorIndexOfUserHeartRate);
        }
        // Same field order as the insert.
        _item = new DataPoint(_tmpUserId,_tmpTourTimestamp,_tmpSegment,_tmpTimestamp,_tmpGpsLatitude,_tmpGpsLongitude,_tmpGpsAccuracy,_tmpGpsAltitude,_tmpGpsBearing,_tmpGpsDistance,_tmpGpsDuration,_tmpGpsDurationRiding,_tmpGpsSpeed,_tmpGpsSpeedAvg,_tmpGpsSpeedAvgRiding,_tmpGpsSpeedMax,_tmpGpsTimestamp,_tmpTourDistance,_tmpTourDuration,_tmpTourDurationRiding,_tmpTourSpeedAvg,_tmpTourSpeedAvgRiding,_tmpTourSpeedMax,_tmpVehicleAlarms,_tmpVehicleBatteryLevelFiltered,_tmpVehicleCurrentFiltered,_tmpVehicleCurrentPhaseFiltered,_tmpVehicleCurrentLimit,_tmpVehicleDistance,_tmpVehicleDuration,_tmpVehicleDurationRiding,_tmpVehiclePowerFiltered,_tmpVehicleRSSI,_tmpVehicleSafetyMargin,_tmpVehicleSpeed,_tmpVehicleSpeedAvg,_tmpVehicleSpeedAvgRiding,_tmpVehicleSpeedLimit,_tmpVehicleSpeedMax,_tmpVehicleTemperature,_tmpVehicleTemperatureBattery,_tmpVehicleTemperatureMotor,_tmpVehicleVoltageFiltered,_tmpPhoneBatteryLevel,_tmpWatchBatteryLevel,_tmpUserHeartRate);
        // Appended in cursor order, so the list stays sorted by gpsTimestamp.
        _result.add(_item);
      }
      // The list is complete before finally closes the cursor, so no row is read after it closes.
      return _result;
    } finally {
      // Runs on every exit path, including a failed column lookup.
      _cursor.close();
      // The query object returns to the pool only after the cursor is closed.
      _statement.release();
    }
  }
}
