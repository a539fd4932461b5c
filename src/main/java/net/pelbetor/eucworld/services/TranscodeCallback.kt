/*
 * Receives transcoder results for one video and hands completion and failure to coroutines
 * launched in GpsService's coroutine scope, outside the listener callback. Cancellation is only
 * logged, so no database change is made and the transcode runnable is not posted.
 */
package net.pelbetor.eucworld.services

import android.net.Uri
import app.ride.Video
import kotlinx.coroutines.launch
import timber.log.Timber
import com.otaliastudios.transcoder.TranscoderListener
import java.io.File

class TranscodeCallback internal constructor(
    private val service: GpsService,
    private val video: Video,
    private val startTime: Long,
    private val uri: Uri,
    private val file: File
) : TranscoderListener {

    override fun onTranscodeCompleted(code: Int) {
        GpsService.getCoroutineScope(service).launch {
            TranscodeCompletedCoroutine(service, video, startTime, uri, file).run()
        }
    }

    // Progress is not reported
    override fun onTranscodeProgress(progress: Double) {
    }

    override fun onTranscodeFailed(e: Throwable) {
        GpsService.getCoroutineScope(service).launch {
            TranscodeFailedCoroutine(file, service, video).run()
        }
    }

    override fun onTranscodeCanceled() {
        Timber.d("Transcoding cancelled")
    }

}
