/*
 * Declares tour storage operations keyed by user id, plus a bridge that lets finishAll be called
 * without its time argument.
 */
package app.ride;

import android.os.SystemClock;

public interface TourDao {
  void saveTour(Tour tour);

  void insertTourUpdate(TourUpdate tourUpdate);

  int countTours(int userId);

  Tour getLastTour(int userId);

  Tour getOpenTour(int userId);

  void updateSyncDataPoint(int userId, long timestampStart, long syncDataPoint);

  void updateTimestamps(int userId, long tourBefore, long currentTour);

  void deleteTours(int userId);

  void updateSyncTransaction(int userId, long timestampStart, long syncTransaction, String key);

  Tour getLatestTour(int userId);

  Tour getTourAt(int userId, long start);

  Tour getTour(int userId);

  void finishAll(int userId, long finishAtElapsedRealtimeMillis);

  // Bridge for calls that leave out Kotlin default arguments; a set mask bit marks an omitted argument.
  public static final class Defaults {
    /**
     * A non-null superMarker always throws; otherwise the call goes straight to dao.finishAll.
     */
    public static void finishAll$default(TourDao dao, int userId, long finishAtElapsedRealtimeMillis, int defaultsMask, Object superMarker) {
      if (superMarker != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: finishAll");
      } else {
        // Mask bit 2 is finishAtElapsedRealtimeMillis. Mask 2 replaces the passed value with
        // SystemClock.elapsedRealtime(), which counts milliseconds since boot including sleep;
        // mask 0 keeps the passed value.
        if ((defaultsMask & 2) != 0) {
          finishAtElapsedRealtimeMillis = SystemClock.elapsedRealtime();
        }

        dao.finishAll(userId, finishAtElapsedRealtimeMillis);
      }
    }
  }
}
