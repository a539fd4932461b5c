package app.ride;

import android.database.Cursor;

import i2.a0_2;
import i2.u_2;
import i2.x_2;

import java.util.Collections;
import java.util.List;

/**
 * Implements VideoDao over the Video table. Status and syncTransaction are always written as
 * numbers, never as NULL.
 */
public final class VideoDaoImpl implements VideoDao {
  private final u_2 __db;

  private final i2.i_2<Video> __insertionAdapterOfVideo;

  private final a0_2 __preparedStmtOfTranscode;

  private final a0_2 __preparedStmtOfResetStatus;

  private final a0_2 __preparedStmtOfSetSyncTransaction;

  private final a0_2 __preparedStmtOfResetSync;

  private final a0_2 __preparedStmtOfDeleteVideo;

  private final a0_2 __preparedStmtOfDeleteOlderTours;

  public VideoDaoImpl(u_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideo = new i2.i_2<Video>(__db) {
      @Override
      public String e() {
        // INSERT OR IGNORE skips a conflicting row without an error, so insertVideo cannot tell
        // whether a row was stored. status is the third column here, unlike Picture where it is
        // last; the indexes below follow this list.
        return "INSERT OR IGNORE INTO `Video` (`userId`,`id`,`status`,`tour`,`uri`,`filename`,`syncTransaction`,`latitude`,`longitude`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void i(m2.k_2 statement, Video value) {
        statement.J(1, value.getUserId());
        if (value.getId() == null) {
          statement.q0(2);
        } else {
          statement.J(2, value.getId());
        }
        statement.J(3, value.getStatus());
        statement.J(4, value.getTour());
        if (value.getUri() == null) {
          statement.q0(5);
        } else {
          statement.p(5, value.getUri());
        }
        if (value.getFilename() == null) {
          statement.q0(6);
        } else {
          statement.p(6, value.getFilename());
        }
        statement.J(7, value.getSyncTransaction());
        statement.x(8, value.getLatitude());
        statement.x(9, value.getLongitude());
        statement.J(10, value.getTimestamp());
      }
    };
    this.__preparedStmtOfTranscode = new a0_2(__db) {
      @Override
      public String e() {
        final String _query = "update Video set status = ? where tour = ? and timestamp = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetStatus = new a0_2(__db) {
      @Override
      public String e() {
        final String _query = "update Video set status = 0 where userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetSyncTransaction = new a0_2(__db) {
      @Override
      public String e() {
        final String _query = "update Video set syncTransaction = ? where tour = ? and timestamp = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetSync = new a0_2(__db) {
      @Override
      public String e() {
        final String _query = "update Video set syncTransaction = 0 where userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteVideo = new a0_2(__db) {
      @Override
      public String e() {
        final String _query = "delete from Video where tour = ? and timestamp = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOlderTours = new a0_2(__db) {
      @Override
      public String e() {
        // Example: tourBefore 500, currentTour 300, and the user has tours 100, 300, 400 and 600;
        // then 100 and 400 go, while 300 and 600 stay.
        final String _query = "delete from Video where tour < ? and tour != ? and userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertVideo(final Video video) {
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfVideo.j(video);
      __db.z();
    } finally {
      __db.i();
    }
  }

  @Override
  public void transcode(final long tour, final long timestamp, final int status) {
    __db.d();
    final m2.k_2 _stmt = __preparedStmtOfTranscode.b();
    int _argIndex = 1;
    // Values follow the SQL order: status, then tour, then timestamp.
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
      __preparedStmtOfTranscode.h(_stmt);
    }
  }

  @Override
  public void deleteVideo(final long tour, final long timestamp) {
    // Matches on tour and timestamp together. userId plays no part, so rows of any user with the
    // same pair are deleted too.
    __db.d();
    final m2.k_2 _stmt = __preparedStmtOfDeleteVideo.b();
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
      __preparedStmtOfDeleteVideo.h(_stmt);
    }
  }

  @Override
  public void deleteOlderTours(final int userId, final long tourBefore, final long currentTour) {
    __db.d();
    // Bound as tourBefore, currentTour, userId to match the delete text, not the order of the
    // parameter list.
    final m2.k_2 _stmt = __preparedStmtOfDeleteOlderTours.b();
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
      __preparedStmtOfDeleteOlderTours.h(_stmt);
    }
  }

  @Override
  public Video getPendingVideo(final int userId) {
    // Oldest video with status 0 and syncTransaction 0 whose tour has syncDataPoint above 0,
    // filtered on Tour.userId; null if there is none. Unlike the Picture query, a NULL status is
    // not accepted.
    final String _sql = "select Video.* from Video inner join Tour on Video.tour = Tour.timestampStart where Video.status = 0 and Video.syncTransaction = 0 and Tour.syncDataPoint > 0 and Tour.userId = ? order by Video.timestamp asc limit 1";
    final x_2 _statement = x_2.e(_sql, 1);
    int _argIndex = 1;
    _statement.J(_argIndex, userId);
    __db.d();
    final Cursor _cursor = k2.b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = k2.a_2.e(_cursor, "userId");
      final int _cursorIndexOfId = k2.a_2.e(_cursor, "id");
      final int _cursorIndexOfStatus = k2.a_2.e(_cursor, "status");
      final int _cursorIndexOfTour = k2.a_2.e(_cursor, "tour");
      final int _cursorIndexOfUri = k2.a_2.e(_cursor, "uri");
      final int _cursorIndexOfFilename = k2.a_2.e(_cursor, "filename");
      final int _cursorIndexOfSyncTransaction = k2.a_2.e(_cursor, "syncTransaction");
      final int _cursorIndexOfLatitude = k2.a_2.e(_cursor, "latitude");
      final int _cursorIndexOfLongitude = k2.a_2.e(_cursor, "longitude");
      final int _cursorIndexOfTimestamp = k2.a_2.e(_cursor, "timestamp");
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
        // Read without a null check because Video.status is a primitive int.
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
      // These run whether the row is read or reading throws.
      _cursor.close();
      _statement.k();
    }
  }

  @Override
  public Video getReadyVideo(final int userId) {
    // Same as getPendingVideo but with status 1; a video reaches this state after transcode is
    // called with the default status.
    final String _sql = "select Video.* from Video inner join Tour on Video.tour = Tour.timestampStart where Video.status = 1 and Video.syncTransaction = 0 and Tour.syncDataPoint > 0 and Tour.userId = ? order by Video.timestamp asc limit 1";
    final x_2 _statement = x_2.e(_sql, 1);
    int _argIndex = 1;
    _statement.J(_argIndex, userId);
    __db.d();
    final Cursor _cursor = k2.b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = k2.a_2.e(_cursor, "userId");
      final int _cursorIndexOfId = k2.a_2.e(_cursor, "id");
      final int _cursorIndexOfStatus = k2.a_2.e(_cursor, "status");
      final int _cursorIndexOfTour = k2.a_2.e(_cursor, "tour");
      final int _cursorIndexOfUri = k2.a_2.e(_cursor, "uri");
      final int _cursorIndexOfFilename = k2.a_2.e(_cursor, "filename");
      final int _cursorIndexOfSyncTransaction = k2.a_2.e(_cursor, "syncTransaction");
      final int _cursorIndexOfLatitude = k2.a_2.e(_cursor, "latitude");
      final int _cursorIndexOfLongitude = k2.a_2.e(_cursor, "longitude");
      final int _cursorIndexOfTimestamp = k2.a_2.e(_cursor, "timestamp");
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
      _statement.k();
    }
  }

  @Override
  public void setSyncTransaction(final long tour, final long timestamp) {
    // A nonzero value removes the row from both getPendingVideo and getReadyVideo, which require
    // syncTransaction = 0. A video whose timestamp is 0 stays selectable.
    __db.d();
    final m2.k_2 _stmt = __preparedStmtOfSetSyncTransaction.b();
    // syncTransaction is set to the video's own timestamp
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
      __preparedStmtOfSetSyncTransaction.h(_stmt);
    }
  }

  @Override
  public int countByUser(final int userId) {
    // Counts by Video.userId only. count(*) always returns one row, so the 0 branch covers only an
    // empty cursor.
    final String _sql = "select count(*) from Video where userId = ?";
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
