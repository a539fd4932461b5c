package app.ride;

public interface VideoDao {
  void insertVideo(Video video);

  Video getPendingVideo(int userId);

  Video getReadyVideo(int userId);

  void transcode(long tour, long timestamp, int status);

  void deleteVideo(long tour, long timestamp);

  int countByUser(int userId);

  void deleteOlderTours(int userId, long tourBefore, long currentTour);

  void markSynced(long tour, long timestamp);

  // Overload for Kotlin callers that leave out status.
  default void transcode(long tour, long timestamp) {
    Defaults.transcode$default(this, tour, timestamp, 0, 4, null);
  }

  // Bridge for calls that leave out Kotlin default arguments; a set mask bit marks an omitted argument.
  public static final class Defaults {
    /**
     * Bit 4 is the third parameter. Leaving status out stores 1, the value getReadyVideo selects,
     * so a transcode call without status moves a video from the status-0 queue to the status-1
     * queue.
     */
    public static void transcode$default(VideoDao dao, long tour, long timestamp, int status, int defaultsMask, Object superMarker) {
      if (superMarker != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: transcode");
      } else {
        if ((defaultsMask & 4) != 0) {
          status = 1;
        }

        dao.transcode(tour, timestamp, status);
      }
    }
  }
}
