package app.ride;

public interface DataLogDao {
  void insert(DataLog dataLog);

  void markPendingByContentType(int contentType);

  void markAllPending();

  DataLog findFirstPending(int userId);

  void deleteById(int id);

  void deleteOlderThan(int userId, long timestamp);

  // Content type 0 is the data logging service's own log.
  default void markPendingByContentType() {
    markPendingByContentType(0);
  }
}
