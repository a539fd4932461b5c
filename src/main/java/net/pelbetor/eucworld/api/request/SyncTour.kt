/*
 * Builds the request body for syncing a ride tour: a TourElement summary and, when points exist, a
 * DataPointsElement holding the points in column form, with Gson annotations mapping each property
 * to a short JSON key. The SyncTour constructor fills the summary. Descriptive text fields are
 * assigned only when their hash differs from the companion-object cache or when the tour's status
 * or start timestamp changed. Numeric totals are assigned every time, and the cache is overwritten
 * only when updateCache is true. The cache is shared by every SyncTour instance in the process, so
 * what one request carries depends on the last instance built with updateCache set.
 * DataPointsElement splits the point list into parallel per-field lists, rounds decimals with
 * precision, and then drops optional series that hold no value by testing them with
 * containNullsOnly.
 */
package net.pelbetor.eucworld.api.request

import com.google.gson.annotations.SerializedName
import app.ride.DataPoint
import app.ride.Tour
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Rounds to scale decimal places through BigDecimal(this), which holds the exact binary value of
 * the double, so HALF_DOWN acts on that exact value. For example, 1.25 is exact in binary, so
 * 1.25.precision(1) gives 1.2. But 2.675 is stored slightly below itself, so precision(2) gives
 * 2.67. NaN or an infinity makes the BigDecimal constructor throw NumberFormatException.
 */
fun Double.precision(
  scale: Int,
  roundingMode: RoundingMode = RoundingMode.HALF_DOWN
): Double = BigDecimal(this).setScale(scale, roundingMode).toDouble()

/**
 * Widens to Double before rounding, so the float's exact binary value decides ties; the rounded
 * decimal is then narrowed back to the nearest Float, not kept as the decimal itself. NaN or an
 * infinity throws NumberFormatException, as with the Double version.
 */
fun Float.precision(
  scale: Int,
  roundingMode: RoundingMode = RoundingMode.HALF_DOWN
): Float = BigDecimal(this.toDouble()).setScale(scale, roundingMode).toFloat()

/**
 * Returns true for a null receiver, an empty list or a list of only nulls, and false once any
 * element is non-null. For example, listOf(null, 3f, null) gives false and an empty list gives
 * true.
 */
fun <T> List<T>?.containNullsOnly(): Boolean {
  var result = true
  // A null receiver makes the safe call skip the loop, so result stays true.
  this?.forEach {
    if (it != null) {
      result = false
      // return@forEach ends only the lambda call for this element; iteration goes on, but nothing
      // ever sets result back to true.
      return@forEach
    }
  }
  return result
}

/**
 * tour supplies the summary; dataPoints may be null or empty, which leaves out the point block;
 * updateCache decides whether this instance's descriptive values become the baseline that the next
 * SyncTour compares against.
 */
class SyncTour(
    tour: Tour, dataPoints: MutableList<DataPoint>?, updateCache: Boolean = false
) {
    // State of the last cached tour, used to skip unchanged descriptive fields
    companion object {
        /**
         * Together with lastTimestampStart, identifies the last tour recorded with updateCache; a
         * tour whose status or start timestamp differs from either value gets every descriptive
         * field.
         */
        var lastStatus: Int = 0
        var lastTimestampStart: Long = 0

        /**
         * Hash codes of the last recorded descriptive strings; a null euc, info, title, make or
         * model is stored as 0, matching the ?: 0 used in the comparisons in init.
         */
        var localeIdHashCode: Int = 0
        var timeZoneIdHashCode: Int = 0
        var eucHashCode: Int = 0
        var infoHashCode: Int = 0
        var titleHashCode: Int = 0
        var makeHashCode: Int = 0
        var modelHashCode: Int = 0
    }

    /**
     * Construction copies TourElement's fixed vals at once; its nullable vars start null and are
     * filled by init below.
     */
    @SerializedName("tour")
    val tour = TourElement(tour)

    /**
     * A null or empty list yields null here, so DataPointsElement is only ever built from at least
     * one point.
     */
    @SerializedName("dataPoints")
    val dataPoints = if (!dataPoints.isNullOrEmpty()) DataPointsElement(dataPoints) else null

    /**
     * Property initializers above run before this block, so this.tour already exists when init
     * assigns its fields.
     */
    init {
        // Descriptive fields are sent only when changed or when status / start time differ from the cache
        val isNewTour = !(lastStatus == tour.status && lastTimestampStart == tour.timestampStart)

        // Example: the first SyncTour in a process sees the zero cache, so unless status and start
        // timestamp are both 0, isNewTour is true and every descriptive field is copied. A later
        // call for the same tour with an unchanged title matches titleHashCode, so this.tour.title
        // stays null.
        if (tour.localeId.hashCode() != localeIdHashCode || isNewTour)
            this.tour.localeId = tour.localeId

        if (tour.timeZoneId.hashCode() != timeZoneIdHashCode || isNewTour)
            this.tour.timeZoneId = tour.timeZoneId

        // A null euc hashes to 0 here; if the cached hash is also 0 the field is left null, which
        // is the same outcome as copying the null.
        if ((tour.euc?.hashCode() ?: 0) != eucHashCode || isNewTour)
            this.tour.euc = tour.euc

        if ((tour.info?.hashCode() ?: 0) != infoHashCode || isNewTour)
            this.tour.info = tour.info

        if ((tour.title?.hashCode() ?: 0) != titleHashCode || isNewTour)
            this.tour.title = tour.title

        if ((tour.make?.hashCode() ?: 0) != makeHashCode || isNewTour)
            this.tour.make = tour.make

        if ((tour.model?.hashCode() ?: 0) != modelHashCode || isNewTour)
            this.tour.model = tour.model

        // Runs after all comparisons, so this call is judged against the previous baseline. Moving
        // it above them would make every hash match and send descriptive fields only when
        // isNewTour. With updateCache false, the baseline stays put, so a changed title is sent in
        // each such request until a call with updateCache true records it.
        if (updateCache) {
            lastStatus = tour.status
            lastTimestampStart = tour.timestampStart

            localeIdHashCode = tour.localeId.hashCode()
            timeZoneIdHashCode = tour.timeZoneId.hashCode()

            eucHashCode = tour.euc?.hashCode() ?: 0
            infoHashCode = tour.info?.hashCode() ?: 0
            titleHashCode = tour.title?.hashCode() ?: 0
            makeHashCode = tour.make?.hashCode() ?: 0
            modelHashCode = tour.model?.hashCode() ?: 0
        }

        // Numeric summary fields ignore the cache and are assigned on every construction, so each
        // request carries the current totals.
        this.tour.distance = tour.distance
        this.tour.duration = tour.duration
        this.tour.durationRiding = tour.durationRiding
        this.tour.pause = tour.pause
        this.tour.speedAvg = tour.speedAvg
        this.tour.speedAvgRiding = tour.speedAvgRiding
        this.tour.speedMax = tour.speedMax
        this.tour.vehicleBatteryLevelMin = tour.vehicleBatteryLevelMin
        this.tour.vehicleBatteryLevelMax = tour.vehicleBatteryLevelMax
        this.tour.vehicleCurrentMin = tour.vehicleCurrentMin
        this.tour.vehicleCurrentAvg = tour.vehicleCurrentAvg
        this.tour.vehicleCurrentMax = tour.vehicleCurrentMax
        this.tour.vehicleCurrentPhaseMin = tour.vehicleCurrentPhaseMin
        this.tour.vehicleCurrentPhaseAvg = tour.vehicleCurrentPhaseAvg
        this.tour.vehicleCurrentPhaseMax = tour.vehicleCurrentPhaseMax
        this.tour.vehicleCurrentLimitMin = tour.vehicleCurrentLimitMin
        this.tour.vehicleCurrentLimitMax = tour.vehicleCurrentLimitMax
        this.tour.vehicleDistance = tour.vehicleDistance
        this.tour.vehicleDurationCharging = tour.vehicleDurationCharging
        this.tour.vehicleDurationRiding = tour.vehicleDurationRiding
        this.tour.vehicleEnergyConsumptionAvg = tour.vehicleEnergyConsumptionAvg
        this.tour.vehiclePowerMin = tour.vehiclePowerMin
        this.tour.vehiclePowerAvg = tour.vehiclePowerAvg
        this.tour.vehiclePowerMax = tour.vehiclePowerMax
        this.tour.vehicleSafetyMarginMin = tour.vehicleSafetyMarginMin
        this.tour.vehicleSafetyMarginMax = tour.vehicleSafetyMarginMax
        this.tour.vehicleSpeedAvg = tour.vehicleSpeedAvg
        this.tour.vehicleSpeedAvgRiding = tour.vehicleSpeedAvgRiding
        this.tour.vehicleSpeedMax = tour.vehicleSpeedMax
        this.tour.vehicleSpeedLimitMin = tour.vehicleSpeedLimitMin
        this.tour.vehicleSpeedLimitMax = tour.vehicleSpeedLimitMax
        this.tour.vehicleTemperatureMin = tour.vehicleTemperatureMin
        this.tour.vehicleTemperatureMax = tour.vehicleTemperatureMax
        this.tour.vehicleTemperatureBatteryMin = tour.vehicleTemperatureBatteryMin
        this.tour.vehicleTemperatureBatteryMax = tour.vehicleTemperatureBatteryMax
        this.tour.vehicleTemperatureMotorMin = tour.vehicleTemperatureMotorMin
        this.tour.vehicleTemperatureMotorMax = tour.vehicleTemperatureMotorMax
        this.tour.vehicleVoltageMin = tour.vehicleVoltageMin
        this.tour.vehicleVoltageMax = tour.vehicleVoltageMax
    }

    /**
     * Summary serialized under "tour". The vals are fixed at construction from the Tour; the vars
     * are assigned by SyncTour.init, and any var it does not assign stays null.
     */
    class TourElement(
        tour: Tour
    ) {
        /**
         * Constant 6 in every instance, independent of the Tour.
         */
        @SerializedName("a")
        val a: Int = 6

        /**
         * Taken from tour.timestampStart, the same value that SyncTour uses to decide isNewTour.
         */
        @SerializedName("i")
        val i: Long = tour.timestampStart

        /**
         * Taken from tour.syncTransaction at construction.
         */
        @SerializedName("t")
        val t: Long = tour.syncTransaction

        /**
         * Assigned only when changed or when isNewTour; otherwise null.
         */
        @SerializedName("localeId")
        var localeId: String? = null

        @SerializedName("timeZoneId")
        var timeZoneId: String? = null

        /**
         * Taken from tour.status, the other value behind the isNewTour check.
         */
        @SerializedName("s")
        val s: Int = tour.status

        @SerializedName("p")
        val p: Int = tour.publish

        @SerializedName("d")
        val d: Int = tour.delay

        @SerializedName("euc")
        var euc: String? = null

        @SerializedName("info")
        var info: String? = null

        @SerializedName("title")
        var title: String? = null

        @SerializedName("make")
        var make: String? = null

        @SerializedName("model")
        var model: String? = null

        /**
         * This and every var below are assigned on each construction by SyncTour.init.
         */
        @SerializedName("tpa")
        var pause: Int? = null

        @SerializedName("tur")
        var durationRiding: Int? = null

        @SerializedName("tua")
        var duration: Int? = null

        /**
         * The keys tdi, tua, tur, tsa, tsr and tsx reappear in DataPointsElement for per-point
         * series, under a different parent object.
         */
        @SerializedName("tdi")
        var distance: Float? = null

        @SerializedName("tsa")
        var speedAvg: Float? = null

        @SerializedName("tsr")
        var speedAvgRiding: Float? = null

        @SerializedName("tsx")
        var speedMax: Float? = null

        @SerializedName("vdi")
        var vehicleDistance: Float? = null

        @SerializedName("vuc")
        var vehicleDurationCharging: Int? = null

        @SerializedName("vur")
        var vehicleDurationRiding: Int? = null

        @SerializedName("vsx")
        var vehicleSpeedMax: Float? = null

        @SerializedName("vsa")
        var vehicleSpeedAvg: Float? = null

        @SerializedName("vsr")
        var vehicleSpeedAvgRiding: Float? = null

        @SerializedName("veca")
        var vehicleEnergyConsumptionAvg: Float? = null

        @SerializedName("vca")
        var vehicleCurrentAvg: Float? = null

        @SerializedName("vcx")
        var vehicleCurrentMax: Float? = null

        @SerializedName("vcn")
        var vehicleCurrentMin: Float? = null

        @SerializedName("vpa")
        var vehiclePowerAvg: Float? = null

        @SerializedName("vpx")
        var vehiclePowerMax: Float? = null

        @SerializedName("vpn")
        var vehiclePowerMin: Float? = null

        @SerializedName("vbx")
        var vehicleBatteryLevelMax: Float? = null

        @SerializedName("vbm")
        var vehicleBatteryLevelMin: Float? = null

        @SerializedName("vtx")
        var vehicleTemperatureMax: Float? = null

        @SerializedName("vtn")
        var vehicleTemperatureMin: Float? = null

        @SerializedName("vtebx")
        var vehicleTemperatureBatteryMax: Float? = null

        @SerializedName("vtebn")
        var vehicleTemperatureBatteryMin: Float? = null

        @SerializedName("vtxo")
        var vehicleTemperatureMotorMax: Float? = null

        @SerializedName("vtno")
        var vehicleTemperatureMotorMin: Float? = null

        @SerializedName("vcpa")
        var vehicleCurrentPhaseAvg: Float? = null

        @SerializedName("vcpx")
        var vehicleCurrentPhaseMax: Float? = null

        @SerializedName("vcpn")
        var vehicleCurrentPhaseMin: Float? = null

        @SerializedName("vvx")
        var vehicleVoltageMax: Float? = null

        @SerializedName("vvn")
        var vehicleVoltageMin: Float? = null

        @SerializedName("vsmx")
        var vehicleSafetyMarginMax: Float? = null

        @SerializedName("vsmn")
        var vehicleSafetyMarginMin: Float? = null

        @SerializedName("vslx")
        var vehicleSpeedLimitMax: Float? = null

        @SerializedName("vsln")
        var vehicleSpeedLimitMin: Float? = null

        @SerializedName("vclx")
        var vehicleCurrentLimitMax: Float? = null

        @SerializedName("vcln")
        var vehicleCurrentLimitMin: Float? = null

    }

    /**
     * Column form: index k of each list belongs to the k-th input point, so every list filled by
     * the loop ends with the input's length. Required series are non-null lists of non-null
     * values; optional series are nullable lists of nullable values.
     */
    class DataPointsElement(
        dataPoints: MutableList<DataPoint>
    ) {
        /**
         * Segment numbers are copied without rounding, one per point.
         */
        @SerializedName("sn")
        val segment: MutableList<Int> = mutableListOf()

        @SerializedName("ts")
        val timestamp: MutableList<Long> = mutableListOf()

        /**
         * Latitude and longitude keep 7 decimal places, e.g. 52.123456789 becomes 52.1234568.
         */
        @SerializedName("gla")
        val gpsLatitude: MutableList<Double> = mutableListOf()

        @SerializedName("glo")
        val gpsLongitude: MutableList<Double> = mutableListOf()

        @SerializedName("gac")
        val gpsAccuracy: MutableList<Float> = mutableListOf()

        @SerializedName("gal")
        val gpsAltitude: MutableList<Float> = mutableListOf()

        @SerializedName("gbe")
        val gpsBearing: MutableList<Float> = mutableListOf()

        @SerializedName("gdi")
        val gpsDistance: MutableList<Float> = mutableListOf()

        @SerializedName("gua")
        val gpsDuration: MutableList<Int> = mutableListOf()

        @SerializedName("gur")
        val gpsDurationRiding: MutableList<Int> = mutableListOf()

        @SerializedName("gsp")
        val gpsSpeed: MutableList<Float> = mutableListOf()

        @SerializedName("gsa")
        val gpsSpeedAvg: MutableList<Float> = mutableListOf()

        @SerializedName("gsr")
        val gpsSpeedAvgRiding: MutableList<Float> = mutableListOf()

        @SerializedName("gsx")
        val gpsSpeedMax: MutableList<Float> = mutableListOf()

        @SerializedName("gts")
        val gpsTimestamp: MutableList<Long> = mutableListOf()

        @SerializedName("tdi")
        val tourDistance: MutableList<Float> = mutableListOf()

        @SerializedName("tua")
        val tourDuration: MutableList<Int> = mutableListOf()

        @SerializedName("tur")
        val tourDurationRiding: MutableList<Int> = mutableListOf()

        @SerializedName("tsa")
        val tourSpeedAvg: MutableList<Float> = mutableListOf()

        @SerializedName("tsr")
        val tourSpeedAvgRiding: MutableList<Float> = mutableListOf()

        @SerializedName("tsx")
        val tourSpeedMax: MutableList<Float> = mutableListOf()

        /**
         * Optional series: starts as an empty list so the ?.add calls in the loop always append,
         * and is set to null after the loop if no point had a value.
         */
        @SerializedName("vbf")
        var vehicleBatteryLevelFiltered: MutableList<Float?>? = mutableListOf()

        @SerializedName("vdi")
        var vehicleDistance: MutableList<Float?>? = mutableListOf()

        @SerializedName("vur")
        var vehicleDurationRiding: MutableList<Int?>? = mutableListOf()

        @SerializedName("vsp")
        var vehicleSpeed: MutableList<Float?>? = mutableListOf()

        @SerializedName("vsli")
        var vehicleSpeedLimit: MutableList<Float?>? = mutableListOf()

        @SerializedName("vcli")
        var vehicleCurrentLimit: MutableList<Float?>? = mutableListOf()

        @SerializedName("vcf")
        var vehicleCurrentFiltered: MutableList<Float?>? = mutableListOf()

        @SerializedName("vpf")
        var vehiclePowerFiltered: MutableList<Float?>? = mutableListOf()

        @SerializedName("vte")
        var vehicleTemperature: MutableList<Float?>? = mutableListOf()

        @SerializedName("vteb")
        var vehicleTemperatureBattery: MutableList<Float?>? = mutableListOf()

        @SerializedName("vteo")
        var vehicleTemperatureMotor: MutableList<Float?>? = mutableListOf()

        @SerializedName("vcpf")
        var vehicleCurrentPhaseFiltered: MutableList<Float?>? = mutableListOf()

        @SerializedName("vvf")
        var vehicleVoltageFiltered: MutableList<Float?>? = mutableListOf()

        @SerializedName("vsmg")
        var vehicleSafetyMargin: MutableList<Float?>? = mutableListOf()

        @SerializedName("pba")
        var phoneBatteryLevel: MutableList<Float?>? = mutableListOf()
        @SerializedName("wba")
        var watchBatteryLevel: MutableList<Float?>? = mutableListOf()
        @SerializedName("uhr")
        var userHeartRate: MutableList<Float?>? = mutableListOf()
        @SerializedName("val")
        var vehicleAlarms: MutableList<Int?>? = mutableListOf()

        init {
            // Each point appends exactly one entry to every list, including a null entry for a
            // missing optional value, which keeps indexes aligned across series.
            for (dataPoint in dataPoints) {
                this.segment.add(dataPoint.segment)
                this.timestamp.add(dataPoint.timestamp)
                this.gpsLatitude.add(dataPoint.gpsLatitude.precision(7))
                this.gpsLongitude.add(dataPoint.gpsLongitude.precision(7))
                // Accuracy, altitude and bearing keep one decimal, e.g. 12.34f becomes 12.3.
                this.gpsAccuracy.add(dataPoint.gpsAccuracy.precision(1))
                this.gpsAltitude.add(dataPoint.gpsAltitude.precision(1))
                this.gpsBearing.add(dataPoint.gpsBearing.precision(1))
                // Distances keep three decimals.
                this.gpsDistance.add(dataPoint.gpsDistance.precision(3))
                this.gpsDuration.add(dataPoint.gpsDuration)
                this.gpsDurationRiding.add(dataPoint.gpsDurationRiding)
                // Speeds keep two decimals, e.g. 27.456f becomes 27.46 because the dropped part
                // lies above one half.
                this.gpsSpeed.add(dataPoint.gpsSpeed.precision(2))
                this.gpsSpeedAvg.add(dataPoint.gpsSpeedAvg.precision(2))
                this.gpsSpeedAvgRiding.add(dataPoint.gpsSpeedAvgRiding.precision(2))
                this.gpsSpeedMax.add(dataPoint.gpsSpeedMax.precision(2))
                this.gpsTimestamp.add(dataPoint.gpsTimestamp)
                this.tourDistance.add(dataPoint.tourDistance.precision(3))
                this.tourDuration.add(dataPoint.tourDuration)
                this.tourDurationRiding.add(dataPoint.tourDurationRiding)
                this.tourSpeedAvg.add(dataPoint.tourSpeedAvg.precision(2))
                this.tourSpeedAvgRiding.add(dataPoint.tourSpeedAvgRiding.precision(2))
                this.tourSpeedMax.add(dataPoint.tourSpeedMax.precision(2))
                // Alarms are appended as they are, without rounding.
                this.vehicleAlarms?.add(dataPoint.vehicleAlarms)
                // precision(0) rounds to a whole number, e.g. 87.5f becomes 87 under HALF_DOWN; a
                // null value skips the call and is appended as a null entry.
                this.vehicleBatteryLevelFiltered?.add(dataPoint.vehicleBatteryLevelFiltered?.precision(0))
                this.vehicleCurrentFiltered?.add(dataPoint.vehicleCurrentFiltered?.precision(2))
                this.vehicleCurrentPhaseFiltered?.add(dataPoint.vehicleCurrentPhaseFiltered?.precision(2))
                this.vehicleCurrentLimit?.add(dataPoint.vehicleCurrentLimit?.precision(2))
                this.vehicleDistance?.add(dataPoint.vehicleDistance?.precision(3))
                this.vehicleDurationRiding?.add(dataPoint.vehicleDurationRiding)
                this.vehiclePowerFiltered?.add(dataPoint.vehiclePowerFiltered?.precision(2))
                this.vehicleSafetyMargin?.add(dataPoint.vehicleSafetyMargin?.precision(0))
                this.vehicleSpeed?.add(dataPoint.vehicleSpeed?.precision(2))
                this.vehicleSpeedLimit?.add(dataPoint.vehicleSpeedLimit?.precision(2))
                this.vehicleTemperature?.add(dataPoint.vehicleTemperature?.precision(1))
                this.vehicleTemperatureBattery?.add(dataPoint.vehicleTemperatureBattery?.precision(1))
                this.vehicleTemperatureMotor?.add(dataPoint.vehicleTemperatureMotor?.precision(1))
                this.vehicleVoltageFiltered?.add(dataPoint.vehicleVoltageFiltered?.precision(2))

                // Phone and watch battery levels round to whole numbers the same way; heart rate
                // on the next lines is appended unrounded.
                this.phoneBatteryLevel?.add(dataPoint.phoneBatteryLevel?.precision(0))
                this.watchBatteryLevel?.add(dataPoint.watchBatteryLevel?.precision(0))
                this.userHeartRate?.add(dataPoint.userHeartRate)
            }

            // Optional series without any value are left out of the request
            if (vehicleAlarms.containNullsOnly())
                vehicleAlarms = null

            // These checks run after the loop, so every point is considered. A series with at
            // least one value keeps its null entries, preserving alignment: [null, 40.5, null] is
            // kept, while [null, null] becomes null.
            if (vehicleBatteryLevelFiltered.containNullsOnly())
                vehicleBatteryLevelFiltered = null

            if (vehicleCurrentFiltered.containNullsOnly())
                vehicleCurrentFiltered = null

            if (vehicleCurrentPhaseFiltered.containNullsOnly())
                vehicleCurrentPhaseFiltered = null

            if (vehicleCurrentLimit.containNullsOnly())
                vehicleCurrentLimit = null

            if (vehicleDistance.containNullsOnly())
                vehicleDistance = null

            if (vehicleDurationRiding.containNullsOnly())
                vehicleDurationRiding = null

            if (vehiclePowerFiltered.containNullsOnly())
                vehiclePowerFiltered = null

            if (vehicleSafetyMargin.containNullsOnly())
                vehicleSafetyMargin = null

            if (vehicleSpeed.containNullsOnly())
                vehicleSpeed = null

            if (vehicleSpeedLimit.containNullsOnly())
                vehicleSpeedLimit = null

            if (vehicleTemperature.containNullsOnly())
                vehicleTemperature = null

            if (vehicleTemperatureBattery.containNullsOnly())
                vehicleTemperatureBattery = null

            if (vehicleTemperatureMotor.containNullsOnly())
                vehicleTemperatureMotor = null

            if (vehicleVoltageFiltered.containNullsOnly())
                vehicleVoltageFiltered = null

            if (phoneBatteryLevel.containNullsOnly())
                phoneBatteryLevel = null

            if (watchBatteryLevel.containNullsOnly())
                watchBatteryLevel = null

            // Same rule for heart rate; the required series are never nulled, so they are present
            // in every DataPointsElement.
            if (userHeartRate.containNullsOnly())
                userHeartRate = null
        }

    }

}
