/*
 * A single shared object tracks which wheel family is connected and turns that family's adapter
 * readings into registry metrics, ride statistics and alarm bits. matchWheelType comes first: it
 * picks the family from a stored setting or from the device's GATT services, enables notifications
 * and, for a new address, clears the previous wheel's metrics. Each later updateFromDevice call
 * copies the family's fields through setters that skip nulls, then runs updateStatistics and
 * updateAlarms and broadcasts that data is available. The ride state (start time, odometer,
 * counters, running sums) and the three alarm masks live in this object's fields, which every
 * caller shares.
 */
package net.pelbetor.eucworld

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.content.Context
import android.os.SystemClock
import app.euc.BleConnection
import app.euc.GotwayProtocol
import app.euc.InMotionAdapter
import app.euc.InMotionNewAdapter
import app.euc.KingSongWheel
import app.euc.NinebotOneConnection
import app.euc.VeteranAdapter
import app.euc.VirtualWheel
import app.euc.WheelProtocol
import app.measure.Measurement
import app.ride2.ActionIntent
import common.Wheels.WheelModel
import org.json.JSONObject
import java.util.Locale
import java.util.UUID

/**
 * Knows which wheel family is connected, copies the active adapter's readings into MetricRegistry
 * on every update and keeps the alarm flags, the ride odometer and the JSON summaries of the wheel.
 */
object WheelMonitor {
    // Alarm bits, in the order the watches list them.
    const val ALARM_SPEED_1 = 1
    /**
     * Each alarm has its own bit, so several can be set at once: a mask of 9 means the first speed
     * alarm and the peak current alarm.
     */
    const val ALARM_SPEED_2 = 2
    const val ALARM_SPEED_3 = 4
    const val ALARM_CURRENT_PEAK = 8
    const val ALARM_CURRENT_SUSTAINED = 16
    const val ALARM_TEMPERATURE = 32
    const val ALARM_OVERVOLTAGE = 64
    const val ALARM_UNDERVOLTAGE = 128
    const val ALARM_SAFETY_MARGIN = 256
    const val ALARM_SPEED_LIMIT = 512

    /**
     * Service and notify pairs for matchWheelType: the NUS pair for the two newer families, ffe0
     * with ffe4 for INMOTION and ffe0 with ffe1 for the rest. ffe5 is only probed in
     * typeFromServices to recognise INMOTION.
     */
    private const val NUS_SERVICE = "6e400001-b5a3-f393-e0a9-e50e24dcca9e"
    private const val NUS_NOTIFY = "6e400003-b5a3-f393-e0a9-e50e24dcca9e"
    private const val FFE0_SERVICE = "0000ffe0-0000-1000-8000-00805f9b34fb"
    private const val FFE1_NOTIFY = "0000ffe1-0000-1000-8000-00805f9b34fb"
    private const val FFE4_NOTIFY = "0000ffe4-0000-1000-8000-00805f9b34fb"
    private const val FFE5_SERVICE = "0000ffe5-0000-1000-8000-00805f9b34fb"
    /**
     * The standard client characteristic configuration descriptor; writing the enable value into
     * it turns notifications on at the remote device.
     */
    private val CLIENT_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    /** What matching needs from the service that owns the GATT connection (BleService). */
    interface GattHost {
        // Returns null when the device does not offer the service, which is the test
        // typeFromServices and matchWheelType rely on.
        fun getService(uuid: UUID): BluetoothGattService?
        fun setNotification(characteristic: BluetoothGattCharacteristic, enabled: Boolean)
        fun writeDescriptor(descriptor: BluetoothGattDescriptor)
        fun getApplicationContext(): Context
    }

    /**
     * UNKNOWN until matchWheelType succeeds or setWheelType is called; activeDataSource and
     * modelName give null for it.
     */
    private var wheelType: WheelModel = WheelModel.UNKNOWN
    /**
     * Set by matchWheelType and clearWheelMetrics; while it is null, updateFromDevice and
     * updateAlarms send no broadcast.
     */
    private var appContext: Context? = null
    /**
     * alarmFlags holds only the latest evaluation. The pending and latched masks OR in every
     * evaluation until their take call zeroes them, so a bit raised and cleared between two takes
     * still reaches each reader once.
     */
    private var alarmFlags = 0
    private var pendingAlarmFlags = 0
    private var latchedAlarmFlags = 0
    /**
     * Total distance at the ride's start. Null means the next reported total becomes the start.
     */
    private var rideOdometer: Float? = null
    /**
     * elapsedRealtime at the ride's start. Null makes the next updateStatistics call start a new
     * ride.
     */
    private var rideStart: Long? = null
    /**
     * Address of the wheel whose metrics are held; a different address in matchWheelType clears
     * them first.
     */
    private var wheelAddress: String? = null

    /** From this speed on (km/h) the wheel counts as riding, as GpsService counts it. */
    private const val RIDING_SPEED = 2f
    /** The share of each new reading in its filtered value (a moving average). */
    private const val FILTER_WEIGHT = 0.2f
    /**
     * Time of the previous updateStatistics call, used to measure how long each reading counts. It
     * is null on the first call of a ride, which then counts for zero time.
     */
    private var lastUpdate: Long? = null
    /**
     * Riding time, charging time and energy build up across calls and are zeroed only by
     * startRide.
     */
    private var ridingMillis = 0L
    private var chargingMillis = 0L
    private var energyWh = 0f
    /**
     * For each averaged metric, a running sum at index 0 and a sample count at index 1.
     */
    private val averages = HashMap<Measurement, FloatArray>()

    /** A reading with its ride minimum, mean and maximum, where the registry has a metric for them. */
    private class Statistic(val reading: Measurement, val min: Measurement?, val average: Measurement?, val max: Measurement?)

    /**
     * updateStatistics walks this list after it derives POWER from voltage times current, so the
     * power minimum, mean and maximum use the value just computed in the same call.
     */
    private val statistics = listOf(
        Statistic(MetricRegistry.SPEED, null, MetricRegistry.AVERAGE_SPEED, MetricRegistry.TOP_SPEED),
        Statistic(MetricRegistry.BATTERY, MetricRegistry.BATTERY_MIN, null, MetricRegistry.BATTERY_MAX),
        Statistic(MetricRegistry.VOLTAGE, MetricRegistry.VOLTAGE_MIN, null, MetricRegistry.VOLTAGE_MAX),
        Statistic(MetricRegistry.CURRENT, MetricRegistry.CURRENT_MIN, MetricRegistry.CURRENT_AVG, MetricRegistry.CURRENT_MAX),
        Statistic(MetricRegistry.PHASE_CURRENT, MetricRegistry.PHASE_CURRENT_MIN, MetricRegistry.PHASE_CURRENT_AVG, MetricRegistry.PHASE_CURRENT_MAX),
        Statistic(MetricRegistry.CURRENT_LIMIT, MetricRegistry.CURRENT_LIMIT_MIN, null, MetricRegistry.CURRENT_LIMIT_MAX),
        Statistic(MetricRegistry.POWER, MetricRegistry.POWER_MIN, MetricRegistry.POWER_AVG, MetricRegistry.POWER_MAX),
        Statistic(MetricRegistry.ACCELERATION, MetricRegistry.ACCELERATION_MIN, null, MetricRegistry.ACCELERATION_MAX),
        // The load's lowest value is the strongest regenerative braking.
        Statistic(MetricRegistry.LOAD, MetricRegistry.LOAD_MAX_REGEN, null, MetricRegistry.LOAD_MAX),
        Statistic(MetricRegistry.SAFETY_MARGIN, MetricRegistry.SAFETY_MARGIN_MIN, null, MetricRegistry.SAFETY_MARGIN_MAX),
        Statistic(MetricRegistry.SPEED_LIMIT, MetricRegistry.SPEED_LIMIT_MIN, null, MetricRegistry.SPEED_LIMIT_MAX),
        Statistic(MetricRegistry.TEMPERATURE, MetricRegistry.TEMPERATURE_MIN, null, MetricRegistry.TEMPERATURE_MAX),
        Statistic(MetricRegistry.TEMPERATURE_BATTERY, MetricRegistry.TEMPERATURE_BATTERY_MIN, null, MetricRegistry.TEMPERATURE_BATTERY_MAX),
        Statistic(MetricRegistry.TEMPERATURE_MOTOR, MetricRegistry.TEMPERATURE_MOTOR_MIN, null, MetricRegistry.TEMPERATURE_MOTOR_MAX),
        Statistic(MetricRegistry.TEMPERATURE_MAINBOARD, MetricRegistry.TEMPERATURE_MAINBOARD_MIN, null, MetricRegistry.TEMPERATURE_MAINBOARD_MAX),
        Statistic(MetricRegistry.TEMPERATURE_CPU, MetricRegistry.TEMPERATURE_CPU_MIN, null, MetricRegistry.TEMPERATURE_CPU_MAX),
        Statistic(MetricRegistry.TEMPERATURE_IMU, MetricRegistry.TEMPERATURE_IMU_MIN, null, MetricRegistry.TEMPERATURE_IMU_MAX),
        Statistic(MetricRegistry.RSSI, MetricRegistry.RSSI_MIN, null, MetricRegistry.RSSI_MAX),
    )

    /**
     * Each reading is smoothed into its filtered metric by an exponential moving average in
     * updateStatistics. POWER is derived earlier in that call, so its filter follows the new
     * value.
     */
    private val filters = listOf(
        MetricRegistry.BATTERY to MetricRegistry.BATTERY_FILTERED,
        MetricRegistry.VOLTAGE to MetricRegistry.VOLTAGE_FILTERED,
        MetricRegistry.CURRENT to MetricRegistry.CURRENT_FILTERED,
        MetricRegistry.PHASE_CURRENT to MetricRegistry.PHASE_CURRENT_FILTERED,
        MetricRegistry.POWER to MetricRegistry.POWER_FILTERED,
    )

    /** Everything updateStatistics computes, emptied when a ride starts. */
    private val computed = statistics.flatMap { listOfNotNull(it.min, it.average, it.max) } + filters.map { it.second } + listOf(
        MetricRegistry.DISTANCE, MetricRegistry.RIDE_TIME, MetricRegistry.RIDING_TIME, MetricRegistry.CHARGING_TIME, MetricRegistry.AVERAGE_RIDING_SPEED,
        MetricRegistry.POWER, MetricRegistry.ENERGY_CONSUMED, MetricRegistry.ENERGY_CONSUMPTION, MetricRegistry.ENERGY_CONSUMPTION_AVG,
    )

    /**
     * Returns this object. All state sits in its fields, so every caller shares one wheel state.
     */
    @JvmStatic
    fun getInstance(): WheelMonitor = this

    @JvmStatic
    fun getWheelType(): WheelModel = wheelType

    @JvmStatic
    fun getWheelModel(): WheelModel = wheelType

    /**
     * Changes only the family: unlike matchWheelType, it neither enables notifications nor clears
     * metrics.
     */
    fun setWheelType(type: WheelModel) {
        wheelType = type
    }

    /** The adapter of the current wheel type, or null while the type is unknown. */
    @JvmStatic
    val activeDataSource: BleConnection?
        get() = when (wheelType) {
            // NINEBOT_NEW returns NinebotOneConnection itself, with no instance property; every
            // other known family returns its adapter's instance.
            WheelModel.GOTWAY -> GotwayProtocol.instance
            WheelModel.INMOTION -> InMotionAdapter.instance
            WheelModel.INMOTION_NEW -> InMotionNewAdapter.instance
            WheelModel.KINGSONG -> KingSongWheel.instance
            WheelModel.NINEBOT -> WheelProtocol.instance
            WheelModel.NINEBOT_NEW -> NinebotOneConnection
            WheelModel.VETERAN -> VeteranAdapter.instance
            WheelModel.VIRTUAL -> VirtualWheel.instance
            WheelModel.UNKNOWN -> null
        }

    /**
     * False both for UNKNOWN, where there is no adapter, and for an adapter that reports it is not
     * connected.
     */
    @JvmStatic
    fun isConnected(): Boolean = activeDataSource?.isConnected == true

    @JvmStatic
    fun isWheelConnected(): Boolean = isConnected()

    /** Connected and receiving live readings. */
    @JvmStatic
    fun isWheelReady(): Boolean = isConnected() && MetricRegistry.speed.isActive

    /**
     * Already includes the speed correction applied in setSpeed. An inactive speed reads as 0.0,
     * the same as standing still.
     */
    @JvmStatic
    val speedCorrected: Double
        get() = if (MetricRegistry.speed.isActive) MetricRegistry.speed.doubleValue else 0.0

    @JvmStatic
    val temperatureDouble: Double
        get() = if (MetricRegistry.temperature.isActive) MetricRegistry.temperature.doubleValue else 0.0

    @JvmStatic
    val current: Double
        get() = if (MetricRegistry.current.isActive) MetricRegistry.current.doubleValue else 0.0

    /**
     * The enum name in lower case: INMOTION_NEW gives inmotion_new and UNKNOWN gives unknown.
     */
    @JvmStatic
    fun getProtocol(): String = wheelType.name.lowercase(Locale.ROOT)

    /**
     * VIRTUAL and UNKNOWN fall through to the default. GOTWAY prefers the brand name the adapter
     * reports and uses a fixed name when it reports none.
     */
    fun resolveMake(default: String?): String? = when (wheelType) {
        WheelModel.KINGSONG -> "King Song"
        WheelModel.GOTWAY -> GotwayProtocol.instance.getBrandName() ?: "Begode"
        WheelModel.NINEBOT, WheelModel.NINEBOT_NEW -> "Ninebot"
        WheelModel.INMOTION, WheelModel.INMOTION_NEW -> "Inmotion"
        WheelModel.VETERAN -> "Veteran"
        else -> default
    }

    /**
     * Falls back to the default when modelName is null, whether the type is UNKNOWN or the adapter
     * has no name yet.
     */
    fun resolveModel(default: String?): String? = modelName() ?: default

    // The names RideRecorder gives the ride row's wheel columns: make (null while no wheel type is
    // known, which holds the ride back), the wheel's settings JSON and model.
    @JvmStatic
    fun speed3rdHysteresis(): String? = resolveMake(null)

    @JvmStatic
    fun minMotorTemp(context: Context): String? = buildEucJson(context)

    @JvmStatic
    fun currentSustainedLimit(): String? = resolveModel(null)

    /**
     * Three families read the serial straight from the adapter. The others use what
     * updateFromDevice stored in the registry, or null before anything was stored.
     */
    @JvmStatic
    fun getWheelSerial(): String? = when (wheelType) {
        WheelModel.NINEBOT -> WheelProtocol.instance.serialNumber
        WheelModel.NINEBOT_NEW -> NinebotOneConnection.serialNumber
        WheelModel.INMOTION_NEW -> InMotionNewAdapter.instance.serialNumber
        else -> if (MetricRegistry.serialNumber.hasValue()) MetricRegistry.serialNumber.formattedValue else null
    }

    /**
     * VIRTUAL is the one family read through wheelName rather than modelName.
     */
    private fun modelName(): String? = when (wheelType) {
        WheelModel.GOTWAY -> GotwayProtocol.instance.modelName
        WheelModel.INMOTION -> InMotionAdapter.instance.modelName
        WheelModel.INMOTION_NEW -> InMotionNewAdapter.instance.modelName
        WheelModel.KINGSONG -> KingSongWheel.instance.modelName
        WheelModel.NINEBOT -> WheelProtocol.instance.modelName
        WheelModel.NINEBOT_NEW -> NinebotOneConnection.modelName
        WheelModel.VETERAN -> VeteranAdapter.instance.modelName
        WheelModel.VIRTUAL -> VirtualWheel.instance.wheelName
        WheelModel.UNKNOWN -> null
    }

    /**
     * Picks the wheel type from the services the connected device offers (and its name where
     * several families share a service), then enables notifications on that family's
     * characteristic. A type stored for the device by an earlier match is used first.
     */
    fun matchWheelType(service: GattHost, address: String, name: String?): Boolean {
        // Taken first, so later broadcasts have a context even when no clearWheelMetrics call
        // follows.
        appContext = service.getApplicationContext()
        // The stored value is upper-cased and compared with enum names. The default "unknown", an
        // empty string and the names UNKNOWN and VIRTUAL all fall through to service probing.
        val stored = (Settings.getDeviceString(address, "wheelType", "unknown") ?: "").uppercase(Locale.ROOT)
        val storedType = WheelModel.values().firstOrNull { it.name == stored && it != WheelModel.UNKNOWN && it != WheelModel.VIRTUAL }
        // Example: with nothing stored, a device named "VX" that offers the NUS service becomes
        // INMOTION_NEW.
        val type = storedType ?: typeFromServices(service, name.orEmpty())
        // No recognised service: the type, the notifications and the held metrics stay as they
        // were.
        if (type == null) return false
        val (serviceUuid, notifyUuid) = when (type) {
            WheelModel.INMOTION -> FFE0_SERVICE to FFE4_NOTIFY
            WheelModel.INMOTION_NEW, WheelModel.NINEBOT_NEW -> NUS_SERVICE to NUS_NOTIFY
            else -> FFE0_SERVICE to FFE1_NOTIFY
        }
        // A missing service or characteristic returns false before wheelType changes, so a stored
        // type that does not fit the device leaves the earlier type in place.
        val characteristic = service.getService(UUID.fromString(serviceUuid))?.getCharacteristic(UUID.fromString(notifyUuid))
            ?: return false
        enableNotification(service, characteristic)
        wheelType = type
        // Reconnecting to the same address keeps the ride's odometer and statistics. A new address
        // clears them, because clearWheelMetrics resets wheelAddress to null just before the new
        // one is recorded.
        if (address != wheelAddress) {
            clearWheelMetrics(service.getApplicationContext())
            wheelAddress = address
        }
        return true
    }

    /** Name rules for the families that share a service; an unknown name on ffe0 is taken for Gotway. */
    @JvmStatic
    fun typeFromServices(service: GattHost, name: String): WheelModel? {
        // Probed in the order NUS, ffe5, ffe0, so a device offering several services takes the
        // first match. A name starting with "KS" on ffe0 alone gives KINGSONG, and any name that
        // is not matched on ffe0 gives GOTWAY.
        val upperName = name.uppercase(Locale.ROOT)
        return when {
            service.getService(UUID.fromString(NUS_SERVICE)) != null ->
                if (upperName.startsWith("V")) WheelModel.INMOTION_NEW else WheelModel.NINEBOT_NEW
            service.getService(UUID.fromString(FFE5_SERVICE)) != null -> WheelModel.INMOTION
            service.getService(UUID.fromString(FFE0_SERVICE)) != null -> when {
                upperName.startsWith("KS") -> WheelModel.KINGSONG
                upperName.startsWith("NINEBOT") -> WheelModel.NINEBOT
                else -> WheelModel.GOTWAY
            }
            else -> null
        }
    }

    private fun enableNotification(service: GattHost, characteristic: BluetoothGattCharacteristic) {
        service.setNotification(characteristic, true)
        // When the descriptor is absent, notification is set only locally and nothing is written
        // to the device.
        characteristic.getDescriptor(CLIENT_CONFIG)?.let { descriptor ->
            descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            service.writeDescriptor(descriptor)
        }
    }

    /** Copies the active adapter's readings into MetricRegistry, then re-evaluates the alarms. */
    fun updateFromDevice() {
        // speed_correction is a percentage: 5 gives a factor of 1.05, so a reported 20 km/h is
        // stored as 21. Negative values lower the speed.
        val correction = 1f + Settings.getInt("speed_correction", 0) / 100f
        when (wheelType) {
            WheelModel.NINEBOT -> WheelProtocol.instance.let {
                setReadings(correction, it.rawSpeed, it.batteryLevel, it.voltage, it.current, it.temperature, it.distance, it.tripDistance)
                setFloat(MetricRegistry.vehicleTilt, it.pitch)
                setFloat(MetricRegistry.vehicleRoll, it.roll)
                // The change of speed per second (the protocol's name for it is smoothedSpeed).
                setFloat(MetricRegistry.acceleration, it.smoothedSpeed)
                // The speed limit gets the same factor, so the speed-limit alarm compares two
                // corrected values.
                it.speedLimit?.let { s -> MetricRegistry.speedLimit.setSpeed(s * correction) }
                setString(MetricRegistry.version, it.firmwareVersion)
                setString(MetricRegistry.serialNumber, it.serialNumber)
            }
            WheelModel.NINEBOT_NEW -> NinebotOneConnection.let {
                setReadings(correction, it.speedValue, it.batteryLevel, it.voltageValue, it.currentValue, it.temperatureValue, it.odometer, it.tripDistance)
                setFloat(MetricRegistry.vehicleTilt, it.pitch)
                setFloat(MetricRegistry.vehicleRoll, it.roll)
                it.maxSpeed?.let { s -> MetricRegistry.speedLimit.setSpeed(s * correction) }
                setFloat(MetricRegistry.acceleration, it.speedAverage)
                // Every pack field goes through a setter that skips nulls, so a field the wheel
                // does not report keeps its earlier or empty value.
                setLevel(MetricRegistry.BATTERY1_LEVEL, it.battery1Level)
                setFloat(MetricRegistry.BATTERY1_VOLTAGE, it.battery1Voltage)
                setFloat(MetricRegistry.BATTERY1_CURRENT, it.battery1Current)
                // The temperature arrives as a type other than Float and is converted before
                // setTemperature.
                it.battery1Temperature?.let { t -> MetricRegistry.BATTERY1_TEMPERATURE.setTemperature(t.toFloat()) }
                setLevel(MetricRegistry.BATTERY1_HEALTH, it.battery1Health)
                setLevel(MetricRegistry.BATTERY1_CHARGE_COUNT, it.battery1ChargeCount)
                setLevel(MetricRegistry.BATTERY1_FULL_CHARGE_COUNT, it.battery1ChargeCycles)
                setFloat(MetricRegistry.BATTERY1_CAPACITY_NOMINAL, it.battery1Capacity)
                setFloat(MetricRegistry.BATTERY1_CAPACITY_ACTUAL, it.battery1FullCapacity)
                setFloat(MetricRegistry.BATTERY1_CAPACITY_REMAINING, it.battery1RemainingCapacity)
                setFloat(MetricRegistry.BATTERY1_IMBALANCE, it.battery1CellSpread)
                setString(MetricRegistry.BATTERY1_SERIAL_NUMBER, it.battery1SerialNumber)
                setString(MetricRegistry.BATTERY1_FIRMWARE_VERSION, it.battery1FirmwareVersion)
                it.battery1ManufactureDate?.let { d -> MetricRegistry.BATTERY1_MANUFACTURED.setDate(d) }
                setLevel(MetricRegistry.BATTERY2_LEVEL, it.battery2Level)
                setFloat(MetricRegistry.BATTERY2_VOLTAGE, it.battery2Voltage)
                setFloat(MetricRegistry.BATTERY2_CURRENT, it.battery2Current)
                it.battery2Temperature?.let { t -> MetricRegistry.BATTERY2_TEMPERATURE.setTemperature(t.toFloat()) }
                setLevel(MetricRegistry.BATTERY2_HEALTH, it.battery2Health)
                setLevel(MetricRegistry.BATTERY2_CHARGE_COUNT, it.battery2ChargeCount)
                setLevel(MetricRegistry.BATTERY2_FULL_CHARGE_COUNT, it.battery2ChargeCycles)
                setFloat(MetricRegistry.BATTERY2_CAPACITY_NOMINAL, it.battery2Capacity)
                setFloat(MetricRegistry.BATTERY2_CAPACITY_ACTUAL, it.battery2FullCapacity)
                setFloat(MetricRegistry.BATTERY2_CAPACITY_REMAINING, it.battery2RemainingCapacity)
                setFloat(MetricRegistry.BATTERY2_IMBALANCE, it.battery2CellSpread)
                setString(MetricRegistry.BATTERY2_SERIAL_NUMBER, it.battery2SerialNumber)
                setString(MetricRegistry.BATTERY2_FIRMWARE_VERSION, it.battery2FirmwareVersion)
                it.battery2ManufactureDate?.let { d -> MetricRegistry.BATTERY2_MANUFACTURED.setDate(d) }
                setString(MetricRegistry.versionBluetooth, it.bleVersion)
                setString(MetricRegistry.version, it.firmwareVersion)
                setString(MetricRegistry.serialNumber, it.serialNumber)
            }
            WheelModel.KINGSONG -> KingSongWheel.instance.let {
                setReadings(correction, it.speed, it.batteryLevel, it.voltage, it.current, it.temperature, it.totalDistance, it.tripDistance)
                setString(MetricRegistry.version, it.firmwareVersion)
                setString(MetricRegistry.serialNumber, it.serialNumber)
            }
            WheelModel.GOTWAY -> GotwayProtocol.instance.let {
                setReadings(correction, it.speed, it.batteryLevel, it.voltage, it.current, it.temperature, it.totalDistance, it.tripDistance)
                // Of the families here, only this one sets safetyMargin, which is the reading the
                // safety-margin alarm tests.
                setFloat(MetricRegistry.safetyMargin, it.safetyMargin)
                setString(MetricRegistry.version, it.gotwayFirmwareVersion)
            }
            WheelModel.VETERAN -> VeteranAdapter.instance.let {
                setReadings(correction, it.speed, it.batteryLevel, it.voltage, it.current, it.temperature, it.totalDistance, it.tripDistance)
                setFloat(MetricRegistry.vehicleTilt, it.pitch)
                setString(MetricRegistry.version, it.firmwareVersion)
            }
            WheelModel.INMOTION -> InMotionAdapter.instance.let {
                setReadings(correction, it.speed, it.batteryLevel, it.voltage, it.current, it.temperature, it.totalDistance, it.tripDistance)
                setFloat(MetricRegistry.vehicleTilt, it.pitch)
                setFloat(MetricRegistry.vehicleRoll, it.roll)
                setString(MetricRegistry.version, it.version)
                setString(MetricRegistry.serialNumber, it.serialNumber)
            }
            WheelModel.INMOTION_NEW -> InMotionNewAdapter.instance.let {
                setReadings(correction, it.speed, it.batteryLevel, it.voltage, it.current, it.temperature, it.totalDistance, it.tripDistance)
                setFloat(MetricRegistry.vehicleTilt, it.pitch)
                setFloat(MetricRegistry.vehicleRoll, it.roll)
                setString(MetricRegistry.version, it.version)
                setString(MetricRegistry.serialNumber, it.serialNumber)
            }
            // This branch bypasses setReadings: the battery value is written as a float directly,
            // not through setLevel.
            WheelModel.VIRTUAL -> VirtualWheel.instance.let {
                setSpeed(it.speed, correction)
                it.batteryLevel?.let { b -> MetricRegistry.BATTERY.setFloat(b) }
                setFloat(MetricRegistry.voltage, it.voltage)
                setFloat(MetricRegistry.current, it.current)
                it.temperature?.let { t -> MetricRegistry.temperature.setTemperature(t) }
                setDistances(it.odometer, it.distance)
                setFloat(MetricRegistry.vehicleTilt, it.pitch)
                setFloat(MetricRegistry.vehicleRoll, it.roll)
                setFloat(MetricRegistry.acceleration, it.batteryPercent)
            }
            else -> {}
        }
        // Runs after every branch, including UNKNOWN, where modelName is null and so nothing is
        // set.
        setString(MetricRegistry.model, modelName())
        setString(MetricRegistry.NAME, activeDataSource?.deviceName)
        // The order is statistics, then alarms, then the broadcast, so listeners hear of new data
        // only after every derived metric and alarm bit is current.
        updateStatistics()
        updateAlarms()
        appContext?.sendBroadcast(ActionIntent("net.pelbetor.eucworld.wheelDataAvailable"))
    }

    /** The live readings that every wheel family gives. */
    private fun setReadings(correction: Float, speed: Float?, battery: Int?, voltage: Float?, current: Float?,
                            temperature: Float?, total: Float?, trip: Float?) {
        // Every argument may be null. Each setter then leaves that metric's previous value
        // untouched.
        setSpeed(speed, correction)
        setLevel(MetricRegistry.BATTERY, battery)
        setFloat(MetricRegistry.voltage, voltage)
        setFloat(MetricRegistry.current, current)
        temperature?.let { MetricRegistry.temperature.setTemperature(it) }
        setDistances(total, trip)
    }

    private fun setSpeed(speed: Float?, correction: Float) {
        // The correction multiplies the reading before storage; a null leaves the previous speed.
        speed?.let { MetricRegistry.speed.setSpeed(it * correction) }
    }

    private fun setFloat(metric: Measurement, value: Float?) {
        value?.let { metric.setFloat(it) }
    }

    // Levels are formatted as floats ("%.0f %"), so they are stored as floats.
    private fun setLevel(metric: Measurement, value: Int?) {
        value?.let { metric.setFloat(it.toFloat()) }
    }

    private fun setString(metric: Measurement, value: String?) {
        value?.let { metric.setStringValue(it) }
    }

    /** The ride's distance counts from the first total seen after connecting, or where saveRideOdometer put it. */
    private fun setDistances(total: Float?, wheelTrip: Float?) {
        // A null total leaves the distances and the ride's start point untouched, even when a trip
        // value is present.
        total ?: return
        MetricRegistry.totalDistance.setDistance(total)
        wheelTrip?.let { MetricRegistry.WHEEL_DISTANCE.setDistance(it) }
        // Example: a first total of 1500.0 after connecting becomes the start, so a later 1503.2
        // gives a ride distance of 3.2.
        if (rideOdometer == null) rideOdometer = total
    }

    /** Starts a new ride at the current total distance (the "reset trip distance" dialog). */
    @JvmStatic
    fun saveRideOdometer() {
        // With no total yet, null lets the next reported total become the start. Clearing
        // rideStart makes the next update reset every ride statistic.
        rideOdometer = if (MetricRegistry.totalDistance.hasValue()) MetricRegistry.totalDistance.floatValue else null
        rideStart = null
    }

    /**
     * Keeps the ride's statistics from the readings the wheel's branch above copied, the same for
     * every wheel family. The ride starts at the first update after connecting (or after
     * saveRideOdometer); a reading counts for at most as long as it stays valid.
     */
    private fun updateStatistics() {
        val now = SystemClock.elapsedRealtime()
        // On the first call of a ride, startRide clears the state and this call's time becomes the
        // start.
        val start = rideStart ?: now.also { startRide(it) }
        // Time since the previous call, capped: a gap longer than DEFAULT_TIMEOUT counts as
        // exactly DEFAULT_TIMEOUT ms toward riding time, charging time and energy. The first call
        // of a ride gives 0, because startRide has just nulled lastUpdate.
        val elapsed = (now - (lastUpdate ?: now)).coerceAtMost(Measurement.DEFAULT_TIMEOUT.toLong())
        lastUpdate = now
        val speed = MetricRegistry.speed
        // Riding needs an active speed of at least 2 km/h, so 1.9 km/h adds no riding time, no
        // consumption and no riding-speed sample.
        val riding = speed.isActive && speed.floatValue >= RIDING_SPEED
        if (riding) ridingMillis += elapsed
        // Stored in whole seconds by integer division: 125 400 ms gives 125.
        MetricRegistry.rideTime.setDate((now - start) / 1000)
        MetricRegistry.ridingTime.setDate(ridingMillis / 1000)
        val charging = MetricRegistry.batteryCharging
        // Charging time changes only while the charging flag is active, and it grows only while
        // that flag is above zero.
        if (charging.isActive) {
            if (charging.intValue > 0) chargingMillis += elapsed
            MetricRegistry.CHARGING_TIME.setDate(chargingMillis / 1000)
        }
        val odometer = rideOdometer
        if (odometer != null && MetricRegistry.totalDistance.isActive) {
            // The ride distance is total minus the start odometer; it needs both values, or the
            // earlier distance stays.
            MetricRegistry.distance.setDistance(MetricRegistry.totalDistance.floatValue - odometer)
        }
        if (MetricRegistry.voltage.isActive && MetricRegistry.current.isActive) {
            // Example: 84 V at 10 A gives 840 W, and over a 500 ms interval that adds 840 × 500 /
            // 3 600 000 ≈ 0.117 Wh.
            val watts = MetricRegistry.voltage.floatValue * MetricRegistry.current.floatValue
            MetricRegistry.power.setFloat(watts)
            energyWh += watts * elapsed / 3_600_000f
            MetricRegistry.energyConsumed.setFloat(energyWh)
            // Only while riding, so speed is at least 2 and the divisor is never zero. 840 W at 21
            // km/h gives 40 Wh per km.
            if (riding) MetricRegistry.energyConsumption.setPerDistance(watts / speed.floatValue)
            val distance = MetricRegistry.distance
            // Skipped until some distance is covered, which keeps the average from dividing by
            // zero at the ride's start.
            if (distance.isActive && distance.floatValue > 0f) {
                MetricRegistry.energyConsumptionAverage.setPerDistance(energyWh / distance.floatValue)
            }
        }
        if (riding) average(MetricRegistry.averageRidingSpeed, speed)
        for (statistic in statistics) {
            val reading = statistic.reading
            if (!reading.isActive) continue
            val value = reading.floatValue
            // Just after a reset the statistic has no value, so the current reading seeds it;
            // after that it only moves outward.
            statistic.min?.let { it.setAs(reading, if (it.hasValue()) minOf(it.floatValue, value) else value) }
            statistic.average?.let { average(it, reading) }
            statistic.max?.let { it.setAs(reading, if (it.hasValue()) maxOf(it.floatValue, value) else value) }
        }
        for ((reading, filtered) in filters) {
            if (!reading.isActive) continue
            val value = reading.floatValue
            // With the weight 0.2, a filtered 50 and a new 60 give 50 + 0.2 × 10 = 52. The first
            // reading after a reset is taken as it is.
            filtered.setFloat(if (filtered.hasValue()) filtered.floatValue + FILTER_WEIGHT * (value - filtered.floatValue) else value)
        }
    }

    /** Empties what the previous ride computed. */
    private fun startRide(now: Long) {
        rideStart = now
        // Nulling lastUpdate makes the first interval of the new ride zero, so time spent between
        // rides is never counted.
        lastUpdate = null
        ridingMillis = 0L
        chargingMillis = 0L
        energyWh = 0f
        averages.clear()
        // Resets only the derived metrics; live readings and the odometer are left as they are.
        computed.forEach { it.reset() }
    }

    /** The mean of every reading of the ride so far. */
    private fun average(metric: Measurement, reading: Measurement) {
        // Each call adds one sample whatever its interval, so the mean is over updates, not over
        // time: readings 10, 20 and 30 give 20.
        val sum = averages.getOrPut(metric) { FloatArray(2) }
        sum[0] += reading.floatValue
        sum[1] += 1f
        metric.setAs(reading, sum[0] / sum[1])
    }

    /** Sets a statistic as its reading is set, so that it shows in the reading's units. */
    private fun Measurement.setAs(reading: Measurement, value: Float) {
        // Speed and temperature statistics go through the same unit-aware setters as their
        // readings; every other type is stored as a plain float.
        when (reading.valueType) {
            Measurement.ValueType.SPEED -> setSpeed(value)
            Measurement.ValueType.TEMPERATURE -> setTemperature(value)
            else -> setFloat(value)
        }
    }

    /**
     * Empties every metric of the wheel and ends its ride: the wheel disconnected, or another one
     * connects. Armed alarms finish.
     */
    @JvmStatic
    fun clearWheelMetrics(context: Context) {
        // Kept so broadcasts still reach the application after the wheel disconnects.
        appContext = context.applicationContext
        // Fills the metric lists on first use, so resetMainMetrics has something to reset.
        if (MetricRegistry.getMainMetrics().isEmpty()) MetricRegistry.populateMetricLists(context)
        MetricRegistry.resetMainMetrics()
        // The filtered values are no main metrics.
        computed.forEach { it.reset() }
        // Clearing all three makes the next match count as a new wheel and the next update start a
        // fresh ride and odometer.
        wheelAddress = null
        rideOdometer = null
        rideStart = null
        // Re-evaluated with the readings reset, so bits that no longer hold are cleared. If any
        // bit was set before, a change broadcast goes out.
        updateAlarms()
    }

    /** Seconds since the ride started (0 before it starts). */
    @JvmStatic
    fun getRideSeconds(): Int = rideStart?.let { ((SystemClock.elapsedRealtime() - it) / 1000).toInt() } ?: 0

    /**
     * Rebuilt from zero on each call, so a bit stays set only while its condition holds in the
     * latest readings.
     */
    private fun updateAlarms() {
        var flags = 0
        val speed = MetricRegistry.speed
        if (speed.isActive) {
            val kmh = speed.floatValue
            listOf(ALARM_SPEED_1, ALARM_SPEED_2, ALARM_SPEED_3).forEachIndexed { i, bit ->
                val limit = Settings.getInt("alarm_${i + 1}_speed", if (i == 0) 25 else 0)
                if (limit > 0 && kmh >= limit) flags = flags or bit
            }
            val speedLimit = MetricRegistry.speedLimit
            // With a limit of 40 and the default margin of 2, the alarm sets from 38 km/h.
            if (Settings.getBoolean("alarm_speed_limit", false) && speedLimit.isActive &&
                kmh >= speedLimit.floatValue - Settings.getInt("alarm_speed_limit_margin", 2)) flags = flags or ALARM_SPEED_LIMIT
        }
        if (MetricRegistry.current.isActive) {
            val amps = MetricRegistry.current.floatValue
            val peak = Settings.getInt("alarm_current", 0)
            val sustained = Settings.getInt("alarm_current_sustained", 0)
            // A limit of 0 turns an alarm off. Both current alarms compare the same instant
            // reading, so each is set as soon as its threshold is reached.
            if (peak > 0 && amps >= peak) flags = flags or ALARM_CURRENT_PEAK
            if (sustained > 0 && amps >= sustained) flags = flags or ALARM_CURRENT_SUSTAINED
        }
        // Default 60. The comparison is inclusive: exactly 60 sets the bit.
        val temperature = Settings.getInt("alarm_temperature", 60)
        if (MetricRegistry.temperature.isActive && temperature > 0 && MetricRegistry.temperature.floatValue >= temperature) {
            flags = flags or ALARM_TEMPERATURE
        }
        val battery = activeDataSource?.batteryModel
        if (MetricRegistry.voltage.isActive && battery != null) {
            val volts = MetricRegistry.voltage.floatValue
            // A bound the battery model does not give becomes 0, which turns that voltage alarm
            // off. The comparisons are strict, so a voltage equal to a bound does not alarm.
            val max = battery.maxVoltage ?: 0f
            val min = battery.minVoltage ?: 0f
            if (Settings.getBoolean("alarm_voltage", false) && max > 0 && volts > max) flags = flags or ALARM_OVERVOLTAGE
            if (Settings.getBoolean("alarm_undervoltage", false) && min > 0 && volts < min) flags = flags or ALARM_UNDERVOLTAGE
        }
        // Default 20, compared strictly: a margin of exactly 20 raises nothing.
        if (MetricRegistry.safetyMargin.isActive && MetricRegistry.safetyMargin.floatValue < Settings.getInt("alarm_safety_margin", 20)) {
            flags = flags or ALARM_SAFETY_MARGIN
        }
        // Sent on any change: going from one alarm to two sends alarmTriggered again, and
        // alarmFinished goes out only when every bit has cleared.
        if (flags != alarmFlags) {
            appContext?.sendBroadcast(ActionIntent(if (flags != 0) "net.pelbetor.eucworld.alarmTriggered" else "net.pelbetor.eucworld.alarmFinished"))
        }
        alarmFlags = flags
        pendingAlarmFlags = pendingAlarmFlags or flags
        latchedAlarmFlags = latchedAlarmFlags or flags
    }

    /** Alarms raised since the previous call (the CSV log's column). */
    @JvmStatic
    fun takePendingAlarmFlags(): Int = pendingAlarmFlags.also { pendingAlarmFlags = 0 }

    /** Alarms raised since the previous call of the telemetry server. */
    fun takeLatchedAlarmFlags(): Int = latchedAlarmFlags.also { latchedAlarmFlags = 0 }

    /**
     * These read only the latest evaluation, not the pending or latched masks. Kotlin's infix
     * "and" binds tighter than "!=", so each masks first and then compares.
     */
    @JvmStatic fun isSpeed1stAlarmArmed() = alarmFlags and ALARM_SPEED_1 != 0
    @JvmStatic fun isSpeed2ndAlarmArmed() = alarmFlags and ALARM_SPEED_2 != 0
    @JvmStatic fun isSpeed3rdAlarmArmed() = alarmFlags and ALARM_SPEED_3 != 0
    @JvmStatic fun isCurrentPeakAlarmArmed() = alarmFlags and ALARM_CURRENT_PEAK != 0
    @JvmStatic fun isCurrentSustainedAlarmArmed() = alarmFlags and ALARM_CURRENT_SUSTAINED != 0
    @JvmStatic fun isTemperatureAlarmArmed() = alarmFlags and ALARM_TEMPERATURE != 0
    @JvmStatic fun isOvervoltageAlarmArmed() = alarmFlags and ALARM_OVERVOLTAGE != 0
    @JvmStatic fun isUndervoltageAlarmArmed() = alarmFlags and ALARM_UNDERVOLTAGE != 0
    @JvmStatic fun isSafetyMarginAlarmArmed() = alarmFlags and ALARM_SAFETY_MARGIN != 0
    @JvmStatic fun isSpeedLimitAlarmArmed() = alarmFlags and ALARM_SPEED_LIMIT != 0

    /**
     * The wheel's own settings as BleService stored them from its reports: every global preference
     * under the family's prefix (gw_, vn_, ks_, im_, in_, nb_, nn_). Null while no wheel is known.
     */
    @JvmStatic
    fun buildSettingsJson(context: Context): String? {
        // Any other family returns before anything is read.
        val prefix = when (wheelType) {
            WheelModel.GOTWAY -> "gw_"
            WheelModel.VETERAN -> "vn_"
            WheelModel.KINGSONG -> "ks_"
            WheelModel.INMOTION -> "im_"
            WheelModel.INMOTION_NEW -> "in_"
            WheelModel.NINEBOT -> "nb_"
            WheelModel.NINEBOT_NEW -> "nn_"
            else -> return null
        }
        val json = JSONObject()
        // Keys are visited in sorted order and written with the prefix stripped, so gw_x is
        // written as x. Preferences of other families are left out.
        Settings.prefs().all.toSortedMap().forEach { (key, value) ->
            if (key.startsWith(prefix)) json.put(key.removePrefix(prefix), value)
        }
        return json.toString()
    }

    /**
     * Gives exactly what buildSettingsJson gives, null included.
     */
    @JvmStatic
    fun buildEucJson(context: Context): String? = buildSettingsJson(context)

    @JvmStatic
    fun buildDeviceInfoJson(context: Context): String {
        // org.json's put with a null value leaves the key out, so model, serial, firmware and the
        // address fields appear only once known. make uses "" as its default, so it is always
        // present, empty for VIRTUAL and UNKNOWN.
        val json = JSONObject()
        json.put("type", getProtocol())
        json.put("make", resolveMake(""))
        json.put("model", modelName())
        json.put("serial", getWheelSerial())
        json.put("firmware", if (MetricRegistry.version.hasValue()) MetricRegistry.version.formattedValue else null)
        json.put("bdAddr", activeDataSource?.deviceAddress)
        json.put("bdName", activeDataSource?.deviceName)
        return json.toString()
    }
}
