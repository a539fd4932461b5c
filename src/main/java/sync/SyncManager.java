/*
 * Keeps the local ride database and the server in step for the signed-in user. The cleanUp methods
 * delete or update local rows older than a fixed age. Each sync method uploads at most one pending
 * item per call: it checks the network, reads the current user from EucWorldApi, loads one record
 * through a DAO from the shared Db, and posts it as a multipart form or as Gson JSON. A static
 * callback then updates the database on response code 0 and sets a boolean holder, which the sync
 * method returns.
 */
package sync;

import android.content.Context;
import android.net.Uri;

import androidx.core.net.UriKt;

import app.net.EucWorldApi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Ref;

import logging.AppLog;

import net.pelbetor.eucworld.EucWorld;
import net.pelbetor.eucworld.api.classes.User;
import net.pelbetor.eucworld.api.request.SyncRide;
import net.pelbetor.eucworld.api.request.SyncTour;
import net.pelbetor.eucworld.api.response.GeneralResponse;
import net.pelbetor.eucworld.api.response.SyncPictureResponse;
import net.pelbetor.eucworld.api.response.SyncPictureResponseData;
import net.pelbetor.eucworld.api.response.SyncRideResponse;
import net.pelbetor.eucworld.api.response.SyncRideResponseData;
import net.pelbetor.eucworld.api.response.SyncTourResponse;
import net.pelbetor.eucworld.api.response.SyncTourResponseData;
import net.pelbetor.eucworld.api.response.SyncVideoResponse;
import net.pelbetor.eucworld.api.response.SyncVideoResponseData;
import net.pelbetor.eucworld.db.Db;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import app.ride.DataLog;
import app.ride.DataLogDao;
import app.ride.DataPointDao;
import app.ride.Picture;
import app.ride.PictureDao;
import app.ride.Ride;
import app.ride.Tour;
import app.ride.TourDao;
import app.ride.UploadDao;
import app.ride.Video;
import app.ride.VideoDao;

public final class SyncManager {

    /**
     * Client passed only to the JSON posts for tours and rides; the picture, video and data log
     * posts pass null instead.
     */
    private final OkHttpClient httpClient = EucWorldApi.createHttpClient(30, 0, 120, 120);
    private Context context;
    /**
     * Every method checks this for null before reaching a DAO, so a missing database makes cleanup
     * a no-op and makes sync return false.
     */
    private Db db;

    /**
     * Resolves the database once here; the context is kept because syncPictures and syncVideos use
     * it to locate their private transcoded-file directories.
     */
    public SyncManager(Context context) {

        this.context = context;
        this.db = Db.Companion.getInstance(context);

    }

    /**
     * Does nothing when no user is signed in or no upload DAO is available; it deletes only the
     * current user's upload rows.
     */
    public void cleanUpRides() {
        User user = EucWorldApi.INSTANCE.getUser();
        if(user != null) {
            int synchronizationMaxTime = 365;
            // The cutoff is the current time minus 365 days, which is 31,536,000,000 ms, passed to
            // deleteBefore.
            long ms = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(synchronizationMaxTime);
            UploadDao uploadDao = db != null ? db.getUploadDao() : null;
            if(uploadDao != null) {
                uploadDao.deleteBefore(user.getId(), ms);
            }
        }
    }

    /**
     * Cleanup runs only while the user has an open tour, because every DAO call below takes that
     * tour's start timestamp as its second bound. With no open tour, nothing is touched.
     */
    public void cleanUpTours() {
        User user = EucWorldApi.INSTANCE.getUser();
        if(user != null) {
            TourDao tourDao = db != null ? db.getTourDao() : null;
            Tour openTour = tourDao != null ? tourDao.getOpenTour(user.getId()) : null;
            if(openTour != null) {
                int synchronizationMaxTime = 30;
                // 30 days is 2,592,000,000 ms before now. The same user id, cutoff and open-tour
                // start go to the video, picture, tour and data point DAOs in that order.
                long ms = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(synchronizationMaxTime);
                VideoDao videoDao = db != null ? db.getVideoDao() : null;
                if(videoDao != null) {
                    videoDao.deleteOlderTours(user.getId(), ms, openTour.getTimestampStart());
                }
                PictureDao pictureDao = db != null ? db.getPictureDao() : null;
                if(pictureDao != null) {
                    pictureDao.deleteByUserRange(user.getId(), ms, openTour.getTimestampStart());
                }
                TourDao tourDao1 = db != null ? db.getTourDao() : null;
                if(tourDao1 != null) {
                    tourDao1.updateTimestamps(user.getId(), ms, openTour.getTimestampStart());
                }
                DataPointDao dataPointDao = db != null ? db.getDataPointDao() : null;
                if(dataPointDao != null) {
                    dataPointDao.deleteBetween(user.getId(), ms, openTour.getTimestampStart());
                }
            }
        }
    }

    /**
     * The age-based delete runs first, so only logs newer than 30 days are left for
     * markAllPending.
     */
    public void cleanUpDataLogs() {
        User user = EucWorldApi.INSTANCE.getUser();
        if(user != null) {
            int synchronizationMaxTime = 30;
            long ms = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(synchronizationMaxTime);
            DataLogDao dao = db != null ? db.getDataLogDao() : null;
            if(dao != null) {
                dao.deleteOlderThan(user.getId(), ms);
            }

            // markAllPending is skipped when beta mode is on, so the pending state of the
            // remaining logs is left as it is.
            if(!EucWorld.betaMode) {
                DataLogDao dataLogDao = db != null ? db.getDataLogDao() : null;
                if(dataLogDao != null) {
                    dataLogDao.markAllPending();
                }
            }
        }
    }

    /**
     * Return values: false with no network; true when the picture row was dropped because its file
     * is gone; otherwise the success flag set by onPictureSynced.
     */
    public boolean syncPictures() {

        if(!EucWorldApi.isNetworkConnected()) {
            return false;
        }

        EucWorldApi api = EucWorldApi.INSTANCE;

        User user = api.getUser();
        Integer userId = user != null ? user.getId() : null;
        PictureDao pictureDao = userId != null && db != null ? db.getPictureDao() : null;
        // The lookup passes the user id to findById; a null result means nothing to upload, and
        // the method returns false.
        Picture picture = pictureDao != null ? pictureDao.findById(userId) : null;

        // Lambdas cannot assign a captured local, so this mutable holder lets the callback report
        // success; it starts false and is read only after postRequest returns.
        Ref.BooleanRef success = new Ref.BooleanRef();

        if(picture != null) {

            File transcodedPicture = new File(context.getDir("transcoded_picture", Context.MODE_PRIVATE), picture.getFilename());

            // Returns true here after deleting the row, so a caller sees progress even though
            // nothing was sent.
            if(!transcodedPicture.exists()) {

                AppLog.warn("Picture " + picture.getFilename() + " doesn't exist; removing from database");
                pictureDao = db != null ? db.getPictureDao() : null;
                if(pictureDao != null) {
                    pictureDao.deleteRange(picture.getTour(), picture.getTimestamp());
                }
                return true;

            }

            // Upload picture
            try {
                // Sends tour, timestamp, coordinates and the JPEG as form parts; any exception
                // from building or sending is logged and leaves the flag false.
                EucWorldApi.postRequest(
                        "syncPicture",
                        new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("tour", String.valueOf(picture.getTour()))
                                .addFormDataPart("ts", String.valueOf(picture.getTimestamp()))
                                .addFormDataPart("lat", String.valueOf(picture.getLatitude()))
                                .addFormDataPart("lon", String.valueOf(picture.getLongitude()))
                                .addFormDataPart("picture", picture.getFilename(), RequestBody.Companion.create(transcodedPicture, api.getJpegMediaType()))
                                .build(),
                        SyncPictureResponse.class,
                        (code, response) -> onPictureSynced(this, transcodedPicture, picture, success, code, response),
                        null
                );
            } catch (Exception ex) {
                AppLog.error(ex);
            }

        }

        return success.element;

    }

    /**
     * Same flow as syncPictures, with the ready video from getReadyVideo and the MP4 in the
     * transcoded_video directory. Unlike the picture upload, this post has no try/catch, so
     * exceptions reach the caller.
     */
    public boolean syncVideos() {

        if(!EucWorldApi.isNetworkConnected()) {
            return false;
        }

        EucWorldApi api = EucWorldApi.INSTANCE;

        User user = api.getUser();
        Integer userId = user != null ? user.getId() : null;
        VideoDao videoDao = userId != null && db != null ? db.getVideoDao() : null;
        Video video = videoDao != null ? videoDao.getReadyVideo(userId) : null;

        Ref.BooleanRef success = new Ref.BooleanRef();

        if(video != null) {

            File transcodedVideo = new File(context.getDir("transcoded_video", Context.MODE_PRIVATE), video.getFilename());

            if(!transcodedVideo.exists()) {
                AppLog.warn("Video " + video.getFilename() + " doesn't exist; removing from database");
                videoDao = db != null ? db.getVideoDao() : null;
                if(videoDao != null) {
                    videoDao.deleteVideo(video.getTour(), video.getTimestamp());
                }
                // True here means the missing file's row was removed, not that anything was
                // uploaded.
                return true;
            }

            // Upload video
            EucWorldApi.postRequest(
                    "syncVideo",
                    new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("tour", String.valueOf(video.getTour()))
                            .addFormDataPart("ts", String.valueOf(video.getTimestamp()))
                            .addFormDataPart("lat", String.valueOf(video.getLatitude()))
                            .addFormDataPart("lon", String.valueOf(video.getLongitude()))
                            .addFormDataPart("video", video.getFilename(), RequestBody.Companion.create(transcodedVideo, api.getMp4MediaType()))
                            .build(),
                    SyncVideoResponse.class,
                    (code, response) -> onVideoSynced(this, transcodedVideo, video, success, code, response),
                    null
            );

        }

        return success.element;

    }

    /**
     * Sends the tour together with its data points after the tour's last synced point, then
     * records the server's sync positions in onTourSynced.
     */
    public boolean syncTours() {

        if(!EucWorldApi.isNetworkConnected()) {
            return false;
        }

        User user = EucWorldApi.INSTANCE.getUser();
        Integer userId = user != null ? user.getId() : null;
        TourDao tourDao = userId != null && db != null ? db.getTourDao() : null;
        Tour tour = tourDao != null ? tourDao.getTour(userId) : null;

        Ref.BooleanRef success = new Ref.BooleanRef();

        if(tour != null) {

            // Get data points
            List dataPoints = null;
            DataPointDao dataPointDao = db != null ? db.getDataPointDao() : null;
            if(dataPointDao != null) {
                // The data point DAO receives the tour start and getSyncDataPoint as bounds; if
                // the DAO is missing, dataPoints stays null and SyncTour receives null.
                dataPoints = DataPointDao.DefaultImpls.getForSync(dataPointDao, userId, tour.getTimestampStart(), tour.getSyncDataPoint(), 0, 8, null);
            }

            // Construct SyncTour object
            SyncTour syncTour = new SyncTour(tour, dataPoints, false);

            // Send to server
            String json = createGson().toJsonTree(syncTour).toString();
            EucWorldApi.Callback<SyncTourResponse> callback = (code, response) -> onTourSynced(tour, this, userId, success, code, response);
            // JSON is built with createGson so non-finite floats in the data points can be
            // serialized.
            EucWorldApi.postJsonRequest("syncTour", json, SyncTourResponse.class, callback, httpClient);

        }

        return success.element;

    }

    /**
     * Takes the next pending upload for the user, wraps it in SyncRide and posts it as JSON;
     * success comes only from onRideSynced.
     */
    public boolean syncRides() {

        if(!EucWorldApi.isNetworkConnected()) {
            return false;
        }

        User user = EucWorldApi.INSTANCE.getUser();
        Integer userId = user != null ? user.getId() : null;
        UploadDao uploadDao = userId != null && db != null ? db.getUploadDao() : null;
        Ride ride = uploadDao != null ? uploadDao.getNextUpload(userId) : null;

        Ref.BooleanRef success = new Ref.BooleanRef();

        if(ride != null) {

            // Construct SyncRide object
            SyncRide syncRide = new SyncRide(ride, false, 2, null);

            // Send to server
            String json = createGson().toJsonTree(syncRide).toString();
            // The callback receives userId, which is non-null here because a ride is found only
            // when userId is non-null.
            EucWorldApi.Callback<SyncRideResponse> success1 = (code, response) -> onRideSynced(ride, this, userId, success, code, response);
            EucWorldApi.postJsonRequest("syncRide", json, SyncRideResponse.class, success1, httpClient);

        }

        return success.element;

    }

    /**
     * Uploads the first pending data log file as CSV; a log whose file no longer exists is deleted
     * from the database and counted as success.
     */
    public boolean syncDataLogs() {

        if(!EucWorldApi.isNetworkConnected()) {
            return false;
        }

        EucWorldApi api = EucWorldApi.INSTANCE;

        User user = api.getUser();
        Integer userId = user != null ? user.getId() : null;
        DataLogDao dataLogDao = userId != null && db != null ? db.getDataLogDao() : null;
        DataLog dataLog = dataLogDao != null ? dataLogDao.findFirstPending(userId) : null;

        Ref.BooleanRef success = new Ref.BooleanRef();

        if(dataLog != null) {

            // The stored URI string is parsed and turned into a File, so it must point to a local
            // file.
            File dataLogFile = UriKt.toFile(Uri.parse(dataLog.getUri()));
            if(!dataLogFile.exists()) {
                AppLog.warn("Data log " + dataLog.getFilename() + " doesn't exist (usually has been deleted before synchronization); removing from database");
                DataLogDao dao = db != null ? db.getDataLogDao() : null;
                if(dao != null) {
                    dao.deleteById(dataLog.getId());
                }
                return true;
            }

            // Upload data log
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("timestamp", String.valueOf(dataLog.getTimestamp() / 1000))
                    .addFormDataPart("dataLog", dataLog.getFilename(), RequestBody.Companion.create(dataLogFile, api.getCsvMediaType()));

            // The optional type part is added only when a content type is set, while the query
            // string below always carries a type.
            if(dataLog.getContentType() != null) {
                builder.addFormDataPart("type", String.valueOf(dataLog.getContentType()));
            }

            // Converts milliseconds to seconds by integer division, e.g. 1700000000999 becomes
            // 1700000000, matching the timestamp form part.
            long ts = dataLog.getTimestamp() / 1000;
            Integer contentType = dataLog.getContentType();
            // A null content type is sent as c=0 in the query string.
            int ct = contentType != null ? contentType : 0;
            EucWorldApi.postRequest(
                    "syncDataLog?t=" + ts + "&c=" + ct,
                    builder.build(),
                    GeneralResponse.class,
                    (code, response) -> onDataLogSynced(this, dataLog, success, code,  response),
                    null
            );

        }

        return success.element;

    }

    /**
     * serializeSpecialFloatingPointValues makes Gson write NaN and Infinity instead of throwing
     * IllegalArgumentException on them.
     */
    public Gson createGson() {
        Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
        return gson;
    }

    // Response code 0 signals a successful synchronization
    private static void onDataLogSynced(SyncManager syncManager, DataLog dataLog, Ref.BooleanRef success, int code, GeneralResponse response) {
        // On a successful response the row is deleted rather than marked, so the same log is never
        // picked up again by findFirstPending.
        if(code == 0) {
            Db db = syncManager.db;
            if(db != null) {
                DataLogDao dataLogDao = db.getDataLogDao();
                if(dataLogDao != null) {
                    dataLogDao.deleteById(dataLog.getId());
                }
            }
            AppLog.info("Synchronized data log " + dataLog.getFilename());
            success.element = true;
        }
    }

    /**
     * Only code 0 changes anything; on other codes the transcoded file and the row are left in
     * place for a later call.
     */
    private static void onPictureSynced(SyncManager syncManager, File transcodedPicture, Picture picture, Ref.BooleanRef success, int code, SyncPictureResponse response) {
        if(code == 0) {
            Db db = syncManager.db;
            if(db != null) {
                PictureDao pictureDao = db.getPictureDao();
                if(pictureDao != null) {
                    SyncPictureResponseData data = response.getData();
                    // The row is marked using the tour and timestamp returned by the server, not
                    // the local picture's values.
                    pictureDao.markSynced(data.getTour(), data.getTimestamp());
                }
            }
            // The transcoded copy is deleted only after the row is marked, and its boolean result
            // is ignored.
            transcodedPicture.delete();
            String filename = picture.getFilename();
            SyncPictureResponseData data = response.getData();
            AppLog.info("Synchronized picture " + filename + " for tour " + data.getTour());
            success.element = true;
        }
    }

    /**
     * Marks the upload as synced using the UUID and sync transaction from the server's response
     * data.
     */
    private static void onRideSynced(Ride ride, SyncManager syncManager, Integer userId, Ref.BooleanRef success, int code, SyncRideResponse response) {
        if(code == 0) {
            new SyncRide(ride, true);
            Db db = syncManager.db;
            if(db != null) {
                UploadDao uploadDao = db.getUploadDao();
                if(uploadDao != null) {
                    // Unboxing userId would throw if it were null; syncRides passes only a
                    // non-null id.
                    int id = userId;
                    SyncRideResponseData data = response.getData();
                    uploadDao.markSynced(id, data.getUuid(), data.getSyncTransaction());
                }
            }
            SyncRideResponseData data = response.getData();
            AppLog.debug("Ride " + data.getUuid() + " synchronized to transaction " + data.getSyncTransaction());
            success.element = true;
        }
    }

    /**
     * Two database writes on success: the sync data point is updated only when the response
     * carries a sync timestamp, and the transaction and key are always stored.
     */
    private static void onTourSynced(Tour tour, SyncManager syncManager, Integer userId, Ref.BooleanRef success, int code, SyncTourResponse response) {
        if(code == 0) {
            new SyncTour(tour, null, true);
            SyncTourResponseData data = response != null ? response.getData() : null;
            // data is null when response is null, so this dereference assumes that a code 0
            // response always carries data.
            if(data.getSyncTimestamp() != null) {
                Db db = syncManager.db;
                if(db != null) {
                    TourDao tourDao = db.getTourDao();
                    if(tourDao != null) {
                        int id = userId;
                        // Stores the server's sync timestamp against the tour timestamp, so the
                        // next syncTours sends points from this position.
                        tourDao.updateSyncDataPoint(id, response.getData().getTimestamp(), response.getData().getSyncTimestamp());
                    }
                }
                AppLog.debug("Tour " + response.getData().getTimestamp() + " synchronized to data point "
                        + response.getData().getSyncTimestamp());
            }
            Db db = syncManager.db;
            if(db != null) {
                TourDao tourDao = db.getTourDao();
                if(tourDao != null) {
                    // Runs whether or not a sync timestamp came back, recording the transaction
                    // and key for the tour timestamp.
                    tourDao.updateSyncTransaction(userId, response.getData().getTimestamp(), response.getData().getTransaction(),
                            response.getData().getKey());
                }
            }
            AppLog.debug("Tour " + response.getData().getTimestamp() + " synchronized to transaction "
                    + response.getData().getTransaction());
            success.element = true;
        }
    }

    /**
     * Mirrors onPictureSynced for videos, logging at debug level instead of info.
     */
    private static void onVideoSynced(SyncManager syncManager, File transcodedVideo, Video video, Ref.BooleanRef success, int code, SyncVideoResponse response) {
        if(code == 0) {
            Db db = syncManager.db;
            if(db != null) {
                VideoDao videoDao = db.getVideoDao();
                if(videoDao != null) {
                    SyncVideoResponseData data = response.getData();
                    videoDao.markSynced(data.getTour(), data.getTimestamp());
                }
            }
            // The local MP4 is removed only after a code 0 response, so failed uploads keep their
            // file for a retry.
            transcodedVideo.delete();
            String filename = video.getFilename();
            SyncVideoResponseData data = response.getData();
            AppLog.debug("Synchronized video " + filename + " for tour " + data.getTour());
            success.element = true;
        }
    }

}
