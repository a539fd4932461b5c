/*
 * Tracks GPS fixes for the app and records rides: each fix updates a trip meter that runs as long
 * as the service does, is published to MetricRegistry, and then either starts a one-time check for
 * an interrupted tour, extends the running tour, or counts as pause time. All fixes and tour
 * broadcasts are handled on the main thread, while database writes go to a coroutine scope that
 * runs on one thread. Every write gets a snapshot (TourUpdate, DataPoint, Tour) that is built
 * before the launch, so the stored values are the ones from the moment of the call. The companion
 * object exposes the last fix and the tour status to the rest of the app, and gives outside code
 * direct access to the private fields. Pictures and videos added during a tour are stored first
 * and then transcoded one at a time through transcodeRunnable.
 */
package net.pelbetor.eucworld.services

import android.annotation.SuppressLint
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import androidx.core.content.ContextCompat
import app.net.EucWorldApi
import app.ride.DataPoint
import app.ride.DataPointDao
import app.ride.Picture
import app.ride.PictureDao
import app.ride.Tour
import app.ride.TourDao
import app.ride.TourUpdate
import app.ride.Video
import app.ride.VideoDao
import app.measure.Measurement
import app.ride2.ActionIntent
import com.otaliastudios.transcoder.Transcoder
import com.otaliastudios.transcoder.TranscoderListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import net.pelbetor.eucworld.MetricRegistry
import net.pelbetor.eucworld.Settings
import net.pelbetor.eucworld.db.Db
import net.pelbetor.eucworld.utils.NotificationUtil
import timber.log.Timber
import java.io.File
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executors

/** The database accessors the service coroutines use, numbered in the order of Db's DAOs. */
internal val Db.dao2: DataPointDao get() = dataPointDao
internal val Db.dao3: PictureDao get() = pictureDao
internal val Db.dao5: TourDao get() = tourDao
internal val Db.dao6: VideoDao get() = videoDao

/**
 * Tracks the GPS position and records tours. While a tour runs (state 1) every location fix adds
 * a data point and updates the tour summary; while it is paused (state 2) fixes only count as
 * pause. The tour dialogs and the watch services drive it through the tourTracking* broadcasts.
 */
class GpsService : Service(), LocationListener {

    /**
     * Process-wide state: instance is non-null only between onCreate and onDestroy, and location
     * holds the newest fix. Every query below falls back to 0, false or null when the service is
     * not running.
     */
    companion object {
        /**
         * Every action this service receives or sends starts with this; the receiver strips PREFIX
         * + "tourTracking" to choose its branch.
         */
        private const val PREFIX = "net.pelbetor.eucworld."
        /** Below this GPS speed (km/h) a fix counts as standing. */
        private const val RIDING_SPEED = 2f

        private var instance: GpsService? = null
        /**
         * Set by each onLocationChanged and cleared in onDestroy. buildDataPoint and startTour
         * read it, continueTourTracking needs it, and addMedia uses it when the intent has no
         * location.
         */
        private var location: Location? = null

        /**
         * Both report only that the service is running, even before the first fix. Use hasFix for
         * an actual position.
         */
        fun isRunning(): Boolean = instance != null
        fun isGpsActive(): Boolean = instance != null
        /**
         * 0 for no tour, 1 while recording, 2 while paused; it is also 0 whenever the service is
         * not running.
         */
        val tourStatus: Int get() = instance?.tourState ?: 0
        fun tourStatus(): Int = tourStatus
        /** 0 when the service is off, 1 while waiting for a fix, 2 with a fix. */
        val gpsStatus: Int get() = if (instance == null) 0 else if (hasFix()) 2 else 1
        fun gpsStatus(): Int = gpsStatus
        fun gpsFix(): Boolean = hasFix()
        /**
         * The fix flag is set by the first onLocationChanged and cleared by onProviderDisabled, so
         * this stays true between fixes as long as the provider stays enabled.
         */
        fun hasFix(): Boolean = instance?.fix == true
        /**
         * Before any fix, or after onDestroy, these return 0, which cannot be told apart from a
         * real position at 0° latitude or longitude.
         */
        fun getLatitude(): Double = location?.latitude ?: 0.0
        fun getLongitude(): Double = location?.longitude ?: 0.0
        fun getBearing(): Float = location?.bearing ?: 0f
        /** Speed of the last fix in km/h. */
        fun getSpeed(): Float = (location?.speed ?: 0f) * 3.6f
        /**
         * These three names return the same stored fix.
         */
        fun getLocation(): Location? = location
        fun getLastLocation(): Location? = location
        fun lastLocation(): Location? = location
        /**
         * True for both recording and paused tours; isRecording is true only for state 1.
         */
        fun isTourActive(): Boolean = tourStatus != 0
        fun isTourTracking(): Boolean = tourStatus != 0
        fun isRecording(): Boolean = tourStatus == 1
        /**
         * Null while no tour runs, even if the field still holds a value.
         */
        fun getTourId(): Long? = instance?.let { if (it.tourState != 0) it.tourId else null }

        /**
         * The accessors from here on read or assign private fields directly. None of them sends a
         * status broadcast, writes to the database or checks the tour state, so callers must keep
         * the fields consistent, as startTour and setPaused do.
         */
        fun getDatabase(s: GpsService): Db? = s.db
        fun getCoroutineScope(s: GpsService): CoroutineScope = s.scope
        fun getHandler(s: GpsService): Handler = s.handler
        fun getTranscodeRunnable(s: GpsService): Runnable = s.transcodeRunnable
        /**
         * Stops onLocationChanged from launching the interrupted-tour check on the next fix.
         */
        fun clearTourCandidate(s: GpsService) { s.tourCandidate = false }
        fun getTourState(s: GpsService): Int = s.tourState
        fun getLastTourLocation(s: GpsService): Location? = s.lastTourLocation
        fun setLastTourLocation(s: GpsService, v: Location?) { s.lastTourLocation = v }
        fun findTourId(s: GpsService, context: Context, stored: Boolean): Long? = s.findTourId(context, stored)
        /**
         * A snapshot of the current tour fields, using the state the tour has right now.
         */
        fun getTourUpdate(s: GpsService): TourUpdate = s.buildTourUpdate(s.tourState)
        /**
         * A null userId becomes 0. The result is null until a first fix exists.
         */
        fun getDataPoint(s: GpsService, userId: Int?): DataPoint? = s.buildDataPoint(userId ?: 0)

        fun setBdAddr(s: GpsService, v: String?) { s.bdAddr = v }
        fun setTourAutoStarted(s: GpsService, v: Boolean) { s.tourAutoStarted = v }
        fun setAutoResume(s: GpsService, v: Boolean) { s.autoResume = v }
        fun setPublishMode(s: GpsService, v: Int) { s.publishMode = v }
        fun setStartDelay(s: GpsService, v: Int) { s.startDelay = v }
        fun setTitle(s: GpsService, v: String?) { s.title = v }
        /**
         * Setting 1 makes the next fix go through recordFix, and 2 makes it count as pause; no
         * status broadcast is sent.
         */
        fun setTourState(s: GpsService, v: Int) { s.tourState = v }
        fun setInfo(s: GpsService, v: String?) { s.info = v }
        fun setTourId(s: GpsService, v: Long?) { s.tourId = v }
        fun setMake(s: GpsService, v: String?) { s.make = v }
        fun setModel(s: GpsService, v: String?) { s.model = v }
        fun setKey(s: GpsService, v: String?) { s.key = v }
        fun setDistance(s: GpsService, v: Float) { s.distance = v }
        fun setSpeedAvg(s: GpsService, v: Float) { s.speedAvg = v }
        fun setSpeedAvgRiding(s: GpsService, v: Float) { s.speedAvgRiding = v }
        fun setSpeedAvgCount(s: GpsService, v: Long) { s.speedAvgCount = v }
        fun setSpeedAvgRidingCount(s: GpsService, v: Long) { s.speedAvgRidingCount = v }
        fun setSpeedMax(s: GpsService, v: Float) { s.speedMax = v }
        fun setTourTime(s: GpsService, v: Int) { s.tourTime = v }
        fun setTourDurationRiding(s: GpsService, v: Int) { s.tourDurationRiding = v }
        fun setTourPauseCount(s: GpsService, v: Int) { s.tourPauseCount = v }
        fun setStartLatitude(s: GpsService, v: Double) { s.startLatitude = v }
        fun setStartLongitude(s: GpsService, v: Double) { s.startLongitude = v }
        fun setLastLatitude(s: GpsService, v: Double) { s.lastLatitude = v }
        fun setLastLongitude(s: GpsService, v: Double) { s.lastLongitude = v }
        fun setTourStartTime(s: GpsService, v: Long) { s.tourStartTime = v }
        fun setLastUpdateTime(s: GpsService, v: Long) { s.lastUpdateTime = v }
        fun setHeatmapTimestamp(s: GpsService, v: Long) { s.heatmapTimestamp = v }
        fun setSegmentCount(s: GpsService, v: Int) { s.segmentCount = v }
        fun setVehicleBatteryLevelMin(s: GpsService, v: Float?) { s.vehicleBatteryLevelMin = v }
        fun setVehicleBatteryLevelMax(s: GpsService, v: Float?) { s.vehicleBatteryLevelMax = v }
        fun setVehicleCurrentMin(s: GpsService, v: Float?) { s.vehicleCurrentMin = v }
        fun setVehicleCurrentAvg(s: GpsService, v: Float?) { s.vehicleCurrentAvg = v }
        fun setVehicleCurrentAvgCount(s: GpsService, v: Int?) { s.vehicleCurrentAvgCount = v }
        fun setVehicleCurrentMax(s: GpsService, v: Float?) { s.vehicleCurrentMax = v }
        fun setVehicleCurrentPhaseMin(s: GpsService, v: Float?) { s.vehicleCurrentPhaseMin = v }
        fun setVehicleCurrentPhaseAvg(s: GpsService, v: Float?) { s.vehicleCurrentPhaseAvg = v }
        fun setVehicleCurrentPhaseAvgCount(s: GpsService, v: Int?) { s.vehicleCurrentPhaseAvgCount = v }
        fun setVehicleCurrentPhaseMax(s: GpsService, v: Float?) { s.vehicleCurrentPhaseMax = v }
        fun setVehicleCurrentLimitMin(s: GpsService, v: Float?) { s.vehicleCurrentLimitMin = v }
        fun setVehicleCurrentLimitMax(s: GpsService, v: Float?) { s.vehicleCurrentLimitMax = v }
        fun setVehicleDistance(s: GpsService, v: Float?) { s.vehicleDistance = v }
        fun setVehicleDuration(s: GpsService, v: Int?) { s.vehicleDuration = v }
        fun setVehicleDurationCharging(s: GpsService, v: Int?) { s.vehicleDurationCharging = v }
        fun setVehicleDurationRiding(s: GpsService, v: Int?) { s.vehicleDurationRiding = v }
        fun setVehicleEnergyConsumptionAvg(s: GpsService, v: Float?) { s.vehicleEnergyConsumptionAvg = v }
        fun setVehicleEnergyConsumptionAvgCount(s: GpsService, v: Int?) { s.vehicleEnergyConsumptionAvgCount = v }
        fun setVehiclePowerMin(s: GpsService, v: Float?) { s.vehiclePowerMin = v }
        fun setVehiclePowerAvg(s: GpsService, v: Float?) { s.vehiclePowerAvg = v }
        fun setVehiclePowerAvgCount(s: GpsService, v: Int?) { s.vehiclePowerAvgCount = v }
        fun setVehiclePowerMax(s: GpsService, v: Float?) { s.vehiclePowerMax = v }
        fun setVehicleRSSIMin(s: GpsService, v: Int?) { s.vehicleRSSIMin = v }
        fun setVehicleRSSIMax(s: GpsService, v: Int?) { s.vehicleRSSIMax = v }
        fun setVehicleSafetyMarginMin(s: GpsService, v: Float?) { s.vehicleSafetyMarginMin = v }
        fun setVehicleSafetyMarginMax(s: GpsService, v: Float?) { s.vehicleSafetyMarginMax = v }
        fun setVehicleSpeedAvg(s: GpsService, v: Float?) { s.vehicleSpeedAvg = v }
        fun setVehicleSpeedAvgCount(s: GpsService, v: Int?) { s.vehicleSpeedAvgCount = v }
        fun setVehicleSpeedAvgRiding(s: GpsService, v: Float?) { s.vehicleSpeedAvgRiding = v }
        fun setVehicleSpeedAvgRidingCount(s: GpsService, v: Int?) { s.vehicleSpeedAvgRidingCount = v }
        fun setVehicleSpeedMax(s: GpsService, v: Float?) { s.vehicleSpeedMax = v }
        fun setVehicleSpeedLimitMin(s: GpsService, v: Float?) { s.vehicleSpeedLimitMin = v }
        fun setVehicleSpeedLimitMax(s: GpsService, v: Float?) { s.vehicleSpeedLimitMax = v }
        fun setVehicleTemperatureMin(s: GpsService, v: Float?) { s.vehicleTemperatureMin = v }
        fun setVehicleTemperatureMax(s: GpsService, v: Float?) { s.vehicleTemperatureMax = v }
        fun setVehicleTemperatureBatteryMin(s: GpsService, v: Float?) { s.vehicleTemperatureBatteryMin = v }
        fun setVehicleTemperatureBatteryMax(s: GpsService, v: Float?) { s.vehicleTemperatureBatteryMax = v }
        fun setVehicleTemperatureMotorMin(s: GpsService, v: Float?) { s.vehicleTemperatureMotorMin = v }
        fun setVehicleTemperatureMotorMax(s: GpsService, v: Float?) { s.vehicleTemperatureMotorMax = v }
        fun setVehicleVoltageMin(s: GpsService, v: Float?) { s.vehicleVoltageMin = v }
        fun setVehicleVoltageMax(s: GpsService, v: Float?) { s.vehicleVoltageMax = v }
    }

    // One IO thread for the database keeps the tour rows in the order the fixes came.
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * The dispatcher comes from the single-thread executor, so launched blocks run one after
     * another in launch order. SupervisorJob keeps one failed write from cancelling the scope for
     * the writes queued after it.
     */
    private val scope = CoroutineScope(SupervisorJob() + executor.asCoroutineDispatcher())
    /**
     * The main-thread handler re-posts transcodeRunnable and starts the video Transcoder.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Assigned in onCreate. Every use is a safe call, so writes are skipped while it is null.
     */
    private var db: Db? = null
    private var locationManager: LocationManager? = null
    /**
     * Tells gpsSignalAcquired and gpsSignalLost broadcasts apart, so each is sent once per change.
     */
    private var fix = false
    /** True until the first fix has been checked for an interrupted tour. */
    private var tourCandidate = true

    /**
     * Tour settings and summary. buildTourUpdate copies all of them into every update. resetTour
     * clears the summary, but settings such as bdAddr, publishMode, title, make and model are kept
     * until startTour or a setter changes them.
     */
    private var bdAddr: String? = null
    private var tourAutoStarted = false
    private var addPhotos = false
    private var autoResume = false
    private var publishMode = 0
    private var startDelay = 0
    private var title: String? = null
    /**
     * Holds 0, 1 or 2. The finished status 3 is only written to the database by finishTour and is
     * never held here.
     */
    private var tourState = 0
    private var info: String? = null
    private var euc: String? = null
    /**
     * startTour sets this equal to tourStartTime.
     */
    private var tourId: Long? = null
    private var make: String? = null
    private var model: String? = null
    private var key: String? = null
    /**
     * 1 at start, and raised by each resume. Each data point carries it, so a paused gap splits
     * the track.
     */
    private var segmentCount = 0
    /**
     * Kilometres, summed from the distances between consecutive fixes of a segment.
     */
    private var distance = 0f
    /**
     * Running mean paired with speedAvgCount. The riding pair counts only speeds of at least
     * RIDING_SPEED.
     */
    private var speedAvg = 0f
    private var speedAvgCount = 0L
    private var speedAvgRiding = 0f
    private var speedAvgRidingCount = 0L
    private var speedMax = 0f
    /**
     * Whole seconds from tourStartTime to the newest fix, including time spent paused.
     */
    private var tourTime = 0
    private var tourDurationRiding = 0
    /**
     * Whole seconds spent paused, added on each fix while the state is 2.
     */
    private var tourPauseCount = 0
    private var startLatitude = 0.0
    private var startLongitude = 0.0
    private var lastLatitude = 0.0
    private var lastLongitude = 0.0
    /**
     * Milliseconds, taken from the first fix or from the wall clock. It also keys the data points,
     * pictures and videos of the tour.
     */
    private var tourStartTime = 0L
    private var lastUpdateTime = 0L
    private var heatmapTimestamp = 0L
    /**
     * The previous fix of the current segment. It is null at the start and after a resume, so the
     * first fix adds no distance or riding time.
     */
    private var lastTourLocation: Location? = null
    /**
     * Wheel statistics stay null until the matching metric is active at a recorded fix. Each Avg
     * field is a running mean whose sample count is in its Count field.
     */
    private var vehicleBatteryLevelMin: Float? = null
    private var vehicleBatteryLevelMax: Float? = null
    private var vehicleCurrentMin: Float? = null
    private var vehicleCurrentAvg: Float? = null
    private var vehicleCurrentAvgCount: Int? = null
    private var vehicleCurrentMax: Float? = null
    private var vehicleCurrentPhaseMin: Float? = null
    private var vehicleCurrentPhaseAvg: Float? = null
    private var vehicleCurrentPhaseAvgCount: Int? = null
    private var vehicleCurrentPhaseMax: Float? = null
    private var vehicleCurrentLimitMin: Float? = null
    private var vehicleCurrentLimitMax: Float? = null
    /**
     * Sum of the increases of the wheel's own distance total across fixes, found by delta.
     */
    private var vehicleDistance: Float? = null
    private var vehicleDuration: Int? = null
    private var vehicleDurationCharging: Int? = null
    private var vehicleDurationRiding: Int? = null
    private var vehicleEnergyConsumptionAvg: Float? = null
    private var vehicleEnergyConsumptionAvgCount: Int? = null
    private var vehiclePowerMin: Float? = null
    private var vehiclePowerAvg: Float? = null
    private var vehiclePowerAvgCount: Int? = null
    private var vehiclePowerMax: Float? = null
    private var vehicleRSSIMin: Int? = null
    private var vehicleRSSIMax: Int? = null
    private var vehicleSafetyMarginMin: Float? = null
    private var vehicleSafetyMarginMax: Float? = null
    private var vehicleSpeedAvg: Float? = null
    private var vehicleSpeedAvgCount: Int? = null
    private var vehicleSpeedAvgRiding: Float? = null
    private var vehicleSpeedAvgRidingCount: Int? = null
    private var vehicleSpeedMax: Float? = null
    private var vehicleSpeedLimitMin: Float? = null
    private var vehicleSpeedLimitMax: Float? = null
    private var vehicleTemperatureMin: Float? = null
    private var vehicleTemperatureMax: Float? = null
    private var vehicleTemperatureBatteryMin: Float? = null
    private var vehicleTemperatureBatteryMax: Float? = null
    private var vehicleTemperatureMotorMin: Float? = null
    private var vehicleTemperatureMotorMax: Float? = null
    private var vehicleVoltageMin: Float? = null
    private var vehicleVoltageMax: Float? = null

    // GPS trip meter of the running service, independent of tours.
    private var gpsStartTime = 0L
    /**
     * Trip-meter distance in kilometres since the service started. Nothing in this class resets
     * it.
     */
    private var gpsDistance = 0f
    private var gpsDurationRiding = 0
    private var gpsSpeedAvg = 0f
    private var gpsSpeedAvgCount = 0L
    private var gpsSpeedAvgRiding = 0f
    private var gpsSpeedAvgRidingCount = 0L
    private var gpsSpeedMax = 0f
    /**
     * The previous fix of the trip meter. Unlike lastTourLocation it is never cleared, so it also
     * bridges tour pauses.
     */
    private var gpsLast: Location? = null
    /**
     * The wheel totals at the previous recorded fix, keyed by metric, which delta uses for
     * increases. Clearing it makes the next delta 0.
     */
    private val lastTotals = HashMap<Measurement, Double>()
    /**
     * Volatile because transcodeNext reads it on the scope thread, while the transcoder listener
     * clears it either through the scope or directly.
     */
    @Volatile private var videoTranscoding = false

    /** Transcodes the next pending picture or video of the user, one at a time. */
    private val transcodeRunnable: Runnable = Runnable { scope.launch { transcodeNext() } }

    /**
     * Returns null, so the service can be started but not bound.
     */
    override fun onBind(intent: Intent): IBinder? = null

    /** Runs in the foreground, like the app's other long-running services, while it tracks. */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY lets the system recreate the service after it is killed, possibly with a
        // null intent. That is why the intent is nullable and ignored here.
        startForeground(369369, NotificationUtil.build(this))
        return START_STICKY
    }

    /**
     * instance is set before anything else so status queries see the service. Receiver
     * registration and location updates come after db is assigned, because both paths write
     * through it.
     */
    override fun onCreate() {
        super.onCreate()
        instance = this
        db = Db.getInstance(applicationContext)
        // The eleven actions listed here match the eleven branches of receiver, so a new action
        // needs an entry in both places.
        val filter = IntentFilter()
        for (action in listOf("Start", "Pause", "Resume", "Finish", "Update", "Continue", "ContinueLast",
            "ContinueFinish", "CanContinueRequest", "AddPicture", "AddVideo")) filter.addAction(PREFIX + "tourTracking" + action)
        // Not exported, so only broadcasts from this app reach the receiver. With no handler
        // given, onReceive runs on the main thread, the same thread that gets the fixes.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        // The migration runs only for a logged-in user (userId not 0) while the setting is still
        // false. It runs on the scope thread, so it finishes before any write queued after it.
        val userId = EucWorldApi.userId
        if (userId != 0 && !Settings.getBoolean("__migrate_db_userid_24", false)) {
            scope.launch { DatabaseMigrationCoroutine(userId, this@GpsService).run() }
        }
        // Location updates start after the receiver is registered. Posting transcodeRunnable here
        // picks up media left pending from an earlier run.
        requestLocationUpdates()
        handler.post(transcodeRunnable)
        Timber.i("GPS service created")
    }

    @SuppressLint("MissingPermission")
    private fun requestLocationUpdates() {
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        try {
            // GPS provider, at most one fix per 1000 ms, no minimum distance, and callbacks on the
            // main looper.
            locationManager?.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, this, Looper.getMainLooper())
        } catch (e: SecurityException) {
            // Without permission the service keeps running but never gets a fix, so gpsStatus
            // stays 1.
            Timber.w("No location permission: %s", e.message)
        }
    }

    /**
     * Updates are removed first so that no fix arrives while the rest is torn down. The final tour
     * snapshot is queued before executor.shutdown, so it is still written.
     */
    override fun onDestroy() {
        locationManager?.removeUpdates(this)
        unregisterReceiver(receiver)
        handler.removeCallbacks(transcodeRunnable)
        if (tourState != 0) {
            // An unfinished tour stays stored and is offered to continue on the next start.
            val update = buildTourUpdate(tourState)
            scope.launch { db?.dao5?.insertTourUpdate(update) }
        }
        // Writes already queued still run; nothing new is taken.
        executor.shutdown()
        // Cleared only after the last write is queued. From here on, companion queries report no
        // service, no tour and no position.
        instance = null
        location = null
        // Listeners get gpsSignalLost only if a fix was actually held.
        if (fix) sendBroadcast(ActionIntent(PREFIX + "gpsSignalLost"))
        Timber.i("GPS service destroyed")
        super.onDestroy()
    }

    /**
     * Order matters: location and the trip meter, which publishes the metrics, are updated before
     * the gpsLocation broadcast, so receivers read the values of this fix. Tour handling comes
     * last.
     */
    override fun onLocationChanged(loc: Location) {
        location = loc
        if (!fix) {
            fix = true
            sendBroadcast(ActionIntent(PREFIX + "gpsSignalAcquired"))
        }
        updateTripMeter(loc)
        sendBroadcast(ActionIntent(PREFIX + "gpsLocation"))
        when (tourState) {
            // Only the first fix that arrives with no tour running launches the interrupted-tour
            // check. startTour, continueTourTracking and ContinueFinish turn it off too.
            0 -> if (tourCandidate) {
                tourCandidate = false
                scope.launch { InterruptedTourCheckCoroutine(loc, this@GpsService).run() }
            }
            1 -> recordFix(loc)
            2 -> {
                // A paused tour counts the time since its last update as pause.
                tourPauseCount += ((loc.time - lastUpdateTime) / 1000L).toInt()
                lastUpdateTime = loc.time
                tourTime = ((loc.time - tourStartTime) / 1000L).toInt()
                // A status-2 row is written on every fix while paused, so the stored pause time
                // keeps up.
                val update = buildTourUpdate(2)
                scope.launch { db?.dao5?.insertTourUpdate(update) }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }

    override fun onProviderEnabled(provider: String) {
    }

    /**
     * Clears the fix only if one was held. The next onLocationChanged then sends gpsSignalAcquired
     * again.
     */
    override fun onProviderDisabled(provider: String) {
        if (fix) {
            fix = false
            sendBroadcast(ActionIntent(PREFIX + "gpsSignalLost"))
        }
    }

    /**
     * Uses the reported speed when the fix has one. Otherwise it derives speed from the distance
     * to the previous fix, for example 10 m in 2000 ms gives 5 m/s, which is 18 km/h. With no
     * previous fix or no time progress it returns the reported value, which is 0 when the fix has
     * no speed.
     */
    private fun speedOf(loc: Location, previous: Location?): Float {
        if (loc.hasSpeed() || previous == null || loc.time <= previous.time) return loc.speed * 3.6f
        return previous.distanceTo(loc) / ((loc.time - previous.time) / 1000f) * 3.6f
    }

    /**
     * The first fix only sets the start time, with no distance or riding time. Later fixes add the
     * distance, and add the elapsed seconds as riding time when speed is at least RIDING_SPEED.
     */
    private fun updateTripMeter(loc: Location) {
        val previous = gpsLast
        if (previous == null) gpsStartTime = loc.time
        val speed = speedOf(loc, previous)
        if (previous != null) {
            gpsDistance += previous.distanceTo(loc) / 1000f
            if (speed >= RIDING_SPEED) gpsDurationRiding += ((loc.time - previous.time) / 1000L).toInt()
        }
        // The prefix increment raises the count before the division. For example, a mean of 10
        // over 3 fixes and a new speed of 20 give (30 + 20) / 4 = 12.5.
        gpsSpeedAvg = (gpsSpeedAvg * gpsSpeedAvgCount + speed) / ++gpsSpeedAvgCount
        if (speed >= RIDING_SPEED) gpsSpeedAvgRiding = (gpsSpeedAvgRiding * gpsSpeedAvgRidingCount + speed) / ++gpsSpeedAvgRidingCount
        if (speed > gpsSpeedMax) gpsSpeedMax = speed
        gpsLast = loc
        publishMetrics(loc, speed)
    }

    /**
     * An inactive metric gives null, which lo, hi, avg and count treat as no sample.
     */
    private fun value(m: Measurement): Float? = if (m.isActive) m.floatValue else null
    /**
     * For example, lo(null, 5) is 5, lo(3, 5) is 3 and lo(3, null) is 3. hi mirrors this for the
     * larger value.
     */
    private fun lo(a: Float?, b: Float?): Float? = if (b == null || (a != null && a <= b)) a else b
    private fun hi(a: Float?, b: Float?): Float? = if (b == null || (a != null && a >= b)) a else b
    /**
     * Reads the old count, so count must be updated after avg. For example, a = 10, n = 2 and b =
     * 16 give (20 + 16) / 3 = 12.
     */
    private fun avg(a: Float?, n: Int?, b: Float?): Float? = if (b == null) a else ((a ?: 0f) * (n ?: 0) + b) / ((n ?: 0) + 1)
    private fun count(n: Int?, b: Float?): Int? = if (b == null) n else (n ?: 0) + 1

    /** Increase of a wheel total since the previous fix (0 at the first one or after a reset). */
    private fun delta(m: Measurement): Double? {
        // An inactive metric leaves its stored total in place. When it becomes active again, its
        // first delta covers the whole increase since its last active fix.
        if (!m.isActive) return null
        // put returns the value stored before, which is the total at the previous fix.
        val last = lastTotals.put(m, m.doubleValue)
        // For example, totals 1200 then 1250 give 50. A later 30, lower because the wheel counter
        // was reset, gives 0 and becomes the new base.
        return if (last == null || m.doubleValue < last) 0.0 else m.doubleValue - last
    }

    /** Folds the current wheel values into the tour's vehicle minimums, averages and maximums. */
    private fun updateVehicleStats() {
        // Each avg call comes before its count call on the same line, because avg needs the count
        // from before this sample.
        val battery = value(MetricRegistry.vehicleBatteryLevel)
        vehicleBatteryLevelMin = lo(vehicleBatteryLevelMin, battery); vehicleBatteryLevelMax = hi(vehicleBatteryLevelMax, battery)
        val current = value(MetricRegistry.vehicleCurrent)
        vehicleCurrentMin = lo(vehicleCurrentMin, current); vehicleCurrentMax = hi(vehicleCurrentMax, current)
        vehicleCurrentAvg = avg(vehicleCurrentAvg, vehicleCurrentAvgCount, current); vehicleCurrentAvgCount = count(vehicleCurrentAvgCount, current)
        val phase = value(MetricRegistry.vehicleCurrentPhase)
        vehicleCurrentPhaseMin = lo(vehicleCurrentPhaseMin, phase); vehicleCurrentPhaseMax = hi(vehicleCurrentPhaseMax, phase)
        vehicleCurrentPhaseAvg = avg(vehicleCurrentPhaseAvg, vehicleCurrentPhaseAvgCount, phase); vehicleCurrentPhaseAvgCount = count(vehicleCurrentPhaseAvgCount, phase)
        val limit = value(MetricRegistry.CURRENT_LIMIT)
        vehicleCurrentLimitMin = lo(vehicleCurrentLimitMin, limit); vehicleCurrentLimitMax = hi(vehicleCurrentLimitMax, limit)
        val power = value(MetricRegistry.vehiclePower)
        vehiclePowerMin = lo(vehiclePowerMin, power); vehiclePowerMax = hi(vehiclePowerMax, power)
        vehiclePowerAvg = avg(vehiclePowerAvg, vehiclePowerAvgCount, power); vehiclePowerAvgCount = count(vehiclePowerAvgCount, power)
        val energy = value(MetricRegistry.ENERGY_CONSUMPTION)
        vehicleEnergyConsumptionAvg = avg(vehicleEnergyConsumptionAvg, vehicleEnergyConsumptionAvgCount, energy)
        vehicleEnergyConsumptionAvgCount = count(vehicleEnergyConsumptionAvgCount, energy)
        val rssi = value(MetricRegistry.RSSI)
        // The RSSI extremes are stored as Int, compared as Float and truncated back with toInt.
        vehicleRSSIMin = lo(vehicleRSSIMin?.toFloat(), rssi)?.toInt(); vehicleRSSIMax = hi(vehicleRSSIMax?.toFloat(), rssi)?.toInt()
        val margin = value(MetricRegistry.vehicleSafetyMargin)
        vehicleSafetyMarginMin = lo(vehicleSafetyMarginMin, margin); vehicleSafetyMarginMax = hi(vehicleSafetyMarginMax, margin)
        val speed = value(MetricRegistry.vehicleSpeed)
        vehicleSpeedMax = hi(vehicleSpeedMax, speed)
        vehicleSpeedAvg = avg(vehicleSpeedAvg, vehicleSpeedAvgCount, speed); vehicleSpeedAvgCount = count(vehicleSpeedAvgCount, speed)
        // Only wheel speeds of at least RIDING_SPEED count toward the riding average, and a slower
        // or missing speed leaves it unchanged.
        val riding = speed?.takeIf { it >= RIDING_SPEED }
        vehicleSpeedAvgRiding = avg(vehicleSpeedAvgRiding, vehicleSpeedAvgRidingCount, riding); vehicleSpeedAvgRidingCount = count(vehicleSpeedAvgRidingCount, riding)
        val speedLimit = value(MetricRegistry.vehicleSpeedLimit)
        vehicleSpeedLimitMin = lo(vehicleSpeedLimitMin, speedLimit); vehicleSpeedLimitMax = hi(vehicleSpeedLimitMax, speedLimit)
        val temperature = value(MetricRegistry.vehicleTemperature)
        vehicleTemperatureMin = lo(vehicleTemperatureMin, temperature); vehicleTemperatureMax = hi(vehicleTemperatureMax, temperature)
        val temperatureBattery = value(MetricRegistry.vehicleTemperatureBattery)
        vehicleTemperatureBatteryMin = lo(vehicleTemperatureBatteryMin, temperatureBattery); vehicleTemperatureBatteryMax = hi(vehicleTemperatureBatteryMax, temperatureBattery)
        val temperatureMotor = value(MetricRegistry.vehicleTemperatureMotor)
        vehicleTemperatureMotorMin = lo(vehicleTemperatureMotorMin, temperatureMotor); vehicleTemperatureMotorMax = hi(vehicleTemperatureMotorMax, temperatureMotor)
        val voltage = value(MetricRegistry.vehicleVoltage)
        vehicleVoltageMin = lo(vehicleVoltageMin, voltage); vehicleVoltageMax = hi(vehicleVoltageMax, voltage)
        delta(MetricRegistry.vehicleDistance)?.let { vehicleDistance = (vehicleDistance ?: 0f) + it.toFloat() }
        // Time increases are divided by 1000 and truncated on each fix, so an increase of 1500
        // adds 1 second.
        delta(MetricRegistry.RIDE_TIME)?.let { vehicleDuration = (vehicleDuration ?: 0) + (it / 1000).toInt() }
        delta(MetricRegistry.RIDING_TIME)?.let { vehicleDurationRiding = (vehicleDurationRiding ?: 0) + (it / 1000).toInt() }
        delta(MetricRegistry.CHARGING_TIME)?.let { vehicleDurationCharging = (vehicleDurationCharging ?: 0) + (it / 1000).toInt() }
    }

    /** Publishes the position and the trip meter to the GPS metrics. */
    private fun publishMetrics(loc: Location, speed: Float) {
        // Called for every fix, including fixes with no tour, so these metrics follow the trip
        // meter and not the tour.
        MetricRegistry.gpsLatitude.setDouble(loc.latitude)
        MetricRegistry.gpsLongitude.setDouble(loc.longitude)
        MetricRegistry.gpsAltitude.setAltitude(loc.altitude)
        MetricRegistry.gpsBearing.setFloat(loc.bearing)
        MetricRegistry.gpsAccuracy.setFloat(loc.accuracy)
        MetricRegistry.gpsTimestamp.setLong(loc.time)
        MetricRegistry.gpsSpeed.setSpeed(speed)
        MetricRegistry.gpsSpeedAvg.setSpeed(gpsSpeedAvg)
        MetricRegistry.gpsSpeedAvgRiding.setSpeed(gpsSpeedAvgRiding)
        MetricRegistry.gpsSpeedMax.setSpeed(gpsSpeedMax)
        MetricRegistry.gpsDistance.setDistance(gpsDistance)
        // Time metrics hold seconds (they scale to milliseconds when read).
        MetricRegistry.gpsRideTime.setDate((loc.time - gpsStartTime) / 1000L)
        // Only the seconds counted while moving at least RIDING_SPEED.
        MetricRegistry.gpsRidingTime.setDate(gpsDurationRiding.toLong())
    }

    /** Adds a fix to the running tour: distance, times and speeds, then a data point. */
    private fun recordFix(loc: Location) {
        // Runs on the main thread for fixes in state 1, and once from startTour for the fix at
        // hand.
        val previous = lastTourLocation
        // A fix no newer than the previous one is dropped completely: no stats, no data point and
        // no tour update.
        if (previous != null && loc.time <= previous.time) return
        val speed = speedOf(loc, previous)
        if (previous != null) {
            distance += previous.distanceTo(loc) / 1000f
            if (speed >= RIDING_SPEED) tourDurationRiding += ((loc.time - previous.time) / 1000L).toInt()
        }
        // The same running-mean pattern as the trip meter, but on the tour counters, which
        // resetTour clears.
        speedAvg = (speedAvg * speedAvgCount + speed) / ++speedAvgCount
        if (speed >= RIDING_SPEED) speedAvgRiding = (speedAvgRiding * speedAvgRidingCount + speed) / ++speedAvgRidingCount
        if (speed > speedMax) speedMax = speed
        tourTime = ((loc.time - tourStartTime) / 1000L).toInt()
        lastLatitude = loc.latitude
        lastLongitude = loc.longitude
        lastUpdateTime = loc.time
        // Stored before updateVehicleStats and the snapshots, so both see this fix as the latest.
        lastTourLocation = loc
        updateVehicleStats()
        // Both snapshots are built on the main thread before the launch. The tour update and the
        // data point are written in one coroutine, in that order.
        val update = buildTourUpdate(1)
        // buildDataPoint reads the companion's location, which onLocationChanged has already set
        // to this fix.
        val point = buildDataPoint(EucWorldApi.userId)
        scope.launch {
            db?.dao5?.insertTourUpdate(update)
            point?.let { db?.dao2?.insert(it) }
        }
    }

    private fun findTourId(context: Context, stored: Boolean): Long? {
        // In-memory lookup: the running tour's start time, which is also its id, or null with no
        // tour. Otherwise it asks the database for the user's open tour on the calling thread.
        if (!stored) return if (tourState != 0) tourStartTime else null
        return Db.getInstance(context).dao5.getOpenTour(EucWorldApi.userId)?.timestampStart
    }

    /**
     * Fields are passed by position, so this order must match the TourUpdate constructor. Each
     * update is stamped with the current wall-clock time; status is 3 when finishTour calls it.
     */
    private fun buildTourUpdate(status: Int): TourUpdate = TourUpdate(
        bdAddr, addPhotos, autoResume, segmentCount, status, publishMode, startDelay, euc, title, make, model,
        System.currentTimeMillis(), startLatitude, startLongitude, lastLatitude, lastLongitude, distance, tourTime,
        tourDurationRiding, tourPauseCount, speedAvg, speedAvgCount, speedAvgRiding, speedAvgRidingCount, speedMax,
        tourStartTime, lastUpdateTime, vehicleBatteryLevelMin, vehicleBatteryLevelMax, vehicleCurrentMin, vehicleCurrentAvg, vehicleCurrentAvgCount,
        vehicleCurrentMax, vehicleCurrentPhaseMin, vehicleCurrentPhaseAvg, vehicleCurrentPhaseAvgCount,
        vehicleCurrentPhaseMax, vehicleCurrentLimitMin, vehicleCurrentLimitMax, vehicleDistance, vehicleDuration,
        vehicleDurationCharging, vehicleDurationRiding, vehicleEnergyConsumptionAvg, vehicleEnergyConsumptionAvgCount,
        vehiclePowerMin, vehiclePowerAvg, vehiclePowerAvgCount, vehiclePowerMax, vehicleRSSIMin, vehicleRSSIMax,
        vehicleSafetyMarginMin, vehicleSafetyMarginMax, vehicleSpeedAvg, vehicleSpeedAvgCount, vehicleSpeedAvgRiding,
        vehicleSpeedAvgRidingCount, vehicleSpeedMax, vehicleSpeedLimitMin, vehicleSpeedLimitMax,
        vehicleTemperatureMin, vehicleTemperatureMax, vehicleTemperatureBatteryMin, vehicleTemperatureBatteryMax,
        vehicleTemperatureMotorMin, vehicleTemperatureMotorMax, vehicleVoltageMin, vehicleVoltageMax
    )

    /** A data point at the last fix, or null before the first fix. */
    private fun buildDataPoint(userId: Int): DataPoint? {
        // Combines the trip meter (the gps* fields), the tour summary and current wheel values.
        // Battery, current, phase current, power and voltage come from the filtered metrics.
        // speedOf with null uses only the speed reported by the fix.
        val loc = location ?: return null
        return DataPoint(
            userId, tourStartTime, segmentCount, System.currentTimeMillis(), loc.latitude, loc.longitude,
            loc.accuracy, loc.altitude.toFloat(), loc.bearing, gpsDistance, ((loc.time - gpsStartTime) / 1000L).toInt(),
            gpsDurationRiding, speedOf(loc, null), gpsSpeedAvg, gpsSpeedAvgRiding, gpsSpeedMax, loc.time,
            distance, tourTime, tourDurationRiding, speedAvg, speedAvgRiding, speedMax,
            null, value(MetricRegistry.BATTERY_FILTERED), value(MetricRegistry.CURRENT_FILTERED),
            value(MetricRegistry.PHASE_CURRENT_FILTERED), value(MetricRegistry.CURRENT_LIMIT), vehicleDistance, vehicleDuration,
            vehicleDurationRiding, value(MetricRegistry.POWER_FILTERED), value(MetricRegistry.RSSI)?.toInt(),
            value(MetricRegistry.vehicleSafetyMargin), value(MetricRegistry.vehicleSpeed), vehicleSpeedAvg, vehicleSpeedAvgRiding,
            value(MetricRegistry.vehicleSpeedLimit), vehicleSpeedMax, value(MetricRegistry.vehicleTemperature),
            value(MetricRegistry.vehicleTemperatureBattery), value(MetricRegistry.vehicleTemperatureMotor),
            value(MetricRegistry.VOLTAGE_FILTERED), value(MetricRegistry.padBatteryLevel), value(MetricRegistry.wheelBatteryLevel),
            value(MetricRegistry.userHeartRate)
        )
    }

    /**
     * segmentCount starts at 1, not 0. Start coordinates and times are not reset here, because
     * startTour assigns them right after.
     */
    private fun resetTour() {
        segmentCount = 1; distance = 0f; speedAvg = 0f; speedAvgCount = 0L; speedAvgRiding = 0f
        speedAvgRidingCount = 0L; speedMax = 0f; tourTime = 0; tourDurationRiding = 0; tourPauseCount = 0
        key = null; info = null; lastTourLocation = null; tourAutoStarted = false
        // Makes the first wheel delta of the new tour 0, so totals from before the tour are not
        // counted.
        lastTotals.clear()
        vehicleBatteryLevelMin = null; vehicleBatteryLevelMax = null; vehicleCurrentMin = null; vehicleCurrentAvg = null
        vehicleCurrentAvgCount = null; vehicleCurrentMax = null; vehicleCurrentPhaseMin = null; vehicleCurrentPhaseAvg = null
        vehicleCurrentPhaseAvgCount = null; vehicleCurrentPhaseMax = null; vehicleCurrentLimitMin = null; vehicleCurrentLimitMax = null
        vehicleDistance = null; vehicleDuration = null; vehicleDurationCharging = null; vehicleDurationRiding = null
        vehicleEnergyConsumptionAvg = null; vehicleEnergyConsumptionAvgCount = null; vehiclePowerMin = null; vehiclePowerAvg = null
        vehiclePowerAvgCount = null; vehiclePowerMax = null; vehicleRSSIMin = null; vehicleRSSIMax = null
        vehicleSafetyMarginMin = null; vehicleSafetyMarginMax = null; vehicleSpeedAvg = null; vehicleSpeedAvgCount = null
        vehicleSpeedAvgRiding = null; vehicleSpeedAvgRidingCount = null; vehicleSpeedMax = null; vehicleSpeedLimitMin = null
        vehicleSpeedLimitMax = null; vehicleTemperatureMin = null; vehicleTemperatureMax = null; vehicleTemperatureBatteryMin = null
        vehicleTemperatureBatteryMax = null; vehicleTemperatureMotorMin = null; vehicleTemperatureMotorMax = null; vehicleVoltageMin = null
        vehicleVoltageMax = null
    }

    private fun sendStatus(oldStatus: Int, newStatus: Int) {
        sendBroadcast(ActionIntent(PREFIX + "tourTrackingStatus").putExtra("oldStatus", oldStatus).putExtra("newStatus", newStatus))
    }

    /**
     * Ignored unless no tour is running. Fields are reset first, then filled from the intent and
     * the last fix. Without a fix, the start time is the wall clock and the start coordinates are
     * 0.0.
     */
    private fun startTour(intent: Intent) {
        if (tourState != 0) return
        tourCandidate = false
        resetTour()
        val loc = location
        val now = System.currentTimeMillis()
        publishMode = intent.getIntExtra("publish", 0)
        title = intent.getStringExtra("title")
        autoResume = intent.getBooleanExtra("autoResume", false)
        bdAddr = BleService.getDeviceAddress()
        tourStartTime = loc?.time ?: now
        startLatitude = loc?.latitude ?: 0.0
        startLongitude = loc?.longitude ?: 0.0
        lastLatitude = startLatitude
        lastLongitude = startLongitude
        lastUpdateTime = tourStartTime
        // The tour id is its start time in milliseconds; findTourId and the stored rows rely on
        // this.
        tourId = tourStartTime
        tourState = 1
        val userId = EucWorldApi.userId
        val tour = Tour(
            userId, bdAddr, addPhotos, autoResume, segmentCount, 1, publishMode, startDelay, Locale.getDefault().toString(),
            TimeZone.getDefault().id, info, euc, key, title, make, model, 0L, now, startLatitude, startLongitude,
            lastLatitude, lastLongitude, distance, tourTime, tourDurationRiding, tourPauseCount, speedAvg, speedAvgCount,
            speedAvgRiding, speedAvgRidingCount, speedMax, tourStartTime, lastUpdateTime, vehicleBatteryLevelMin, vehicleBatteryLevelMax, vehicleCurrentMin, vehicleCurrentAvg, vehicleCurrentAvgCount,
        vehicleCurrentMax, vehicleCurrentPhaseMin, vehicleCurrentPhaseAvg, vehicleCurrentPhaseAvgCount,
        vehicleCurrentPhaseMax, vehicleCurrentLimitMin, vehicleCurrentLimitMax, vehicleDistance, vehicleDuration,
        vehicleDurationCharging, vehicleDurationRiding, vehicleEnergyConsumptionAvg, vehicleEnergyConsumptionAvgCount,
        vehiclePowerMin, vehiclePowerAvg, vehiclePowerAvgCount, vehiclePowerMax, vehicleRSSIMin, vehicleRSSIMax,
        vehicleSafetyMarginMin, vehicleSafetyMarginMax, vehicleSpeedAvg, vehicleSpeedAvgCount, vehicleSpeedAvgRiding,
        vehicleSpeedAvgRidingCount, vehicleSpeedMax, vehicleSpeedLimitMin, vehicleSpeedLimitMax,
        vehicleTemperatureMin, vehicleTemperatureMax, vehicleTemperatureBatteryMin, vehicleTemperatureBatteryMax,
        vehicleTemperatureMotorMin, vehicleTemperatureMotorMax, vehicleVoltageMin, vehicleVoltageMax
        )
        // The Tour row is queued before recordFix queues its first update and data point, and the
        // single thread keeps that order. The first recorded fix adds no distance because
        // lastTourLocation was cleared.
        scope.launch { db?.dao5?.saveTour(tour) }
        loc?.let { recordFix(it) }
        Timber.i("Tour tracking started")
        sendStatus(0, 1)
    }

    /**
     * Writes a final snapshot with status 3. The in-memory summary is kept until the next
     * startTour clears it.
     */
    private fun finishTour() {
        val oldState = tourState
        if (oldState == 0) return
        val update = buildTourUpdate(3)
        scope.launch { db?.dao5?.insertTourUpdate(update) }
        tourState = 0
        tourId = null
        Timber.i("Tour tracking finished")
        sendStatus(oldState, 0)
    }

    /**
     * Returns with no tour, or when the tour is already in the requested state. For example,
     * pausing in state 2 gives (true) == true, and nothing changes.
     */
    private fun setPaused(paused: Boolean) {
        val oldState = tourState
        if (oldState == 0 || (oldState == 2) == paused) return
        tourState = if (paused) 2 else 1
        if (!paused) {
            // A resumed tour starts a new segment from the next fix.
            segmentCount++
            lastTourLocation = null
            // Clearing the previous fix and the wheel totals means the pause gap adds no distance,
            // riding time or wheel increase to the new segment.
            lastTotals.clear()
        }
        val update = buildTourUpdate(tourState)
        scope.launch { db?.dao5?.insertTourUpdate(update) }
        sendStatus(oldState, tourState)
    }

    /** Restores the last stored tour (latest: the last finished one) and goes on recording it. */
    fun continueTourTracking(latest: Boolean, intent: Intent? = null) {
        tourCandidate = false
        val loc = location ?: return
        scope.launch {
            ContinueTourTrackingCoroutine(latest, this@GpsService, EucWorldApi.userId, intent, loc).run()
            // A running tour goes on from the fix its data point was restored at.
            if (tourState == 1 && lastTourLocation == null) lastTourLocation = loc
        }
    }

    /**
     * The database is read on the scope thread. The reply always says whether a tour exists, and
     * when one does it also carries its publish mode, title and autoResume setting.
     */
    private fun answerCanContinue() {
        scope.launch {
            val tour = db?.dao5?.getLatestTour(EucWorldApi.userId)
            val reply = ActionIntent(PREFIX + "tourTrackingCanContinue").putExtra("canContinue", tour != null)
            if (tour != null) {
                reply.putExtra("publish", tour.publish).putExtra("title", tour.title).putExtra("autoResume", tour.isAutoResume)
            }
            sendBroadcast(reply)
        }
    }

    /**
     * Ignored with no tour, without a uri extra, or when the uri has no last path segment. The
     * location comes from the intent extra or else the last fix, and is 0.0 when neither exists.
     */
    private fun addMedia(intent: Intent, video: Boolean) {
        if (tourState == 0) return
        val uri = intent.getStringExtra("uri") ?: return
        val loc: Location? = intent.getParcelableExtra("location") ?: location
        val userId = EucWorldApi.userId
        val now = System.currentTimeMillis()
        val filename = Uri.parse(uri).lastPathSegment ?: return
        scope.launch {
            if (video) db?.dao6?.insertVideo(Video(userId, null, 0, tourStartTime, uri, filename, 0L, loc?.latitude ?: 0.0, loc?.longitude ?: 0.0, now))
            else db?.dao3?.insert(Picture(userId, null, tourStartTime, uri, filename, 0L, loc?.latitude ?: 0.0, loc?.longitude ?: 0.0, now, 0))
            // Posts the runnable to the main thread, which launches transcodeNext back on the
            // scope, so the new row is visible to it.
            handler.post(transcodeRunnable)
        }
    }

    /**
     * Pictures come first, one per run, each re-posting the runnable until none is found. After
     * that, at most one video is started, guarded by videoTranscoding. In this class the runnable
     * is posted again only by onCreate, addMedia and each picture pass.
     */
    private fun transcodeNext() {
        val userId = EucWorldApi.userId
        val picture = db?.dao3?.findByUserId(userId)
        if (picture != null) {
            val out = File(getDir("transcoded_picture", Context.MODE_PRIVATE), picture.filename)
            try {
                val bitmap = contentResolver.openInputStream(Uri.parse(picture.uri))?.use { BitmapFactory.decodeStream(it) }
                if (bitmap == null) throw IllegalStateException("unreadable picture")
                // Caps the longer side at 1920 pixels without enlarging. For example, 4000×3000
                // gives a scale of 0.48 and 1920×1440, while 800×600 keeps its size but is still
                // re-encoded as JPEG at quality 85.
                val scale = minOf(1f, 1920f / maxOf(bitmap.width, bitmap.height))
                val scaled = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true)
                out.outputStream().use { scaled.compress(Bitmap.CompressFormat.JPEG, 85, it) }
                db?.dao3?.transcode(picture.tour, picture.timestamp, 1)
            } catch (e: Exception) {
                Timber.e("Transcoding of %s picture failed; removing from database", picture.filename)
                out.delete()
                db?.dao3?.deleteRange(picture.tour, picture.timestamp)
            }
            handler.post(transcodeRunnable)
            return
        }
        if (videoTranscoding) return
        val video = db?.dao6?.getPendingVideo(userId) ?: return
        // Set on the scope thread before the transcoder starts, so a run that overlaps cannot pick
        // a second video.
        videoTranscoding = true
        val uri = Uri.parse(video.uri)
        val out = File(getDir("transcoded_video", Context.MODE_PRIVATE), video.filename)
        // Transcoder is created and started on the main thread through the handler.
        handler.post {
            val callback = TranscodeCallback(this, video, SystemClock.elapsedRealtime(), uri, out)
            Transcoder.into(out.path).addDataSource(applicationContext, uri)
                .setListener(object : TranscoderListener by callback {
                    override fun onTranscodeCompleted(successCode: Int) { callback.onTranscodeCompleted(successCode); scope.launch { videoTranscoding = false } }
                    override fun onTranscodeCanceled() { videoTranscoding = false; callback.onTranscodeCanceled() }
                    override fun onTranscodeFailed(exception: Throwable) { callback.onTranscodeFailed(exception); scope.launch { videoTranscoding = false } }
                }).transcode()
        }
    }

    /**
     * Runs on the main thread. An action without the prefix is left unchanged by removePrefix and
     * matches no branch.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action?.removePrefix(PREFIX + "tourTracking")) {
                "Start" -> startTour(intent)
                "Pause" -> setPaused(true)
                "Resume" -> setPaused(false)
                "Finish" -> finishTour()
                "Update" -> {
                    // publish and autoResume keep their current values when the extra is missing,
                    // but title becomes null. When no tour is running the values are only held,
                    // and startTour overwrites all three from its own intent.
                    publishMode = intent.getIntExtra("publish", publishMode)
                    title = intent.getStringExtra("title")
                    autoResume = intent.getBooleanExtra("autoResume", autoResume)
                    if (tourState != 0) {
                        val update = buildTourUpdate(tourState)
                        scope.launch { db?.dao5?.insertTourUpdate(update) }
                    }
                }
                "Continue" -> continueTourTracking(false)
                "ContinueLast" -> continueTourTracking(true, intent)
                "ContinueFinish" -> {
                    // Closes the user's stored tours with the current time on the scope thread.
                    // The in-memory tour state is not changed.
                    tourCandidate = false
                    scope.launch { db?.dao5?.finishAll(EucWorldApi.userId, System.currentTimeMillis()) }
                }
                "CanContinueRequest" -> answerCanContinue()
                "AddPicture" -> addMedia(intent, false)
                "AddVideo" -> addMedia(intent, true)
            }
        }
    }
}
