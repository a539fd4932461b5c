/*
 * Persists Video rows through Room and picks out the next video to handle. The constructor
 * compiles one insertion adapter and shared SQL statements on the given database. Each write
 * method acquires a statement, binds arguments in placeholder order, runs it in its own
 * transaction and releases it in finally. getPendingVideo and getReadyVideo join Video to Tour on
 * Video.tour = Tour.timestampStart and return the oldest video by timestamp whose syncTransaction
 * is 0 and whose tour has syncDataPoint above 0, wanting status 0 and 1 respectively. transcode
 * rewrites status, where VideoDao's shorter overload passes 1, and markSynced rewrites
 * syncTransaction.
 */
package app.ride;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class VideoDaoImpl implements VideoDao {
  /**
   * Every adapter, statement and query below runs on this database, and each write opens and
   * closes its own transaction here.
   */
  private final RoomDatabase __db;

  /**
   * Binds one Video into the compiled INSERT; only insertVideo uses it.
   */
  private final EntityInsertionAdapter<Video> __insertionAdapterOfVideo;

  /**
   * Sets status for rows with a given tour and timestamp; backs transcode.
   */
  private final SharedSQLiteStatement __preparedStmtOfTranscode;

  private final SharedSQLiteStatement __preparedStmtOfResetStatus;

  /**
   * Writes syncTransaction for rows with a given tour and timestamp; backs markSynced.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetSyncTransaction;

  private final SharedSQLiteStatement __preparedStmtOfResetSync;

  private final SharedSQLiteStatement __preparedStmtOfDeleteVideo;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOlderTours;

  public VideoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideo = new EntityInsertionAdapter<Video>(__db) {
      @Override
      public String createQuery() {
        // These columns set the placeholder numbers, with status at 3 between id and tour, so bind
        // must use the same order. OR IGNORE drops a clashing row with no error and keeps the
        // stored one.
        return "INSERT OR IGNORE INTO `Video` (`userId`,`id`,`status`,`tour`,`uri`,`filename`,`syncTransaction`,`latitude`,`longitude`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Video value) {
        statement.bindLong(1, value.getUserId());
        if (value.getId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, value.getId());
        }
        // status, tour, syncTransaction and the coordinates are primitives in Video, so they are
        // always bound as values, never NULL.
        statement.bindLong(3, value.getStatus());
        statement.bindLong(4, value.getTour());
        if (value.getUri() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getUri());
        }
        if (value.getFilename() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getFilename());
        }
        statement.bindLong(7, value.getSyncTransaction());
        statement.bindDouble(8, value.getLatitude());
        statement.bindDouble(9, value.getLongitude());
        statement.bindLong(10, value.getTimestamp());
      }
    };
    this.__preparedStmtOfTranscode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update Video set status = ? where tour = ? and timestamp = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update Video set status = 0 where userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetSyncTransaction = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update Video set syncTransaction = ? where tour = ? and timestamp = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetSync = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update Video set syncTransaction = 0 where userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteVideo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from Video where tour = ? and timestamp = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOlderTours = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // tour != ? spares one tour even when it is below the cutoff.
        final String _query = "delete from Video where tour < ? and tour != ? and userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertVideo(final Video video) {
    __db.assertNotSuspendingTransaction();
    // A throw inside skips setTransactionSuccessful, so endTransaction rolls the insert back. An
    // ignored conflict is not a throw and commits as a no-op.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideo.insert(video);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets status on the videos matching both tour and timestamp, which moves them between
   * getPendingVideo (0) and getReadyVideo (1). No match means no change and no error.
   */
  @Override
  public void transcode(final long tour, final long timestamp, final int status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfTranscode.acquire();
    int _argIndex = 1;
    // Bound in SQL order: status 1, tour 2, timestamp 3, not in parameter order.
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, tour);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, timestamp);
    // Binding happens before beginTransaction; only the update itself runs inside the transaction.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, in finally, so the shared statement is free again even when
      // the update throws.
      __preparedStmtOfTranscode.release(_stmt);
    }
  }

  /**
   * Deletes only videos with this exact tour and timestamp pair.
   */
  @Override
  public void deleteVideo(final long tour, final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVideo.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, tour);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, timestamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteVideo.release(_stmt);
    }
  }

  /**
   * Removes this user's videos from tours below tourBefore, except currentTour. Example: tours
   * 200, 350 and 700 with tourBefore 400 and currentTour 350 leave 350 and 700.
   */
  @Override
  public void deleteOlderTours(final int userId, final long tourBefore, final long currentTour) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlderTours.acquire();
    int _argIndex = 1;
    // The order tourBefore, currentTour, userId matches the placeholders.
    _stmt.bindLong(_argIndex, tourBefore);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, currentTour);
    _argIndex = 3;
    // userId is bound last, so only this user's rows can be removed.
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOlderTours.release(_stmt);
    }
  }

  /**
   * Returns the oldest video with status 0 and syncTransaction 0 in one of this user's tours whose
   * syncDataPoint is above 0, or null when there is none. The user check is on Tour.userId, and a
   * video joins only when its tour equals some tour's timestampStart.
   */
  @Override
  public Video getPendingVideo(final int userId) {
    final String _sql = "select Video.* from Video inner join Tour on Video.tour = Tour.timestampStart where Video.status = 0 and Video.syncTransaction = 0 and Tour.syncDataPoint > 0 and Tour.userId = ? order by Video.timestamp asc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    // Passing false requests no copied cursor; the cursor must be closed, which finally does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so their order in Video.* does not matter; a missing column
      // throws.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTour = CursorUtil.getColumnIndexOrThrow(_cursor, "tour");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfSyncTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTransaction");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final Video _result;
      // No row makes moveToFirst false and the result null; limit 1 caps the result at one row.
      if (_cursor.moveToFirst()) {
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final Integer _tmpId;
        // id is a boxed Integer, so NULL stays null rather than 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final int _tmpStatus;
        // status and syncTransaction are primitives in Video and are read with no isNull check.
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final long _tmpTour;
        _tmpTour = _cursor.getLong(_cursorIndexOfTour);
        final String _tmpUri;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmpUri = null;
        } else {
          _tmpUri = _cursor.getString(_cursorIndexOfUri);
        }
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        final long _tmpSyncTransaction;
        _tmpSyncTransaction = _cursor.getLong(_cursorIndexOfSyncTransaction);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        // Arguments follow the Video constructor, which takes status third.
        _result = new Video(_tmpUserId,_tmpId,_tmpStatus,_tmpTour,_tmpUri,_tmpFilename,_tmpSyncTransaction,_tmpLatitude,_tmpLongitude,_tmpTimestamp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query to Room's pool even if mapping throws; the query
      // must not be used afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same join, filters and ordering as getPendingVideo, except that status must be 1.
   */
  @Override
  public Video getReadyVideo(final int userId) {
    // The = 0 and = 1 tests are exact, so a video with any other status shows up in neither
    // lookup.
    final String _sql = "select Video.* from Video inner join Tour on Video.tour = Tour.timestampStart where Video.status = 1 and Video.syncTransaction = 0 and Tour.syncDataPoint > 0 and Tour.userId = ? order by Video.timestamp asc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTour = CursorUtil.getColumnIndexOrThrow(_cursor, "tour");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfSyncTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTransaction");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final Video _result;
      if (_cursor.moveToFirst()) {
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final long _tmpTour;
        _tmpTour = _cursor.getLong(_cursorIndexOfTour);
        final String _tmpUri;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmpUri = null;
        } else {
          _tmpUri = _cursor.getString(_cursorIndexOfUri);
        }
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        final long _tmpSyncTransaction;
        _tmpSyncTransaction = _cursor.getLong(_cursorIndexOfSyncTransaction);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result = new Video(_tmpUserId,_tmpId,_tmpStatus,_tmpTour,_tmpUri,_tmpFilename,_tmpSyncTransaction,_tmpLatitude,_tmpLongitude,_tmpTimestamp);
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
   * After this call, a video with a nonzero timestamp fails syncTransaction = 0 and leaves both
   * lookups.
   */
  @Override
  public void markSynced(final long tour, final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetSyncTransaction.acquire();
    // syncTransaction is set to the video's own timestamp
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, tour);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, timestamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetSyncTransaction.release(_stmt);
    }
  }

  /**
   * Counts every video of the user regardless of tour, status or sync state.
   */
  @Override
  public int countByUser(final int userId) {
    final String _sql = "select count(*) from Video where userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) always returns one row; 0 is the fallback for an empty cursor.
      if (_cursor.moveToFirst()) {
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

  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }
}
