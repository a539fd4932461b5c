/*
 * Collects wheel event-log records from raw frames passed to onData and turns them into a JSON
 * document that can be saved to the Downloads folder. reset() must be called first: it clears
 * earlier events and arms a countdown in state, and onData ignores frames while state is 0. Each
 * recognised frame is parsed into one or more Event objects. Each unrecognised frame lowers the
 * countdown, and when it runs out the listener gets onEnd or onError. buildJson maps each event
 * through eventToJson, which adds a name from describe and decoded fields from eventData, and
 * saveToJson writes the result on an IO coroutine and records the file in the database.
 */
package veteran.eventlog

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.net.EucWorldApi
import app.ride.DataLog
import app.ride2.AppUtils
import app.ride2.FileStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.pelbetor.eucworld.R
import net.pelbetor.eucworld.WheelMonitor
import net.pelbetor.eucworld.db.Db
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.io.PrintWriter
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The listener is told when a download starts (onClear), ends with data (onEnd) or ends empty
 * (onError). The events list and both timestamps persist after a download ends, so buildJson and
 * saveToJson can still run until reset clears them.
 */
@Suppress("MemberVisibilityCanBePrivate", "unused")
class VeteranEventLog(private val stateChangeListener: EventLogListener) {
    companion object

    /**
     * Set by onData on the first accepted frame after reset, which is when events is still empty;
     * it stays null until then.
     */
    private var downloadStarted: String? = null
    /**
     * Set only when the countdown ends with at least one event; a download that times out with no
     * events leaves the previous value.
     */
    private var downloadFinished: String? = null
    /**
     * 0 means idle; reset and every recognised frame set it to 3, and each unrecognised frame
     * subtracts 1. For example, the sequence event, other, other, event, other, other, other gives
     * 3, 2, 1, 3, 2, 1, 0, so only three unrecognised frames in a row end the download.
     */
    private var state = 0


    /**
     * Parses one record from a frame whose format byte at offset 46 selects the layout. In a V1
     * frame (0x20, more than 84 bytes), three 11-byte records start at offset 48, made of a 2-byte
     * id, a 4-byte timestamp and 5 single-byte values; i picks the record, so for i = 2 the id is
     * at 70, the timestamp at 72 and the values at 76 to 80. A V3 frame (0x21, more than 61 bytes)
     * carries one record, and i is not used. Multi-byte reads use the buffer's byte order, and
     * size checks use the whole backing array rather than the buffer's limit.
     */
    class Event(buffer: ByteBuffer, i: Int = 0) {
        val version: FrameVersion
        val index: Int
        val count: Int
        val id: Int
        val timestamp: Int
        val values: List<Number>
        val text: String

        init {
            // These two frame tests are repeated in onData, which relies on them so that this
            // constructor never reaches the exception branch; both places must change together.
            if (buffer.array().size > 84 && buffer.get(46) == 0x20.toByte()) { // V1
                this.version = FrameVersion.V1
                this.count = 0
                // Byte 47 is the index of the first record in the frame, so the three V1 records
                // get consecutive indexes.
                this.index = buffer.get(47).toUByte().toInt() + i
                this.id = buffer.getShort((48 + i * 11)).toUShort().toInt()
                this.timestamp = buffer.getInt((50 + i * 11))
                val values = mutableListOf<Number>()
                // Values are kept as Byte objects on purpose: the converters below choose the
                // single-byte scaling when they see a Byte.
                values.add(buffer.get((54 + i * 11)))
                values.add(buffer.get(55 + i * 11))
                values.add(buffer.get(56 + i * 11))
                values.add(buffer.get(57 + i * 11))
                values.add(buffer.get(58 + i * 11))
                this.values = values
                this.text = ""
            } else if (buffer.array().size > 61 && buffer.get(46) == 0x21.toByte()) { // V3
                this.version = FrameVersion.V3
                // count and index come from overlapping 16-bit reads at 47 and 48, which share
                // byte 48. For bytes 0x01, 0x23, 0x45 at 47 to 49 in big-endian order, count =
                // 0x0123 shr 4 = 18 and index = 0x2345 and 0x0FFF = 837.
                this.count = buffer.getShort(47).toUShort().toInt() shr 4
                this.index = buffer.getShort(48).toUShort().toInt() and 0x0FFF
                this.timestamp = buffer.getInt(50)
                this.id = buffer.getShort(54).toUShort().toInt()
                val values = mutableListOf<Number>()
                var j = 57
                // Byte 56 gives the number of 4-byte values that start at 57. The byte is signed,
                // so a count of 0x80 or more makes the range empty and no values are read.
                for (k in 0 until buffer.get(56)) {
                    // V3 values are stored as Int, which makes the converters use the 0.01 or 0.1
                    // scaling instead of the single-byte factors.
                    values.add(buffer.getInt(j))
                    j += 4
                }
                this.values = values
                // The text runs from the end of the values up to 4 bytes before the end of the
                // array, with zero bytes removed, and is decoded as GBK. If the values reach past
                // that point, copyOfRange throws and the frame is rejected with an exception.
                val textBytes = buffer.array().copyOfRange(j, buffer.array().size - 4).filter { it != 0.toByte() }
                this.text = String(textBytes.toByteArray(), Charset.forName("GBK"))
            } else {
                // Reached only when the frame matches neither layout; onData checks the layout
                // itself before constructing an Event, so it does not trigger this.
                throw Exception("Invalid frame data")
            }
        }

        override fun toString(): String {
            return when (version) {
                FrameVersion.V1 -> "type=" + this.version + ", index=" + this.index + ", id=" + this.id +
                        ", timestamp=" + this.timestamp + ", values=" + this.values
                FrameVersion.V3 -> "type=" + this.version + ", count=" + this.count + ", index=" + this.index + ", id=" + this.id +
                        ", timestamp=" + this.timestamp + "}, values=" + this.values + ", text=\"" + this.text + "\""
            }
        }

        /**
         * Built from values as stored, so V1 bytes appear signed in the JSON; a raw 0xFF shows as
         * -1.
         */
        val rawData: JSONArray
            get() = JSONArray(this.values)

        @Suppress("EnumEntryName", "Unused")
        enum class FrameVersion {
            V1,
            V3
        }
    }

    interface EventLogListener {
        fun onClear(context: Context)
        fun onError(context: Context, error: ErrorType)
        fun onEnd(context: Context)
    }

    /**
     * Of these, only TIMEOUT_ERROR is raised in this class, by onData when the countdown ends with
     * no events.
     */
    @Suppress("EnumEntryName", "Unused")
    enum class ErrorType {
        UNKNOWN_ERROR,
        TIMEOUT_ERROR,
        INTEGRITY_ERROR
    }

    /**
     * Events in arrival order; each V1 frame appends three entries and nothing removes duplicates
     * until reset clears the list.
     */
    private val events = ArrayList<Event>()

    /**
     * A byte is read unsigned and scaled by 1.28, while an Int is read unsigned and scaled by
     * 0.01. For example, byte 100 gives 128.0 and Int 8400 gives 84.0.
     */
    private fun toVoltage(number: Number): Double {
        return if (number is Byte) {
            number.toUByte().toDouble() * 1.28
        } else {
            toUnsigned(number).toDouble() * 0.01
        }
    }

    /**
     * Byte 50 gives 80.0 (×1.6) and Int 250 gives 25.0 (×0.1), both read unsigned.
     */
    private fun toSpeed(number: Number): Double {
        return if (number is Byte) {
            number.toUByte().toDouble() * 1.6
        } else {
            toUnsigned(number).toDouble() * 0.1
        }
    }

    /**
     * Widens to Long without sign extension, so byte -1 becomes 255 and Int -1 becomes 4294967295.
     * Event only ever stores Byte or Int, so the exception fires only if other Number types get
     * into values.
     */
    private fun toUnsigned(number: Number): Long {
        return if (number is Byte) {
            number.toUByte().toLong()
        } else if (number is Int) {
            number.toUInt().toLong()
        } else {
            throw Exception("This method is implemented for Byte and Int only; tried to use with ${number::class.java.name}")
        }
    }

    /**
     * Keeps the sign, unlike toUnsigned, so negative angles and temperatures survive the
     * conversion.
     */
    private fun toSignedLong(number: Number): Long {
        return if (number is Byte || number is Int) {
            number.toLong()
        } else {
            throw Exception("This method is implemented for Byte and Int only; tried to use with ${number::class.java.name}")
        }
    }

    /**
     * A signed byte -10 gives -12.8 and Int -1500 gives -15.0.
     */
    private fun toAngle(number: Number): Double {
        return if (number is Byte) {
            toSignedLong(number).toDouble() * 1.28
        } else {
            toSignedLong(number).toDouble() * 0.01
        }
    }

    /**
     * Uses the same signed scaling as toAngle: byte ×1.28 and Int ×0.01.
     */
    private fun toTemperature(number: Number): Double {
        return if (number is Byte) {
            toSignedLong(number).toDouble() * 1.28
        } else {
            toSignedLong(number).toDouble() * 0.01
        }
    }

    /**
     * Byte 10 gives 32.0 (×3.2 unsigned) and Int 355 gives 35.5.
     */
    private fun toPhaseCurrent(number: Number): Double {
        return if (number is Byte) {
            number.toUByte().toDouble() * 3.2
        } else {
            toUnsigned(number).toDouble() * 0.1
        }
    }

    /**
     * Byte 5 gives 4.0 (×0.8 unsigned) and Int 42 gives 4.2.
     */
    private fun toChargingCurrent(number: Number): Double {
        return if (number is Byte) {
            number.toUByte().toDouble() * 0.8
        } else {
            toUnsigned(number).toDouble() * 0.1
        }
    }

    /**
     * Treats the value as unsigned metres, so Int 123456 gives 123.456 km.
     */
    private fun toKm(number: Number): Double {
        return toUnsigned(number).toDouble() / 1000
    }

    /**
     * Joins two unsigned bytes as high and low parts of a metre count. For example, 1 and 44 give
     * (256 + 44) / 1000 = 0.3 km, and a low byte of -128 adds 128 rather than subtracting.
     */
    private fun combineDistanceKm(number1: Number, number2: Number): Double {
        return (toUnsigned(number1) * 256 + toUnsigned(number2)).toDouble() / 1000
    }

    /**
     * Splits an unsigned number into major, one minor digit and patch, without zero padding. For
     * example, 1234 becomes "1.2.34" and 1005 becomes "1.0.5".
     */
    private fun formatFirmware(number: Number): String {
        val value = toUnsigned(number)
        return "${value / 1000}.${value.mod(1000L).toInt() / 100}.${value.mod(100L).toInt()}"
    }

    /**
     * Returns null past the end of the list, so eventData can skip a field the record is too short
     * to hold instead of throwing.
     */
    private fun valueAt(list: List<Number>, i: Int): Number? {
        return if (list.size > i) {
            list[i]
        } else {
            null
        }
    }

    /**
     * Maps an event id to a JSON name and an English description, whatever the frame version.
     * Unknown ids give null, so eventToJson leaves out name and description. Some ids share a
     * description but keep distinct names.
     */
    private fun describe(event: Event): Pair<String, String>? {
        return when (event.id) {
            0 -> Pair(
                "turnOn",
                "Wheel has been turned on (power button pressed)"
            )
            1 -> Pair(
                "turnOffButtonPressed",
                "Wheel has been turned off (power button pressed)"
            )
            2 -> Pair(
                "turnOffChargerDisconnected",
                "Wheel has been turned off (charger has been disconnected)"
            )
            3 -> Pair(
                "turnOffInactivity",
                "Wheel has been turned off (after inactivity time)"
            )
            4 -> Pair(
                "turnOffRestart",
                "Wheel has been turned off (restart)"
            )
            5 -> Pair(
                "turnOffFirmwareUpdate",
                "Wheel has been turned off (after firmware update)"
            )
            6 -> Pair(
                "phaseOvercurrentProtection",
                "Motor phase overcurrent protection activated"
            )
            7 -> Pair(
                "motorOffLiftSensor",
                "Motor turned off (activation of lift sensor)"
            )
            8 -> Pair(
                "motorOffBatteryLow",
                "Motor turned off (battery voltage too low)"
            )
            9 -> Pair(
                "motorOffBatteryLowAbove10Kmh",
                "Motor turned off at speed above 10km/h / 6.2mph (battery voltage too low)"
            )
            10 -> Pair(
                "imuAccLockedX",
                "No change detected in accelerometer X-axis output signal"
            )
            11 -> Pair(
                "imuAccLockedY",
                "No change detected in accelerometer Y-axis output signal"
            )
            12 -> Pair(
                "imuAccLockedZ",
                "No change detected in accelerometer Z-axis output signal"
            )
            13 -> Pair(
                "imuGyroLockedX",
                "No change detected in gyroscope X-axis output signal"
            )
            14 -> Pair(
                "imuGyroLockedY",
                "No change detected in gyroscope Y-axis output signal"
            )
            15 -> Pair(
                "imuGyroLockedZ",
                "No change detected in gyroscope Z-axis output signal"
            )
            16 -> Pair(
                "mcuVoltageAbove3V45After0S3",
                "MCU supply voltage above 3.45V detected for 0.3s or longer"
            )
            17 -> Pair(
                "mcuVoltageBelow3V15After0S3",
                "MCU supply voltage below 3.15V detected for 0.3s or longer"
            )
            18 -> Pair(
                "mcuTemperatureAbove85CAfter1S",
                "MCU temperature above 85°C / 185°F detected for 1s or longer"
            )
            19 -> Pair(
                "mcuTemperatureAbove95CAfter1S",
                "MCU temperature above 95°C / 203°F detected for 1s or longer"
            )
            20 -> Pair(
                "mcuTemperatureAbove105CAfter1S",
                "MCU temperature above 105°C / 221°F detected for 1s or longer"
            )
            21 -> Pair(
                "voltageBelow55VAfter0S1",
                "DC bus voltage below 55V detected for 0.1s or longer"
            )
            22 -> Pair(
                "voltageBelow63VAfter0S5",
                "DC bus voltage below 63V detected for 0.5s or longer"
            )
            23 -> Pair(
                "voltageAbove105VAfter0S5",
                "DC bus voltage above 105V detected for 0.5s or longer"
            )
            24 -> Pair(
                "motorOffAboveAngleLimitCurrentAbove80A",
                "Motor has been turned off (angle limit reached at current above 80A)"
            )
            25 -> Pair(
                "safetyMarginBelow10PercentAndCurrentAbove40AAfter3S",
                "Safety margin below 10% and current above 40A detected for 3s or longer"
            )
            26 -> Pair(
                "hallError2Times",
                "Hall sensor error (repeated 2 times)"
            )
            27 -> Pair(
                "hallError10Times",
                "Hall sensor error (repeated 10 times)"
            )
            28 -> Pair(
                "hallError50Times",
                "Hall sensor error (repeated 50 times)"
            )
            29 -> Pair(
                "hallError",
                "Hall sensor error"
            )
            30 -> Pair(
                "hallErrorStillBalancing",
                "Hall sensor error (wheel is still balancing)"
            )
            31 -> Pair(
                "powerOffBatteryLow1Min",
                "Wheel has been turned off (after 1 minute of low battery automatic shutdown time)"
            )
            32 -> Pair(
                "motorOffLockProtection",
                "Motor has been turned off (motor blockage detected)"
            )
            33 -> Pair(
                "restartWatchdog",
                "MCU restart (watchdog)"
            )
            34 -> Pair(
                "restartHardware",
                "MCU restart (nRST pin)"
            )
            35 -> Pair(
                "restartSoftware",
                "MCU restart (software reset)"
            )
            36 -> Pair(
                "currentHigh",
                "DC bus current too high"
            )
            37 -> Pair(
                "hallErrorDuringRide",
                "Hall sensor error (during ride)"
            )
            38 -> Pair(
                "voltageSpikeTransient",
                "DC bus voltage spike/transient"
            )
            39 -> Pair(
                "voltageNearLimit",
                "DC bus voltage is near upper limit"
            )
            40 -> Pair(
                "batteryOverchargeDownhill3S",
                "Battery overcharge detected when riding downhill/braking for 3s or longer"
            )
            41 -> Pair(
                "powerOffBatteryHigh",
                "Wheel has been turned off due to battery voltage too high"
            )
            42 -> Pair(
                "powerOffBatteryHighAbove10Kmh",
                "Wheel has been turned off at or above speed of 10km/h / 6.2 mph due to battery voltage too high"
            )
            50 -> Pair(
                "mcuFlashWriteAddrError",
                "MCU FLASH memory write error (address error)"
            )
            51 -> Pair(
                "mcuFlashWriteBusy",
                "MCU FLASH memory write error (memory is busy)"
            )
            52 -> Pair(
                "mcuFlashWriteErrorPg",
                "MCU FLASH memory write error (programming error)"
            )
            53 -> Pair(
                "mcuFlashWriteTimeout",
                "MCU FLASH memory write error (operation timed out)"
            )
            60 -> Pair(
                "hallErrorRepeated",
                "Hall sensor error (repeated)"
            )
            61 -> Pair(
                "motorOffAboveAngleLimitCurrentAbove30A",
                "Motor has been turned off (angle limit reached and current above 30A)"
            )
            62 -> Pair(
                "logDownloadRequest",
                "Event log download request"
            )
            63 -> Pair(
                "localDateTimeSet",
                "Real time clock synchronized from the app"
            )
            64 -> Pair(
                "chargingCurrentAbnormal",
                "Charging current abnormal"
            )
            65 -> Pair(
                "batteryCellVoltageLow",
                "Battery cell voltage too low"
            )
            66 -> Pair(
                "batteryCellVoltageHigh",
                "Battery cell voltage too high"
            )
            67 -> Pair(
                "batteryLeftTempHigh",
                "Left battery temperature too high"
            )
            68 -> Pair(
                "batteryRightTempHigh",
                "Right battery temperature too high"
            )
            69 -> Pair(
                "commBatteryCellVoltageLow",
                "Battery cell voltage too low"
            )
            70 -> Pair(
                "commBatteryCellVoltageHigh",
                "Battery cell voltage too high"
            )
            71 -> Pair(
                "commBatteryLeftTempHigh",
                "Left battery temperature too high"
            )
            72 -> Pair(
                "commBatteryRightTempHigh",
                "Right battery temperature too high"
            )
            73 -> Pair(
                "commBatteryCommError",
                "Battery communication error"
            )
            74 -> Pair(
                "turnOffCurrentHigh",
                "Wheel has been turned off (overcurrent)"
            )
            75 -> Pair(
                "phaseCurrentCalibration",
                "Phase current offset calibration"
            )
            76 -> Pair(
                "imuAndChargingCurrentCalibration",
                "IMU calibration and charging current offset calibration"
            )
            121 -> Pair(
                "voltageBelow45VAfter0S1",
                "DC bus voltage below 45V detected for 0.1s or longer"
            )
            122 -> Pair(
                "voltageBelow50VAfter0S5",
                "DC bus voltage below 50V detected for 0.5s or longer"
            )
            123 -> Pair(
                "voltageAbove69VAfter0S5",
                "DC bus voltage above 69V detected for 0.5s or longer"
            )
            221 -> Pair(
                "voltageBelow68VAfter0S1",
                "DC bus voltage below 68V detected for 0.1s or longer"
            )
            222 -> Pair(
                "voltageBelow78VAfter0S5",
                "DC bus voltage below 78V detected for 0.5s or longer"
            )
            223 -> Pair(
                "voltageAbove131VAfter0S5",
                "DC bus voltage above 131V detected for 0.5s or longer"
            )
            224 -> Pair(
                "voltageAbove128VAfter0S8",
                "DC bus voltage above 128V detected for 0.8s or longer"
            )
            225 -> Pair(
                "voltageAbove142VAfter0S1",
                "DC bus voltage above 142V detected for 0.1s or longer"
            )
            321 -> Pair(
                "voltageBelow75VAfter0S1",
                "DC bus voltage below 75V detected for 0.1s or longer"
            )
            322 -> Pair(
                "voltageBelow90VAfter0S5",
                "DC bus voltage below 90V detected for 0.5s or longer"
            )
            323 -> Pair(
                "voltageAbove157VAfter0S5",
                "DC bus voltage above 157V detected for 0.5s or longer"
            )
            324 -> Pair(
                "voltageAbove154VAfter0S8",
                "DC bus voltage above 154V detected for 0.8s or longer"
            )
            else -> null
        }
    }

    /**
     * Builds one event entry with keys added in a fixed order. The timestamp is left out when it
     * is zero or negative. At or above the threshold it is written both as raw seconds and as a
     * formatted string; below it, it is written only as raw seconds under "timestamp".
     */
    private fun eventToJson(event: Event): JSONObject {
        val json = JSONObject()
        json.put("index", event.index)
        if (event.timestamp > 0) {
            if (event.timestamp >= 1672531200) { // 2023-01-01T00:00:00.000Z
                json.put("localTimestamp", event.timestamp)
                // Formats in UTC so the stored clock value is printed as it is, without being
                // shifted into the phone's time zone.
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                json.put("localDateTime", sdf.format(Date(event.timestamp.toLong() * 1000)))
            } else {
                json.put("timestamp", event.timestamp)
            }
        }
        json.put("id", event.id)
        describe(event)?.let { (name, description) ->
            json.put("name", name)
            json.put("description", description)
        }
        // Only V3 events can have text; V1 events always carry an empty string and so never get
        // this key.
        if (event.text.isNotBlank()) {
            json.put("text",  event.text)
        }
        eventData(event)?.let { data ->
            json.put("data", data)
        }
        // V3 records with a zero value count have no values, and for them rawData is left out.
        if (event.values.isNotEmpty()) {
            json.put("rawData",  event.rawData)
        }
        return json
    }

    /**
     * Decodes the values into named fields, choosing the fields and positions by event id and
     * frame version. V1 records always have five bytes, while in V3 records the number and order
     * of ints differs from one id to another. Fields missing from the record are skipped through
     * valueAt, and null is returned when nothing was added, so eventToJson then leaves out "data".
     */
    private fun eventData(event: Event): JSONObject? {
        val json = JSONObject()

        // The id 1, 64, 63 and 62 blocks come before the version split and so apply to both frame
        // formats.
        if (event.id == 1) {
            when (valueAt(event.values, 0)?.toInt()) {
                0 -> "normal"
                1 -> "long"
                else -> null
            }?.let { value ->
                json.put("buttonPressDuration", value)
            }
        }

        if (event.id == 64) {
            valueAt(event.values, 1)?.let { value ->
                json.put("chargingCurrent", toChargingCurrent(value))
            }
            valueAt(event.values, 2)?.let { value ->
                json.put("temperature", toTemperature(value))
            }
        }

        // Date and time parts are copied without scaling; a V1 byte is written as its signed
        // value.
        if (event.id == 63) {
            valueAt(event.values, 0)?.let { value ->
                json.put("month", value)
            }
            valueAt(event.values, 1)?.let { value ->
                json.put("day", value)
            }
            valueAt(event.values, 2)?.let { value ->
                json.put("hour", value)
            }
            valueAt(event.values, 3)?.let { value ->
                json.put("minute", value)
            }
            valueAt(event.values, 4)?.let { value ->
                json.put("second", value)
            }
        }

        if (event.id == 62) {
            when (valueAt(event.values, 0)?.toInt()) {
                1 -> "controlPanel"
                2 -> "application"
                else -> null
            }?.let { value ->
                json.put("requestSource", value)
            }
        }

        // In V1 records, one position often carries different fields for different ids, so the id
        // ranges below decide what each of the five bytes means.
        if (event.version == Event.FrameVersion.V1) {
            // V1 calibration values are unsigned and scaled: byte 128 on an axis gives 2048 (×16)
            // and on charging 1024 (×8).
            if (event.id == 76) {
                when (valueAt(event.values, 0)?.toInt()) {
                    1 -> "accelerometer"
                    2 -> "gyroscope"
                    else -> null
                }?.let { value ->
                    json.put("subsystem", value)
                }

                valueAt(event.values, 1)?.let { value ->
                    json.put("xAxisZeroValue", toUnsigned(value) * 16)
                }
                valueAt(event.values, 2)?.let { value ->
                    json.put("yAxisZeroValue", toUnsigned(value) * 16)
                }
                valueAt(event.values, 3)?.let { value ->
                    json.put("zAxisZeroValue", toUnsigned(value) * 16)
                }

                valueAt(event.values, 4)?.let { value ->
                    json.put("chargingZeroValue", toUnsigned(value) * 8)
                }
            }

            // For ids 1 to 3, bytes 1 and 2 form the distance through combineDistanceKm. For id 1,
            // byte 0 was already read as the button press duration above.
            if ((event.id in 1..3) && (event.values.size > 2)) {
                json.put("distance", combineDistanceKm(event.values[1], event.values[2]))
            }

            // This id set matches the speed block below, so phaseCurrent (byte 2) and speed (byte
            // 1) appear together.
            if ((event.id == 6) || (event.id in 8..26) || (event.id in 29..30)
                    || (event.id in 36..42) || (event.id in 60..62) || (event.id in 65..74)
                    || (event.id in 121..123) || (event.id in 221..225) || (event.id in 321..324)) {
                valueAt(event.values, 2)?.let { value ->
                    json.put("phaseCurrent", toPhaseCurrent(value))
                }
            }

            // Each phase calibration byte is unsigned and scaled by 32, so byte 3 gives 96.
            if (event.id == 75) {
                valueAt(event.values, 1)?.let { value ->
                    json.put("busZeroValue", toUnsigned(value) * 32)
                }
                valueAt(event.values, 2)?.let { value ->
                    json.put("phaseAZeroValue", toUnsigned(value) * 32)
                }
                valueAt(event.values, 3)?.let { value ->
                    json.put("phaseBZeroValue", toUnsigned(value) * 32)
                }
                valueAt(event.values, 4)?.let { value ->
                    json.put("phaseCZeroValue", toUnsigned(value) * 32)
                }
            }

            if ((event.id == 6) || (event.id in 8..26) || (event.id in 29..30)
                    || (event.id in 36..42) || (event.id in 60..62) || (event.id in 65..74)
                    || (event.id in 121..123) || (event.id in 221..225) || (event.id in 321..324)) {
                valueAt(event.values, 1)?.let { value ->
                    json.put("speed", toSpeed(value))
                }
            }

            // This tilt and roll set is wider than the current and speed set: it includes the
            // turn-off ids 1 to 5, 31, 32 and 64.
            if ((event.id in 1..6) || (event.id in 8..26) || (event.id in 29..32)
                    || (event.id in 60..62) || (event.id in 64..68) || (event.id == 74)
                    || (event.id in 121..123) || (event.id in 221..225) || (event.id in 321..324)) {
                valueAt(event.values, 3)?.let { value ->
                    json.put("tilt", toAngle(value))
                }
                valueAt(event.values, 4)?.let { value ->
                    json.put("roll", toAngle(value))
                }
            }

            // Voltage always comes from byte 0, which for ids 1, 62 and 76 means something else
            // and so is not in this set.
            if ((event.id == 6) || (event.id in 16..25) || (event.id == 29) || (event.id == 32)
                    || (event.id in 36..40) || (event.id == 61) || (event.id in 64..72)
                    || (event.id in 74..75) || (event.id in 121..123) || (event.id in 221..225)
                    || (event.id in 321..324)) {
                valueAt(event.values, 0)?.let { value ->
                    json.put("voltage", toVoltage(value))
                }
            }
        } else if (event.version == Event.FrameVersion.V3) {
            // V3 calibration values are written unscaled, seven in all, covering three
            // accelerometer axes, three gyroscope axes and charging.
            if (event.id == 76) {
                valueAt(event.values, 0)?.let { value ->
                    json.put("accelerometerXAxisZeroValue", value)
                }
                valueAt(event.values, 1)?.let { value ->
                    json.put("accelerometerYAxisZeroValue", value)
                }
                valueAt(event.values, 2)?.let { value ->
                    json.put("accelerometerZAxisZeroValue", value)
                }

                valueAt(event.values, 3)?.let { value ->
                    json.put("gyroscopeXAxisZeroValue", value)
                }
                valueAt(event.values, 4)?.let { value ->
                    json.put("gyroscopeYAxisZeroValue", value)
                }
                valueAt(event.values, 5)?.let { value ->
                    json.put("gyroscopeZAxisZeroValue", value)
                }

                valueAt(event.values, 6)?.let { value ->
                    json.put("chargingZeroValue", value)
                }
            }

            // The distance position depends on the id: value 1 for id 1, value 0 for ids 2 and 3.
            // Each is read as unsigned metres.
            if (event.id == 1) {
                valueAt(event.values, 1)?.let { value ->
                    json.put("distance", toKm(value))
                }
            } else if (event.id in 2..3) {
                valueAt(event.values, 0)?.let { value ->
                    json.put("distance", toKm(value))
                }
            }

            // For the download-request event, value 1 is a firmware number such as 1234, which
            // gives "1.2.34", and value 2 is the total distance in metres.
            if (event.id == 62) {
                valueAt(event.values, 1)?.let { value ->
                    json.put("firmware", formatFirmware(value))
                }
                valueAt(event.values, 2)?.let { value ->
                    json.put("totalDistance", toKm(value))
                }
            }

            // Ids 8 and 10 to 15 keep phase current in value 1, while the larger set keeps it in
            // value 2.
            if ((event.id == 8) || (event.id in 10..15)) {
                valueAt(event.values, 1)?.let { value ->
                    json.put("phaseCurrent", toPhaseCurrent(value))
                }
            } else if ((event.id == 6) || (event.id in 16..25) || (event.id in 29..30)
                    || (event.id in 36..42) || (event.id in 60..61) || (event.id in 65..74)
                    || (event.id in 121..123) || (event.id in 221..225) || (event.id in 321..324)) {
                valueAt(event.values, 2)?.let { value ->
                    json.put("phaseCurrent", toPhaseCurrent(value))
                }
            }

            if (event.id == 75) {
                valueAt(event.values, 0)?.let { value ->
                    json.put("busZeroValue", value)
                }
                valueAt(event.values, 1)?.let { value ->
                    json.put("phaseAZeroValue", value)
                }
                valueAt(event.values, 2)?.let { value ->
                    json.put("phaseBZeroValue", value)
                }
                valueAt(event.values, 3)?.let { value ->
                    json.put("phaseCZeroValue", value)
                }
            }

            // The speed position follows the same id split as phase current: value 0 for ids 8 to
            // 15 and value 1 for the general set.
            if (event.id in 8..15) {
                valueAt(event.values, 0)?.let { value ->
                    json.put("speed", toSpeed(value))
                }
            } else if ((event.id == 6) || (event.id in 16..25) || (event.id in 29..30)
                    || (event.id in 36..42) || (event.id in 60..61) || (event.id in 65..74)
                    || (event.id in 121..123) || (event.id in 221..225) || (event.id in 321..324)) {
                valueAt(event.values, 1)?.let { value ->
                    json.put("speed", toSpeed(value))
                }
            }

            // Tilt and roll sit at values 0 and 1 for id 31, at 1 and 2 for ids 2, 3 and 32, and
            // at 3 and 4 for the general set.
            if (event.id == 31) {
                valueAt(event.values, 0)?.let { value ->
                    json.put("tilt", toAngle(value))
                }
                valueAt(event.values, 1)?.let { value ->
                    json.put("roll", toAngle(value))
                }
            } else if ((event.id in 2..3) || (event.id == 32)) {
                valueAt(event.values, 1)?.let { value ->
                    json.put("tilt", toAngle(value))
                }
                valueAt(event.values, 2)?.let { value ->
                    json.put("roll", toAngle(value))
                }
            } else if ((event.id == 6) || (event.id in 16..25) || (event.id in 29..30)
                    || (event.id in 36..42) || (event.id in 60..61) || (event.id in 64..68)
                    || (event.id == 74) || (event.id in 121..123) || (event.id in 221..225)
                    || (event.id in 321..324)) {
                valueAt(event.values, 3)?.let { value ->
                    json.put("tilt", toAngle(value))
                }
                valueAt(event.values, 4)?.let { value ->
                    json.put("roll", toAngle(value))
                }
            }

            // Both branches read value 0 with the Int scaling, so 8400 gives 84.0 V.
            if (event.id == 6) {
                valueAt(event.values, 0)?.let { value ->
                    json.put("voltage", toVoltage(value))
                }
            } else if ((event.id in 16..25) || (event.id == 29) || (event.id == 32)
                    || (event.id in 36..40) || (event.id == 61) || (event.id in 64..72)
                    || (event.id in 74..75) || (event.id in 121..123) || (event.id in 221..225)
                    || (event.id in 321..324)) {
                valueAt(event.values, 0)?.let { value ->
                    json.put("voltage", toVoltage(value))
                }
            }
        }

        // JSON with no keys becomes null so that the event entry has no empty "data" object.
        return if (json.length() > 0) {
            json
        } else {
            null
        }
    }

    /**
     * Returns null when no events were gathered. The document type is taken from the first event's
     * version only. Device info is always added, while the "euc" block is added only when
     * WheelMonitor returns one. The result is pretty-printed with an indent of two spaces.
     */
    fun buildJson(context: Context): String? {
        if (events.size > 0) {
            val json = JSONObject()
            val version = events.first().version
            val type = when(version) {
                Event.FrameVersion.V1 -> "eventLogVeteranV1"
                Event.FrameVersion.V3 -> "eventLogVeteranV3"
            }
            json.put("type", type)
            json.put("version", 1)
            json.put("downloadStarted", downloadStarted)
            json.put("downloadFinished", downloadFinished)
            WheelMonitor.buildEucJson(context)?.let {
                json.put("euc", JSONObject(it))
            }
            json.put("info", JSONObject(WheelMonitor.buildDeviceInfoJson(context)))
            val jsonEvents = JSONArray()
            events.forEach {
                jsonEvents.put(eventToJson(it))
            }
            json.put("events", jsonEvents)
            return json.toString(2)
        }
        return null
    }

    /**
     * Frames are ignored until reset arms state. The frame tests match Event's constructor so it
     * will not reach its exception branch. A V1 frame adds three events, while a V3 frame adds one
     * event, and only when its index does not exceed its count. The first accepted frame after
     * reset stamps downloadStarted and calls onClear. Any other frame lowers the countdown, and
     * reaching zero ends the download through onEnd or onError.
     */
    fun onData(context: Context, buf: ByteBuffer) {
        if (state > 0) {
            if (buf.array().size > 84 && buf.get(46) == 0x20.toByte()) { // V1
                state = 3

                if (events.size == 0) {
                    downloadStarted = AppUtils.timestampString()
                    stateChangeListener.onClear(context)
                }

                for (i in 0 until 3) {
                    val event = Event(buf, i)
                    events.add(event)
                }
            } else if (buf.array().size > 61 && buf.get(46) == 0x21.toByte()) { // V3
                state = 3

                if (events.size == 0) {
                    downloadStarted = AppUtils.timestampString()
                    stateChangeListener.onClear(context)
                }

                val event = Event(buf, 0)
                // A V3 record with count 18 and index 19 is dropped, while index 18 is kept.
                if (event.index <= event.count) {
                    events.add(event)
                }
            } else {
                // Runs only while state is above zero, so state cannot go negative.
                state--
                if (state == 0) {
                    if (events.size > 0) {
                        downloadFinished = AppUtils.timestampString()
                        stateChangeListener.onEnd(context)
                    } else {
                        stateChangeListener.onError(context, ErrorType.TIMEOUT_ERROR)
                    }
                }
            }
        }
    }

    /**
     * Builds the JSON on the calling thread, then writes it on an IO coroutine and returns the
     * filename at once, before the write finishes. It returns null and writes nothing when there
     * are no events. The timestamp is in milliseconds; the MediaStore date columns take seconds,
     * so 1700000000123 is stored as 1700000000.
     */
    fun saveToJson(context: Context, filename: String, timestamp: Long): String? {
        val json = buildJson(context)
        if (json != null) {
            CoroutineScope(Dispatchers.IO).launch {
                var os: OutputStream?
                val file: File
                val contentResolver = context.contentResolver
                // On API 30 and later the file is created through MediaStore Downloads, with a
                // relative path made of the downloads directory, the app name and the event-log
                // directory, plus a trailing separator.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val downloadDir = File(Environment.DIRECTORY_DOWNLOADS, context.getString(R.string.app_name))
                    val eventLogDir = File(downloadDir, context.getString(R.string.euc_event_log_dir))
                    val contentUri = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                    val values = ContentValues().apply {
                        put(MediaStore.Downloads.DISPLAY_NAME, filename)
                        put(MediaStore.Downloads.MIME_TYPE, "application/json")
                        put(MediaStore.Downloads.DATE_ADDED, timestamp / 1000)
                        put(MediaStore.Downloads.DATE_MODIFIED, timestamp / 1000)
                        put(MediaStore.Downloads.RELATIVE_PATH, "$eventLogDir" + File.separator)
                    }
                    val uri = contentResolver.insert(contentUri, values)
                    // This path is used only for the database record below; the data itself goes
                    // through the content URI stream.
                    file = File(FileStorage.resolvePath(context, uri!!))
                    os = contentResolver.openOutputStream(uri, "w")
                } else {
                    // Before API 30 the file is written directly under the public Downloads
                    // directory, and mkdirs creates any missing folders first.
                    val downloadDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), context.getString(R.string.app_name))
                    val eventLogDir = File(downloadDir, context.getString(R.string.euc_event_log_dir))
                    eventLogDir.mkdirs()
                    file = File(eventLogDir, filename)
                    // The file is opened in overwrite mode, so an existing file with the same name
                    // is replaced by the new JSON.
                    os = FileOutputStream(file, false)
                }
                // use closes the writer and the stream. If the stream is null, no data is written,
                // but the database record below is still inserted.
                os?.use { _os ->
                    PrintWriter(_os).use { pw ->
                        pw.write(json)
                        pw.flush()
                    }
                }

                // Runs after the write in the same coroutine and records the file's URI, name, the
                // caller's timestamp and the current user id.
                Db.getInstance(context).dataLogDao.insert(
                        DataLog(
                                userId = EucWorldApi.userId,
                                uri = file.toURI().toString(),
                                filename = file.name,
                                timestamp = timestamp,
                                contentType = 3
                        )
                )
            }
            return filename
        } else {
            return null
        }
    }

    /**
     * Starts a new download only while idle, by clearing events and arming the three-frame
     * countdown. state starts at 0, so the first call always succeeds. During a running download
     * it returns false and changes nothing.
     */
    fun reset(): Boolean {
        if (state == 0) {
            events.clear()
            state = 3
            return true
        } else {
            return false
        }
    }
}
