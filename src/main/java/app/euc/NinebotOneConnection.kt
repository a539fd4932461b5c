/*
 * Works out which of two Ninebot One board types is on the other end of a BLE link, then hands all
 * traffic and setting writes to a matching adapter. After connection, requestStatus sends a probe
 * frame for the model in nextModelType and schedules a 500 ms timeout. That timeout flips the
 * model and probes again, so the two probes alternate until a reply is recognized. While modelType
 * is UNKNOWN, incoming bytes collect in receiveBuffer and are checked by the probed adapter type;
 * a match creates the adapter, cancels the timeout, copies this object's listeners onto it and
 * forwards every later chunk to it. The public write functions dispatch on the adapter's runtime
 * type, and a disconnect tears the adapter down and clears every cached reading.
 */
package app.euc

import android.content.Context
import android.os.Handler
import android.os.Looper
import logging.AppLog
import app.net.EucWorldApi
import board.protocol.BoardProtocol as NinebotOneS2Adapter
import board.protocol.BoardCommandClient as NinebotOneZAdapter
import net.pelbetor.eucworld.DevOptions
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Calendar
import kotlin.properties.Delegates
import kotlin.reflect.KProperty

/**
 * As an object there is one instance for the whole app, so the probe state, the adapter and all
 * readings below are shared until resetValues or a disconnect clears them.
 */
object NinebotOneConnection : BleConnection() {

    /**
     * Marker type with no members; the write functions only pass it on to the adapter, which
     * decides how it is used.
     */
    interface ResponseCallback

    /**
     * Receives every observable assignment and forwards it to notifyChanged from BleConnection;
     * Delegates.observable calls back after each assignment, even when the new value equals the
     * old one, so resetValues on fields that are already null still reports them.
     */
    private fun onPropertyChanged(property: KProperty<*>, oldValue: Any?, newValue: Any?) = notifyChanged(property, oldValue, newValue)

    /**
     * Plain property, unlike the delegated ones that follow: assigning it sends no change
     * notification.
     */
    var tiltbackReading: Float? = null

    /**
     * From here through transportationMode each field is observable, so every assignment goes
     * through onPropertyChanged; each starts as null and returns to null in resetValues.
     */
    var assistedBraking: Boolean? by Delegates.observable<Boolean?>(null) { property, oldValue, newValue ->
        onPropertyChanged(property, oldValue, newValue)
    }

    var battery1Charging: Boolean? by Delegates.observable<Boolean?>(null) { property, oldValue, newValue ->
        onPropertyChanged(property, oldValue, newValue)
    }

    var battery1Overheating: Boolean? by Delegates.observable<Boolean?>(null) { property, oldValue, newValue ->
        onPropertyChanged(property, oldValue, newValue)
    }

    var battery1Overvoltage: Boolean? by Delegates.observable<Boolean?>(null) { property, oldValue, newValue ->
        onPropertyChanged(property, oldValue, newValue)
    }

    var battery2Charging: Boolean? by Delegates.observable<Boolean?>(null) { property, oldValue, newValue ->
        onPropertyChanged(property, oldValue, newValue)
    }

    var battery2Overheating: Boolean? by Delegates.observable<Boolean?>(null) { property, oldValue, newValue ->
        onPropertyChanged(property, oldValue, newValue)
    }

    var battery2Overvoltage: Boolean? by Delegates.observable<Boolean?>(null) { property, oldValue, newValue ->
        onPropertyChanged(property, oldValue, newValue)
    }

    var brakelight: Boolean? by Delegates.observable<Boolean?>(null) { property, oldValue, newValue ->
        onPropertyChanged(property, oldValue, newValue)
    }

    var headlight: Boolean? by Delegates.observable<Boolean?>(null) { property, oldValue, newValue ->
        onPropertyChanged(property, oldValue, newValue)
    }

    var ledsMode: Int? by Delegates.observable<Int?>(null) { property, oldValue, newValue ->
        onPropertyChanged(property, oldValue, newValue)
    }

    var liftSensor: Boolean? by Delegates.observable<Boolean?>(null) { property, oldValue, newValue ->
        onPropertyChanged(property, oldValue, newValue)
    }

    var lock: Boolean? by Delegates.observable<Boolean?>(null) { property, oldValue, newValue ->
        onPropertyChanged(property, oldValue, newValue)
    }

    var pedalSensitivity: Int? by Delegates.observable<Int?>(null) { property, oldValue, newValue ->
        onPropertyChanged(property, oldValue, newValue)
    }

    var speakerVolume: Int? by Delegates.observable<Int?>(null) { property, oldValue, newValue ->
        onPropertyChanged(property, oldValue, newValue)
    }

    var speedAlarm1: Float? by Delegates.observable<Float?>(null) { property, oldValue, newValue ->
        onPropertyChanged(property, oldValue, newValue)
    }

    var speedAlarm2: Float? by Delegates.observable<Float?>(null) { property, oldValue, newValue ->
        onPropertyChanged(property, oldValue, newValue)
    }

    var speedAlarm3: Float? by Delegates.observable<Float?>(null) { property, oldValue, newValue ->
        onPropertyChanged(property, oldValue, newValue)
    }

    var speedAlarm1Enabled: Boolean? by Delegates.observable<Boolean?>(null) { property, oldValue, newValue ->
        onPropertyChanged(property, oldValue, newValue)
    }

    var speedAlarm2Enabled: Boolean? by Delegates.observable<Boolean?>(null) { property, oldValue, newValue ->
        onPropertyChanged(property, oldValue, newValue)
    }

    var speedAlarm3Enabled: Boolean? by Delegates.observable<Boolean?>(null) { property, oldValue, newValue ->
        onPropertyChanged(property, oldValue, newValue)
    }

    var speedTiltback: Float? by Delegates.observable<Float?>(null) { property, oldValue, newValue ->
        onPropertyChanged(property, oldValue, newValue)
    }

    var sportsMode: Boolean? by Delegates.observable<Boolean?>(null) { property, oldValue, newValue ->
        onPropertyChanged(property, oldValue, newValue)
    }

    var transportationMode: Boolean? by Delegates.observable<Boolean?>(null) { property, oldValue, newValue ->
        onPropertyChanged(property, oldValue, newValue)
    }

    /**
     * Stays UNKNOWN while probing, and onDataReceived uses it to choose between buffering and
     * validating or forwarding to the adapter; it is set to a model only once a probe reply passes
     * validation.
     */
    var modelType: ModelType = ModelType.UNKNOWN

    /**
     * Set only in onDataReceived, to a new NinebotOneS2Adapter or NinebotOneZAdapter; the write
     * functions test its runtime type, so while it is null every write returns false.
     */
    var activeConnection: BleConnection? = null

    /**
     * The fields from here down are plain properties whose changes are not reported; resetValues
     * nulls them all.
     */
    var dateReading: Long? = null

    var speedLimitReading: Int? = null

    var battery1Capacity: Float? = null

    var battery1CellMaxVoltage: Float? = null

    var battery1CellMinVoltage: Float? = null

    var battery1CellVoltages: List<Float>? = null

    var battery1CellBalancing: List<Boolean>? = null

    var battery1ChargeCycles: Int? = null

    var battery1Current: Float? = null

    var battery1FirmwareVersion: String? = null

    var battery1FullCapacity: Float? = null

    var battery1Health: Int? = null

    var battery1RemainingCapacity: Float? = null

    var battery1Level: Int? = null

    var battery1ManufactureDate: Long? = null

    var battery1SerialNumber: String? = null

    var battery1Temperature: Int? = null

    var battery1Voltage: Float? = null

    var battery2Capacity: Float? = null

    var battery2CellMaxVoltage: Float? = null

    var battery2CellMinVoltage: Float? = null

    var battery2CellVoltages: List<Float>? = null

    var battery2CellBalancing: List<Boolean>? = null

    var battery2ChargeCycles: Int? = null

    var battery2Current: Float? = null

    var battery2FirmwareVersion: String? = null

    var battery2FullCapacity: Float? = null

    var battery2Health: Int? = null

    var battery2RemainingCapacity: Float? = null

    var battery2Level: Int? = null

    var battery2ManufactureDate: Long? = null

    var battery2SerialNumber: String? = null

    var battery2Temperature: Int? = null

    var battery2Voltage: Float? = null

    var bleVersion: String? = null

    var currentValue: Float? = null

    var rideTime: Float? = null

    var firmwareVersion: String? = null

    var maxSpeed: Float? = null

    var modelName: String? = null

    var odometer: Float? = null

    var maxPower: Float? = null

    var powerValue: Float? = null

    var pwmValue: Float? = null

    var partNumber: String? = null

    var serialNumber: String? = null

    var speedValue: Float? = null

    var speedAverage: Float? = null

    var temperatureValue: Float? = null

    var tripDistance: Float? = null

    var voltageValue: Float? = null

    var password: String? = null

    var batteryLevel: Int? = null

    var remainingRange: Float? = null

    var pitch: Float? = null

    var roll: Float? = null

    var inverterTemperature: Float? = null

    var battery1ChargeCount: Int? = null

    var battery2ChargeCount: Int? = null

    var battery1CellSpread: Float? = null

    var battery2CellSpread: Float? = null

    /**
     * Bound to the main looper, so the probe timeout and toggleModelAndPoll run on the main
     * thread; onDisconnected removes everything posted to it.
     */
    private val pollHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Boxed byte list that gathers probe reply chunks across calls to onDataReceived; it is
     * cleared whenever the probed model switches and on disconnect.
     */
    private val receiveBuffer = ArrayList<Byte>()

    /**
     * Model the next probe targets; it starts at ONE_S2 and flips on every timeout. It is not
     * reset on disconnect, so a new connection starts probing with the model tried last.
     */
    private var nextModelType: ModelType = ModelType.ONE_S2

    /**
     * Posted by requestStatus 500 ms after each probe and cancelled once a reply is recognized.
     */
    private val pollRunnable = Runnable {
        toggleModelAndPoll()
    }

    private fun sendPacket(bytes: ByteArray) {
        // Hex-logs the frame only when TX logging is on or the support log level check passes,
        // then hands it to BleConnection.write.
        if (DevOptions.isTxLoggingEnabled() || EucWorldApi.hasMinSupportLogLevel(45)) {
            AppLog.debugf("TX > %s", bytes.toHexString())
        }
        super.write(bytes, 0, 0, null)
    }

    /**
     * Writes the value into a fresh 2-byte array, low byte first; for example 300 (0x012C) becomes
     * 0x2C, 0x01.
     */
    fun encodeShortLittleEndian(value: Short): ByteArray {
        val buf = ByteArray(2)
        ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN).putShort(0, value)
        return buf
    }

    /**
     * Only NinebotOneZAdapter supports this setting. With no adapter, or with an
     * NinebotOneS2Adapter, the call returns false; otherwise it returns the adapter's result.
     */
    fun writeAssistedBraking(value: Boolean, callback: ResponseCallback? = null): Boolean {
        val conn = activeConnection
        return if (conn is NinebotOneZAdapter) {
            conn.setAssistedBraking(value, callback)
        } else {
            false
        }
    }

    /**
     * Both adapter types support this: the S2 side uses its queue method and the Z side its set
     * method, and the Boolean is whatever that method returns.
     */
    fun writeBrakelight(value: Boolean, callback: ResponseCallback? = null): Boolean {
        val conn = activeConnection
        return when (conn) {
            is NinebotOneS2Adapter -> conn.queueBrakelight(value, callback)
            is NinebotOneZAdapter -> conn.setBrakelight(value, callback)
            else -> false
        }
    }

    /**
     * Z-only, so it returns false before detection or when an S2 adapter is active.
     */
    fun writeHeadlight(value: Boolean, callback: ResponseCallback? = null): Boolean {
        val conn = activeConnection
        return if (conn is NinebotOneZAdapter) {
            conn.setHeadlight(value, callback)
        } else {
            false
        }
    }

    /**
     * The mode number is passed on unchanged, with no range check here.
     */
    fun writeLedsMode(value: Int, callback: ResponseCallback? = null): Boolean {
        val conn = activeConnection
        return when (conn) {
            is NinebotOneS2Adapter -> conn.queueLedsMode(value, callback)
            is NinebotOneZAdapter -> conn.setLedsMode(value, callback)
            else -> false
        }
    }

    /**
     * Both adapter types; false until a model has been detected.
     */
    fun writeLiftSensor(value: Boolean, callback: ResponseCallback? = null): Boolean {
        val conn = activeConnection
        return when (conn) {
            is NinebotOneS2Adapter -> conn.queueLiftSensor(value, callback)
            is NinebotOneZAdapter -> conn.setLiftSensor(value, callback)
            else -> false
        }
    }

    // Packed date: bits 9-15 years since 2000, bits 5-8 month, bits 0-4 day
    fun readDate(buffer: ByteBuffer, offset: Int): Long? {
        // The fields are cut from the result of unpackDate; a result of 0 or less yields null
        // instead of a timestamp.
        val packedDate = unpackDate(buffer.getShort(offset))
        return if (packedDate > 0) {
            val calendar = Calendar.getInstance()
            // Calendar months are zero-based, hence the -1. For example, a packed value of 11983
            // splits into 23 (shr 9), 6 ((shr 5) and 0xF) and 15 (and 0x1F), which gives year 2000
            // + 23, Calendar month 5 and day 15 at 00:00:00.
            calendar.set(
                2000 + (packedDate shr 9),
                ((packedDate shr 5) and 0xF) - 1,
                packedDate and 0x1F,
                0,
                0,
                0,
            )
            // set(...) keeps the milliseconds that getInstance took from the current time, so they
            // are zeroed to make equal dates give equal results.
            calendar.set(Calendar.MILLISECOND, 0)
            // Midnight in the device's default time zone, as epoch milliseconds.
            calendar.timeInMillis
        } else {
            null
        }
    }

    /**
     * Both adapter types; the Z adapter's method is named setLocked.
     */
    fun writeLock(value: Boolean, callback: ResponseCallback? = null): Boolean {
        val conn = activeConnection
        return when (conn) {
            is NinebotOneS2Adapter -> conn.queueLock(value, callback)
            is NinebotOneZAdapter -> conn.setLocked(value, callback)
            else -> false
        }
    }

    /**
     * Both adapter types; the value is passed on without a range check.
     */
    fun writePedalSensitivity(value: Int, callback: ResponseCallback? = null): Boolean {
        val conn = activeConnection
        return when (conn) {
            is NinebotOneS2Adapter -> conn.queuePedalSensitivity(value, callback)
            is NinebotOneZAdapter -> conn.setPedalSensitivity(value, callback)
            else -> false
        }
    }

    /**
     * Z-only; it returns false for an S2 adapter or before detection.
     */
    fun writeSpeakerVolume(value: Int, callback: ResponseCallback? = null): Boolean {
        val conn = activeConnection
        return if (conn is NinebotOneZAdapter) {
            conn.setSpeakerVolume(value, callback)
        } else {
            false
        }
    }

    /**
     * Z-only; the matching speedAlarm1Enabled flag is not touched here.
     */
    fun writeSpeedAlarm1(value: Float, callback: ResponseCallback? = null): Boolean {
        val conn = activeConnection
        return if (conn is NinebotOneZAdapter) {
            conn.setSpeedAlarm1(value, callback)
        } else {
            false
        }
    }

    /**
     * Z-only, like writeSpeedAlarm1.
     */
    fun writeSpeedAlarm2(value: Float, callback: ResponseCallback? = null): Boolean {
        val conn = activeConnection
        return if (conn is NinebotOneZAdapter) {
            conn.setSpeedAlarm2(value, callback)
        } else {
            false
        }
    }

    /**
     * Z-only, like writeSpeedAlarm1.
     */
    fun writeSpeedAlarm3(value: Float, callback: ResponseCallback? = null): Boolean {
        val conn = activeConnection
        return if (conn is NinebotOneZAdapter) {
            conn.setSpeedAlarm3(value, callback)
        } else {
            false
        }
    }

    /**
     * Both adapter types; false until a model has been detected.
     */
    fun writeSpeedTiltback(value: Float, callback: ResponseCallback? = null): Boolean {
        val conn = activeConnection
        return when (conn) {
            is NinebotOneS2Adapter -> conn.queueSpeedTiltback(value, callback)
            is NinebotOneZAdapter -> conn.setSpeedTiltback(value, callback)
            else -> false
        }
    }

    /**
     * Both adapter types; false until a model has been detected.
     */
    fun writeSportsMode(value: Boolean, callback: ResponseCallback? = null): Boolean {
        val conn = activeConnection
        return when (conn) {
            is NinebotOneS2Adapter -> conn.queueSportsMode(value, callback)
            is NinebotOneZAdapter -> conn.setSportsMode(value, callback)
            else -> false
        }
    }

    /**
     * Only NinebotOneS2Adapter supports this setting, so a Z adapter also gets false.
     */
    fun writeTransportationMode(value: Boolean, callback: ResponseCallback? = null): Boolean {
        val conn = activeConnection
        return when (conn) {
            is NinebotOneS2Adapter -> conn.queueTransportationMode(value, callback)
            else -> false
        }
    }

    /**
     * Clears the detected model, drops the adapter reference and nulls every reading, with each
     * observable field firing a change notification on the way. It leaves nextModelType,
     * receiveBuffer and any pending probe timeout untouched.
     */
    fun resetValues() {
        modelType = ModelType.UNKNOWN
        activeConnection = null
        tiltbackReading = null
        assistedBraking = null
        battery1Charging = null
        battery1Overheating = null
        battery1Overvoltage = null
        battery2Charging = null
        battery2Overheating = null
        battery2Overvoltage = null
        brakelight = null
        headlight = null
        ledsMode = null
        liftSensor = null
        lock = null
        pedalSensitivity = null
        speakerVolume = null
        speedAlarm1 = null
        speedAlarm2 = null
        speedAlarm3 = null
        speedAlarm1Enabled = null
        speedAlarm2Enabled = null
        speedAlarm3Enabled = null
        speedTiltback = null
        sportsMode = null
        transportationMode = null
        dateReading = null
        speedLimitReading = null
        battery1Capacity = null
        battery1CellMaxVoltage = null
        battery1CellMinVoltage = null
        battery1CellVoltages = null
        battery1CellBalancing = null
        battery1ChargeCycles = null
        battery1Current = null
        battery1FirmwareVersion = null
        battery1FullCapacity = null
        battery1Health = null
        battery1RemainingCapacity = null
        battery1Level = null
        battery1ManufactureDate = null
        battery1SerialNumber = null
        battery1Temperature = null
        battery1Voltage = null
        battery2Capacity = null
        battery2CellMaxVoltage = null
        battery2CellMinVoltage = null
        battery2CellVoltages = null
        battery2CellBalancing = null
        battery2ChargeCycles = null
        battery2Current = null
        battery2FirmwareVersion = null
        battery2FullCapacity = null
        battery2Health = null
        battery2RemainingCapacity = null
        battery2Level = null
        battery2ManufactureDate = null
        battery2SerialNumber = null
        battery2Temperature = null
        battery2Voltage = null
        bleVersion = null
        currentValue = null
        rideTime = null
        firmwareVersion = null
        maxSpeed = null
        modelName = null
        odometer = null
        maxPower = null
        powerValue = null
        pwmValue = null
        partNumber = null
        serialNumber = null
        speedValue = null
        speedAverage = null
        temperatureValue = null
        tripDistance = null
        voltageValue = null
        password = null
        batteryLevel = null
        remainingRange = null
        pitch = null
        roll = null
        inverterTemperature = null
        battery1ChargeCount = null
        battery2ChargeCount = null
        battery1CellSpread = null
        battery2CellSpread = null
    }

    // Probes the currently guessed model; if it does not answer within 500 ms the other model is tried
    fun requestStatus() {
        // Does nothing while disconnected, which also ends the probe chain because
        // toggleModelAndPoll calls back into this method.
        if (isConnected) {
            // ONE_S2 sends the S2 handshake, and any other value, UNKNOWN included, sends the Z
            // ping.
            when (nextModelType) {
                ModelType.ONE_S2 -> sendPacket(NinebotOneS2Adapter.getHandshakeFrame())
                else -> sendPacket(NinebotOneZAdapter.getPingFrame())
            }.also {
                // Posted after the frame is sent, so each probe gets its own 500 ms window. With
                // no reply the sequence is S2 handshake at 0 ms, Z ping at 500 ms, S2 handshake
                // again at 1000 ms, and so on.
                pollHandler.postDelayed(pollRunnable, 500)
            }
        }
    }

    override fun onBleConnected(context: Context, bdAddr: String, bdName: String) {
        super.onBleConnected(context, bdAddr, bdName)
        // Probing starts only after the base class has finished its own connect handling.
        requestStatus()
    }

    override fun onDisconnected() {
        super.onDisconnected()
        modelType = ModelType.UNKNOWN
        // Must run before resetValues, which nulls activeConnection; after that the adapter could
        // no longer be told about the disconnect.
        activeConnection?.onDisconnected()
        // Passing null removes every pending post on this handler, which stops the probe chain.
        pollHandler.removeCallbacksAndMessages(null)
        // Drops any partial probe reply so that it cannot be validated on the next connection.
        receiveBuffer.clear()
        resetValues()
    }

    override fun onDataReceived(context: Context, data: ByteArray) {
        // Data that arrives while not connected is dropped.
        if (isConnected) {
            if (modelType == ModelType.UNKNOWN) {
                // Collect data until the probed model answers, then hand over to its adapter
                receiveBuffer.addAll(data.toList())
                // Logs the whole accumulated buffer, not just the new chunk, so earlier bytes
                // reappear in each later log line.
                if (DevOptions.isRxLoggingEnabled() || EucWorldApi.hasMinSupportLogLevel(45)) {
                    AppLog.debugf("RX < %s", receiveBuffer.toByteArray().toHexString())
                }
                // Only the adapter type for the model just probed validates the buffer. Each
                // return keeps the buffered bytes and waits for the next chunk or for the timeout,
                // which clears the buffer and switches model.
                val nextConnection = when (nextModelType) {
                    ModelType.ONE_S2 -> if (NinebotOneS2Adapter.isValidResponse(receiveBuffer)) {
                        AppLog.info("Connected with Ninebot One S2/A1")
                        NinebotOneS2Adapter(this)
                    } else {
                        return
                    }
                    ModelType.ONE_Z -> if (NinebotOneZAdapter.isValidResponse(receiveBuffer)) {
                        AppLog.info("Connected with Ninebot One Z")
                        NinebotOneZAdapter(this)
                    } else {
                        return
                    }
                    else -> return
                }
                // The accumulated probe reply stays in receiveBuffer and is not passed on to the
                // new adapter.
                activeConnection = nextConnection
                // Cancelling the timeout here stops toggleModelAndPoll from flipping nextModelType
                // and sending another probe, since modelType is taken from nextModelType on the
                // next line.
                pollHandler.removeCallbacks(pollRunnable)
                modelType = nextModelType
                // Listeners are copied before the adapter's onBleConnected, so anything it reports
                // during its own connect reaches the same listeners as this object's.
                activeConnection?.writeListener = writeListener
                activeConnection?.updateListener = updateListener
                activeConnection?.propertyListener = propertyListener
                activeConnection?.connectedListener = connectedListener
                activeConnection?.onBleConnected(context, deviceAddress, deviceName)
            } else {
                // After detection, raw chunks go straight to the adapter, with no buffering or RX
                // logging here.
                activeConnection?.onDataReceived(context, data)
            }
        }
    }

    /**
     * Runs from the 500 ms timeout. It clears the bytes gathered for the unanswered probe so they
     * are not checked against the other model, flips nextModelType and probes again.
     */
    private fun toggleModelAndPoll() {
        receiveBuffer.clear()
        if (isConnected) {
            nextModelType = when (nextModelType) {
                ModelType.ONE_S2 -> ModelType.ONE_Z
                else -> ModelType.ONE_S2
            }
            requestStatus()
        }
    }

    /**
     * UNKNOWN appears only in modelType, because nextModelType starts at ONE_S2 and is only ever
     * switched between ONE_S2 and ONE_Z.
     */
    enum class ModelType {
        UNKNOWN,
        ONE_S2,
        ONE_Z,
    }
}
