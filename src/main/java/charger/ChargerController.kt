/*
 * Runs one smart-plug charging session as a singleton state machine driven by plug readings.
 * initialize picks a Shelly or HS110 device and binds the meters, and the device then reports back
 * through the DeviceListener callbacks. onConnected copies each reading into the meters, appends a
 * chart sample and advances the state through updateChargingState. Commands such as startWaiting,
 * stopOrWait and stopCharging act only while enabled is set and the plug is connected. The chart
 * axes share one lock, and toJson and saveToCsv read them under it.
 */
package charger

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.device.DeviceBase
import app.device.Hs110Connection
import app.device.ShellyController
import logging.AppLog
import app.measure.Measurement
import app.net.EucWorldApi
import app.ride.DataLog
import app.ride2.ActionIntent
import app.ride2.AppUtils
import app.ride2.FileStorage
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.io.PrintWriter
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.pelbetor.common.view.SimpleChart
import net.pelbetor.eucworld.MetricRegistry
import net.pelbetor.eucworld.R
import net.pelbetor.eucworld.Settings
import net.pelbetor.eucworld.WheelMonitor
import net.pelbetor.eucworld.db.Db
import org.json.JSONArray
import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
object ChargerController : DeviceBase.DeviceListener {
    /**
     * The declaration order is relied on by ordinal ranges: OFF..ABORTED_NO_LOAD are the idle
     * states a session may start from, WAITING..BALANCING can be stopped, and PRECHECK..BALANCING
     * are the states that record chart samples and plug energy.
     */
    enum class ChargerState {
        OFF,
        FINISHED,
        ABORTED_TIMER,
        ABORTED_CIRCUIT_BREAK,
        ABORTED_NO_LOAD,
        WAITING,
        PRECHECK,
        CHARGING,
        BALANCING
    }

    fun interface Listener {
        fun onEvent()
    }

    fun interface DeviceInfoListener {
        fun onDeviceFound(
            address: String,
            mac: String,
            name: String,
            rssi: Int
        )
    }

    fun interface StateListener {
        fun onStateChanged(state: ChargerState)
    }

    /**
     * Set by initialize and read by addBalancingMarker, saveToCsv and the disconnect broadcasts,
     * so initialize must run before any of them.
     */
    private lateinit var appContext: Context

    var cellMeter: Measurement? = null
    var batteryLevelMeter: Measurement? = null
    var batteryVoltageMeter: Measurement? = null
    var mainsCurrentMeter: Measurement? = null
    var batteryCurrentMeter: Measurement? = null
    var durationMeter: Measurement? = null
    var mainsEnergyMeter: Measurement? = null
    var mainsPowerMeter: Measurement? = null
    var mainsPowerFactorMeter: Measurement? = null
    var mainsVoltageMeter: Measurement? = null

    /**
     * connectedListener fires on both onConnectionEstablished and onConnectionRegained,
     * disconnectedListener on onError, finishedListener on onDisconnected and alarmListener on
     * onUpdate.
     */
    private var connectedListener: Listener? = null
    private var stateListener: StateListener? = null
    private var disconnectedListener: Listener? = null
    private var finishedListener: Listener? = null
    private var alarmListener: Listener? = null
    private var deviceListener: DeviceInfoListener? = null

    fun setConnectedListener(listener: Listener?) { connectedListener = listener }
    fun setStateListener(listener: StateListener?) { stateListener = listener }
    fun setDisconnectedListener(listener: Listener?) { disconnectedListener = listener }
    fun setFinishedListener(listener: Listener?) { finishedListener = listener }
    fun setAlarmListener(listener: Listener?) { alarmListener = listener }
    fun setDeviceListener(listener: DeviceInfoListener?) { deviceListener = listener }

    private var receiverContext: Context? = null

    /**
     * The charger scan's pick (net.pelbetor.eucworld.requestConnectCharger with "address") is
     * saved as the smart-plug address and connected.
     */
    private val connectReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val address = intent.getStringExtra("address") ?: return
            Settings.putString("charging_smartplug_address", address)
            connectDevice(address)
        }
    }

    private var device: DeviceBase? = null
    var enabled = false
    /**
     * Counts of consecutive qualifying readings: each one goes back to 0 on the first reading that
     * does not qualify.
     */
    private var overLimitCount = 0
    private var circuitBreakCount = 0
    private var noLoadCount = 0
    private var balancingStartTime = 0
    /**
     * SystemClock.elapsedRealtime time at which WAITING turns into PRECHECK. It is read by
     * updateChargingState and used for the countdown shown in onConnected.
     */
    private var waitDeadline: Long = 0
    private var cumulativeEnergy = 0f
    /**
     * Last raw plug energy reading during a session. A later, lower reading signals that the
     * plug's counter restarted.
     */
    private var lastEnergy = 0f
    /**
     * Raw plug energy at the session baseline, subtracted so mainsEnergyMeter counts only this
     * session. Example: plug counter at 1200 when charging starts and 1450 later gives 250.
     */
    private var energyOffset = 0f

    var state = ChargerState.OFF
        private set

    /**
     * Every axis gets one value per addChartSamples call at the same timestamp, so index i matches
     * across all axes. toJson and saveToCsv depend on that alignment.
     */
    val markers = SimpleChart.EventSet()
    val chargerPowerChart = SimpleChart.Axis().apply { color = 0xffff00ff.toInt() }
    val batteryVoltageChart = SimpleChart.Axis().apply { color = 0xff0000ff.toInt() }
    val batteryCurrentChart = SimpleChart.Axis().apply { color = 0xffff0000.toInt() }
    val chargerEnergyChart = SimpleChart.Axis()
    val mainsVoltageChart = SimpleChart.Axis()
    val mainsCurrentChart = SimpleChart.Axis()
    val batteryLevelChart = SimpleChart.Axis()

    /**
     * Reports DISCONNECTED when no device has been created yet.
     */
    val deviceState: DeviceBase.ConnectionState
        get() = device?.state ?: DeviceBase.ConnectionState.DISCONNECTED

    private val isEnabledAndConnected: Boolean
        get() = enabled && device != null && device!!.isConnected

    /**
     * Runs when the link is lost, discovery starts or the plug disconnects. The battery level,
     * voltage and cell meters are not expired here. A final chart sample is appended if a session
     * state is active.
     */
    private fun releaseMeters() {
        mainsCurrentMeter?.expire()
        batteryCurrentMeter?.expire()
        durationMeter?.expire()
        mainsEnergyMeter?.expire()
        mainsPowerMeter?.expire()
        mainsPowerFactorMeter?.expire()
        mainsVoltageMeter?.expire()
        addChartSamples()
    }

    /**
     * Updates the address; a DISCONNECTED plug then starts connecting to it. The result reports
     * whether the device is in any state other than DISCONNECTED.
     */
    fun connectDevice(address: String?): Boolean {
        if (address != null) device?.address = address
        // The address is applied even when the device is already connected, and a null address
        // leaves it unchanged.
        return deviceState != DeviceBase.ConnectionState.DISCONNECTED
    }

    fun toJson(): JSONObject {
        val json = JSONObject().apply {
            // The enum name in lower case, for example "aborted_no_load".
            put("status", state.toString().lowercase(Locale.ROOT))
            put("device", device?.toJson())
            batteryCurrentMeter?.let { put("batteryCurrent", AppUtils.toJson(it, 2)) }
            batteryLevelMeter?.let { put("batteryLevel", AppUtils.toJson(it, 1)) }
            batteryVoltageMeter?.let { put("batteryVoltage", AppUtils.toJson(it, 2)) }
            mainsCurrentMeter?.let { put("mainsCurrent", AppUtils.toJson(it, 2)) }
            durationMeter?.let { put("duration", AppUtils.toJson(it)) }
            mainsEnergyMeter?.let { put("mainsEnergy", AppUtils.toJson(it, 0)) }
            mainsPowerMeter?.let { put("mainsPower", AppUtils.toJson(it, 0)) }
            mainsPowerFactorMeter?.let { put("mainsPowerFactor", AppUtils.toJson(it, 2)) }
            mainsVoltageMeter?.let { put("mainsVoltage", AppUtils.toJson(it, 2)) }
            val data = JSONObject()
            // Taken under the same lock as addChartSamples, so the arrays cannot differ in length
            // from a sample added halfway through. Null values stay null in the JSON arrays.
            synchronized(this@ChargerController) {
                data.put("timestamp", JSONArray(chargerPowerChart.times))
                data.put("batteryCurrent", JSONArray(batteryCurrentChart.values.map { it?.let { v -> AppUtils.roundFloat(v, 2) } }))
                data.put("batteryLevel", JSONArray(batteryLevelChart.values.map { it?.let { v -> AppUtils.roundFloat(v, 1) } }))
                data.put("batteryVoltage", JSONArray(batteryVoltageChart.values.map { it?.let { v -> AppUtils.roundFloat(v, 2) } }))
                data.put("chargerEnergyConsumed", JSONArray(chargerEnergyChart.values.map { it?.let { v -> AppUtils.roundFloat(v, 0) } }))
                data.put("chargerPower", JSONArray(chargerPowerChart.values.map { it?.let { v -> AppUtils.roundFloat(v, 0) } }))
                data.put("mainsCurrent", JSONArray(mainsCurrentChart.values.map { it?.let { v -> AppUtils.roundFloat(v, 2) } }))
                data.put("mainsVoltage", JSONArray(mainsVoltageChart.values.map { it?.let { v -> AppUtils.roundFloat(v, 2) } }))
                put("data", data)
            }
        }
        return json
    }

    /**
     * Starts a PERIOD event at the current wall-clock time. It is shown from the moment balancing
     * starts.
     */
    private fun addBalancingMarker() {
        val now = System.currentTimeMillis()
        val color = ResourcesCompat.getColor(appContext.resources, R.color.green_02, null)
        markers.addEvent(SimpleChart.Event(SimpleChart.Event.EventType.PERIOD, now, null, color, null, null, 3f))
    }

    private fun addChartSamples() {
        // Outside PRECHECK..BALANCING nothing is appended, so the charts hold only the current
        // session.
        if (state in ChargerState.PRECHECK..ChargerState.BALANCING) {
            synchronized(this) {
                val now = System.currentTimeMillis()
                val mainsPower = mainsPowerMeter
                // An inactive or missing meter adds null rather than skipping the axis, which
                // keeps all axes the same length.
                chargerPowerChart.addValue(now, if (mainsPower != null && mainsPower.isActive) mainsPower.floatValue else null)
                val batteryLevel = batteryLevelMeter
                batteryLevelChart.addValue(now, if (batteryLevel != null && batteryLevel.isActive) batteryLevel.floatValue else null)
                val batteryVoltage = batteryVoltageMeter
                batteryVoltageChart.addValue(now, if (batteryVoltage != null && batteryVoltage.isActive) batteryVoltage.floatValue else null)
                val batteryCurrent = batteryCurrentMeter
                batteryCurrentChart.addValue(now, if (batteryCurrent != null && batteryCurrent.isActive) batteryCurrent.floatValue else null)
                val mainsEnergy = mainsEnergyMeter
                chargerEnergyChart.addValue(now, if (mainsEnergy != null && mainsEnergy.isActive) mainsEnergy.floatValue else null)
                val mainsVoltage = mainsVoltageMeter
                mainsVoltageChart.addValue(now, if (mainsVoltage != null && mainsVoltage.isActive) mainsVoltage.floatValue else null)
                val mainsCurrent = mainsCurrentMeter
                mainsCurrentChart.addValue(now, if (mainsCurrent != null && mainsCurrent.isActive) mainsCurrent.floatValue else null)
                val wd = WheelMonitor.activeDataSource
                if (wd != null) {
                    val batteryModel = wd.batteryModel
                    // The voltage axis bounds come from the active wheel's battery model. A
                    // non-positive voltage becomes null.
                    batteryVoltageChart.setMarginMin(batteryModel?.minVoltage?.takeIf { it > 0 })
                    batteryVoltageChart.setMarginMax(batteryModel?.maxVoltage?.takeIf { it > 0 })
                }
            }
        }
    }

    /**
     * Any type other than "shelly", including null, selects Hs110Connection. The previous device
     * is disconnected before it is replaced. The meters are the charger metrics of MetricRegistry
     * and the wheel's battery level, voltage and average cell voltage.
     */
    fun initialize(context: Context, deviceType: String?) {
        // Registered once with the application, which a repeated initialize shares.
        if (receiverContext !== context.applicationContext) {
            receiverContext = context.applicationContext
            ContextCompat.registerReceiver(context.applicationContext, connectReceiver,
                IntentFilter("net.pelbetor.eucworld.requestConnectCharger"), ContextCompat.RECEIVER_NOT_EXPORTED)
        }
        // The receiver above uses the application context, while appContext keeps the caller's
        // context.
        appContext = context
        cellMeter = MetricRegistry.BATTERY_AVERAGE_CELL_VOLTAGE
        batteryLevelMeter = MetricRegistry.BATTERY
        batteryVoltageMeter = MetricRegistry.VOLTAGE
        mainsCurrentMeter = MetricRegistry.CHARGER_CURRENT
        batteryCurrentMeter = MetricRegistry.CHARGER_BATTERY_CURRENT
        durationMeter = MetricRegistry.CHARGER_DURATION
        mainsEnergyMeter = MetricRegistry.CHARGER_ENERGY_CONSUMED
        mainsPowerMeter = MetricRegistry.CHARGER_POWER
        mainsPowerFactorMeter = MetricRegistry.CHARGER_POWER_FACTOR
        mainsVoltageMeter = MetricRegistry.CHARGER_VOLTAGE
        // The old device is disconnected and the meters are reset before the replacement is built,
        // so no old readings carry into the new device.
        device?.disconnect()
        resetMeters()
        device = if ("shelly" == deviceType) {
            ShellyController(context, this)
        } else {
            Hs110Connection(context, this)
        }
    }

    /**
     * Affects only the plug-side meters. Battery level, voltage and cell meters are left as they
     * are.
     */
    private fun resetMeters() {
        mainsCurrentMeter?.reset()
        batteryCurrentMeter?.reset()
        durationMeter?.reset()
        mainsEnergyMeter?.reset()
        mainsPowerMeter?.reset()
        mainsPowerFactorMeter?.reset()
        mainsVoltageMeter?.reset()
        addChartSamples()
    }

    /**
     * Starts a session in PRECHECK. The first reading with on-time above 15 then decides between
     * CHARGING and ABORTED_NO_LOAD.
     */
    private fun resetCharging() {
        state = ChargerState.PRECHECK
        device?.connect()
        noLoadCount = 0
        circuitBreakCount = 0
        overLimitCount = 0
        cumulativeEnergy = 0f
        // Sets the energy baseline from the plug's current counter, or 0 when there is no device
        // or reading.
        energyOffset = device?.mainsEnergy ?: 0f
        synchronized(this) {
            chargerPowerChart.clear()
            batteryLevelChart.clear()
            batteryVoltageChart.clear()
            batteryCurrentChart.clear()
            chargerEnergyChart.clear()
            mainsVoltageChart.clear()
            mainsCurrentChart.clear()
            markers.clear()
        }
        // Listeners are told only after the charts are cleared, so a redraw in the callback sees
        // an empty session.
        stateListener?.onStateChanged(state)
    }

    fun startWaiting(seconds: Long) {
        // Only from an idle state (OFF through ABORTED_NO_LOAD). A running session or a pending
        // wait is left alone.
        if (isEnabledAndConnected && state in ChargerState.OFF..ChargerState.ABORTED_NO_LOAD) {
            if (seconds > 0) {
                waitDeadline = SystemClock.elapsedRealtime() + seconds
                state = ChargerState.WAITING
                stateListener?.onStateChanged(state)
            } else {
                // A zero or negative delay skips WAITING and goes straight to PRECHECK.
                resetCharging()
            }
        }
    }

    /**
     * Acts as a toggle: stops any state from WAITING to BALANCING, and otherwise tries to start
     * via startWaiting.
     */
    fun stopOrWait(seconds: Long) {
        if (isEnabledAndConnected) {
            if (state in ChargerState.WAITING..ChargerState.BALANCING) {
                stopCharging()
            } else {
                startWaiting(seconds)
            }
        }
    }

    /**
     * Hands the connect action to the device. Results come back through the listener callbacks
     * below.
     */
    fun connect() {
        device?.onConnect()
    }

    /**
     * Unlike stop, this also calls onPoll on the device after disconnecting.
     */
    fun disconnect() {
        stopCharging()
        device?.disconnect()
        device?.onPoll()
    }

    fun stop() {
        stopCharging()
        device?.disconnect()
    }

    /**
     * Has no effect when idle, disabled or not connected.
     */
    fun stopCharging() {
        if (isEnabledAndConnected && state in ChargerState.WAITING..ChargerState.BALANCING) {
            val oldState = state
            state = ChargerState.OFF
            if (oldState == ChargerState.WAITING) {
                // While WAITING the duration meter showed the remaining wait, so it is cleared.
                // After real charging, the elapsed time is left showing.
                durationMeter?.reset()
            }
            device?.refresh()
            stateListener?.onStateChanged(state)
        }
    }

    fun saveToCsv() {
        // Exits without creating a file when no samples exist.
        if (chargerEnergyChart.times.size <= 0) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            // The first sample's time names the file, sets the MediaStore dates in seconds and is
            // the zero point for the duration column.
            val startTime = chargerEnergyChart.times[0]
            val dateFormat: Format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
            val filenameDate = SimpleDateFormat("yyyy-MM-dd HHmmss", Locale.US).format(startTime)
            val filename = appContext.getString(R.string.csv_charging_data_filename, filenameDate)
            var outFile: File
            val stream: OutputStream?
            val resolver = appContext.contentResolver
            // From API 30 the file goes through MediaStore under Downloads/<app name>/<charging
            // log dir>/. Older versions write directly to that folder on public storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val downloadDir =
                    File(Environment.DIRECTORY_DOWNLOADS, appContext.getString(R.string.app_name))
                val chargingLogDir =
                    File(downloadDir, appContext.getString(R.string.charging_log_dir))
                val downloadUri = MediaStore.Downloads.getContentUri(
                    MediaStore.VOLUME_EXTERNAL_PRIMARY
                )
                val values = ContentValues().apply {
                    put(MediaStore.DownloadColumns.DISPLAY_NAME, filename)
                    put(MediaStore.DownloadColumns.MIME_TYPE, "text/csv")
                    put(MediaStore.DownloadColumns.DATE_ADDED, startTime / 1000)
                    put(MediaStore.DownloadColumns.DATE_MODIFIED, startTime / 1000)
                    put(MediaStore.DownloadColumns.RELATIVE_PATH, chargingLogDir.toString() + File.separator)
                }
                val uri = resolver.insert(downloadUri, values)
                // The resolved path is kept only for the DataLog entry below. Writing goes through
                // the content resolver stream.
                outFile = File(FileStorage.resolvePath(appContext, uri!!))
                stream = resolver.openOutputStream(uri, "w")
            } else {
                val downloadDir =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                val chargingLogDir =
                    File(downloadDir, appContext.getString(R.string.app_name))
                val dir = File(
                    chargingLogDir,
                    appContext.getString(R.string.charging_log_dir)
                )
                dir.mkdirs()
                outFile = File(dir, filename)
                // Opened in overwrite mode, so a second export with the same start time replaces
                // the existing file.
                stream = FileOutputStream(outFile, false)
            }
            stream?.use {
                PrintWriter(stream).use { pw ->
                    pw.println("datetime,duration,energy,battery_level,battery_voltage,battery_current,mains_voltage,mains_current,power,apparent_power,power_factor")
                    // The lock is held for the whole write, so no sample can be added between
                    // rows.
                    synchronized(this@ChargerController) {
                        for (i in 0 until chargerEnergyChart.times.size) {
                            val datetime = dateFormat.format(chargerEnergyChart.times[i])
                            val duration =
                                ((chargerEnergyChart.times[i] - chargerEnergyChart.times[0]) / 1000).toString()
                            val energy: Float? = chargerEnergyChart.values[i]
                            val batteryLevel: Float? = batteryLevelChart.values[i]
                            val batteryVoltage: Float? = batteryVoltageChart.values[i]
                            val batteryCurrent: Float? = batteryCurrentChart.values[i]
                            val mainsVoltage: Float? = mainsVoltageChart.values[i]
                            val mainsCurrent: Float? = mainsCurrentChart.values[i]
                            val power: Float? = chargerPowerChart.values[i]
                            val mainsApparentPower: Float? =
                                if (mainsVoltage != null && mainsCurrent != null) mainsVoltage * mainsCurrent else null
                            val mainsPowerFactor: Float? =
                                if (power != null && mainsApparentPower != null && mainsApparentPower > 0) (power) / (mainsApparentPower) else null
                            pw.println(
                                datetime + "," +
                                        duration + "," +
                                        formatValue(energy, 0) + "," +
                                        formatValue(batteryLevel, 0) + "," +
                                        formatValue(batteryVoltage, 2) + "," +
                                        formatValue(batteryCurrent, 2) + "," +
                                        formatValue(mainsVoltage, 2) + "," +
                                        formatValue(mainsCurrent, 2) + "," +
                                        formatValue(power, 2) + "," +
                                        formatValue(mainsApparentPower, 2) + "," +
                                        formatValue(mainsPowerFactor, 2)
                            )
                        }
                    }
                    pw.flush()
                }
            }
            // The export is recorded with pending = 1 and a file URI, even on API 30+ where the
            // data was written through the content URI.
            Db.getInstance(appContext).dataLogDao.insert(
                DataLog(
                    userId = EucWorldApi.userId,
                    uri = outFile.toURI().toString(),
                    filename = outFile.name,
                    timestamp = startTime,
                    pending = 1
                )
            )
        }
    }

    /**
     * A null value becomes an empty CSV cell. For example, 3.14159 with 2 decimals gives "3.14",
     * and 81.6 with 0 gives "82".
     */
    private fun formatValue(value: Float?, decimals: Int): String =
        value?.let { String.format(Locale.US, "%." + decimals + "f", it) } ?: ""

    /**
     * Takes power in watts and time as the plug's on-time in seconds, which matches the
     * comparisons against seconds below.
     */
    private fun updateChargingState(power: Float, time: Int) {
        val disconnectOnFinished =
            Settings.getBoolean("charging_disconnect_on_finish", true)
        val skipBalancing =
            Settings.getBoolean("charging_disable_balancing", false)
        val maxBalancingTimeMinutes =
            Settings.getStringAsInt(
                "charging_balancing_time",
                60
            )
        val batteryLevelLimit =
            Settings.getInt("charging_battery_level_limit", 100)
        // Stored in hundredths of a volt. For example, 415 becomes 4.15 V, and the default 420
        // gives 4.2 V, which turns the limit off.
        val avgCellVoltageLimit =
            Settings.getInt(
                "charging_avg_cell_voltage_limit",
                420
            ) * 0.01f
        // Stored in hours. For example, 5 becomes 18 000 s, and 0 turns the timer off.
        val maxChargingTimeSeconds = Settings.getStringAsInt("charging_timer", 0) * 60 * 60
        // A WAITING session whose deadline has passed restarts in PRECHECK. Nothing else is
        // evaluated on that call.
        if (state == ChargerState.WAITING && waitDeadline <= SystemClock.elapsedRealtime()) {
            resetCharging()
        } else if (time > 15) {
            val batteryLevel: Float =
                batteryLevelMeter?.let { with(AppUtils) { it.valueOrNull() }?.floatValue } ?: 0f
            val avgCellVoltage: Float =
                cellMeter?.let { with(AppUtils) { it.valueOrNull() }?.floatValue } ?: 0f
            noLoadCount = if (power < 30f) noLoadCount + 1 else 0
            circuitBreakCount = if (power < 5f) circuitBreakCount + 1 else 0
            // Counts readings over a set limit. The level limit counts only below 100 and the cell
            // limit only below 4.2 V. For example, a limit of 80 with a level of 80.5 increments
            // the count.
            overLimitCount =
                if (batteryLevelLimit < 100 && batteryLevelLimit <= batteryLevel || avgCellVoltageLimit < 4.2f && avgCellVoltageLimit <= avgCellVoltage) overLimitCount + 1 else 0
            if (state == ChargerState.PRECHECK) {
                // PRECHECK decides on a single reading: below 30 W means no load.
                if (power < 30f) {
                    AppLog.warn("Charging aborted; no load detected (" + mainsPowerMeter?.formattedValue + ")")
                    state = ChargerState.ABORTED_NO_LOAD
                    stateListener?.onStateChanged(state)
                    device?.refresh()
                } else {
                    AppLog.info("Charging has started")
                    state = ChargerState.CHARGING
                    stateListener?.onStateChanged(state)
                }
            } else if (state == ChargerState.CHARGING) {
                // More than 120 consecutive readings under 5 W. Because this is checked first, a
                // plug that stays under 5 W aborts rather than finishes, even though noLoadCount
                // reaches 121 at the same time.
                if (circuitBreakCount > 120) {
                    AppLog.warn("Charging aborted; circuit break detected (" + mainsPowerMeter?.formattedValue + ")")
                    state = ChargerState.ABORTED_CIRCUIT_BREAK
                    stateListener?.onStateChanged(state)
                    device?.refresh()
                } else if (noLoadCount > 120 || overLimitCount > 5) {
                    // Balancing happens only when it is enabled and neither limit is set. Stopping
                    // at a limit goes straight to FINISHED.
                    if (skipBalancing || batteryLevelLimit < 100 || avgCellVoltageLimit < 4.2f) {
                        AppLog.info(
                            "Charging complete after "
                                    + durationMeter?.formatDate() + " ("
                                    + batteryLevelMeter?.formattedValue + ", "
                                    + batteryVoltageMeter?.formattedValue + ")"
                        )
                        state = ChargerState.FINISHED
                        if (disconnectOnFinished) {
                            appContext.sendBroadcast(ActionIntent("net.pelbetor.eucworld.requestDisconnect"))
                        }
                        device?.refresh()
                    } else {
                        AppLog.info("Balancing has started")
                        addBalancingMarker()
                        // Stores the on-time at which balancing starts, which the duration check
                        // below counts from.
                        balancingStartTime = time
                        state = ChargerState.BALANCING
                    }
                    stateListener?.onStateChanged(state)
                }
            } else if (state == ChargerState.BALANCING) {
                // Balancing allows more low-power readings, above 300, before it treats the
                // circuit as broken.
                if (circuitBreakCount > 300) {
                    AppLog.warn("Charging aborted; circuit break detected (" + mainsPowerMeter?.formattedValue + ")")
                    state = ChargerState.ABORTED_CIRCUIT_BREAK
                    stateListener?.onStateChanged(state)
                    device?.refresh()
                } else if (time - balancingStartTime >= TimeUnit.MINUTES.toSeconds(maxBalancingTimeMinutes.toLong())) {
                    AppLog.info(
                        "Balancing has finished; charging complete after "
                                + durationMeter?.formatDate() + " ("
                                + batteryLevelMeter?.formattedValue + " %, "
                                + batteryVoltageMeter?.formattedValue + " V)"
                    )
                    state = ChargerState.FINISHED
                    stateListener?.onStateChanged(state)
                    if (disconnectOnFinished) {
                        appContext.sendBroadcast(ActionIntent("net.pelbetor.eucworld.requestDisconnect"))
                    }
                    device?.refresh()
                }
            }
            // Checked after the state branches and regardless of the current state. It fires once
            // the on-time exceeds the configured seconds. For example, 18 000 s trips at 18 001.
            if (maxChargingTimeSeconds in 1..<time) {
                AppLog.warn("Charging aborted; timer elapsed after " + durationMeter?.formatDate())
                state = ChargerState.ABORTED_TIMER
                stateListener?.onStateChanged(state)
                if (disconnectOnFinished) {
                    appContext.sendBroadcast(ActionIntent("net.pelbetor.eucworld.requestDisconnect"))
                }
                device?.refresh()
            }
        }
    }

    /**
     * Copies each available plug value into its meter, appends a chart sample, and then advances
     * the state machine if both power and on-time are present.
     */
    override fun onConnected() {
        val device = this.device
        if (device != null) {
            val mainsVoltage = device.mainsVoltage
            if (mainsVoltage != null) {
                mainsVoltageMeter?.setFloat(mainsVoltage.toFloat())
            }
            val mainsCurrent = device.mainsCurrent
            if (mainsCurrent != null) {
                mainsCurrentMeter?.setFloat(mainsCurrent.toFloat())
            }
            val mainsPowerActive = device.mainsPowerActive
            if (mainsPowerActive != null) {
                mainsPowerActive.toFloat().also { mainsPower ->
                    mainsPowerMeter?.setFloat(mainsPower)
                    if (batteryVoltageMeter != null) {
                        if (batteryVoltageMeter!!.isActive) {
                            // Battery current estimated from the mains power and the battery voltage
                            batteryCurrentMeter?.setFloat(
                                Math.max(
                                    (mainsPower - 3) * 0.95f / batteryVoltageMeter!!.floatValue,
                                    0f
                                )
                            )
                        } else {
                            batteryCurrentMeter?.expire()
                        }
                    }
                }
            }
            val mainsEnergyRead = device.mainsEnergy
            if (mainsEnergyRead != null) {
                mainsEnergyRead.toFloat().also { mainsEnergy ->
                    if (state in ChargerState.PRECHECK..ChargerState.BALANCING) {
                        // A drop in the plug's counter makes the new reading the baseline, so the
                        // session energy restarts from 0. For example, a last value of 250
                        // followed by a reading of 3 sets the offset to 3.
                        if (lastEnergy > mainsEnergy) {
                            AppLog.warn("Smartplug device restart/synchronization detected")
                            energyOffset = mainsEnergy
                        }

                        lastEnergy = mainsEnergy
                        mainsEnergyMeter?.setFloat(
                            if (ChargerController.device?.isOn == true) mainsEnergy - energyOffset else 0f
                        )
                        device.onTime?.let { durationMeter?.setDate(it.toInt().toLong()) }
                    } else if (state == ChargerState.WAITING) {
                        mainsEnergyMeter?.refresh()
                        // While WAITING, the duration meter shows the time left until waitDeadline
                        // instead of elapsed charge time.
                        durationMeter?.setDate((waitDeadline - SystemClock.elapsedRealtime()) / 1000)
                    } else {
                        mainsEnergyMeter?.refresh()
                        durationMeter?.refresh()
                    }
                }
            }
            val mainsPowerFactor = device.mainsPowerFactor
            if (mainsPowerFactor != null) {
                mainsPowerFactorMeter?.setFloat(mainsPowerFactor.toFloat())
            }
            // The sample is added before updateChargingState, so it is taken under the state the
            // reading arrived in.
            addChartSamples()
            val power = device.mainsPowerActive
            if (power != null) {
                val elapsedTime = device.onTime
                if (elapsedTime != null) {
                    updateChargingState(power.toFloat(), elapsedTime.toInt())
                }
            }
        }
    }

    override fun onConnectionEstablished() {
        connectedListener?.onEvent()
    }

    override fun onConnectionRegained() {
        connectedListener?.onEvent()
    }

    override fun onConnectionLost() {
        releaseMeters()
    }

    /**
     * The plug refused the connection or never answered.
     */
    override fun onError() {
        disconnectedListener?.onEvent()
    }

    override fun onConnecting() {
    }

    override fun onRefresh() {
    }

    override fun onDisconnected() {
        releaseMeters()
        finishedListener?.onEvent()
    }

    override fun onDeviceInfo(
        address: String,
        mac: String,
        name: String,
        rssi: Int
    ) {
        deviceListener?.onDeviceFound(address, mac, name, rssi)
    }

    override fun onUpdate() {
        alarmListener?.onEvent()
    }

    override fun onDiscovering() {
        releaseMeters()
    }
}
