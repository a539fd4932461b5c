/*
 * Declares upload storage operations keyed by user id. It gives finish and finishAll shorter forms
 * that stamp the current elapsed-realtime clock when the time is left out.
 */
package app.ride;

import android.os.SystemClock;

public interface UploadDao {
  void saveUpload(Ride upload);

  void insertEvent(RideUpdate update);

  Ride getNextUpload(int userId);

  void markSynced(int userId, String uuid, long syncTransaction);

  void finish(int userId, String uuid, long finishedAtElapsedRealtimeMillis);

  void deleteBefore(int userId, long elapsedRealtimeMillis);

  int countUploads(int userId);

  void finishAll(int userId, long elapsedRealtimeMillis);

  // Overloads for Kotlin callers that leave out the last argument.
  default void finish(int userId, String uuid) {
    // Mask 4 marks the third parameter as omitted, so this 0L is replaced by the current
    // elapsedRealtime.
    Defaults.finish$default(this, userId, uuid, 0L, 4, null);
  }

  default void finishAll(int userId) {
    // Same pattern with mask 2, which marks the second parameter.
    Defaults.finishAll$default(this, userId, 0L, 2, null);
  }

  // Bridges for calls that leave out Kotlin default arguments; a set mask bit marks an omitted argument.
  public static final class Defaults {
    /**
     * A non-null superMarker throws instead of forwarding.
     */
    public static void finish$default(UploadDao dao, int userId, String uuid, long finishedAtElapsedRealtimeMillis, int defaultsMask, Object superMarker) {
      if (superMarker != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: finish");
      } else {
        // Bit 4 is finishedAtElapsedRealtimeMillis; a set bit overrides any passed value.
        if ((defaultsMask & 4) != 0) {
          finishedAtElapsedRealtimeMillis = SystemClock.elapsedRealtime();
        }

        dao.finish(userId, uuid, finishedAtElapsedRealtimeMillis);
      }
    }

    public static void finishAll$default(UploadDao dao, int userId, long elapsedRealtimeMillis, int defaultsMask, Object superMarker) {
      if (superMarker != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: finishAll");
      } else {
        // Bit 2 is elapsedRealtimeMillis; mask 0 forwards the caller's value unchanged.
        if ((defaultsMask & 2) != 0) {
          elapsedRealtimeMillis = SystemClock.elapsedRealtime();
        }

        dao.finishAll(userId, elapsedRealtimeMillis);
      }
    }
  }
}
