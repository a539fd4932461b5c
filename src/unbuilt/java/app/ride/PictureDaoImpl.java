package app.ride;

import android.database.Cursor;

import i2.a0_2;
import i2.u_2;
import i2.x_2;

import java.util.Collections;
import java.util.List;

/**
 * Implements PictureDao over the Picture table. Every write and query has a finally block, so its
 * closing calls run even when the statement throws.
 */
public final class PictureDaoImpl implements PictureDao {
  private final u_2 __db;

  private final i2.i_2<Picture> __insertionAdapterOfPicture;

  private final a0_2 __preparedStmtOfUpdateStatus;

  private final a0_2 __preparedStmtOfResetStatus;

  private final a0_2 __preparedStmtOfUpdateSync;

  private final a0_2 __preparedStmtOfResetSync;

  private final a0_2 __preparedStmtOfDeleteOne;

  private final a0_2 __preparedStmtOfDeleteOlder;

  private final a0_2 __preparedStmtOfReassignUser;

  public PictureDaoImpl(u_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfPicture = new i2.i_2<Picture>(__db) {
      @Override
      public String e() {
        // INSERT OR IGNORE skips a row that breaks a constraint without raising an error, so
        // insert gives no sign when nothing was stored. The ten columns here match positions 1 to
        // 10 in the method below. Video lists its columns in a different order, so the index
        // numbers of the two adapters cannot be swapped.
        return "INSERT OR IGNORE INTO `Picture` (`userId`,`id`,`tour`,`uri`,`filename`,`syncTransaction`,`latitude`,`longitude`,`timestamp`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void i(m2.k_2 statement, Picture value) {
        statement.J(1, value.getUserId());
        if (value.getId() == null) {
          statement.q0(2);
        } else {
          statement.J(2, value.getId());
        }
        statement.J(3, value.getTour());
        if (value.getUri() == null) {
          statement.q0(4);
        } else {
          statement.p(4, value.getUri());
        }
        if (value.getFilename() == null) {
          statement.q0(5);
        } else {
          statement.p(5, value.getFilename());
        }
        if (value.getSyncTransaction() == null) {
          statement.q0(6);
        } else {
          statement.J(6, value.getSyncTransaction());
        }
        statement.x(7, value.getLatitude());
        statement.x(8, value.getLongitude());
        statement.J(9, value.getTimestamp());
        if (value.getStatus() == null) {
          statement.q0(10);
        } else {
          statement.J(10, value.getStatus());
        }
      }
    };
    this.__preparedStmtOfUpdateStatus = new a0_2(__db) {
      @Override
      public String e() {
        final String _query = "update Picture set status = ? where tour = ? and timestamp = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetStatus = new a0_2(__db) {
      @Override
      public String e() {
        final String _query = "update Picture set status = 0 where userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSync = new a0_2(__db) {
      @Override
      public String e() {
        final String _query = "update Picture set syncTransaction = ? where tour = ? and timestamp = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetSync = new a0_2(__db) {
      @Override
      public String e() {
        final String _query = "update Picture set syncTransaction = 0 where userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOne = new a0_2(__db) {
      @Override
      public String e() {
        final String _query = "delete from Picture where tour = ? and timestamp = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOlder = new a0_2(__db) {
      @Override
      public String e() {
        // A row is deleted only when all three tests hold. Example: tourBefore 500, currentTour
        // 300, and the user has tours 100, 300 and 400; then 100 and 400 go and 300 stays. When
        // currentTour is at least tourBefore, the middle test changes nothing.
        final String _query = "delete from Picture where tour < ? and tour != ? and userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfReassignUser = new a0_2(__db) {
      @Override
      public String e() {
        // Only rows whose userId is exactly 0 are changed; rows already owned by another user keep
        // their userId.
        final String _query = "update Picture set userId = ? where userId = 0";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Picture picture) {
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfPicture.j(picture);
      __db.z();
    } finally {
      __db.i();
    }
  }

  @Override
  public void updateStatus(final long tour, final long timestamp, final int status) {
    __db.d();
    final m2.k_2 _stmt = __preparedStmtOfUpdateStatus.b();
    // Values go in SQL order (status, tour, timestamp), not in the order of this method's
    // parameters.
    int _argIndex = 1;
    _stmt.J(_argIndex, status);
    _argIndex = 2;
    _stmt.J(_argIndex, tour);
    _argIndex = 3;
    _stmt.J(_argIndex, timestamp);
    __db.e();
    try {
      _stmt.u();
      __db.z();
    } finally {
      __db.i();
      __preparedStmtOfUpdateStatus.h(_stmt);
    }
  }

  @Override
  public void deleteRange(final long tour, final long timestamp) {
    // Removes only rows with exactly this tour and this timestamp, for any userId; no range of
    // values is involved.
    __db.d();
    final m2.k_2 _stmt = __preparedStmtOfDeleteOne.b();
    int _argIndex = 1;
    _stmt.J(_argIndex, tour);
    _argIndex = 2;
    _stmt.J(_argIndex, timestamp);
    __db.e();
    try {
      _stmt.u();
      __db.z();
    } finally {
      __db.i();
      __preparedStmtOfDeleteOne.h(_stmt);
    }
  }

  @Override
  public void deleteById(final int userId) {
    // Runs the reassign statement, so every picture stored under userId 0 moves to this userId. No
    // row is deleted.
    __db.d();
    final m2.k_2 _stmt = __preparedStmtOfReassignUser.b();
    int _argIndex = 1;
    _stmt.J(_argIndex, userId);
    __db.e();
    try {
      _stmt.u();
      __db.z();
    } finally {
      __db.i();
      __preparedStmtOfReassignUser.h(_stmt);
    }
  }

  @Override
  public void deleteByUserRange(final int userId, final long tourBefore, final long currentTour) {
    __db.d();
    final m2.k_2 _stmt = __preparedStmtOfDeleteOlder.b();
    // The order is tourBefore, currentTour, userId to match the three ? in the delete text; the
    // method's own parameter list starts with userId.
    int _argIndex = 1;
    _stmt.J(_argIndex, tourBefore);
    _argIndex = 2;
    _stmt.J(_argIndex, currentTour);
    _argIndex = 3;
    _stmt.J(_argIndex, userId);
    __db.e();
    try {
      _stmt.u();
      __db.z();
    } finally {
      __db.i();
      __preparedStmtOfDeleteOlder.h(_stmt);
    }
  }

  @Override
  public void markSynced(final long tour, final long timestamp) {
    // Once syncTransaction is nonzero, the row no longer matches findById or findByUserId, since
    // both require syncTransaction = 0. A picture whose timestamp is 0 stays selectable.
    __db.d();
    final m2.k_2 _stmt = __preparedStmtOfUpdateSync.b();
    // syncTransaction is set to the picture's own timestamp
    int _argIndex = 1;
    _stmt.J(_argIndex, timestamp);
    _argIndex = 2;
    _stmt.J(_argIndex, tour);
    _argIndex = 3;
    _stmt.J(_argIndex, timestamp);
    __db.e();
    try {
      _stmt.u();
      __db.z();
    } finally {
      __db.i();
      __preparedStmtOfUpdateSync.h(_stmt);
    }
  }

  @Override
  public Picture findById(final int userId) {
    // Returns the oldest picture with status 1 and syncTransaction 0 whose tour has syncDataPoint
    // above 0, or null if there is none. The user filter is on Tour.userId, not Picture.userId. A
    // NULL status or syncTransaction fails the = tests, so such rows are never returned here.
    final String _sql = "select Picture.* from Picture inner join Tour on Picture.tour = Tour.timestampStart where Picture.status = 1 and Picture.syncTransaction = 0 and Tour.syncDataPoint > 0 and Tour.userId = ? order by Picture.timestamp asc limit 1";
    final x_2 _statement = x_2.e(_sql, 1);
    int _argIndex = 1;
    _statement.J(_argIndex, userId);
    __db.d();
    final Cursor _cursor = k2.b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = k2.a_2.e(_cursor, "userId");
      final int _cursorIndexOfId = k2.a_2.e(_cursor, "id");
      final int _cursorIndexOfTour = k2.a_2.e(_cursor, "tour");
      final int _cursorIndexOfUri = k2.a_2.e(_cursor, "uri");
      final int _cursorIndexOfFilename = k2.a_2.e(_cursor, "filename");
      final int _cursorIndexOfSyncTransaction = k2.a_2.e(_cursor, "syncTransaction");
      final int _cursorIndexOfLatitude = k2.a_2.e(_cursor, "latitude");
      final int _cursorIndexOfLongitude = k2.a_2.e(_cursor, "longitude");
      final int _cursorIndexOfTimestamp = k2.a_2.e(_cursor, "timestamp");
      final int _cursorIndexOfStatus = k2.a_2.e(_cursor, "status");
      final Picture _result;
      if (_cursor.moveToFirst()) {
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final Integer _tmpId;
        // Nullable columns turn SQL NULL into Java null; primitive fields are read without this
        // check.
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
      // These run whether the row is read or reading throws.
      _cursor.close();
      _statement.k();
    }
  }

  @Override
  public Picture findByUserId(final int userId) {
    // Same as findById except that status must be 0 or NULL, so a picture stored with a null
    // status is picked here just as one with status 0.
    final String _sql = "select Picture.* from Picture inner join Tour on Picture.tour = Tour.timestampStart where (Picture.status = 0 or Picture.status is null) and Picture.syncTransaction = 0 and Tour.syncDataPoint > 0 and Tour.userId = ? order by Picture.timestamp asc limit 1";
    final x_2 _statement = x_2.e(_sql, 1);
    int _argIndex = 1;
    _statement.J(_argIndex, userId);
    __db.d();
    final Cursor _cursor = k2.b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = k2.a_2.e(_cursor, "userId");
      final int _cursorIndexOfId = k2.a_2.e(_cursor, "id");
      final int _cursorIndexOfTour = k2.a_2.e(_cursor, "tour");
      final int _cursorIndexOfUri = k2.a_2.e(_cursor, "uri");
      final int _cursorIndexOfFilename = k2.a_2.e(_cursor, "filename");
      final int _cursorIndexOfSyncTransaction = k2.a_2.e(_cursor, "syncTransaction");
      final int _cursorIndexOfLatitude = k2.a_2.e(_cursor, "latitude");
      final int _cursorIndexOfLongitude = k2.a_2.e(_cursor, "longitude");
      final int _cursorIndexOfTimestamp = k2.a_2.e(_cursor, "timestamp");
      final int _cursorIndexOfStatus = k2.a_2.e(_cursor, "status");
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
      _statement.k();
    }
  }

  @Override
  public int countByTour(final int userId) {
    // Counts by Picture.userId; the tour column plays no part. count(*) always yields one row, so
    // the 0 branch only covers an empty cursor.
    final String _sql = "select count(*) from Picture where userId = ?";
    final x_2 _statement = x_2.e(_sql, 1);
    int _argIndex = 1;
    _statement.J(_argIndex, userId);
    __db.d();
    final Cursor _cursor = k2.b_2.b(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.k();
    }
  }

  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }
}
