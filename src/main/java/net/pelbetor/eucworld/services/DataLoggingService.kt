/*
 * Runs as an Android foreground service that appends one CSV row of wheel and GPS telemetry for
 * each wheel-data broadcast it receives. onCreate registers the receiver, but only in beta mode.
 * onStartCommand checks Bluetooth, storage permission and media state before it publishes the
 * instance and goes to the foreground. The receiver calls startNewLog, which opens a new file
 * whenever the device address changes; writeRecord then builds a row and writeLine appends it. On
 * Android 11 and later the file is a MediaStore Downloads entry written through its content URI,
 * and older versions append to a File under public Downloads. Wheel settings and device info are
 * queued as name=value extras, and each row takes at most one of them into its last column.
 */
package net.pelbetor.eucworld.services

import android.annotation.SuppressLint
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.IBinder
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.ride.DataLog
import app.ride2.ActionIntent
import app.ride2.AppUtils
import app.ride2.FileStorage
import app.measure.Measurement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import net.pelbetor.eucworld.EucWorld
import net.pelbetor.eucworld.MetricRegistry
import net.pelbetor.eucworld.R
import net.pelbetor.eucworld.WheelMonitor
import net.pelbetor.eucworld.db.Db
import net.pelbetor.eucworld.utils.NotificationUtil
import app.net.EucWorldApi
import logging.AppLog
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.Locale

class DataLoggingService : Service() {
    companion object {
        @JvmStatic
        private var instance: DataLoggingService? = null
        /**
         * Non-null only after onStartCommand has passed every check, and reset to null in
         * onDestroy when in beta mode.
         */
        fun getService(): DataLoggingService? {
            return instance
        }
        @JvmStatic
        val isRunning: Boolean
            get() = instance != null

        /**
         * Queues "name=value", for example addExtra("euc.x", "5") gives "euc.x=5". When no
         * instance is published the call does nothing, so extras added before onStartCommand
         * succeeds are lost.
         */
        fun addExtra(name: String, value: String) {
            getService()?.extras?.add(String.format("%s=%s", name, value))
        }
        fun clearExtras() {
            getService()?.extras?.clear()
        }
        @JvmStatic
        fun init(ctx: Context) {

            // Uses a new IO scope that no lifecycle owns, so the job is never cancelled with the
            // service.
            CoroutineScope(Dispatchers.IO).launch {
                val db = Db.getInstance(ctx);
                db.dataLogDao.markPendingByContentType()
            }
        }
    }

    /**
     * SupervisorJob keeps one failed database launch from cancelling the others that share this
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var db: Db? = null
    /**
     * Set only on Android 11 and later; there writeLine writes through this URI, and logFile is
     * used only for its name and path.
     */
    private var mediaUri: Uri? = null
    private var logFile: File? = null
    /**
     * Starts null, so the first row whose address differs from null opens a file; the same address
     * later keeps appending to the current file.
     */
    private var lastDeviceAddress: String? = null
    /**
     * Millisecond precision with a numeric zone offset. It is used for both the row time and the
     * GPS time columns.
     */
    private val dateFormat : SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
    /**
     * Synchronized because the companion methods reach it through the static instance rather than
     * through this object directly.
     */
    private val extras = Collections.synchronizedList<String>(ArrayList())


    /**
     * An inactive metric gives "", which leaves an empty CSV cell. Locale.US keeps "." as the
     * decimal mark so a value never adds a comma.
     */
    private fun formatOptional(value: Any, format: String, isActive: Boolean): String {
        return if (isActive) String.format(Locale.US, format, value) else ""
    }

    /**
     * For example, an active value 3.14159 with "%.2f" gives "3.14", and an inactive one gives "".
     */
    private fun formatValue(metric: Measurement, format: String): String {
        return if (metric.isActive) String.format(Locale.US, format, metric.doubleValue) else ""
    }

    /**
     * Works as FIFO with one extra per row: three queued extras fill the extra column of the next
     * three rows, and later rows leave it empty.
     */
    private fun takeExtra(): String {
        return if (extras.isNotEmpty()) extras.removeAt(0) else ""
    }

    @SuppressLint("HardwareIds")
    private fun startNewLog() {
        // With no serial or model yet, no file is opened and no row is written for this broadcast.
        val serial = WheelMonitor.getWheelSerial() ?: return
        val model  = WheelMonitor.resolveModel(null)  ?: return
        val addr   = BleService.getDeviceAddress()

        // The file is only rotated here, so a reconnect to a different wheel starts a new CSV and
        // repeated data from the same address continues the old one.
        if (addr != lastDeviceAddress) {
            createLogFile(serial, model)
            AppLog.log("Started new log (${logFile?.name}) for $addr (previous was $lastDeviceAddress)")

            // Extras are queued after createLogFile because it clears the queue at its end; added
            // earlier, they would be dropped.
            WheelMonitor.buildSettingsJson(applicationContext)?.let { json ->
                val data = JSONObject(json)
                data.keys().forEach { key -> addExtra("euc.$key", data[key].toString()) }
            }

            WheelMonitor.buildDeviceInfoJson(applicationContext).let { json ->
                val data = JSONObject(json)
                data.keys().forEach { key -> addExtra("info.$key", data[key].toString()) }
            }

            // Updated only after the file and extras are set up, so the comparison above sees the
            // previous address until a new log exists.
            lastDeviceAddress = addr
        }
        // Runs on every wheel-data broadcast that passes the early returns, whether or not a new
        // file was just opened.
        writeRecord()
    }

    private fun createLogFile(serial: String, model: String) {
        val now = System.currentTimeMillis()
        // Local time without colons so it can sit inside a filename.
        val timestamp = SimpleDateFormat("yyyy-MM-dd HHmmss", Locale.US).format(Date(now))
        val filename = getString(R.string.euc_data_log_filename,
            "$serial $model",
            BleService.getDeviceName(),
            timestamp
        )

        // MediaStore stores DATE_ADDED and DATE_MODIFIED in seconds, hence now / 1000.
        // RELATIVE_PATH puts the file under Downloads/app name/log dir/.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val logsDir = File(File(Environment.DIRECTORY_DOWNLOADS, getString(R.string.app_name)), applicationContext.getString(R.string.euc_data_log_dir))
            val resolver = applicationContext.contentResolver
            val uri = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                put(MediaStore.MediaColumns.MIME_TYPE, "text/csv")
                put(MediaStore.MediaColumns.DATE_ADDED, now / 1000)
                put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000)
                put(MediaStore.MediaColumns.RELATIVE_PATH, logsDir.toString() + File.separator)
            }
            mediaUri = resolver.insert(uri, values)
            // Converts the new content URI to a filesystem path so the name and URI stored in the
            // database match the other branch.
            logFile = File(FileStorage.resolvePath(applicationContext, mediaUri!!))
        } else {
            // mkdirs creates any missing parent folders and does nothing if they already exist.
            val logsDir = File(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getString(R.string.app_name)), applicationContext.getString(R.string.euc_data_log_dir))
            logsDir.mkdirs()
            logFile = File(logsDir, filename)
        }

        // Database work runs on the IO scope. The two calls run in order in one coroutine, so the
        // marking touches only rows that exist before this log's row is inserted.
        scope.launch {
            logFile?.let { file ->
                db?.dataLogDao?.markPendingByContentType(0)
                db?.dataLogDao?.insert(DataLog(
                    EucWorldApi.userId,
                    uri = file.toURI().toString(),
                    filename = file.name,
                    timestamp = now,
                    pending = 0,
                    contentType = 0,
                ))
            }
        }

        // Holds 41 columns whose order must match the appends in writeRecord exactly; adding or
        // moving a column in only one place shifts every later value under the wrong heading.
        val header = listOf(
            "datetime",
            "duration",
            "duration_riding",
            "distance",
            "distance_total",
            "speed",
            "speed_avg",
            "speed_avg_riding",
            "speed_max",
            "speed_limit",
            "acceleration",
            "voltage",
            "current",
            "current_phase",
            "power",
            "battery",
            "temp",
            "temp_motor",
            "temp_batt",
            "safety_margin",
            "cpu_load",
            "tilt",
            "roll",
            "fan",
            "alert",
            "alarm",
            "gps_datetime",
            "gps_duration",
            "gps_duration_riding",
            "gps_distance",
            "gps_lat",
            "gps_lon",
            "gps_speed",
            "gps_speed_avg",
            "gps_speed_avg_riding",
            "gps_speed_max",
            "gps_alt",
            "gps_bearing",
            "gps_acc",
            "hr",
            "extra",
        ).joinToString(",")

        writeLine(header)
        // Reads and discards alarm flags gathered before this file exists.
        WheelMonitor.takePendingAlarmFlags()
        // Drops extras left over from the previous file.
        clearExtras()
    }

    private fun showToast(resourceId: Int) {
        Toast.makeText(this, resourceId, Toast.LENGTH_LONG).show()
    }

    /**
     * A null intent means the system recreated the service after its process died. The service
     * stops instead of logging without the checks below.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent == null) {
            AppLog.log("Gracefully stopping data logging service restarted after crash")
            stopSelf()
            return START_NOT_STICKY
        }
        // On each failed check the instance is never published, so isRunning stays false and
        // addExtra stays a no-op.
        var showBluetoothRequired = !BleService.isInstanceCreated()

        if (showBluetoothRequired) {
            showToast(R.string.bluetooth_required)
            stopSelf()
            return START_NOT_STICKY
        }
        if (!AppUtils.hasStoragePermission(this)) {
            showToast(R.string.logging_error_no_storage_permission)
            stopSelf()
            return START_NOT_STICKY
        }
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            showToast(R.string.logging_error_storage_unavailable)
            stopSelf()
            return START_NOT_STICKY
        }

        instance = this

        sendBroadcast(ActionIntent("net.pelbetor.eucworld.loggingServiceToggled").putExtra("is_running", true))
        SpeechSoundsService.speak(applicationContext, getString(R.string.speech_csv_logging_started), "info")
        // The foreground notification keeps the service running while the app is in the
        // background.
        startForeground(369369, NotificationUtil.build(this))
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Outside beta mode the service stops at once: no receiver is registered and db stays
        // null.
        if (EucWorld.betaMode) {
            db = Db.getInstance(applicationContext)
            scope.launch {
                db?.dataLogDao?.markPendingByContentType()
            }
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
            ContextCompat.registerReceiver(this, receiver, IntentFilter().apply {
                addAction("net.pelbetor.eucworld.wheelDataAvailable")
                addAction("net.pelbetor.eucworld.bluetoothConnectionState")
            }, ContextCompat.RECEIVER_NOT_EXPORTED)
            
            AppLog.log("Data logging service created")
        } else {
            stopSelf()
        }
    }

    override fun onDestroy() {
        // Uses the same flag as onCreate, so unregisterReceiver only runs when a receiver was
        // registered.
        if (EucWorld.betaMode) {
            unregisterReceiver(receiver)
            scope.launch {
                db?.dataLogDao?.markPendingByContentType(0)
            }
            instance = null

            sendBroadcast(ActionIntent("net.pelbetor.eucworld.loggingServiceToggled").putExtra("is_running", false))
            SpeechSoundsService.speak(applicationContext, getString(R.string.speech_csv_logging_finished), "info")

            AppLog.log("Data logging service destroyed")
        }
        super.onDestroy()
    }

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only the wheel-data action leads to a row; each such broadcast writes exactly one.
            if (intent.action == "net.pelbetor.eucworld.wheelDataAvailable") {
                startNewLog()
            }
        }
    }

    /**
     * Every field is joined with a leading comma after the timestamp, and inactive metrics leave
     * empty cells, so each row has the same 41 columns as the header.
     */
    private fun writeRecord() {
        var line = dateFormat.format(Date())
        line += "," + formatOptional(WheelMonitor.getRideSeconds(), "%d", WheelMonitor.isWheelReady())
        // Converts milliseconds to whole seconds by integer division, for example 90500 gives 90.
        line += "," + MetricRegistry.ridingTime.let { formatOptional(it.longValue/1000, "%d", it.isActive) }
        line += "," + formatValue(MetricRegistry.vehicleDistance, "%.3f")
        line += "," + formatValue(MetricRegistry.vehicleDistanceTotal, "%.3f")
        line += "," + formatValue(MetricRegistry.vehicleSpeed, "%.2f")
        line += "," + formatValue(MetricRegistry.vehicleSpeedAvg, "%.2f")
        line += "," + formatValue(MetricRegistry.vehicleSpeedAvgRiding, "%.2f")
        line += "," + formatValue(MetricRegistry.vehicleSpeedMax, "%.2f")
        line += "," + formatValue(MetricRegistry.vehicleSpeedLimit, "%.2f")
        line += "," + formatValue(MetricRegistry.vehicleAcceleration, "%.2f")
        line += "," + formatValue(MetricRegistry.vehicleVoltage, "%.2f")
        line += "," + formatValue(MetricRegistry.vehicleCurrent, "%.2f")
        line += "," + formatValue(MetricRegistry.vehicleCurrentPhase, "%.2f")
        line += "," + formatValue(MetricRegistry.vehiclePower, "%.0f")
        line += "," + formatValue(MetricRegistry.vehicleBatteryLevel, "%.0f")
        line += "," + formatValue(MetricRegistry.vehicleTemperature, "%.0f")
        line += "," + formatValue(MetricRegistry.vehicleTemperatureMotor, "%.0f")
        line += "," + formatValue(MetricRegistry.vehicleTemperatureBattery, "%.0f")
        line += "," + formatValue(MetricRegistry.vehicleSafetyMargin, "%.0f")
        line += "," + formatValue(MetricRegistry.vehicleLoadCPU, "%.0f")
        line += "," + formatValue(MetricRegistry.vehicleTilt, "%.1f")
        line += "," + formatValue(MetricRegistry.vehicleRoll, "%.1f")
        line += "," + formatValue(MetricRegistry.vehicleCoolingFanStatus, "%.0f")
        // The alert column stays empty, and the comma keeps the columns after it in their places.
        line += "," // alert column is left empty

        // Passes true as the flag, so this column always holds the number returned by
        // takePendingAlarmFlags.
        line += "," + formatOptional(WheelMonitor.takePendingAlarmFlags(), "%d", true)
        line += "," + MetricRegistry.gpsTimestamp.let { if (it.isActive) dateFormat.format(it.longValue) else "" }
        line += "," + MetricRegistry.gpsRideTime.let { formatOptional(it.longValue/1000, "%d", it.isActive) }
        line += "," + MetricRegistry.gpsRidingTime.let { formatOptional(it.longValue/1000, "%d", it.isActive) }
        line += "," + formatValue(MetricRegistry.gpsDistance, "%.3f")
        line += "," + formatValue(MetricRegistry.gpsLatitude, "%.7f")
        line += "," + formatValue(MetricRegistry.gpsLongitude, "%.7f")
        line += "," + formatValue(MetricRegistry.gpsSpeed, "%.2f")
        line += "," + formatValue(MetricRegistry.gpsSpeedAvg, "%.2f")
        line += "," + formatValue(MetricRegistry.gpsSpeedAvgRiding, "%.2f")
        line += "," + formatValue(MetricRegistry.gpsSpeedMax, "%.2f")
        line += "," + formatValue(MetricRegistry.gpsAltitude, "%.1f")
        line += "," + formatValue(MetricRegistry.gpsBearing, "%.0f")
        line += "," + formatValue(MetricRegistry.gpsAccuracy, "%.0f")
        line += "," + formatValue(MetricRegistry.userHeartRate, "%.0f")
        // Consumes at most one queued extra for this row.
        line += "," + takeExtra()

        writeLine(line)
    }

    /**
     * Each call opens, appends and closes the target. "wa" opens the content URI in write-append
     * mode, and lines end in CRLF. If neither target is set, nothing is written and no error is
     * raised.
     */
    private fun writeLine(line: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (mediaUri != null) {
                applicationContext.contentResolver.openOutputStream(mediaUri!!, "wa")?.use { os ->
                    val bytes = (line + "\r\n").toByteArray(Charsets.UTF_8)
                    os.write(bytes)
                }
            }
        } else {
            if (logFile != null) {
                logFile!!.appendText(line + "\r\n")
            }
        }
    }
}
