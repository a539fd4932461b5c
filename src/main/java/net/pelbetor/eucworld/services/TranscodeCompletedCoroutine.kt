/*
 * Finishes a successful transcode by marking the video as transcoded through dao6 and logging the
 * time taken and the size reduction. It then posts GpsService's transcode runnable on its handler.
 */
package net.pelbetor.eucworld.services

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import app.ride.Video
import timber.log.Timber
import app.ride2.FileStorage
import java.io.File

internal class TranscodeCompletedCoroutine internal constructor(
    private val service: GpsService,
    private val video: Video,
    private val startTime: Long,
    private val uri: Uri,
    private val file: File,
) {
    fun run() {
        GpsService.getDatabase(service)?.dao6?.transcode(video.tour, video.timestamp, 1)
        // startTime is compared with elapsedRealtime, so it must come from the same clock.
        val elapsed = SystemClock.elapsedRealtime() - startTime
        val applicationContext: Context = service.applicationContext
        // A null size from FileStorage leads to the shorter log line without sizes.
        val sizeBytes: Long? = FileStorage.getFileSize(applicationContext, uri)
        if (sizeBytes != null) {
            val sizeKiloBytes = sizeBytes / 1024
            val compressedSizeKiloBytes = file.length() / 1024
            // Output size as a percentage of the input, using whole kilobytes. Example: 10,240 kB
            // in and 2,560 kB out give 25.00.
            val percent = String.format(
                "%.2f",
                100 * (compressedSizeKiloBytes.toFloat() / sizeKiloBytes)
            )
            Timber.i(
                "Transcoding of " + video.filename + " video completed succesfully in " + elapsed + " ms" +
                        " (" + sizeKiloBytes + " kB/" + compressedSizeKiloBytes + " kB" +
                        " - " + percent + "% of original size)"
            )
        } else {
            Timber.i("Transcoding of " + video.filename + " video completed succesfully in " + elapsed + " ms")
        }
        val handler = GpsService.getHandler(service)
        val transcodeRunnable = GpsService.getTranscodeRunnable(service)
        handler.post(transcodeRunnable)
    }
}
