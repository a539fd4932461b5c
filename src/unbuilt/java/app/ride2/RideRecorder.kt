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
 * Records a ride from wheel data broadcasts. The first usable update stores a Ride, later updates
 * store RideUpdate events, and a Bluetooth device change or stop() finishes the ride. Rides are
 * synced when they start and finish, and every five minutes while recording.
 */
class RideRecorder(
    private val context: Context
) {
    companion object {
        /**
         * This flag is shared by every instance because it lives in the companion object.
         * addUpdate sets it and finish clears it, and sync() checks it to decide whether to
         * reschedule.
         */
        private var running = false

        fun isRecording(): Boolean {
            return running
        }
    }

    private val db: Db = Db.getInstance(context)

    /**
     * SupervisorJob keeps one failed database or sync coroutine from cancelling the others in this
     * scope. All database and sync work runs on Dispatchers.IO.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private var rideId: String? = null

    private var cachedAddress: String? = null
    private var cachedAddressTime: Long = 0L
    private var startLocation: Location? = null
    private var lastLocation: Location? = null

    private val gpsHelper = SyncManager(context)

    private val syncRunnable = Runnable {
        sync()
    }

    /**
     * The receiver below is registered without a scheduler, so onReceive, addUpdate and finish run
     * on the main thread. That is the same thread that runs syncRunnable.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Only these two actions do anything. Any other registered action matches no branch and is
     * ignored.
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

    private fun sync() {
        scope.launch {
            gpsHelper.syncRides()
            // Keep syncing every five minutes while a ride is being recorded
            if (isRecording()) {
                // 5 * 60 s = 300 s, which is 300_000 ms. The recording check runs after syncRides
                // completes, so a sync started by finish() does not reschedule itself once running
                // is false.
                handler.postDelayed(syncRunnable, TimeUnit.SECONDS.toMillis(5 * 60))
            }
        }

    }
    private fun addUpdate() {
        // With no value here the update is dropped entirely: no ride is started, and running is
        // not set.
        if (WheelMonitor.speed3rdHysteresis() == null) return

        // elapsedRealtime is monotonic, so changes to the wall clock cannot stretch or shrink the
        // one-minute refresh window.
        val now = SystemClock.elapsedRealtime()
        // Refresh the cached value at most once a minute
        if (cachedAddress == null || ((cachedAddressTime + TimeUnit.SECONDS.toMillis(60)) < now)) {
            // A null result keeps the old value and time, so the lookup is retried on the next
            // update. Example: cached at 10_000 ms, the value is next refreshed once now exceeds
            // 70_000 ms.
            WheelMonitor.minMotorTemp(context)?.let { address ->
                cachedAddress = address
                cachedAddressTime = now
            }
        }

        // This is set before the user check. Any update with a non-null speed3rdHysteresis marks
        // recording as active, even when nothing can be written for lack of a user.
        running = true

        if (rideId == null) {
            // The start time is captured in two forms: the wall clock for startedWall and
            // updatedWall, and the monotonic now for startedMono.
            val id = UUID.randomUUID().toString()
            val time = System.currentTimeMillis()
            // The start and end points begin at the same fix and may both be null when no fix is
            // known yet.
            startLocation = GpsService.lastLocation()
            lastLocation = GpsService.lastLocation()
            rideId = id
            // rideId is set before this check. With no signed-in user it stays set, so later
            // updates take the update branch, which also returns without writing. No ride row is
            // ever saved for this id.
            val user = EucWorldApi.currentUser() ?: return
            val userId = user.id

            // The coroutine reads the metrics, the connection state, cachedAddress and both
            // locations when it runs on an IO thread, not when this update arrived. A later update
            // can change them before the row is written.
            scope.launch {
                db.getDao4().saveUpload(
                    Ride(
                        userId = userId,
                        id = id,
                        device = BleService.getDeviceAddress(),
                        type =  if (BleService.getConnectionStateValue() == BluetoothProfile.STATE_CONNECTED) 1 else 2,
                        locale = Locale.getDefault().toString(),
                        timeZone = TimeZone.getDefault().id,
                        deviceInfo = WheelMonitor.buildDeviceInfoJson(context),
                        address =cachedAddress,
                        totalDistanceMotor = WheelMonitor.speed3rdHysteresis(),
                        totalDistanceMeter = WheelMonitor.currentSustainedLimit(),
                        startedMono = now,
                        startedWall = time,
                        updatedWall = time,
                        startCheckpoint = startLocation?.time,
                        endCheckpoint = lastLocation?.time,
                        startLat = startLocation?.latitude,
                        startLon = startLocation?.longitude,
                        endLat = lastLocation?.latitude,
                        endLon = lastLocation?.longitude,
                        gpsDistance = if (MetricRegistry.gpsDistance.hasValue()) MetricRegistry.gpsDistance.getFloatValue() else null,
                        gpsRideTime = if (MetricRegistry.gpsRideTime.hasValue()) MetricRegistry.gpsRideTime.getIntValue() / 1000 else null,
                        rideTime = if (MetricRegistry.rideTime.hasValue()) MetricRegistry.rideTime.getIntValue() / 1000 else null,
                        gpsRidingTime = if (MetricRegistry.gpsRidingTime.hasValue()) MetricRegistry.gpsRidingTime.getFloatValue() else null,
                        ridingTime = null,
                        gpsAverageSpeed = if (MetricRegistry.gpsAverageSpeed.hasValue()) MetricRegistry.gpsAverageSpeed.getFloatValue() else null,
                        gpsAverageMotionSpeed = null,
                        gpsAverageRidingSpeed = if (MetricRegistry.gpsAverageRidingSpeed.hasValue()) MetricRegistry.gpsAverageRidingSpeed.getFloatValue() else null,
                        gpsAverageStopSpeed = if (MetricRegistry.gpsAverageStopSpeed.hasValue()) MetricRegistry.gpsAverageStopSpeed.getFloatValue() else null,
                        gpsTopSpeed = if (MetricRegistry.gpsTopSpeed.hasValue()) MetricRegistry.gpsTopSpeed.getFloatValue() else null,
                        batteryMin = if (MetricRegistry.batteryMin.hasValue()) MetricRegistry.batteryMin.getFloatValue() else null,
                        batteryMax = if (MetricRegistry.batteryMax.hasValue()) MetricRegistry.batteryMax.getFloatValue() else null,
                        currentMin = null,
                        currentAverage = if (MetricRegistry.currentAverage.hasValue()) MetricRegistry.currentAverage.getFloatValue() else null,
                        currentMax = if (MetricRegistry.currentMax.hasValue()) MetricRegistry.currentMax.getFloatValue() else null,
                        currentGoodMin = if (MetricRegistry.currentGoodMin.hasValue()) MetricRegistry.currentGoodMin.getFloatValue() else null,
                        phaseCurrentMin = null,
                        phaseCurrentAverage = if (MetricRegistry.phaseCurrentAverage.hasValue()) MetricRegistry.phaseCurrentAverage.getFloatValue() else null,
                        phaseCurrentMax = if (MetricRegistry.phaseCurrentMax.hasValue()) MetricRegistry.phaseCurrentMax.getFloatValue() else null,
                        phaseCurrentGoodMin = if (MetricRegistry.phaseCurrentGoodMin.hasValue()) MetricRegistry.phaseCurrentGoodMin.getFloatValue() else null,
                        currentLimitMin = if (MetricRegistry.currentLimitMin.hasValue()) MetricRegistry.currentLimitMin.getFloatValue() else null,
                        currentLimitMax = if (MetricRegistry.currentLimitMax.hasValue()) MetricRegistry.currentLimitMax.getIntValue() / 1000 else null,
                        distance = if (MetricRegistry.distance.hasValue()) MetricRegistry.distance.getIntValue() / 1000 else null,
                        energyConsumed = if (MetricRegistry.energyConsumed.hasValue()) MetricRegistry.energyConsumed.getFloatValue() else null,
                        energyConsumptionAverage = if (MetricRegistry.energyConsumptionAverage.hasValue()) MetricRegistry.energyConsumptionAverage.getFloatValue() else null,
                        energyConsumptionGoodMax = null,
                        powerMin = if (MetricRegistry.powerMin.hasValue()) MetricRegistry.powerMin.getFloatValue() else null,
                        powerAverage = if (MetricRegistry.powerAverage.hasValue()) MetricRegistry.powerAverage.getFloatValue() else null,
                        powerGoodMax = null,
                        powerMax = if (MetricRegistry.powerMax.hasValue()) MetricRegistry.powerMax.getFloatValue() else null,
                        rssiMin = if (MetricRegistry.rssiMin.hasValue()) MetricRegistry.rssiMin.getIntValue() else null,
                        rssiMax = if (MetricRegistry.rssiMax.hasValue()) MetricRegistry.rssiMax.getIntValue() else null,
                        safetyMarginMin = if (MetricRegistry.safetyMarginMin.hasValue()) MetricRegistry.safetyMarginMin.getFloatValue() else null,
                        safetyMarginMax = if (MetricRegistry.safetyMarginMax.hasValue()) MetricRegistry.safetyMarginMax.getFloatValue() else null,
                        averageSpeed = if (MetricRegistry.averageSpeed.hasValue()) MetricRegistry.averageSpeed.getFloatValue() else null,
                        averageMotionSpeed = null,
                        averageRidingSpeed = if (MetricRegistry.averageRidingSpeed.hasValue()) MetricRegistry.averageRidingSpeed.getFloatValue() else null,
                        averageStopSpeed = null,
                        topSpeed = if (MetricRegistry.topSpeed.hasValue()) MetricRegistry.topSpeed.getFloatValue() else null,
                        speedLimitMin = if (MetricRegistry.speedLimitMin.hasValue()) MetricRegistry.speedLimitMin.getFloatValue() else null,
                        speedLimitMax = if (MetricRegistry.speedLimitMax.hasValue()) MetricRegistry.speedLimitMax.getFloatValue() else null,
                        temperatureMin = if (MetricRegistry.temperatureMin.hasValue()) MetricRegistry.temperatureMin.getFloatValue() else null,
                        temperatureMax = if (MetricRegistry.temperatureMax.hasValue()) MetricRegistry.temperatureMax.getFloatValue() else null,
                        temperatureBatteryMin = if (MetricRegistry.temperatureBatteryMin.hasValue()) MetricRegistry.temperatureBatteryMin.getFloatValue() else null,
                        temperatureBatteryMax = if (MetricRegistry.temperatureBatteryMax.hasValue()) MetricRegistry.temperatureBatteryMax.getFloatValue() else null,
                        temperatureMotorMin = if (MetricRegistry.temperatureMotorMin.hasValue()) MetricRegistry.temperatureMotorMin.getFloatValue() else null,
                        temperatureMotorMax = if (MetricRegistry.temperatureMotorMax.hasValue()) MetricRegistry.temperatureMotorMax.getFloatValue() else null,
                        voltageMin = if (MetricRegistry.voltageMin.hasValue()) MetricRegistry.voltageMin.getFloatValue() else null,
                        voltageMax = if (MetricRegistry.voltageMax.hasValue()) MetricRegistry.voltageMax.getFloatValue() else null
                    )
                )

                // This runs after saveUpload returns, so the ride row is stored before the first
                // sync and before the five-minute resync cycle begins.
                sync()
                AppLog.log("Ride $id has been started")
            }
        }  else {
            // A ride started without a fix picks up its start point from the first later update
            // that has one.
            if (startLocation == null) {
                startLocation = GpsService.lastLocation()
            }
            // lastLocation is replaced only when a fix exists, so a missing fix keeps the previous
            // end point instead of clearing it.
            GpsService.lastLocation()?.let { lastLocation = it}

            val id = rideId ?: return
            val user = EucWorldApi.currentUser() ?: return
            val userId = user.id

            scope.launch {
                db.getDao4().insertEvent(
                    RideUpdate(
                        userId = userId,
                        rideId = id,
                        device = BleService.getDeviceAddress(),
                        type =  if (BleService.getConnectionStateValue() == BluetoothProfile.STATE_CONNECTED) 1 else 2,
                        address =cachedAddress,
                        totalDistanceMotor = WheelMonitor.speed3rdHysteresis(),
                        totalDistanceMeter = WheelMonitor.currentSustainedLimit(),
                        monoTs = now,
                        wallTs = System.currentTimeMillis(),
                        startCheckpoint = startLocation?.time,
                        endCheckpoint = lastLocation?.time,
                        startLat = startLocation?.latitude,
                        startLon = startLocation?.longitude,
                        endLat = lastLocation?.latitude,
                        endLon = lastLocation?.longitude,
                        gpsDistance = if (MetricRegistry.gpsDistance.hasValue()) MetricRegistry.gpsDistance.getFloatValue() else null,
                        gpsRideTime = if (MetricRegistry.gpsRideTime.hasValue()) MetricRegistry.gpsRideTime.getIntValue() / 1000 else null,
                        rideTime = if (MetricRegistry.rideTime.hasValue()) MetricRegistry.rideTime.getIntValue() / 1000 else null,
                        gpsRidingTime = if (MetricRegistry.gpsRidingTime.hasValue()) MetricRegistry.gpsRidingTime.getFloatValue() else null,
                        ridingTime = null,
                        gpsAverageSpeed = if (MetricRegistry.gpsAverageSpeed.hasValue()) MetricRegistry.gpsAverageSpeed.getFloatValue() else null,
                        gpsAverageMotionSpeed = null,
                        gpsAverageRidingSpeed = if (MetricRegistry.gpsAverageRidingSpeed.hasValue()) MetricRegistry.gpsAverageRidingSpeed.getFloatValue() else null,
                        gpsAverageStopSpeed = if (MetricRegistry.gpsAverageStopSpeed.hasValue()) MetricRegistry.gpsAverageStopSpeed.getFloatValue() else null,
                        gpsTopSpeed = if (MetricRegistry.gpsTopSpeed.hasValue()) MetricRegistry.gpsTopSpeed.getFloatValue() else null,
                        batteryMin = if (MetricRegistry.batteryMin.hasValue()) MetricRegistry.batteryMin.getFloatValue() else null,
                        batteryMax = if (MetricRegistry.batteryMax.hasValue()) MetricRegistry.batteryMax.getFloatValue() else null,
                        currentMin = null,
                        currentAverage = if (MetricRegistry.currentAverage.hasValue()) MetricRegistry.currentAverage.getFloatValue() else null,
                        currentMax = if (MetricRegistry.currentMax.hasValue()) MetricRegistry.currentMax.getFloatValue() else null,
                        currentGoodMin = if (MetricRegistry.currentGoodMin.hasValue()) MetricRegistry.currentGoodMin.getFloatValue() else null,
                        phaseCurrentMin = null,
                        phaseCurrentAverage = if (MetricRegistry.phaseCurrentAverage.hasValue()) MetricRegistry.phaseCurrentAverage.getFloatValue() else null,
                        phaseCurrentMax = if (MetricRegistry.phaseCurrentMax.hasValue()) MetricRegistry.phaseCurrentMax.getFloatValue() else null,
                        phaseCurrentGoodMin = if (MetricRegistry.phaseCurrentGoodMin.hasValue()) MetricRegistry.phaseCurrentGoodMin.getFloatValue() else null,
                        currentLimitMin = if (MetricRegistry.currentLimitMin.hasValue()) MetricRegistry.currentLimitMin.getFloatValue() else null,
                        currentLimitMax = if (MetricRegistry.currentLimitMax.hasValue()) MetricRegistry.currentLimitMax.getIntValue() / 1000 else null,
                        distance = if (MetricRegistry.distance.hasValue()) MetricRegistry.distance.getIntValue() / 1000 else null,
                        energyConsumed = if (MetricRegistry.energyConsumed.hasValue()) MetricRegistry.energyConsumed.getFloatValue() else null,
                        energyConsumptionAverage = if (MetricRegistry.energyConsumptionAverage.hasValue()) MetricRegistry.energyConsumptionAverage.getFloatValue() else null,
                        energyConsumptionGoodMax = null,
                        powerMin = if (MetricRegistry.powerMin.hasValue()) MetricRegistry.powerMin.getFloatValue() else null,
                        powerAverage = if (MetricRegistry.powerAverage.hasValue()) MetricRegistry.powerAverage.getFloatValue() else null,
                        powerGoodMax = null,
                        powerMax = if (MetricRegistry.powerMax.hasValue()) MetricRegistry.powerMax.getFloatValue() else null,
                        rssiMin = if (MetricRegistry.rssiMin.hasValue()) MetricRegistry.rssiMin.getIntValue() else null,
                        rssiMax = if (MetricRegistry.rssiMax.hasValue()) MetricRegistry.rssiMax.getIntValue() else null,
                        safetyMarginMin = if (MetricRegistry.safetyMarginMin.hasValue()) MetricRegistry.safetyMarginMin.getFloatValue() else null,
                        safetyMarginMax = if (MetricRegistry.safetyMarginMax.hasValue()) MetricRegistry.safetyMarginMax.getFloatValue() else null,
                        averageSpeed = if (MetricRegistry.averageSpeed.hasValue()) MetricRegistry.averageSpeed.getFloatValue() else null,
                        averageMotionSpeed = null,
                        averageRidingSpeed = if (MetricRegistry.averageRidingSpeed.hasValue()) MetricRegistry.averageRidingSpeed.getFloatValue() else null,
                        averageStopSpeed = null,
                        topSpeed = if (MetricRegistry.topSpeed.hasValue()) MetricRegistry.topSpeed.getFloatValue() else null,
                        speedLimitMin = if (MetricRegistry.speedLimitMin.hasValue()) MetricRegistry.speedLimitMin.getFloatValue() else null,
                        speedLimitMax = if (MetricRegistry.speedLimitMax.hasValue()) MetricRegistry.speedLimitMax.getFloatValue() else null,
                        temperatureMin = if (MetricRegistry.temperatureMin.hasValue()) MetricRegistry.temperatureMin.getFloatValue() else null,
                        temperatureMax = if (MetricRegistry.temperatureMax.hasValue()) MetricRegistry.temperatureMax.getFloatValue() else null,
                        temperatureBatteryMin = if (MetricRegistry.temperatureBatteryMin.hasValue()) MetricRegistry.temperatureBatteryMin.getFloatValue() else null,
                        temperatureBatteryMax = if (MetricRegistry.temperatureBatteryMax.hasValue()) MetricRegistry.temperatureBatteryMax.getFloatValue() else null,
                        temperatureMotorMin = if (MetricRegistry.temperatureMotorMin.hasValue()) MetricRegistry.temperatureMotorMin.getFloatValue() else null,
                        temperatureMotorMax = if (MetricRegistry.temperatureMotorMax.hasValue()) MetricRegistry.temperatureMotorMax.getFloatValue() else null,
                        voltageMin = if (MetricRegistry.voltageMin.hasValue()) MetricRegistry.voltageMin.getFloatValue() else null,
                        voltageMax = if (MetricRegistry.voltageMax.hasValue()) MetricRegistry.voltageMax.getFloatValue() else null
                    )
                )
            }
        }
    }

    init {
        val filter = IntentFilter()
        filter.addAction("net.pelbetor.eucworld.wheelDataAvailable")
        filter.addAction("net.pelbetor.eucworld.wheelConnected")
        filter.addAction("net.pelbetor.eucworld.wheelDisconnected")
        filter.addAction("net.pelbetor.eucworld.bluetoothDeviceChanged")
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions to this receiver.
        ContextCompat.registerReceiver(
            context,
            receiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // Calls finishAll for the current user when the recorder is built. With no signed-in user
        // nothing is finished.
        scope.launch {
            EucWorldApi.currentUser()?.let { user ->
                db.getDao4().finishAll(user.id)
            }
        }
    }

    private fun finish() {
        // Removes every pending syncRunnable so the periodic sync stops. The sync launched below
        // then sees running == false and does not post another one.
        handler.removeCallbacksAndMessages(null)
        // The cache is reset so the next ride fetches its own value instead of reusing one from
        // this ride.
        cachedAddress = null
        cachedAddressTime = 0L
        running = false

        val id = rideId ?: return
        // This is cleared before the coroutine starts and even with no user, so the next wheel
        // data update always begins a new ride with a fresh id.
        rideId = null

        // With no signed-in user the ride is not finished in the database, although the local
        // state above has already been reset.
        EucWorldApi.currentUser()?.let { user ->
            val userId = user.id

            scope.launch {
                db.getDao4().finish(userId, id)
                AppLog.log("Ride $id has been finished")
                sync()
            }
        }
    }

    fun stop() {
        // unregisterReceiver runs first so no late broadcast can start a new ride after finish().
        // A second stop() call makes unregisterReceiver throw IllegalArgumentException, because
        // the receiver is no longer registered.
        context.unregisterReceiver(receiver)
        finish()
    }
}
