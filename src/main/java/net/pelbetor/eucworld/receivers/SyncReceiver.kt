/*
 * Runs a background upload pass each time a repeating alarm fires. For ranked or premium users it
 * holds a partial wake lock and, on an IO coroutine, syncs rides, then tours with their pictures
 * and videos, then data logs, all through one SyncManager. Stages are skipped while a ride is
 * recorded or a tour is tracked, or on a metered network when a setting limits them. Each stage
 * loops on SyncManager calls that return true while more remains, until its time budget runs out.
 */
package net.pelbetor.eucworld.receivers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import android.os.SystemClock
import app.net.EucWorldApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import net.pelbetor.eucworld.Settings
import net.pelbetor.eucworld.services.BleService
import net.pelbetor.eucworld.services.GpsService
import timber.log.Timber
import app.ride2.RideRecorder
import sync.SyncManager

class SyncReceiver : BroadcastReceiver() {

    companion object {
        /**
         * The first broadcast is due at once and later ones about every 30 minutes, waking the
         * device; request code 0 and the same intent make an identical PendingIntent, so calling
         * this again replaces the earlier alarm.
         */
        @JvmStatic
        fun scheduleAlarm(context: Context?) {
            val alarmManager = context?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.setInexactRepeating(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime(),
                AlarmManager.INTERVAL_HALF_HOUR,
                PendingIntent.getBroadcast(
                    context,
                    0,
                    Intent(context, SyncReceiver::class.java),
                    PendingIntent.FLAG_IMMUTABLE
                )
            )
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Nothing is done, and no wake lock is taken, unless the account is ranked or premium and
        // a context was passed.
        if (EucWorldApi.isRankedOrPremium() && context != null) {
            val syncManager = SyncManager(context)
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            val wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "EucWorld::SyncWakeLock"
            )
            // The timeout is 900000 ms (15 min), above the stage budgets of 60 s + 300 s + 300 s =
            // 11 min, though a stage can overrun by the length of its last call.
            wakeLock.acquire(15 * 60 * 1000L)
            scope.launch {
                if (EucWorldApi.isNetworkConnected()) {
                    Timber.d("Starting synchronization...")
                    syncRides(syncManager)
                    syncTours(context, syncManager)
                    syncDataLogs(context, syncManager)
                    Timber.d("Synchronization finished")
                } else {
                    Timber.d("Synchronization aborted; no active network")
                }
                // Released only after all three stages finish, keeping the CPU awake while the
                // coroutine runs after onReceive has returned.
                wakeLock.release()
            }
        }
    }

    private fun syncRides(syncManager: SyncManager) {
        // Rides are neither cleaned up nor synced while a ride is being recorded.
        if (!RideRecorder.isRecording()) {
            syncManager.cleanUpRides()
            var elapsed: Long
            val start = SystemClock.elapsedRealtime()
            do {
                val hasMore = syncManager.syncRides()
                elapsed = SystemClock.elapsedRealtime() - start
                // Stops once SyncManager reports nothing more or the BLE connection is busy; time
                // is checked only after each call, so the last batch may run past 60 s.
                if (!(hasMore && BleService.isConnectionIdle())) {
                    return
                }
            } while (elapsed < 60000L)
            Timber.w(
                "Ride synchronization job max duration exceeded; " +
                        "interrupting after $elapsed ms (max duration is 60000 ms)"
            )
        }
    }

    private fun syncTours(context: Context, syncManager: SyncManager) {
        syncManager.cleanUpTours()
        // Skipped during tour tracking, and on a metered network when tourtracking_sync_wifi_only
        // is on; the cleanup above runs either way.
        if (!GpsService.isTourTracking() &&
            (!Settings.getBoolean("tourtracking_sync_wifi_only", false) ||
                    !EucWorldApi.isNetworkMetered())
        ) {
            // One start time covers tours, pictures and videos, so all three share a single
            // 300-second budget.
            val start = SystemClock.elapsedRealtime()
            var elapsed: Long

            while (syncManager.syncTours()) {
                elapsed = SystemClock.elapsedRealtime() - start
                if (elapsed >= 300000L) {
                    Timber.w(
                        "Tour synchronization job max duration exceeded (when syncing tour data); " +
                                "interrupting after $elapsed ms (max duration is 300000 ms)"
                    )
                    break
                }
            }

            while (syncManager.syncPictures()) {
                elapsed = SystemClock.elapsedRealtime() - start
                if (elapsed >= 300000L) {
                    Timber.w(
                        "Tour synchronization job max duration exceeded (when syncing pictures); " +
                                "interrupting after $elapsed ms (max duration is 300000 ms)"
                    )
                    break
                }
            }

            // The do-while calls syncVideos at least once, even if the earlier loops already used
            // up the budget.
            do {
                if (!syncManager.syncVideos()) {
                    return
                }
                elapsed = SystemClock.elapsedRealtime() - start
            } while (elapsed < 300000L)
            Timber.w(
                "Tour synchronization job max duration exceeded (when syncing videos); " +
                        "interrupting after $elapsed ms (max duration is 300000 ms)"
            )
        }
    }

    private fun syncDataLogs(context: Context, syncManager: SyncManager) {
        syncManager.cleanUpDataLogs()
        // With logs_use_wifi off (the default), logs sync on any network; with it on, they sync
        // only on unmetered ones.
        if (!Settings.getBoolean("logs_use_wifi", false) ||
            !EucWorldApi.isNetworkMetered()
        ) {
            val start = SystemClock.elapsedRealtime()
            var elapsed: Long
            while (syncManager.syncDataLogs()) {
                elapsed = SystemClock.elapsedRealtime() - start
                if (elapsed >= 300000L) {
                    Timber.w(
                        "Data log synchronization job max duration exceeded; " +
                                "interrupting after $elapsed ms (max duration is 300000 ms)"
                    )
                    return
                }
            }
        }
    }
}
