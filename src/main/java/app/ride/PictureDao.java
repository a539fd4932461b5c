/*
 * Declares storage operations for Picture records: counts, lookups by id and by user, inserts,
 * deletes by id or range, and range updates for transcode status and sync.
 */
package app.ride;

public interface PictureDao {
    int countByTour(int userId);

    Picture findById(int id);

    void deleteByUserRange(int userId, long from, long to);

    void transcode(long from, long to, int status);

    void deleteById(int id);

    void markSynced(long from, long to);

    void deleteRange(long tour, long timestamp);

    Picture findByUserId(int userId);

    void insert(Picture picture);

    // Static helper that fills in the default status value of transcode.
    final class DefaultImpls {
        /**
         * Bit 4 marks status, the third parameter, as omitted, and it then defaults to 1. A
         * non-null handler throws instead.
         */
        public static void transcode$default(PictureDao dao, long from, long to, int status, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: transcode");
            }
            dao.transcode(from, to, (mask & 4) != 0 ? 1 : status);
        }
    }
}
