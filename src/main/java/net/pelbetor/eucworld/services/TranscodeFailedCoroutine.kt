/*
 * Handles a failed transcode by deleting the output file and the video's database row and logging
 * an error. It then posts the transcode runnable just as the success path does.
 */
package net.pelbetor.eucworld.services

import app.ride.Video
import timber.log.Timber
import java.io.File

internal class TranscodeFailedCoroutine internal constructor(
    private val file: File,
    private val service: GpsService,
    private val video: Video
) {
    fun run() {
        file.delete()
        GpsService.getDatabase(service)?.dao6?.deleteVideo(video.tour, video.timestamp)
        Timber.e("Transcoding of ${video.filename} video failed; removing from database")
        val handler = GpsService.getHandler(service)
        val transcodeRunnable = GpsService.getTranscodeRunnable(service)
        handler.post(transcodeRunnable)
    }
}
