/*
 * Maps each DataLogDao call onto SQL against the DataLog table through a Room RoomDatabase. Every
 * write runs inside a transaction that is begun and ended on the calling thread and committed only
 * when setTransactionSuccessful is reached, so a statement that throws leaves the table unchanged.
 * Update and delete statements are prepared once per instance as SharedSQLiteStatement objects,
 * then acquired, bound, executed and released on each call. Inserts go through an
 * EntityInsertionAdapter that binds a DataLog's seven fields in column order, and findFirstPending
 * reads at most one row back into a DataLog through a cursor.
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

import java.util.Collections;
import java.util.List;

/**
 * Implements DataLogDao over the DataLog table.
 */
public final class DataLogDaoImpl implements DataLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DataLog> __insertionAdapterOfDataLog;

  private final SharedSQLiteStatement __preparedStmtOfMarkPendingByContentType;

  private final SharedSQLiteStatement __preparedStmtOfMarkAllPending;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOlderThan;

  public DataLogDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDataLog = new EntityInsertionAdapter<DataLog>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a row that breaks a table constraint makes the statement fail with an
        // exception. insert then ends its transaction without marking it successful.
        return "INSERT OR ABORT INTO `DataLog` (`userId`,`id`,`uri`,`filename`,`timestamp`,`pending`,`contentType`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DataLog value) {
        statement.bindLong(1, value.getUserId());
        // Placeholders are numbered from 1 in the INSERT's column order. Nullable fields bind SQL
        // NULL when absent. A DataLog built with pending = null is stored with a NULL pending,
        // which never matches the pending = 1 test in findFirstPending.
        if (value.getId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, value.getId());
        }
        // uri and filename are non-null properties of DataLog, so they are bound directly with no
        // null branch.
        statement.bindString(3, value.getUri());
        statement.bindString(4, value.getFilename());
        statement.bindLong(5, value.getTimestamp());
        if (value.getPending() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, value.getPending());
        }
        if (value.getContentType() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, value.getContentType());
        }
      }
    };
    this.__preparedStmtOfMarkPendingByContentType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "update DataLog set pending = 1 where contentType = ?";
      }
    };
    this.__preparedStmtOfMarkAllPending = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "update DataLog set pending = 1";
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from DataLog where id = ?";
      }
    };
    this.__preparedStmtOfDeleteOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strict. For example, deleteOlderThan(7, 1000) removes user 7's row
        // stamped 999, keeps the one stamped 1000, and leaves other users' rows alone.
        return "delete from DataLog where userId = ? and timestamp < ?";
      }
    };
  }

  @Override
  public void insert(final DataLog dataLog) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDataLog.insert(dataLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void markPendingByContentType(final int contentType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkPendingByContentType.acquire();
    // The argument is bound before the transaction opens. The statement is released in the finally
    // block, so it is returned for reuse even when executeUpdateDelete throws.
    _stmt.bindLong(1, contentType);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkPendingByContentType.release(_stmt);
    }
  }

  @Override
  public void markAllPending() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAllPending.acquire();
    __db.beginTransaction();
    try {
      // This statement has no WHERE clause, so it sets pending to 1 on every row, for every user
      // and content type.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkAllPending.release(_stmt);
    }
  }

  @Override
  public void deleteById(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteOlderThan(final int userId, final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlderThan.acquire();
    _stmt.bindLong(1, userId);
    _stmt.bindLong(2, timestamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOlderThan.release(_stmt);
    }
  }

  @Override
  public DataLog findFirstPending(final int userId) {
    // Oldest log of the user that is ready for upload, or null.
    final String _sql = "select * from DataLog where userId = ? and pending = 1 order by timestamp asc limit 1";
    // The second argument is the number of placeholders in _sql, here the single userId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails at once if a column is absent from the result, rather than
      // returning -1 and reading the wrong data later.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfPending = CursorUtil.getColumnIndexOrThrow(_cursor, "pending");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
      final DataLog _result;
      // An empty result leaves moveToFirst false, and the method returns null.
      if (_cursor.moveToFirst()) {
        // The nullable columns are checked with isNull first, so a stored NULL stays null instead
        // of being read as a number.
        final Integer _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId);
        final Integer _tmpPending = _cursor.isNull(_cursorIndexOfPending) ? null : _cursor.getInt(_cursorIndexOfPending);
        final Integer _tmpContentType = _cursor.isNull(_cursorIndexOfContentType) ? null : _cursor.getInt(_cursorIndexOfContentType);
        // The arguments follow DataLog's declaration order: userId, id, uri, filename, timestamp,
        // pending, contentType.
        _result = new DataLog(_cursor.getInt(_cursorIndexOfUserId), _tmpId, _cursor.getString(_cursorIndexOfUri), _cursor.getString(_cursorIndexOfFilename), _cursor.getLong(_cursorIndexOfTimestamp), _tmpPending, _tmpContentType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally, even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * DataLog needs no type converters, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
