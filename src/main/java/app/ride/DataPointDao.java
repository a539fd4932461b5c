/*
 * Declares the storage operations for DataPoint records: sync reads bounded by a limit, inserts,
 * deletes by user or range, and lookups by tour, by timestamp and by GPS timestamp within a
 * threshold. DefaultImpls fills in omitted limit and threshold values.
 */
package app.ride;

import java.util.List;
import java.util.concurrent.TimeUnit;

public interface DataPointDao {
    List<DataPoint> getForSync(int userId, long from, long to, int limit);

    void insert(DataPoint point);

    void deleteByUser(int userId);

    void deleteBetween(int userId, long olderThan, long keepTour);

    List<DataPoint> getPointsByTour(long tourTimestamp);

    DataPoint getPointByTimestamp(int userId, long timestamp, long threshold);

    DataPoint getPointByGpsTimestamp(int userId, long timestamp, long threshold);

    // Static helpers that fill in the default argument values of the methods above.
    final class DefaultImpls {
        /**
         * A set bit 8 marks limit, the fourth parameter, as omitted and replaces it with 500. A
         * non-null handler always throws UnsupportedOperationException before the DAO is called.
         */
        public static List<DataPoint> getForSync(DataPointDao dao, int userId, long from, long to, int limit, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getForSync");
            }
            return dao.getForSync(userId, from, to, (mask & 8) != 0 ? 500 : limit);
        }

        public static DataPoint getPointByGpsTimestamp$default(DataPointDao dao, int userId, long timestamp, long threshold, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getPointByGpsTimestamp");
            }
            // Bit 4 marks threshold as omitted, and it then defaults to
            // TimeUnit.MINUTES.toMillis(60), which is 3,600,000 milliseconds.
            // getPointByTimestamp$default below uses the same value.
            return dao.getPointByGpsTimestamp(userId, timestamp, (mask & 4) != 0 ? TimeUnit.MINUTES.toMillis(60L) : threshold);
        }

        public static DataPoint getPointByTimestamp$default(DataPointDao dao, int userId, long timestamp, long threshold, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getPointByTimestamp");
            }
            return dao.getPointByTimestamp(userId, timestamp, (mask & 4) != 0 ? TimeUnit.MINUTES.toMillis(60L) : threshold);
        }
    }
}
