/*
 * Records rides from wheel-data broadcasts into the local upload database and triggers periodic
 * syncing. A receiver registered in init sends each wheel-data broadcast to addUpdate and a
 * bluetooth-device-changed broadcast to finish. On the first accepted update, addUpdate saves a
 * Ride row under a fresh UUID; each later update inserts a RideUpdate row for that id. The fields
 * rideId, the cached value and the two locations are read and written on the receiver's thread.
 * Database writes and syncing run in coroutines on the IO scope, using values captured beforehand.
 * sync reschedules itself every five minutes while the shared running flag is set; finish clears
 * the flag, cancels pending posts and closes the ride, and stop unregisters the receiver before
 * finishing.
 */
package app.ride2

import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.core.content.ContextCompat
import logging.AppLog
import app.net.EucWorldApi
import app.ride.Ride
import app.ride.RideUpdate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import net.pelbetor.eucworld.MetricRegistry
import net.pelbetor.eucworld.WheelMonitor
import net.pelbetor.eucworld.db.Db
import net.pelbetor.eucworld.services.BleService
import net.pelbetor.eucworld.services.GpsService
import sync.SyncManager
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Constructing an instance registers its receiver at once, and it keeps receiving broadcasts until
 * stop is called.
 */
class RideRecorder(
    private val context: Context
) {
    companion object {
        /**
         * Held in the companion, so the flag is shared by every RideRecorder instance and by all
         * isRecording callers. It is set by addUpdate and cleared by finish, independently of
         * rideId.
         */
        private var running = false

        /**
         * Reads the companion flag, so the answer is the same whichever instance last changed it.
         */
        fun isRecording(): Boolean {
            return running
        }
    }

    private val db: Db = Db.getInstance(context)

    /**
     * SupervisorJob keeps one failed coroutine, such as a failing DAO call or sync pass, from
     * cancelling the scope, so later updates can still launch work.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Non-null from the moment a ride row is queued for saving until finish runs; null sends
     * addUpdate into its start branch.
     */
    private var rideId: String? = null

    /**
     * Last non-null result of WheelMonitor.minMotorTemp and the elapsedRealtime millis when it was
     * taken; finish resets both, so the next ride fetches a fresh value on its first update.
     */
    private var cachedAddress: String? = null
    private var cachedAddressTime: Long = 0L
    /**
     * Both come from GpsService.lastLocation; the start branch of addUpdate reassigns both, so
     * values left from an earlier ride are replaced when the next ride starts.
     */
    private var startLocation: Location? = null
    private var lastLocation: Location? = null

    /**
     * Used only by sync, to call syncRides.
     */
    private val gpsHelper = SyncManager(context)

    /**
     * Posted through handler, so finish can cancel the pending periodic sync in one call.
     */
    private val syncRunnable = Runnable {
        sync()
    }

    /**
     * Bound to the main looper, so syncRunnable runs on the main thread. Removing callbacks with a
     * null token in finish drops every pending post, including syncRunnable.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Only two of the four actions registered in init are handled; wheelConnected and
     * wheelDisconnected are delivered but fall through the when and are ignored.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "net.pelbetor.eucworld.wheelDataAvailable" ->
                    addUpdate()

                "net.pelbetor.eucworld.bluetoothDeviceChanged" ->
                    finish()
            }
        }
    }

    /**
     * Each call starts an upload pass on the IO scope and posts the next call only after syncRides
     * returns, so passes in one chain don't overlap. After finish sets running to false, the chain
     * ends once its current pass is done.
     */
    private fun sync() {
        scope.launch {
            gpsHelper.syncRides()
            // Keep syncing every five minutes while a ride is being recorded
            if (isRecording()) {
                // 5 * 60 = 300 seconds, which TimeUnit converts to 300000 ms.
                handler.postDelayed(syncRunnable, TimeUnit.SECONDS.toMillis(5 * 60))
            }
        }

    }
    /**
     * Called on every wheel-data broadcast. While speed3rdHysteresis is null, the update is
     * dropped before the cache or the running flag is touched.
     */
    private fun addUpdate() {
        if (WheelMonitor.speed3rdHysteresis() == null) return

        // elapsedRealtime is monotonic since boot, so the cache age and the rows' now value are
        // unaffected by wall-clock changes; wall-clock time is read separately with
        // currentTimeMillis.
        val now = SystemClock.elapsedRealtime()
        // Refresh the cached value at most once a minute
        if (cachedAddress == null || ((cachedAddressTime + TimeUnit.SECONDS.toMillis(60)) < now)) {
            // Example: a value cached at 10000 ms is refetched at 70001 but not at 70000. A null
            // result leaves the old value and time untouched, so the fetch is tried again on the
            // next update.
            WheelMonitor.minMotorTemp(context)?.let { address ->
                cachedAddress = address
                cachedAddressTime = now
            }
        }

        // Set before the ride-start and user checks, so isRecording reports true as soon as
        // accepted wheel data arrives, even if no ride row is written.
        running = true

        // Start branch: every attempt makes a new id and wall-clock start time, and both locations
        // take the same current fix. If the user check below returns early, the id and time are
        // discarded, and the next attempt overwrites the locations.
        if (rideId == null) {
            val id = UUID.randomUUID().toString()
            val time = System.currentTimeMillis()
            startLocation = GpsService.lastLocation()
            lastLocation = GpsService.lastLocation()
            // rideId is set after this check. With no signed-in user it stays null, so a later
            // update starts the ride once a user has signed in.
            val user = EucWorldApi.currentUser() ?: return
            rideId = id
            val userId = user.id
            // Copied into locals so the coroutine writes the values as of this update, even if a
            // later addUpdate or finish changes the fields before the coroutine runs.
            val address = cachedAddress
            val start = startLocation
            val last = lastLocation

            // The coroutine reads the metrics and the connection state when it runs on an IO
            // thread, not when this update arrived. A later update can change them before the row
            // is written.
            scope.launch {
                // The wall-clock start time fills two adjacent fields. Durations from rideTime,
                // gpsRideTime and gpsRidingTime are divided by 1000 with integer division, so
                // 125999 becomes 125. A metric without a value is stored as null, and the
                // connection state is 1 when connected and 2 for any other state.
                db.uploadDao.saveUpload(
                    Ride(
                        userId,
                        id,
                        BleService.getDeviceAddress(),
                        if (BleService.getConnectionStateValue() == BluetoothProfile.STATE_CONNECTED) 1 else 2,
                        Locale.getDefault().toString(),
                        TimeZone.getDefault().id,
                        WheelMonitor.buildDeviceInfoJson(context),
                        address,
                        WheelMonitor.speed3rdHysteresis(),
                        WheelMonitor.currentSustainedLimit(),
                        now,
                        time,
                        time,
                        start?.time,
                        last?.time,
                        start?.latitude,
                        start?.longitude,
                        last?.latitude,
                        last?.longitude,
                        if (MetricRegistry.gpsDistance.hasValue()) MetricRegistry.gpsDistance.getFloatValue() else null,
                        if (MetricRegistry.gpsRideTime.hasValue()) MetricRegistry.gpsRideTime.getIntValue() / 1000 else null,
                        if (MetricRegistry.gpsRidingTime.hasValue()) MetricRegistry.gpsRidingTime.getIntValue() / 1000 else null,
                        if (MetricRegistry.gpsAverageSpeed.hasValue()) MetricRegistry.gpsAverageSpeed.getFloatValue() else null,
                        null,
                        if (MetricRegistry.gpsAverageRidingSpeed.hasValue()) MetricRegistry.gpsAverageRidingSpeed.getFloatValue() else null,
                        null,
                        if (MetricRegistry.gpsTopSpeed.hasValue()) MetricRegistry.gpsTopSpeed.getFloatValue() else null,
                        if (MetricRegistry.batteryMin.hasValue()) MetricRegistry.batteryMin.getFloatValue() else null,
                        if (MetricRegistry.batteryMax.hasValue()) MetricRegistry.batteryMax.getFloatValue() else null,
                        null,
                        if (MetricRegistry.currentAverage.hasValue()) MetricRegistry.currentAverage.getFloatValue() else null,
                        null,
                        if (MetricRegistry.currentMax.hasValue()) MetricRegistry.currentMax.getFloatValue() else null,
                        null,
                        if (MetricRegistry.phaseCurrentAverage.hasValue()) MetricRegistry.phaseCurrentAverage.getFloatValue() else null,
                        null,
                        if (MetricRegistry.phaseCurrentMax.hasValue()) MetricRegistry.phaseCurrentMax.getFloatValue() else null,
                        if (MetricRegistry.currentLimitMin.hasValue()) MetricRegistry.currentLimitMin.getFloatValue() else null,
                        if (MetricRegistry.currentLimitMax.hasValue()) MetricRegistry.currentLimitMax.getFloatValue() else null,
                        if (MetricRegistry.distance.hasValue()) MetricRegistry.distance.getFloatValue() else null,
                        if (MetricRegistry.rideTime.hasValue()) MetricRegistry.rideTime.getIntValue() / 1000 else null,
                        null,
                        null,
                        if (MetricRegistry.energyConsumed.hasValue()) MetricRegistry.energyConsumed.getFloatValue() else null,
                        if (MetricRegistry.energyConsumptionAverage.hasValue()) MetricRegistry.energyConsumptionAverage.getFloatValue() else null,
                        null,
                        if (MetricRegistry.powerMin.hasValue()) MetricRegistry.powerMin.getFloatValue() else null,
                        if (MetricRegistry.powerAverage.hasValue()) MetricRegistry.powerAverage.getFloatValue() else null,
                        null,
                        if (MetricRegistry.powerMax.hasValue()) MetricRegistry.powerMax.getFloatValue() else null,
                        if (MetricRegistry.rssiMin.hasValue()) MetricRegistry.rssiMin.getIntValue() else null,
                        if (MetricRegistry.rssiMax.hasValue()) MetricRegistry.rssiMax.getIntValue() else null,
                        if (MetricRegistry.safetyMarginMin.hasValue()) MetricRegistry.safetyMarginMin.getFloatValue() else null,
                        if (MetricRegistry.safetyMarginMax.hasValue()) MetricRegistry.safetyMarginMax.getFloatValue() else null,
                        if (MetricRegistry.averageSpeed.hasValue()) MetricRegistry.averageSpeed.getFloatValue() else null,
                        null,
                        if (MetricRegistry.averageRidingSpeed.hasValue()) MetricRegistry.averageRidingSpeed.getFloatValue() else null,
                        null,
                        if (MetricRegistry.topSpeed.hasValue()) MetricRegistry.topSpeed.getFloatValue() else null,
                        if (MetricRegistry.speedLimitMin.hasValue()) MetricRegistry.speedLimitMin.getFloatValue() else null,
                        if (MetricRegistry.speedLimitMax.hasValue()) MetricRegistry.speedLimitMax.getFloatValue() else null,
                        if (MetricRegistry.temperatureMin.hasValue()) MetricRegistry.temperatureMin.getFloatValue() else null,
                        if (MetricRegistry.temperatureMax.hasValue()) MetricRegistry.temperatureMax.getFloatValue() else null,
                        if (MetricRegistry.temperatureBatteryMin.hasValue()) MetricRegistry.temperatureBatteryMin.getFloatValue() else null,
                        if (MetricRegistry.temperatureBatteryMax.hasValue()) MetricRegistry.temperatureBatteryMax.getFloatValue() else null,
                        if (MetricRegistry.temperatureMotorMin.hasValue()) MetricRegistry.temperatureMotorMin.getFloatValue() else null,
                        if (MetricRegistry.temperatureMotorMax.hasValue()) MetricRegistry.temperatureMotorMax.getFloatValue() else null,
                        if (MetricRegistry.voltageMin.hasValue()) MetricRegistry.voltageMin.getFloatValue() else null,
                        if (MetricRegistry.voltageMax.hasValue()) MetricRegistry.voltageMax.getFloatValue() else null
                    )
                )

                // Runs only after saveUpload returns in the same coroutine; this call begins the
                // five-minute sync chain for the ride.
                sync()
                AppLog.log("Ride $id has been started")
            }
        }  else {
            // A ride started without a fix gets its start location from the first later update
            // that has one.
            if (startLocation == null) {
                startLocation = GpsService.lastLocation()
            }
            // lastLocation only moves to a non-null fix, so a lost signal keeps the last known
            // position.
            GpsService.lastLocation()?.let { lastLocation = it}

            // rideId is a mutable property, so it is copied into a non-null local for the
            // coroutine.
            val id = rideId ?: return
            // With no signed-in user the update is dropped, but the ride stays open and later
            // updates resume writing rows for it.
            val user = EucWorldApi.currentUser() ?: return
            val userId = user.id
            val address = cachedAddress
            val start = startLocation
            val last = lastLocation

            // Each update inserts its own RideUpdate row keyed by the ride id. Unlike the start
            // row, it carries a fresh wall-clock time and no locale, time zone or device info.
            scope.launch {
                db.uploadDao.insertEvent(
                    RideUpdate(
                        userId,
                        id,
                        BleService.getDeviceAddress(),
                        if (BleService.getConnectionStateValue() == BluetoothProfile.STATE_CONNECTED) 1 else 2,
                        address,
                        WheelMonitor.speed3rdHysteresis(),
                        WheelMonitor.currentSustainedLimit(),
                        now,
                        System.currentTimeMillis(),
                        start?.time,
                        last?.time,
                        start?.latitude,
                        start?.longitude,
                        last?.latitude,
                        last?.longitude,
                        if (MetricRegistry.gpsDistance.hasValue()) MetricRegistry.gpsDistance.getFloatValue() else null,
                        if (MetricRegistry.gpsRideTime.hasValue()) MetricRegistry.gpsRideTime.getIntValue() / 1000 else null,
                        if (MetricRegistry.gpsRidingTime.hasValue()) MetricRegistry.gpsRidingTime.getIntValue() / 1000 else null,
                        if (MetricRegistry.gpsAverageSpeed.hasValue()) MetricRegistry.gpsAverageSpeed.getFloatValue() else null,
                        null,
                        if (MetricRegistry.gpsAverageRidingSpeed.hasValue()) MetricRegistry.gpsAverageRidingSpeed.getFloatValue() else null,
                        null,
                        if (MetricRegistry.gpsTopSpeed.hasValue()) MetricRegistry.gpsTopSpeed.getFloatValue() else null,
                        if (MetricRegistry.batteryMin.hasValue()) MetricRegistry.batteryMin.getFloatValue() else null,
                        if (MetricRegistry.batteryMax.hasValue()) MetricRegistry.batteryMax.getFloatValue() else null,
                        null,
                        if (MetricRegistry.currentAverage.hasValue()) MetricRegistry.currentAverage.getFloatValue() else null,
                        null,
                        if (MetricRegistry.currentMax.hasValue()) MetricRegistry.currentMax.getFloatValue() else null,
                        null,
                        if (MetricRegistry.phaseCurrentAverage.hasValue()) MetricRegistry.phaseCurrentAverage.getFloatValue() else null,
                        null,
                        if (MetricRegistry.phaseCurrentMax.hasValue()) MetricRegistry.phaseCurrentMax.getFloatValue() else null,
                        if (MetricRegistry.currentLimitMin.hasValue()) MetricRegistry.currentLimitMin.getFloatValue() else null,
                        if (MetricRegistry.currentLimitMax.hasValue()) MetricRegistry.currentLimitMax.getFloatValue() else null,
                        if (MetricRegistry.distance.hasValue()) MetricRegistry.distance.getFloatValue() else null,
                        if (MetricRegistry.rideTime.hasValue()) MetricRegistry.rideTime.getIntValue() / 1000 else null,
                        null,
                        null,
                        if (MetricRegistry.energyConsumed.hasValue()) MetricRegistry.energyConsumed.getFloatValue() else null,
                        if (MetricRegistry.energyConsumptionAverage.hasValue()) MetricRegistry.energyConsumptionAverage.getFloatValue() else null,
                        null,
                        if (MetricRegistry.powerMin.hasValue()) MetricRegistry.powerMin.getFloatValue() else null,
                        if (MetricRegistry.powerAverage.hasValue()) MetricRegistry.powerAverage.getFloatValue() else null,
                        null,
                        if (MetricRegistry.powerMax.hasValue()) MetricRegistry.powerMax.getFloatValue() else null,
                        if (MetricRegistry.rssiMin.hasValue()) MetricRegistry.rssiMin.getIntValue() else null,
                        if (MetricRegistry.rssiMax.hasValue()) MetricRegistry.rssiMax.getIntValue() else null,
                        if (MetricRegistry.safetyMarginMin.hasValue()) MetricRegistry.safetyMarginMin.getFloatValue() else null,
                        if (MetricRegistry.safetyMarginMax.hasValue()) MetricRegistry.safetyMarginMax.getFloatValue() else null,
                        if (MetricRegistry.averageSpeed.hasValue()) MetricRegistry.averageSpeed.getFloatValue() else null,
                        null,
                        if (MetricRegistry.averageRidingSpeed.hasValue()) MetricRegistry.averageRidingSpeed.getFloatValue() else null,
                        null,
                        if (MetricRegistry.topSpeed.hasValue()) MetricRegistry.topSpeed.getFloatValue() else null,
                        if (MetricRegistry.speedLimitMin.hasValue()) MetricRegistry.speedLimitMin.getFloatValue() else null,
                        if (MetricRegistry.speedLimitMax.hasValue()) MetricRegistry.speedLimitMax.getFloatValue() else null,
                        if (MetricRegistry.temperatureMin.hasValue()) MetricRegistry.temperatureMin.getFloatValue() else null,
                        if (MetricRegistry.temperatureMax.hasValue()) MetricRegistry.temperatureMax.getFloatValue() else null,
                        if (MetricRegistry.temperatureBatteryMin.hasValue()) MetricRegistry.temperatureBatteryMin.getFloatValue() else null,
                        if (MetricRegistry.temperatureBatteryMax.hasValue()) MetricRegistry.temperatureBatteryMax.getFloatValue() else null,
                        if (MetricRegistry.temperatureMotorMin.hasValue()) MetricRegistry.temperatureMotorMin.getFloatValue() else null,
                        if (MetricRegistry.temperatureMotorMax.hasValue()) MetricRegistry.temperatureMotorMax.getFloatValue() else null,
                        if (MetricRegistry.voltageMin.hasValue()) MetricRegistry.voltageMin.getFloatValue() else null,
                        if (MetricRegistry.voltageMax.hasValue()) MetricRegistry.voltageMax.getFloatValue() else null
                    )
                )
            }
        }
    }

    /**
     * Registration makes the receiver live immediately, so broadcasts can reach addUpdate before
     * the finishAll coroutine below has run.
     */
    init {
        val filter = IntentFilter()
        filter.addAction("net.pelbetor.eucworld.wheelDataAvailable")
        filter.addAction("net.pelbetor.eucworld.wheelConnected")
        filter.addAction("net.pelbetor.eucworld.wheelDisconnected")
        filter.addAction("net.pelbetor.eucworld.bluetoothDeviceChanged")
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app, and
        // ContextCompat applies the flag on the Android versions that require it.
        ContextCompat.registerReceiver(
            context,
            receiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // If a user is signed in, finishAll receives that user's id and the current
        // elapsedRealtime; with no user at construction, nothing is called.
        scope.launch {
            EucWorldApi.currentUser()?.let { user ->
                db.uploadDao.finishAll(user.id, SystemClock.elapsedRealtime())
            }
        }
    }

    /**
     * Order matters: pending syncs are cancelled and running is cleared first, so the sync
     * launched at the end of the coroutine makes one last pass and does not reschedule.
     */
    private fun finish() {
        handler.removeCallbacksAndMessages(null)
        cachedAddress = null
        cachedAddressTime = 0L
        running = false

        // Without an active ride, only the reset above happens. rideId is cleared before the
        // coroutine runs, so a following update starts a new ride with a new id.
        val id = rideId ?: return
        rideId = null

        // If no user is signed in at this point, the ride id is still dropped, but neither the
        // database finish nor the final sync runs.
        EucWorldApi.currentUser()?.let { user ->
            val userId = user.id

            scope.launch {
                // elapsedRealtime here is on the same clock as the now values written by
                // addUpdate.
                db.uploadDao.finish(userId, id, SystemClock.elapsedRealtime())
                AppLog.log("Ride $id has been finished")
                sync()
            }
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered, so
     * stop must be called at most once per instance. Unregistering before finish means no further
     * broadcast can start a new ride afterwards.
     */
    fun stop() {
        context.unregisterReceiver(receiver)
        finish()
    }
}
