/*
 * Runs two background jobs under the system job scheduler: job 1 sends the server a list of local
 * log files and uploads the ones it asks for, and job 2 runs a tour synchronization. For job 1,
 * syncCsvList posts file details from buildCsvList, and a successful reply's "data" array of names
 * goes to uploadCsvFiles, which posts those files and may delete them afterwards. onStartJob
 * returns true, so the job stays open until a path calls jobFinished. syncRequest holds the latest
 * request so that onStopJob can cancel it, and the nested receiver schedules both jobs after boot.
 */
package net.pelbetor.eucworld.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import i.i0.h_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import net.pelbetor.eucworld.AppPreferences;
import net.pelbetor.eucworld.config.ServerConfig;
import net.pelbetor.eucworld.tours.TourSyncer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p.a.a;

public final class SyncService extends JobService {
    public static final Companion Companion = new Companion();

    /**
     * Most recent HTTP request of the CSV job, first the list sync and then the upload; only
     * onStopJob for job id 1 cancels it, and the tour job never sets it.
     */
    private RequestHandle syncRequest;

    @Override
    public void onCreate() {
        super.onCreate();
        a.a("Synchronization service created");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        a.a("Synchronization service destroyed");
    }

    /**
     * Guards run in order and each ends the job without rescheduling: a missing or wrong job id,
     * auto upload turned off (default false), or an API URL that h_2.u rejects. Only after all
     * three does the list request go out.
     */
    private final void syncCsvList(final JobParameters jobParams) {
        if (jobParams == null || jobParams.getJobId() != 1) {
            jobFinished(jobParams, false);
            return;
        }
        Context applicationContext = getApplicationContext();
        if (!AppPreferences.getBoolean(applicationContext, "auto_upload", false)) {
            jobFinished(jobParams, false);
            return;
        }
        String apiUrl = ServerConfig.getApiUrl();
        if (h_2.u(apiUrl)) {
            jobFinished(jobParams, false);
            return;
        }
        a.a("Starting CSV list synchronization...");
        RequestHandle request = k.a.a.a.b.c(apiUrl, "/syncCsvList", buildCsvList(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headerArr, JSONObject jSONObject) {
                try {
                    // A reply counts as success only when its "error" field is 0; a missing
                    // "error" key throws JSONException, which sneakyThrow rethrows unchecked.
                    if (jSONObject == null || jSONObject.getInt("error") != 0) {
                        a.b("Failed to synchronize CSV list (API error)");
                        SyncService.this.jobFinished(jobParams, false);
                        return;
                    }
                    a.a("CSV list synchronized");
                    // Without a "data" key the job ends with nothing uploaded; with it,
                    // uploadCsvFiles takes over the duty of calling jobFinished.
                    if (jSONObject.has("data")) {
                        SyncService.this.uploadCsvFiles(jSONObject.getJSONArray("data"), jobParams);
                    } else {
                        SyncService.this.jobFinished(jobParams, false);
                    }
                } catch (JSONException e) {
                    throw sneakyThrow(e);
                }
            }

            @Override
            public void onFailure(int i, Header[] headerArr, String str, Throwable th) {
                // This overload gets a response body that is not JSON and logs it as the error;
                // the overload below logs only the status code.
                a.b("Failed to synchronize CSV list (error: " + str + ')');
                SyncService.this.jobFinished(jobParams, false);
            }

            @Override
            public void onFailure(int i, Header[] headerArr, Throwable th, JSONObject jSONObject) {
                a.b("Failed to synchronize CSV list (status: " + i + ')');
                SyncService.this.jobFinished(jobParams, false);
            }
        });
        this.syncRequest = request;
    }

    /**
     * Uses the same early-exit pattern as the CSV job, with one more guard: the tour job is
     * skipped while GpsService reports that it is running.
     */
    private final void syncTours(final JobParameters jobParams) {
        if (jobParams == null || jobParams.getJobId() != 2) {
            jobFinished(jobParams, false);
            return;
        }
        if (GpsService.Companion.isRunning()) {
            jobFinished(jobParams, false);
            return;
        }
        if (h_2.u(ServerConfig.getApiUrl())) {
            jobFinished(jobParams, false);
            return;
        }
        // The waits below poll in a loop, so they run on the AsyncTask pool rather than on the
        // thread that called onStartJob.
        AsyncTask.execute(new Runnable() {
            @Override
            public final void run() {
                a.a("Starting tour synchronization...");
                Context applicationContext = SyncService.this.getApplicationContext();
                TourSyncer tourSyncer = new TourSyncer(applicationContext);
                tourSyncer.start();
                // Both waits measure from this one start time, so the 300000 ms (5 × 60 × 1000)
                // budget covers the two passes together: if the first pass takes 4 minutes, the
                // second gets at most 1.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // Wait for both phases, giving up after 5 minutes in total
                do {
                } while (tourSyncer.isFirstPassRunning() && SystemClock.elapsedRealtime() - elapsedRealtime < 300000);
                // Starts only once the first pass ends or the deadline passes; after the deadline
                // it exits on its first check.
                do {
                } while (tourSyncer.isSecondPassRunning() && SystemClock.elapsedRealtime() - elapsedRealtime < 300000);
                a.a("Tour synchronization job finished");
                // Reached whether or not the passes completed, so a timed-out sync is not
                // rescheduled.
                SyncService.this.jobFinished(jobParams, false);
            }
        });
    }

    /**
     * Each entry holds name, size in bytes and lastModified in epoch milliseconds. If the folder
     * is missing or unreadable, listFiles returns null and the array stays empty.
     */
    private final JSONArray buildCsvList() {
        JSONArray jSONArray = new JSONArray();
        File[] listFiles = new File(Environment.getExternalStorageDirectory(), "EUC World/Logs").listFiles();
        DataLoggingService loggingService = DataLoggingService.Companion.getInstance();
        String currentLogName = loggingService != null ? loggingService.getCurrentFileName() : null;
        if (currentLogName == null) {
            currentLogName = "";
        }
        if (listFiles != null) {
            try {
                for (File file : listFiles) {
                    // Skip the log being written and files over 50 MB
                    if (!file.getName().equals(currentLogName) && file.length() <= 52428800) {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("name", file.getName());
                        jSONObject.put("size", file.length());
                        jSONObject.put("lastModified", file.lastModified());
                        jSONArray.put(jSONObject);
                    }
                }
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
        }
        return jSONArray;
    }

    /**
     * Resolves each returned name under the log folder and posts the kept files in one multipart
     * request. The job ends at once when the array is null or empty, or when no name passes the
     * folder check.
     */
    private final void uploadCsvFiles(final JSONArray jSONArray, final JobParameters jobParams) throws JSONException {
        if (jSONArray == null || jSONArray.length() <= 0) {
            a.a("Nothing to upload, CSV synchronization job finished");
            jobFinished(jobParams, false);
            return;
        }
        a.a("Starting CSV upload...");
        ArrayList<File> arrayList = new ArrayList<>();
        File file = new File(Environment.getExternalStorageDirectory(), "EUC World/Logs");
        int length = jSONArray.length();
        for (int i = 0; i < length; i++) {
            File logFile = new File(file, jSONArray.getString(i));
            // Names that resolve outside the log folder, such as ones that climb up with "..", are
            // dropped.
            if (isInsideFolder(file, logFile)) {
                arrayList.add(logFile);
            }
        }
        if (arrayList.isEmpty()) {
            a.a("Nothing to upload, CSV synchronization job finished");
            jobFinished(jobParams, false);
            return;
        }
        File[] fileArr = new File[arrayList.size()];
        arrayList.toArray(fileArr);
        RequestParams requestParams = new RequestParams();
        try {
            // All files share the field name "csv[]". If adding them throws, for example
            // FileNotFoundException for a name with no file, the catch logs it and the job ends
            // with nothing uploaded.
            requestParams.put("csv[]", fileArr);
            String apiUrl = ServerConfig.getApiUrl();
            this.syncRequest = k.a.a.a.b.b(apiUrl, "/uploadCsv", requestParams, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headerArr, JSONObject jSONObject) {
                    Context applicationContext = SyncService.this.getApplicationContext();
                    // Deletion is off by default and covers only the files that were just sent.
                    if (AppPreferences.getBoolean(applicationContext, "logs_delete_after_upload", false)) {
                        for (File file : arrayList) {
                            file.delete();
                        }
                    }
                    a.a("CSV synchronization job finished");
                    SyncService.this.jobFinished(jobParams, false);
                }

                @Override
                public void onFailure(int i, Header[] headerArr, String str, Throwable th) {
                    a.b("Failed to upload CSV (error: " + str + ')');
                    SyncService.this.jobFinished(jobParams, false);
                }

                @Override
                public void onFailure(int i, Header[] headerArr, Throwable th, JSONObject jSONObject) {
                    a.b("Failed to upload CSV (status: " + i + ')');
                    SyncService.this.jobFinished(jobParams, false);
                }
            });
            // Skips the jobFinished call after the catch, because the response handler now
            // finishes the job.
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        jobFinished(jobParams, false);
    }

    @Override
    public boolean onStartJob(JobParameters jobParams) {
        // Only the handler for the job id runs (1 for CSV, 2 for tours); any other id goes to the
        // CSV handler, which finishes it.
        if (jobParams != null && jobParams.getJobId() == 2) {
            syncTours(jobParams);
        } else {
            syncCsvList(jobParams);
        }
        // Returning true tells the scheduler that the work goes on asynchronously, so every
        // handler path must call jobFinished itself.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParams) {
        // Only the CSV job has a request to cancel; the tour thread keeps running. Returning true
        // asks the scheduler to reschedule the stopped job.
        if (jobParams != null && jobParams.getJobId() == 1) {
            RequestHandle requestHandle = this.syncRequest;
            if (requestHandle != null) {
                requestHandle.cancel(true);
            }
        }
        return true;
    }

    private static boolean isInsideFolder(File folder, File candidate) {
        try {
            // The trailing separator stops a sibling such as "Logs2" from matching "Logs" as a
            // prefix; an IOException while resolving either path counts as outside.
            String base = folder.getCanonicalPath() + File.separator;
            return candidate.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    // Rethrows a checked exception without wrapping or declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast is not checked at runtime and the original exception propagates
        // unchanged; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    public static final class SyncServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null) {
                // Only the boot broadcast triggers scheduling; a null context or intent, or any
                // other action, is ignored.
                if ("android.intent.action.BOOT_COMPLETED".equals(intent != null ? intent.getAction() : null)) {
                    BootScheduler.scheduleCsvSync(context);
                    BootScheduler.scheduleTourSync(context);
                }
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
