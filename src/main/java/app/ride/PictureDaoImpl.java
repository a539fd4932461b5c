/*
 * Stores and reads Picture rows through Room. The constructor builds one insertion adapter and
 * several shared SQL statements on the given database. Each write method acquires one statement,
 * binds its arguments, runs it inside a transaction and releases it in finally. findById and
 * findByUserId join Picture to Tour on Picture.tour = Tour.timestampStart and return the single
 * oldest picture by timestamp whose syncTransaction is 0 and whose tour has syncDataPoint above 0;
 * one asks for status 1, the other for status 0 or NULL. transcode changes status and markSynced
 * changes syncTransaction, which can move a picture between or out of those lookups.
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

public final class PictureDaoImpl implements PictureDao {
  /**
   * Shared by the adapter, every statement and every query below; all transactions begin and end
   * on it.
   */
  private final RoomDatabase __db;

  /**
   * Used only by insert; it owns the compiled INSERT and binds one Picture into it per call.
   */
  private final EntityInsertionAdapter<Picture> __insertionAdapterOfPicture;

  /**
   * Sets status for rows matching a tour and timestamp; acquired and released by transcode.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfResetStatus;

  /**
   * Writes syncTransaction for rows matching a tour and timestamp; used by markSynced.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSync;

  private final SharedSQLiteStatement __preparedStmtOfResetSync;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOne;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOlder;

  /**
   * Backs deleteById: it updates userId on rows stored with userId 0 and removes nothing.
   */
  private final SharedSQLiteStatement __preparedStmtOfReassignUser;

  public PictureDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPicture = new EntityInsertionAdapter<Picture>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder numbers in bind: userId is 1, id 2, tour 3 and so
        // on up to status at 10. OR IGNORE skips, with no error, a row that breaks a uniqueness or
        // primary-key constraint, and the stored row stays as it was.
        return "INSERT OR IGNORE INTO `Picture` (`userId`,`id`,`tour`,`uri`,`filename`,`syncTransaction`,`latitude`,`longitude`,`timestamp`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Picture value) {
        statement.bindLong(1, value.getUserId());
        // Nullable fields (id, uri, filename, syncTransaction, status) are bound as NULL when
        // absent; primitive fields such as tour and timestamp are always bound as values.
        if (value.getId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, value.getId());
        }
        statement.bindLong(3, value.getTour());
        if (value.getUri() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getUri());
        }
        if (value.getFilename() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getFilename());
        }
        if (value.getSyncTransaction() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, value.getSyncTransaction());
        }
        statement.bindDouble(7, value.getLatitude());
        statement.bindDouble(8, value.getLongitude());
        statement.bindLong(9, value.getTimestamp());
        if (value.getStatus() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, value.getStatus());
        }
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update Picture set status = ? where tour = ? and timestamp = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update Picture set status = 0 where userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSync = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update Picture set syncTransaction = ? where tour = ? and timestamp = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetSync = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update Picture set syncTransaction = 0 where userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOne = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from Picture where tour = ? and timestamp = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOlder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from Picture where tour < ? and tour != ? and userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfReassignUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows already owned by a nonzero user are not matched, so of two back-to-back calls with
        // different ids only the first finds rows to change.
        final String _query = "update Picture set userId = ? where userId = 0";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Picture picture) {
    __db.assertNotSuspendingTransaction();
    // Because the insert runs in a transaction, a throw skips setTransactionSuccessful and
    // endTransaction then rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPicture.insert(picture);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets status on every picture matching both tour and timestamp; when none match it changes
   * nothing and raises no error.
   */
  @Override
  public void transcode(final long tour, final long timestamp, final int status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    // Placeholders follow the SQL, not the parameter list: status is 1, tour 2, timestamp 3.
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, tour);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, timestamp);
    // Arguments are bound before the transaction opens. Releasing in finally returns the shared
    // statement even when the update throws, so later calls can acquire it again.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  /**
   * Removes only pictures matching this exact tour and timestamp pair; no span of values is
   * involved.
   */
  @Override
  public void deleteRange(final long tour, final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOne.acquire();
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
      __preparedStmtOfDeleteOne.release(_stmt);
    }
  }

  /**
   * Gives userId to every picture stored with userId 0. Example: with userId 7, rows (userId 0,
   * tour 100) and (userId 0, tour 200) become owned by 7, while rows of user 3 stay with user 3.
   * Nothing is deleted.
   */
  @Override
  public void deleteById(final int userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfReassignUser.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfReassignUser.release(_stmt);
    }
  }

  /**
   * Deletes this user's pictures from tours below tourBefore but keeps currentTour. Example: tours
   * 100, 300, 400 and 600 with tourBefore 500 and currentTour 300 leave 300 and 600. Other users'
   * rows are untouched.
   */
  @Override
  public void deleteByUserRange(final int userId, final long tourBefore, final long currentTour) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlder.acquire();
    int _argIndex = 1;
    // Bound in SQL order: tourBefore as 1, currentTour as 2, userId as 3, unlike the parameter
    // order.
    _stmt.bindLong(_argIndex, tourBefore);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, currentTour);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOlder.release(_stmt);
    }
  }

  /**
   * The lookups need syncTransaction 0, so after this call a picture with a nonzero timestamp no
   * longer comes back from findById or findByUserId.
   */
  @Override
  public void markSynced(final long tour, final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSync.acquire();
    // syncTransaction is set to the picture's own timestamp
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
      __preparedStmtOfUpdateSync.release(_stmt);
    }
  }

  /**
   * Returns the oldest status-1 picture with syncTransaction 0 in one of this user's tours whose
   * syncDataPoint is above 0, or null. The user check is on Tour.userId, and a picture joins only
   * when its tour equals some tour's timestampStart.
   */
  @Override
  public Picture findById(final int userId) {
    // In SQL a NULL syncTransaction fails the = 0 test, so pictures with NULL there never match.
    final String _sql = "select Picture.* from Picture inner join Tour on Picture.tour = Tour.timestampStart where Picture.status = 1 and Picture.syncTransaction = 0 and Tour.syncDataPoint > 0 and Tour.userId = ? order by Picture.timestamp asc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    // Passing false asks DBUtil for no copied cursor; the cursor stays open on the database until
    // finally closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looking columns up by name keeps the mapping right whatever order Picture.* yields; a
      // missing column throws here.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTour = CursorUtil.getColumnIndexOrThrow(_cursor, "tour");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfSyncTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTransaction");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final Picture _result;
      // An empty result makes moveToFirst false, and the method then returns null; limit 1 means
      // at most one row exists.
      if (_cursor.moveToFirst()) {
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final Integer _tmpId;
        // The isNull checks keep SQL NULL as Java null for the boxed fields instead of reading 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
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
        final Long _tmpSyncTransaction;
        if (_cursor.isNull(_cursorIndexOfSyncTransaction)) {
          _tmpSyncTransaction = null;
        } else {
          _tmpSyncTransaction = _cursor.getLong(_cursorIndexOfSyncTransaction);
        }
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        // Argument order follows the Picture constructor, which takes status last.
        _result = new Picture(_tmpUserId,_tmpId,_tmpTour,_tmpUri,_tmpFilename,_tmpSyncTransaction,_tmpLatitude,_tmpLongitude,_tmpTimestamp,_tmpStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even if mapping throws; the released query returns to Room's pool and must not be
      // touched again.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same join, filters and ordering as findById, but for status 0 or NULL. The is null test is
   * needed because status = 0 is not true for NULL.
   */
  @Override
  public Picture findByUserId(final int userId) {
    final String _sql = "select Picture.* from Picture inner join Tour on Picture.tour = Tour.timestampStart where (Picture.status = 0 or Picture.status is null) and Picture.syncTransaction = 0 and Tour.syncDataPoint > 0 and Tour.userId = ? order by Picture.timestamp asc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTour = CursorUtil.getColumnIndexOrThrow(_cursor, "tour");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfSyncTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "syncTransaction");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final Picture _result;
      if (_cursor.moveToFirst()) {
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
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
        final Long _tmpSyncTransaction;
        if (_cursor.isNull(_cursorIndexOfSyncTransaction)) {
          _tmpSyncTransaction = null;
        } else {
          _tmpSyncTransaction = _cursor.getLong(_cursorIndexOfSyncTransaction);
        }
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        _result = new Picture(_tmpUserId,_tmpId,_tmpTour,_tmpUri,_tmpFilename,_tmpSyncTransaction,_tmpLatitude,_tmpLongitude,_tmpTimestamp,_tmpStatus);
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
   * Counts all of the user's pictures across every tour; the filter is userId, not a tour.
   */
  @Override
  public int countByTour(final int userId) {
    final String _sql = "select count(*) from Picture where userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) always yields one row, so the 0 branch only covers an empty cursor.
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
