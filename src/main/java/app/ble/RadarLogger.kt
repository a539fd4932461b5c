/*
 * Records radar threat encounters as rows of a CSV file in the public Downloads folder.
 * Construction creates the file, registers it in the database in the background and writes the
 * header row; after that, updateEvents is called repeatedly with the current threat list. Each
 * threat id gets one EventData in a map: its begin fields are fixed at the first sighting and its
 * end fields are refreshed at each later sighting. Once a threat has been missing for
 * SECONDS_TO_PERSIST consecutive calls, writeEvent turns it into one CSV row and writeLine appends
 * it, through the MediaStore URI on Android R and later, or straight to the file on older
 * versions.
 */
package app.ble

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.net.EucWorldApi
import app.ride.DataLog
import app.ride2.AppUtils.toCompactString
import app.ride2.AppUtils.toDecimal
import app.ride2.AppUtils.valueOrNull
import app.ride2.FileStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.pelbetor.eucworld.MetricRegistry
import net.pelbetor.eucworld.db.Db
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

class RadarLogger(private val context: Context) {

    /**
     * Formats both local and GPS millisecond timestamps as date, time with milliseconds and a
     * numeric zone offset, using US locale so digits and separators do not vary by device
     * language.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
    /**
     * IO-dispatched scope for the database calls made by createFile and close, so they do not
     * block the caller's thread.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.IO)
    /**
     * Every use goes through safe calls, so when no Db instance is available the database
     * bookkeeping is skipped while CSV writing still works.
     */
    private var db: Db? = Db.getInstance(context)
    /**
     * Open events keyed by threat id; an entry lives from a threat's first sighting until its row
     * is written.
     */
    private val events = HashMap<Int, EventData>()
    /**
     * Assigned once in init from createFile; written to directly only below Android R, and always
     * the source of the path and name stored in the DataLog record.
     */
    private val file: File

    /**
     * One encounter with a single threat: begin values are vals captured at first sighting, end
     * values are vars overwritten on each later sighting. Nullable fields come from metrics that
     * may have no value and become empty CSV cells; counter holds the remaining calls without the
     * threat before the event is written.
     */
    data class EventData(
        val beginConnectionId: Int,
        val beginDtLocal: Long,
        val beginDtGps: Long?,
        val beginLat: Double?,
        val beginLon: Double?,
        val beginBearing: Int?,
        val beginDistanceRel: Int,
        val beginRideDistanceEuc: Double?,
        val beginRideDistanceGps: Double?,
        val beginSpeedAbs: Double?,     // absolute speed, based on the EUC speed + relative speed of the object
        val beginSpeedRel: Int,         // relative speed of the object
        val beginSpeedEuc: Double?,
        val beginSpeedGps: Double?,
        var endConnectionId: Int,
        var endDtLocal: Long,
        var endDtGps: Long? = null,
        var endLat: Double? = null,
        var endLon: Double? = null,
        var endBearing: Int? = null,
        var endDistanceRel: Int,
        var endRideDistanceEuc: Double?,
        var endRideDistanceGps: Double? = null,
        var endSpeedAbs: Double? = null,
        var endSpeedRel: Int,
        var endSpeedEuc: Double? = null,
        var endSpeedGps: Double? = null,
        var counter: Int = SECONDS_TO_PERSIST)

    /**
     * Declared before the init block on purpose: initializers run in declaration order, so if this
     * null initializer came after init it would overwrite the URI that createFile stores here.
     */
    private var csvUri: Uri? = null

    companion object {
        /**
         * Number of consecutive updateEvents calls a threat may be missing before its event is
         * written and dropped from the map.
         */
        private const val SECONDS_TO_PERSIST = 10
    }

    init {
        // Must run before the header is written, because writeLine needs either csvUri or file to
        // be set.
        file = createFile()
        // Header has 33 columns; writeEvent appends its values in exactly this order, so any
        // column change must be made in both places.
        writeLine("id," +
                "begin_cid,begin_datetime_local,begin_datetime_gps,begin_latitude,begin_longitude,begin_bearing,begin_distance_rel,begin_ride_distance_euc,begin_ride_distance_gps,begin_speed_abs,begin_speed_rel,begin_speed_euc,begin_speed_gps," +
                "end_cid,end_datetime_local,end_datetime_gps,end_latitude,end_longitude,end_bearing,end_distance_rel,end_ride_distance_euc,end_ride_distance_gps,end_speed_abs,end_speed_rel,end_speed_euc,end_speed_gps," +
                "duration,distance_euc,distance_gps,battery_euc,battery_phone,battery_radar")
    }

    /**
     * Only schedules markPendingByContentType(2) on the IO scope and returns at once; events still
     * in the map are not written by this call.
     */
    fun close() {
        scope.launch {
            db?.dataLogDao?.markPendingByContentType(2)
        }
    }

    /**
     * First pass creates or refreshes an event for each reported threat, second pass counts down
     * every event whose id is absent from the list. A null list skips the first pass and counts
     * down every open event; an empty list has the same effect.
     */
    fun updateEvents(connectionId: Int, newThreats: List<RadarGattClient.Threat>?) {
        if (newThreats != null) {
            for (t in newThreats) {
                // The counter is reset here; a threat that reappears starts a full countdown again.
                if (events.containsKey(t.id)) {
                    val eventData = events[t.id]

                    if (eventData != null) {
                        eventData.counter = SECONDS_TO_PERSIST
                        eventData.endConnectionId = connectionId
                        eventData.endDtLocal = System.currentTimeMillis()
                        eventData.endDtGps =
                            MetricRegistry.gpsTimestamp.longValue()
                        eventData.endLat =
                            MetricRegistry.gpsLatitude.doubleValue()
                        eventData.endLon =
                            MetricRegistry.gpsLongitude.doubleValue()
                        eventData.endBearing =
                            MetricRegistry.gpsBearing.intValue()
                        eventData.endDistanceRel = t.distance
                        eventData.endRideDistanceEuc =
                            MetricRegistry.vehicleDistance.doubleValue()
                        eventData.endRideDistanceGps =
                            MetricRegistry.gpsDistance.doubleValue()
                        // Absolute speed is the vehicle speed plus the threat's relative speed,
                        // e.g. 25.0 plus 10 gives 35.0.
                        eventData.endSpeedAbs =
                            MetricRegistry.vehicleSpeed.doubleValue() + t.speed
                        eventData.endSpeedRel = t.speed
                        eventData.endSpeedEuc =
                            MetricRegistry.vehicleSpeed.doubleValue()
                        eventData.endSpeedGps =
                            MetricRegistry.gpsSpeed.doubleValue()
                    }
                } else {
                    // Begin and end fields are filled from the same readings, so a threat seen in
                    // only one call produces a row whose begin and end values match and whose
                    // duration is about zero.
                    events[t.id] = EventData(
                        connectionId,
                        System.currentTimeMillis(),
                        MetricRegistry.gpsTimestamp.valueOrNull()?.longValue(),
                        MetricRegistry.gpsLatitude.valueOrNull()?.doubleValue()
                        , MetricRegistry.gpsLongitude.valueOrNull()?.doubleValue(),
                        MetricRegistry.gpsBearing.valueOrNull()?.intValue(),
                        t.distance,
                        MetricRegistry.vehicleDistance.valueOrNull()?.doubleValue(),
                        MetricRegistry.gpsDistance.valueOrNull()?.doubleValue(),
                        MetricRegistry.vehicleSpeed.valueOrNull()?.doubleValue()?.plus(t.speed),
                        t.speed,
                        MetricRegistry.vehicleSpeed.valueOrNull()?.doubleValue(),
                        MetricRegistry.gpsSpeed.valueOrNull()?.doubleValue(),
                        connectionId,
                        System.currentTimeMillis(),
                        MetricRegistry.gpsTimestamp.valueOrNull()?.longValue(),
                        MetricRegistry.gpsLatitude.valueOrNull()?.doubleValue()
                        , MetricRegistry.gpsLongitude.valueOrNull()?.doubleValue(),
                        MetricRegistry.gpsBearing.valueOrNull()?.intValue(),
                        t.distance,
                        MetricRegistry.vehicleDistance.valueOrNull()?.doubleValue(),
                        MetricRegistry.gpsDistance.valueOrNull()?.doubleValue(),
                        MetricRegistry.vehicleSpeed.valueOrNull()?.doubleValue()?.plus(t.speed),
                        t.speed,
                        MetricRegistry.vehicleSpeed.valueOrNull()?.doubleValue(),
                        MetricRegistry.gpsSpeed.valueOrNull()?.doubleValue()
                    )
                }
            }
        }

        // Iterates over a copy of the keys because events.remove below would otherwise modify the
        // map while it is being iterated.
        for (k in events.keys.toList()) {
            if (newThreats != null) {
                var newThreatExists = false
                // Linear scan of the reported ids, so each pass costs events times threats
                // comparisons.
                for (t in newThreats) {
                    if (t.id == k) {
                        newThreatExists = true
                        break
                    }
                }

                if (newThreatExists) {
                    continue
                }
            }

            // Events whose threat is gone count down and are written out once the counter runs out
            val event = events[k]
            if (event != null) {
                // Trace: counter starts at 10; on the 1st through 10th consecutive calls without
                // the threat it drops to 9 through 0, and the row is written on the 10th. A
                // reappearance before then restores it to 10 in the first pass.
                --event.counter
                if (event.counter == 0) {
                    writeEvent(event, k)
                    events.remove(k)
                    event.counter = SECONDS_TO_PERSIST
                }
            }
        }
    }

    /**
     * Builds a timestamped file name, creates the file location for the running Android version,
     * schedules the database record, and returns the file.
     */
    private fun createFile(): File {
        val currentMillis = System.currentTimeMillis()
        val timestampString = SimpleDateFormat("yyyy-MM-dd HHmmss", Locale.US).format(
            Date(currentMillis)
        )
        val filename =
            context.getString(net.pelbetor.eucworld.R.string.csv_radar_data_filename, timestampString)
        val file: File

        // From Android R on, the file is created as a MediaStore Downloads entry, and later writes
        // go through the returned URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Relative path Downloads/<app_name>/<radar_log_dir>; the trailing separator is
            // appended when it is put into RELATIVE_PATH.
            val relPath = File(
                File(
                    Environment.DIRECTORY_DOWNLOADS,
                    context.getString(net.pelbetor.eucworld.R.string.app_name)
                ),
                context.getString(net.pelbetor.eucworld.R.string.radar_log_dir)
            )

            val resolver = context.contentResolver
            val collection = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)

            val cv = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                put(MediaStore.MediaColumns.MIME_TYPE, "text/csv")
                // MediaStore date columns take seconds, so milliseconds are divided by 1000, e.g.
                // 12345678 ms becomes 12345.
                put(MediaStore.MediaColumns.DATE_ADDED, currentMillis / 1000)
                put(MediaStore.MediaColumns.DATE_MODIFIED, currentMillis / 1000)
                put(MediaStore.MediaColumns.RELATIVE_PATH, "$relPath${File.separator}")
            }

            // This URI is what writeLine appends to on Android R and later.
            csvUri = resolver.insert(collection, cv)
            // A filesystem path is derived from the URI so the DataLog record can store a file URI
            // and name on every Android version.
            file = File(FileStorage.resolvePath(context, csvUri!!))
        } else {
            val dir = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                context.getString(net.pelbetor.eucworld.R.string.app_name)
            )
            val logDir = File(dir, context.getString(net.pelbetor.eucworld.R.string.radar_log_dir))

            // Creates any missing parent folders; the result is not checked.
            logDir.mkdirs()

            file = File(logDir, filename)
        }

        // Runs asynchronously, so createFile returns before the record exists; inside the
        // coroutine, markPendingByContentType(2) always runs before the new row with pending 0 is
        // inserted.
        scope.launch {
            db?.dataLogDao?.markPendingByContentType(2)
            db?.dataLogDao?.insert(
                DataLog(
                    userId = EucWorldApi.userId,
                    uri = file.toURI().toString(),
                    filename = file.name,
                    timestamp = currentMillis,
                    pending = 0,
                    contentType = 2
                )
            )
        }

        return file
    }

    /**
     * Converts one event into a CSV row, turning each null value into an empty cell and rounding
     * coordinates to 7 decimals, distances to 3 and speeds to 1 via toDecimal and toCompactString.
     */
    private fun writeEvent(event: EventData, id: Int) {
        val beginCid = event.beginConnectionId
        val beginDtLocal = dateFormat.format(Date(event.beginDtLocal))
        // A GPS timestamp of zero or less is treated as missing and written as an empty cell, the
        // same as null.
        val beginDtGps = if (event.beginDtGps != null && event.beginDtGps!! > 0L) dateFormat.format(
            Date(event.beginDtGps!!)
        ) else ""

        val beginLatitude = if (event.beginLat != null)
            event.beginLat?.toDecimal(7)?.toCompactString() ?: ""
        else ""
        val beginLongitude = if (event.beginLon != null)
            event.beginLon?.toDecimal(7)?.toCompactString() ?: ""
        else ""
        // The elvis operator gives an Any value, either the bearing or an empty string, which
        // StringBuilder.append renders as text.
        val beginBearing = event.beginBearing ?: ""
        val beginDistanceRel = event.beginDistanceRel
        val beginRideDistanceEuc = if (event.beginRideDistanceEuc != null)
            event.beginRideDistanceEuc?.toDecimal(3)?.toCompactString() ?: ""
        else ""
        val beginRideDistanceGps = if (event.beginRideDistanceGps != null)
            event.beginRideDistanceGps?.toDecimal(3)?.toCompactString() ?: ""
        else ""
        val beginSpeedAbs = if (event.beginSpeedAbs != null)
            event.beginSpeedAbs?.toDecimal(1)?.toCompactString() ?: ""
        else ""
        val beginSpeedRel = event.beginSpeedRel
        val beginSpeedEuc = if (event.beginSpeedEuc != null)
            event.beginSpeedEuc?.toDecimal(1)?.toCompactString() ?: ""
        else ""
        val beginSpeedGps = if (event.beginSpeedGps != null)
            event.beginSpeedGps?.toDecimal(1)?.toCompactString() ?: ""
        else ""

        val endCid = event.endConnectionId
        val endDtLocal = dateFormat.format(Date(event.endDtLocal))
        val endDtGps = if (event.endDtGps != null && event.endDtGps!! > 0L) dateFormat.format(
            Date(event.endDtGps!!)
        ) else ""

        val endLatitude = if (event.endLat != null)
            event.endLat?.toDecimal(7)?.toCompactString() ?: ""
        else ""
        val endLongitude = if (event.endLon != null)
            event.endLon?.toDecimal(7)?.toCompactString() ?: ""
        else ""
        val endBearing = event.endBearing ?: ""
        val endDistanceRel = event.endDistanceRel
        val endRideDistanceEuc = if (event.endRideDistanceEuc != null)
            event.endRideDistanceEuc?.toDecimal(3)?.toCompactString() ?: ""
        else ""
        val endRideDistanceGps = if (event.endRideDistanceGps != null)
            event.endRideDistanceGps?.toDecimal(3)?.toCompactString() ?: ""
        else ""
        val endSpeedAbs = if (event.endSpeedAbs != null)
            event.endSpeedAbs?.toDecimal(1)?.toCompactString() ?: ""
        else ""
        val endSpeedRel = event.endSpeedRel
        val endSpeedEuc = if (event.endSpeedEuc != null)
            event.endSpeedEuc?.toDecimal(1)?.toCompactString() ?: ""
        else ""
        val endSpeedGps = if (event.endSpeedGps != null)
            event.endSpeedGps?.toDecimal(1)?.toCompactString() ?: ""
        else ""

        // Duration in milliseconds from the local clock, e.g. begin 1000 and end 4500 give 3500.
        val duration = event.endDtLocal - event.beginDtLocal
        // A distance delta is written only when both ends have a value, e.g. 12.5 minus 12.2 is
        // about 0.3 before toDecimal(3) rounds it.
        val rideDistanceEuc = if (event.endRideDistanceEuc != null && event.beginRideDistanceEuc != null) {
            (event.endRideDistanceEuc!! - event.beginRideDistanceEuc!!)
                .toDecimal(3)
                .toCompactString()
        } else {
            ""
        }
        val rideDistanceGps = if (event.endRideDistanceGps != null && event.beginRideDistanceGps != null) {
            (event.endRideDistanceGps!! - event.beginRideDistanceGps!!)
                .toDecimal(3)
                .toCompactString()
        } else {
            ""
        }
        // Battery levels are read when the row is written, not when the event began or ended.
        val batteryEuc =
            MetricRegistry.vehicleBatteryLevel.valueOrNull()?.intValue() ?: ""
        val batteryPhone =
            MetricRegistry.phoneBatteryLevel.valueOrNull()?.intValue() ?: ""
        val batteryRadar =
            MetricRegistry.radarBatteryLevel.valueOrNull()?.intValue() ?: ""

        // Value order must match the header written in init, one comma between each pair and none
        // after the last.
        val line = StringBuilder()
        line.append(id).append(",")
            .append(beginCid).append(",")
            .append(beginDtLocal).append(",")
            .append(beginDtGps).append(",")
            .append(beginLatitude).append(",")
            .append(beginLongitude).append(",")
            .append(beginBearing).append(",")
            .append(beginDistanceRel).append(",")
            .append(beginRideDistanceEuc).append(",")
            .append(beginRideDistanceGps).append(",")
            .append(beginSpeedAbs).append(",")
            .append(beginSpeedRel).append(",")
            .append(beginSpeedEuc).append(",")
            .append(beginSpeedGps).append(",")
            .append(endCid).append(",")
            .append(endDtLocal).append(",")
            .append(endDtGps).append(",")
            .append(endLatitude).append(",")
            .append(endLongitude).append(",")
            .append(endBearing).append(",")
            .append(endDistanceRel).append(",")
            .append(endRideDistanceEuc).append(",")
            .append(endRideDistanceGps).append(",")
            .append(endSpeedAbs).append(",")
            .append(endSpeedRel).append(",")
            .append(endSpeedEuc).append(",")
            .append(endSpeedGps).append(",")
            .append(duration).append(",")
            .append(rideDistanceEuc).append(",")
            .append(rideDistanceGps).append(",")
            .append(batteryEuc).append(",")
            .append(batteryPhone).append(",")
            .append(batteryRadar)

        writeLine(line.toString())
    }

    /**
     * On Android R and later, each call opens the MediaStore URI in "wa" (write-append) mode and
     * closes it after one line; when csvUri is null, nothing is written. Lines end with CRLF.
     */
    private fun writeLine(line: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            csvUri?.let { uri ->
                context.contentResolver.openOutputStream(uri, "wa")?.use {
                    it.write("$line\r\n".toByteArray(Charsets.UTF_8))
                }
            }
        } else {
            // appendText opens, appends and closes the file on each call, encoding the text as
            // UTF-8 by default.
            file.appendText(line + "\r\n")
        }
    }
}
