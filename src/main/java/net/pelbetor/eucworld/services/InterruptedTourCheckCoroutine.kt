/*
 * Checks, given a fresh GPS fix, whether the current user's last stored tour should be continued.
 * The tour candidate is cleared when there is no user or tour, when the tour ended too long ago or
 * too far away, or when it was recorded with a different vehicle. Otherwise tracking resumes at
 * once if livemap_auto_start is set, or a broadcast asks the user to decide.
 */
package net.pelbetor.eucworld.services

import android.location.Location
import app.net.EucWorldApi
import net.pelbetor.eucworld.Settings
import timber.log.Timber
import app.ride2.ActionIntent
import java.util.concurrent.TimeUnit

internal class InterruptedTourCheckCoroutine internal constructor(
    private val fixLocation: Location,
    private val service: GpsService
) {
    fun run() {
        val userId = EucWorldApi.getCurrentUser()?.id
        // A null current user leaves lastTour null, so the candidate is cleared.
        val lastTour = userId?.let { GpsService.getDatabase(service)?.dao5?.getLastTour(it) }

        if (lastTour == null) {
            GpsService.clearTourCandidate(service)
        } else {
            val hour = TimeUnit.HOURS.toMillis(1)
            val threeHours = TimeUnit.HOURS.toMillis(3)
            val distance = Location("").apply {
                latitude = lastTour.latitudeFinish
                longitude = lastTour.longitudeFinish
            }.run {
                // Distance from the tour's finish point to the fix, in kilometres.
                distanceTo(fixLocation) / 1000f
            }
            val timeDiff = fixLocation.time - lastTour.timestampFinish

            // Within one hour any distance continues. After that, the tour continues only within 1
            // km and within three hours. Example: 2 h and 0.5 km continues, while 2 h and 3 km
            // does not.
            if (timeDiff > hour && (distance > 1 || timeDiff > threeHours)) {
                GpsService.clearTourCandidate(service)
            } else {
                val bdAddr = lastTour.bdAddr

                // A tour recorded with another vehicle is not continued
                if (bdAddr != null && !bdAddr.isBlank() &&
                    !BleService.getDeviceAddress().isBlank() &&
                    lastTour.bdAddr != BleService.getDeviceAddress()
                ) {
                    GpsService.clearTourCandidate(service)
                } else {
                    val autoStart = Settings.getBoolean("livemap_auto_start")
                    if (autoStart) {
                        Timber.i("Interrupted tour detected; will be continued automatically")
                        // false makes continuation load the last tour and keep its stored status.
                        service.continueTourTracking(false)
                    } else {
                        Timber.i("Interrupted tour detected; user input needed")
                        service.sendBroadcast(
                            ActionIntent("net.pelbetor.eucworld.tourTrackingContinueRequest")
                                .putExtra("timestamp", lastTour.timestampFinish)
                                .putExtra("ago", timeDiff)
                                .putExtra("distance", distance)
                                .putExtra("length", lastTour.distance)
                        )
                    }
                }
            }
        }
    }
}
