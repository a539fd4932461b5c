/*
 * A grab bag of stateless helpers that share no fields, so they can be called in any order. They
 * cover version-string comparison, geographic bearing and distance, copying assets and content
 * URIs into files, permission and clock queries, timestamp formatting, rounding, AES-GCM string
 * encryption, action dispatch, weather indices, and JSON serialization of a Measurement. Most I/O
 * and crypto helpers catch exceptions themselves and signal failure with null or false instead of
 * throwing.
 */
package app.ride2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Base64
import androidx.core.content.ContextCompat
import app.measure.Measurement
import net.pelbetor.eucworld.HornPlayer
import logging.AppLog
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.math.BigDecimal
import java.math.RoundingMode
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

object AppUtils {
    /**
     * Exposes the singleton as a static field for Java callers.
     */
    @JvmField val instance: AppUtils = this

    /**
     * Uses the device's default time zone, because utc defaults to false.
     */
    fun timestampString(): String = formatIsoNow()

    /**
     * A null from compareVersions makes this and the next two checks return false.
     */
    fun isVersionOlder(v1: String, version: String): Boolean = compareVersions(v1, version) == 2
    fun isVersionSame(v1: String, version: String): Boolean = compareVersions(v1, version) == 0
    fun isVersionNewer(v1: String, version: String): Boolean = compareVersions(v1, version) == 1
    /**
     * True when the receiver is equal to or newer than version; a non-numeric part gives null,
     * which is in neither slot, so the result is false.
     */
    fun String.isVersionNotOlder(version: String): Boolean = compareVersions(this, version) in arrayOf(0, 1)
    /**
     * Tests whether bit index `bit` is set. Example: value 5 (0b101) gives true for bit 2 and
     * false for bit 1. Int shifts use only the low five bits, so bit 32 tests bit 0.
     */
    fun isIndented(value: Int, bit: Int): Boolean = (value and (1 shl bit)) != 0

    fun bearing(startLat: Double, startLon: Double, endLat: Double, endLon: Double): Double {
        val lat1 = startLat.toRadians
        val lon1 = startLon.toRadians
        val lat2 = endLat.toRadians
        val lon2 = endLon.toRadians
        val dLon = lon2-lon1
        // atan2 gives -180..180; adding 360 and taking the remainder maps it to 0..360. Example:
        // (0,0) to (0,1) gives 90, and the reverse gives -90 + 360 = 270.
        return (atan2(sin(dLon)*cos(lat2), cos(lat1)*sin(lat2) - sin(lat1)*cos(lat2)*cos(dLon))
            .toDegrees + 360) % 360
    }

    /**
     * Takes degrees and returns the central angle times radius, so the result is in the radius's
     * unit; the default is the Earth's mean radius in kilometres.
     */
    fun haversineDistance(startLat: Double, startLon: Double, endLat: Double, endLon: Double, radius: Double = 6371.0): Double {
        val lat1 = startLat.toRadians
        val lon1 = startLon.toRadians
        val lat2 = endLat.toRadians
        val lon2 = endLon.toRadians.let { abs(lon1 - it) }
        // Uses the atan2 form of the great-circle angle rather than the haversine sine-squared
        // form, which stays well conditioned for both tiny and near-antipodal separations.
        return (atan2(sqrt((cos(lat2)* sin(lon2)).pow(2) + (cos(lat1)* sin(lat2)-sin(lat1)* cos(lat2)* cos(lon2)).pow(
            2
        )), sin(lat1)* sin(lat2)+cos(lat1)* cos(lat2)* cos(lon2))*radius)
    }

    // Returns 1 if v1 is newer, 2 if v2 is newer, 0 if equal, null if a part is not a number
    fun compareVersions(v1: String, v2: String): Int? {
        val l1 = ArrayList<Int>()
        for (part in v1.split(".")) {
            l1.add(part.toIntOrNull() ?: return null)
        }
        val l2 = ArrayList<Int>()
        for (part in v2.split(".")) {
            l2.add(part.toIntOrNull() ?: return null)
        }
        // Parts are compared numerically, so "1.10" is newer than "1.9".
        val minLen = min(l1.size, l2.size)
        for (i in 0 until minLen) {
            if (l1[i] > l2[i])
                return 1
            else if (l2[i] > l1[i])
                return 2
        }
        // After an equal common prefix, the longer list wins, so "1.2.0" counts as newer than
        // "1.2".
        if (l1.size > l2.size)
            return 1
        else if (l2.size > l1.size)
            return 2
        return 0
    }

    fun copyAsset(context: Context, asset: String?, targetFile: File?): Boolean {
        try {
            // A null asset throws here, and a null targetFile fails in FileOutputStream; both are
            // caught and give false.
            context.assets.open(asset!!).use { input ->
                FileOutputStream(targetFile).use { output ->
                    input.copyTo(output)
                }
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun hasStoragePermission(context: Context?): Boolean {
        // Above API 29 the write permission is not checked and context is not used, so null is
        // accepted there.
        return if (Build.VERSION.SDK_INT > 29)
            true
        else ContextCompat.checkSelfPermission(
            context!!,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun hasLocationPermission(context: Context?): Boolean {
        return ContextCompat.checkSelfPermission(
            context!!,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun getGnssTimeMillis(): Long? {
        // currentGnssTimeClock exists only from Q (API 29).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            return null
        return try {
            // The clock throws when no GNSS time is available; that case becomes null.
            SystemClock.currentGnssTimeClock().millis()
        } catch (e: Exception) {
            null
        }
    }

    fun getNetworkTimeMillis(): Long? {
        // currentNetworkTimeClock exists only from TIRAMISU (API 33), and it throws when the
        // network time is not yet known.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            return null
        return try {
            SystemClock.currentNetworkTimeClock().millis()
        } catch (e: Exception) {
            null
        }
    }

    fun formatIsoNow(utc: Boolean = false): String {
        return formatIsoDate(Date(System.currentTimeMillis()), utc)
    }

    fun formatIsoDate(date: Date, utc: Boolean): String {
        // A new formatter is built per call because SimpleDateFormat keeps mutable state. The Z
        // pattern gives an offset such as +0000 when utc is set, otherwise the device zone's
        // offset.
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).also {
            if (utc) it.timeZone = TimeZone.getTimeZone("UTC")
        }.format(date)
    }

    /**
     * Trailing zeros are trimmed only after a decimal point: "1.500" becomes "1.5" and "2.000"
     * becomes "2", while "100" stays "100".
     */
    fun BigDecimal.toCompactString(): String = toPlainString().let { if (it.contains('.')) it.trimEnd('0').trimEnd('.') else it.toBigInteger().toString() }

    fun saveUriToDirectory(context: Context, uri: Uri?, name: String, destDir: File): String? {
        try {
            val targetPath = File(destDir, name)
            // Returns null without touching the stream when the directory cannot be created or uri
            // is null.
            if (!destDir.exists() && !destDir.mkdirs() || uri == null)
                return null
            context.contentResolver.openInputStream(uri)?.use { input ->
                targetPath.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
            return targetPath.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun copyUriToFile(context: Context, uri: Uri?, dest: File): Boolean {
        if (uri != null) {
            try {
                context.contentResolver.openInputStream(uri)?.use { input ->
                    FileOutputStream(dest).use { output ->
                        input.copyTo(output)
                    }
                }
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    fun roundFloat(value: Float, decimals: Int): Float {
        // HALF_DOWN rounds an exact tie toward zero: 2.25f to one decimal gives 2.2. The float is
        // widened first, so 1.15f is really 1.1499999… and gives 1.1.
        return BigDecimal.valueOf(value.toDouble()).setScale(decimals, RoundingMode.HALF_DOWN).toFloat()
    }

    fun Double.toDecimal(decimals: Int): BigDecimal {
        return BigDecimal.valueOf(this).setScale(decimals, RoundingMode.HALF_DOWN)
    }

    fun encryptAes(input: String?, key: String, iv: ByteArray = ByteArray(16), flags: Int = Base64.NO_WRAP): String? {
        try {
            input?.let {
                // Hashing the passphrase with SHA-256 always yields 32 bytes, hence an AES-256 key
                // whatever the key string's length.
                val keyBytes = MessageDigest.getInstance("SHA-256").digest(key.toByteArray())
                val secretKeySpec = SecretKeySpec(keyBytes, "AES")
                // The lock on Cipher's class serializes every encryption and decryption in the
                // process.
                synchronized(Cipher::class.java) {
                    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                    cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, IvParameterSpec(iv))
                    // For GCM encryption getOutputSize adds the 16-byte authentication tag. update
                    // returns how many bytes it wrote, and doFinal appends the rest and the tag at
                    // that offset.
                    val encryptedBytes = ByteArray(cipher.getOutputSize(input.toByteArray().size))
                    cipher.doFinal(encryptedBytes, cipher.update(input.toByteArray(), 0, input.toByteArray().size, encryptedBytes, 0))
                    return Base64.encodeToString(encryptedBytes, flags)
                }
            }
        } catch (e: Exception) {
            AppLog.logError(e)
        }
        return null
    }

    fun decryptAes(encrypted: String?, key: String, iv: ByteArray = ByteArray(16)): String? {
        try {
            encrypted?.let {
                val keyBytes = MessageDigest.getInstance("SHA-256").digest(key.toByteArray())
                val secretKeySpec = SecretKeySpec(keyBytes, "AES")
                // DEFAULT decoding also accepts the line-wrapped output that other flags to
                // encryptAes can produce.
                val encryptedBytes = Base64.decode(encrypted, Base64.DEFAULT)
                synchronized(Cipher::class.java) {
                    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                    cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, IvParameterSpec(iv))
                    val decryptedBytes = ByteArray(cipher.getOutputSize(encryptedBytes.size))
                    // A wrong key, IV or altered ciphertext makes doFinal throw on the tag check;
                    // that is logged and null is returned.
                    cipher.doFinal(decryptedBytes, cipher.update(encryptedBytes, 0, encryptedBytes.size, decryptedBytes, 0))
                    return String(decryptedBytes)
                }
            }
        } catch (e: Exception) {
            AppLog.logError(e)
        }
        return null
    }

    @JvmStatic
    fun dispatchAction(action: Int, context: Context, options: Bundle) {
        when (action) {
            // Mode 1 asks for the horn by broadcast, mode 2 plays the named sound locally, and any
            // other mode does nothing.
            1 -> when (options.getInt("mode")) {
                1 -> context.sendBroadcast(ActionIntent("net.pelbetor.eucworld.requestHorn"))
                2 -> HornPlayer.play(context, options.getString("name"))
            }
            2 -> context.sendBroadcast(ActionIntent("net.pelbetor.eucworld.requestLightToggle"))
            3 -> context.sendBroadcast(ActionIntent("net.pelbetor.eucworld.requestVoiceReport"))
            4 -> context.sendBroadcast(ActionIntent("net.pelbetor.eucworld.requestVoiceDismiss"))
            19 -> {
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // Toggles the media stream's mute state; flag 0 shows no volume UI.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, if (audioManager.isStreamMute(AudioManager.STREAM_MUSIC)) AudioManager.ADJUST_UNMUTE else AudioManager.ADJUST_MUTE, 0)
            }
            else -> context.sendBroadcast(ActionIntent("net.pelbetor.eucworld.requestCustomAction").putExtra("action", action))
        }
    }

    val Double.toDegrees get() = this / PI * 180.0
    val Double.toRadians get() = this * PI / 180.0

    fun dewPoint(temperature: Float, humidity: Float): Float {
        // Magnus formula with 17.62 and 243.12 °C. Example: 20 °C at 100 % gives gamma =
        // 20·17.62/263.12 ≈ 1.339 and a dew point of 20 °C. Humidity 0 makes ln return negative
        // infinity, and the result is NaN.
        val gamma = ln(humidity / 100) + temperature * 17.62f / (temperature + 243.12f)
        return 243.12f * gamma / (17.62f - gamma)
    }

    // Wind chill, never above the air temperature
    fun heatIndex(temperature: Float, windSpeed: Float): Float {
        // These are the metric wind-chill coefficients, which take °C and km/h. Example: -10 °C at
        // 20 km/h, with 20^0.16 ≈ 1.615, gives about -17.9. Calm air yields 13.12 at 0 °C, so the
        // cap returns 0.
        return (0.6215f * temperature + 13.12f - windSpeed.pow(0.16f) * 11.37f + 0.3965f * temperature * windSpeed.pow(0.16f)).coerceAtMost(temperature)
    }

    fun apparentTemperature(temperature: Float, humidity: Float, windSpeed: Float): Float {
        // 0.19444 = 0.7 / 3.6: this converts km/h to m/s and applies the 0.7 wind factor of the
        // apparent-temperature formula.
        val ws = windSpeed * 0.19444f
        val h = humidity / 100
        // 0.33 times the water vapour pressure in hPa. Example: 20 °C at 50 % gives about 3.85, so
        // with no wind the result is 20 + 3.85 - 4 ≈ 19.85.
        val p = h * 0.33f * 6.105f * exp(17.27f * temperature / (237.7f + temperature))
        return temperature + p - ws - 4
    }

    fun String.toHexString(): String {
        // Two uppercase hex digits per byte of the string's bytes: "A" gives "41".
        return toByteArray().joinToString("") { "%02X".format(it) }
    }

    @Throws(Exception::class)
    fun toJson(m: Measurement, level: Int = 1, withLabel: Boolean = true, valueRound: Int = 3): JSONObject = with(m) {
        JSONObject().also {
            if (withLabel)
                it.put("w", label)
            if (hasValue()) {
                when (valueType) {
                    Measurement.ValueType.STRING -> it.put("v", formattedValue)
                    Measurement.ValueType.STRING_LONG -> {
                        it.put("v", formattedValue)
                        it.put("n", longValue)
                    }
                    Measurement.ValueType.INT,
                    Measurement.ValueType.LONG,
                    Measurement.ValueType.DATE -> it.put("v", longValue)
                    Measurement.ValueType.FLOAT,
                    Measurement.ValueType.DOUBLE,
                    Measurement.ValueType.TEMPERATURE,
                    Measurement.ValueType.SPEED,
                    Measurement.ValueType.DISTANCE,
                    Measurement.ValueType.PER_DISTANCE,
                    Measurement.ValueType.ALTITUDE -> it.put("v", roundTo(valueRound))
                    else -> throw Exception("Value type of $valueType for $fallbackText ($label) is invalid")
                }
                it.put("d", isActive)
                if (level > 1)
                    it.put("a", timestamp)
            }
            it.put("i", isImperial)
            if (level > 0) {
                it.put("t", fallbackText)
                // The enum ordinal is stored, so reordering ValueType changes the numbers written.
                valueType?.let { type -> it.put("p", type.ordinal) }
            }
            if (level > 1) {
                it.put("y", validityMillis)
                timeZoneId?.let { tz ->
                    it.put("tz", tz)
                }
                metricUnit?.let { metric ->
                    it.put("sm", metric)
                }
                imperialUnit?.let { imperial ->
                    it.put("si", imperial)
                }
            }
        }
    }

    fun Measurement.findFirstValid(vararg values: Measurement): Measurement? {
        // Compares with true so that only an explicitly active measurement is picked. The receiver
        // wins, then the first active argument, and null if none is active.
        return if (isActive == true)
            this
        else {
            for (value in values) {
                if (value.isActive == true)
                    return value
            }
            null
        }
    }

    fun Measurement.valueOrNull(): Measurement? {
        return if (!isActive) null else this
    }
}
