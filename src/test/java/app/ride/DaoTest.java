/*
 * Opens a database from TestDb before each test and closes it after. Each test calls one DAO step
 * by step and checks what its queries return after each call. Entities with long constructors are
 * built with TestDb.make, which takes pairs of constructor index and value, as the index comments
 * spell out.
 */
package app.ride;

import static net.pelbetor.eucworld.db.TestDb.make;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import java.util.List;

import net.pelbetor.eucworld.db.Db;
import net.pelbetor.eucworld.db.TestDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The DAO calls the app makes, one test per DAO, on the real schema. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    @Rule
    public final TestRule offMainThread = TestDb.OFF_MAIN_THREAD;

    private Db db;

    @Before
    public void open() {
        db = TestDb.open();
    }

    @After
    public void close() {
        TestDb.close(db);
    }

    // Tour constructor indices: 0 userId, 5 status, 16 syncDataPoint, 31 timestampStart, 32 timestampFinish.
    private Tour tour(long start, int status, long syncDataPoint) throws Exception {
        // A tour of user 7 that finishes 100 after its start, with the given status and sync data
        // point.
        return make(Tour.class, 0, 7, 5, status, 16, syncDataPoint, 31, start, 32, start + 100);
    }

    private int count(String table) {
        try (Cursor c = db.query("select count(*) from " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void tourDao() throws Exception {
        TourDao dao = db.getTourDao();
        dao.saveTour(tour(1000, 1, 0));
        // TourUpdate indices: 4 status, 16 distance, 25 timestampStart, 26 timestampFinish.
        dao.insertTourUpdate(make(TourUpdate.class, 4, 2, 16, 12.5f, 25, 1000L, 26, 5000L));
        // The update carries the tour's start of 1000, and the distance of 12.5 read back here
        // shows it was applied to that tour.
        assertEquals(12.5f, dao.getLastTour(7).getDistance(), 0f);
        // finishAll(7, 99) leaves no tour for getLastTour, and getTour then reports sync
        // transaction 99.
        dao.finishAll(7, 99);
        assertNull(dao.getLastTour(7));
        assertEquals(1000, dao.getLatestTour(7).getTimestampStart());
        assertEquals(1, dao.countTours(7));
        // The call with 98 leaves the transaction at 99, so a mismatching transaction changes
        // nothing. After the matching call stores the key and the sync data point is set to 5000,
        // getTour no longer returns the tour, while getTourAt still finds it with its key.
        dao.updateSyncTransaction(7, 1000, 98, "stale");
        assertEquals(99, dao.getTour(7).getSyncTransaction());
        dao.updateSyncTransaction(7, 1000, 99, "key");
        dao.updateSyncDataPoint(7, 1000, 5000);
        assertNull(dao.getTour(7));
        assertEquals("key", dao.getTourAt(7, 1000).getKey());
        dao.saveTour(tour(2000, 3, 0));
        dao.saveTour(tour(3000, 1, 0));
        // After this call the tour at 2000 is no longer found there, the one at 1000 still is, and
        // the open tour is the status-1 one at 3000.
        dao.updateTimestamps(7, 2500, 1000);
        assertNull(dao.getTourAt(7, 2000));
        assertNotNull(dao.getTourAt(7, 1000));
        assertEquals(3000, dao.getOpenTour(7).getTimestampStart());
    }

    @Test
    public void dataPointDao() throws Exception {
        DataPointDao dao = db.getDataPointDao();
        // DataPoint indices: 0 userId, 1 tourTimestamp, 16 gpsTimestamp.
        for (long gps = 1000; gps <= 3000; gps += 1000) dao.insert(make(DataPoint.class, 0, 7, 1, 1000L, 16, gps));
        dao.insert(make(DataPoint.class, 0, 7, 1, 500L, 16, 600L));
        dao.insert(make(DataPoint.class, 0, 0, 1, 4000L, 16, 4500L));
        // The page holds the two points of tour 1000 after GPS time 1000, the first at 2000.
        List<DataPoint> page = DataPointDao.DefaultImpls.getForSync(dao, 7, 1000, 1000, 0, 8, null);
        assertEquals(2, page.size());
        assertEquals(2000, page.get(0).getGpsTimestamp());
        assertEquals(1, dao.getForSync(7, 1000, 0, 1).size());
        // A lookup within 500 of 2400 finds the point at 2000, which is 400 away. Around 3600 the
        // nearest point, at 3000, is 600 away, so none is found.
        assertEquals(2000, dao.getPointByGpsTimestamp(7, 2400, 500).getGpsTimestamp());
        assertNull(dao.getPointByGpsTimestamp(7, 3600, 500));
        dao.deleteBetween(7, 2000, 1000);
        assertEquals(0, dao.getPointsByTour(500).size());
        assertEquals(3, dao.getPointsByTour(1000).size());
        // Afterwards the point stored for user 0 reads back with user 7.
        dao.deleteByUser(7);
        assertEquals(7, dao.getPointsByTour(4000).get(0).getUserId());
    }

    @Test
    public void pictureDao() throws Exception {
        // Both media tests first save a tour at 1000 with status 3 and sync data point 1, the time
        // also given to their first items.
        db.getTourDao().saveTour(tour(1000, 3, 1));
        PictureDao dao = db.getPictureDao();
        dao.insert(new Picture(7, null, 1000, "file:/a.jpg", "a.jpg", 0L, 0, 0, 111, null));
        dao.insert(new Picture(7, null, 1000, "file:/a.jpg", "a.jpg", 0L, 0, 0, 112, null));
        dao.insert(new Picture(0, null, 500, "file:/b.jpg", "b.jpg", 0L, 0, 0, 50, 0));
        assertEquals(1, dao.countByTour(7));
        assertEquals(111, dao.findByUserId(7).getTimestamp());
        assertNull(dao.findById(7));
        // transcode(1000, 111, 1) makes findById(7) return the picture at 111, and
        // markSynced(1000, 111) makes it return null again.
        dao.transcode(1000, 111, 1);
        assertEquals(111, dao.findById(7).getTimestamp());
        dao.markSynced(1000, 111);
        assertNull(dao.findById(7));
        dao.deleteById(7);
        assertEquals(2, dao.countByTour(7));
        dao.deleteByUserRange(7, 2000, 1000);
        assertEquals(1, dao.countByTour(7));
        dao.deleteRange(1000, 111);
        assertEquals(0, dao.countByTour(7));
    }

    @Test
    public void videoDao() throws Exception {
        db.getTourDao().saveTour(tour(1000, 3, 1));
        VideoDao dao = db.getVideoDao();
        dao.insertVideo(new Video(7, null, 0, 1000, "file:/v.mp4", "v.mp4", 0, 0, 0, 222));
        dao.insertVideo(new Video(7, null, 0, 500, "file:/w.mp4", "w.mp4", 0, 0, 0, 50));
        assertEquals(222, dao.getPendingVideo(7).getTimestamp());
        dao.transcode(1000, 222);
        assertNull(dao.getPendingVideo(7));
        assertEquals(222, dao.getReadyVideo(7).getTimestamp());
        dao.markSynced(1000, 222);
        assertNull(dao.getReadyVideo(7));
        // deleteOlderTours(7, 2000, 1000) removes the video at 500 and keeps the one at 1000,
        // which deleteVideo then removes.
        dao.deleteOlderTours(7, 2000, 1000);
        assertEquals(1, dao.countByUser(7));
        dao.deleteVideo(1000, 222);
        assertEquals(0, dao.countByUser(7));
    }

    @Test
    public void uploadDao() throws Exception {
        UploadDao dao = db.getUploadDao();
        // Ride indices: 0 userId, 1 uuid, 2 bdAddr, 3 status, 11 timestampStart; RideUpdate: 3 status, 8 timestampFinish.
        dao.saveUpload(make(Ride.class, 0, 7, 1, "u1", 2, "AA", 3, 1, 11, 100L));
        // The ride is not offered for upload until finish runs. It then comes back with status 3
        // and the finish time of 900 from the event inserted before.
        assertNull(dao.getNextUpload(7));
        dao.insertEvent(make(RideUpdate.class, 0, 7, 1, "u1", 2, "AA", 3, 1, 8, 900L));
        dao.finish(7, "u1");
        Ride ride = dao.getNextUpload(7);
        assertEquals(3, ride.getStatus());
        assertEquals(900, ride.getTimestampFinish());
        // A transaction one off leaves the ride counted; only the ride's own transaction clears
        // it.
        dao.markSynced(7, "u1", ride.getSyncTransaction() + 1);
        assertEquals(1, dao.countUploads(7));
        dao.markSynced(7, "u1", ride.getSyncTransaction());
        assertEquals(0, dao.countUploads(7));
        dao.saveUpload(make(Ride.class, 0, 7, 1, "u2", 2, "AA", 3, 1, 11, 200L));
        dao.finishAll(7);
        assertEquals("u2", dao.getNextUpload(7).getUuid());
        // Only u1, started at 100, lies before 150, so u2 at 200 is the one row left.
        dao.deleteBefore(7, 150);
        assertEquals(1, count("Ride"));
    }

    @Test
    public void dataLogDao() {
        DataLogDao dao = db.getDataLogDao();
        dao.insert(new DataLog(7, null, "file:/r.csv", "r.csv", 1000, 0, 2));
        dao.insert(new DataLog(7, null, "file:/old.csv", "old.csv", 10, 0, 0));
        assertNull(dao.findFirstPending(7));
        // Only the log whose last constructor argument is 2 becomes pending; the one with 0 waits
        // for markAllPending.
        dao.markPendingByContentType(2);
        DataLog log = dao.findFirstPending(7);
        assertEquals("r.csv", log.getFilename());
        dao.deleteById(log.getId());
        assertNull(dao.findFirstPending(7));
        dao.markAllPending();
        assertEquals("old.csv", dao.findFirstPending(7).getFilename());
        // The log at 10 is older than 100, and r.csv was already deleted, so the table ends empty.
        dao.deleteOlderThan(7, 100);
        assertEquals(0, count("DataLog"));
    }
}
