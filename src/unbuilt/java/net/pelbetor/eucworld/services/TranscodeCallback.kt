package net.pelbetor.eucworld.services

import android.net.Uri
import app.ride.Video
import kotlinx.coroutines.launch
import ng.a_2
import ub.b_2
import java.io.File

/**
 * Completion and failure run their work inside the service coroutine scope.
 */
class TranscodeCallback internal constructor(
    private val service: GpsService,
    private val video: Video,
    private val startTime: Long,
    private val uri: Uri,
    private val file: File
) : b_2 {

    /**
     * The result code is not checked; every call is treated as success.
     */
    override fun a(code: Int) {
        GpsService.getCoroutineScope(service).launch {
            TranscodeCompletedCoroutine(service, video, startTime, uri, file).run()
        }
    }

    // Progress is not reported
    override fun b(progress: Double) {
    }

    override fun c(e: Throwable) {
        GpsService.getCoroutineScope(service).launch {
            TranscodeFailedCoroutine(file, service, video).run()
        }
    }

    /**
     * Cancellation only logs. Unlike completion and failure, it does not post the transcode
     * runnable again.
     */
    override fun d() {
        a_2.a("Transcoding cancelled")
    }

}
