/*
 * Holds one immutable sample of a ride as a value object: user and tour keys, a sample time, GPS
 * readings, tour-wide totals, and a set of optional vehicle, phone, watch and heart-rate readings.
 * Values enter only through the two constructors and leave only through the getters, and nothing
 * changes them in between. The default-argument constructor turns bits of two int masks into nulls
 * and then delegates to the primary one. equals, hashCode and toString each walk all 46 fields in
 * declaration order, so two points are equal only when every field matches.
 */
package app.ride;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * The class is final and every field is final and either primitive or an immutable Integer or
 * Float box, so a point never changes after it is built and its hashCode stays fixed while it sits
 * in a HashSet or HashMap.
 */
public final class DataPoint {
    /**
     * The first 23 fields, through tourSpeedMax, are primitives and cannot be null. The
     * default-argument constructor offers no defaults for them, so every caller must pass all 23
     * explicitly.
     */
    private final int userId;
    private final long tourTimestamp;
    private final int segment;
    /**
     * timestamp and gpsTimestamp are separate longs; equals compares them exactly with == and
     * hashCode folds each one in through Long.hashCode.
     */
    private final long timestamp;
    /**
     * Latitude and longitude are doubles while the other GPS figures are floats. equals and
     * hashCode handle them through Double and Float respectively, so changing one of these types
     * means changing the matching compare and hashCode calls too.
     */
    private final double gpsLatitude;
    private final double gpsLongitude;
    private final float gpsAccuracy;
    private final float gpsAltitude;
    private final float gpsBearing;
    private final float gpsDistance;
    /**
     * The duration fields are ints; equals compares them with == and hashCode adds them through
     * Integer.hashCode, which is the value itself.
     */
    private final int gpsDuration;
    private final int gpsDurationRiding;
    private final float gpsSpeed;
    private final float gpsSpeedAvg;
    private final float gpsSpeedAvgRiding;
    private final float gpsSpeedMax;
    private final long gpsTimestamp;
    private final float tourDistance;
    private final int tourDuration;
    private final int tourDurationRiding;
    private final float tourSpeedAvg;
    private final float tourSpeedAvgRiding;
    private final float tourSpeedMax;
    /**
     * From vehicleAlarms on, all 23 fields are boxed and may hold null. The default-argument
     * constructor can set any of them to null, hashCode folds a null in as 0, and toString prints
     * it as the word null.
     */
    private final Integer vehicleAlarms;
    private final Float vehicleBatteryLevelFiltered;
    private final Float vehicleCurrentFiltered;
    private final Float vehicleCurrentPhaseFiltered;
    private final Float vehicleCurrentLimit;
    private final Float vehicleDistance;
    private final Integer vehicleDuration;
    private final Integer vehicleDurationRiding;
    private final Float vehiclePowerFiltered;
    private final Integer vehicleRSSI;
    private final Float vehicleSafetyMargin;
    private final Float vehicleSpeed;
    private final Float vehicleSpeedAvg;
    private final Float vehicleSpeedAvgRiding;
    private final Float vehicleSpeedLimit;
    private final Float vehicleSpeedMax;
    private final Float vehicleTemperature;
    private final Float vehicleTemperatureBattery;
    private final Float vehicleTemperatureMotor;
    private final Float vehicleVoltageFiltered;
    private final Float phoneBatteryLevel;
    private final Float watchBatteryLevel;
    private final Float userHeartRate;

    /**
     * Copies every argument into its field as given, with no range or null checks, so any
     * validation must happen before a point is built. The boxed arguments may be null.
     */
    public DataPoint(int userId, long tourTimestamp, int segment, long timestamp, double gpsLatitude, double gpsLongitude, float gpsAccuracy, float gpsAltitude, float gpsBearing, float gpsDistance, int gpsDuration, int gpsDurationRiding, float gpsSpeed, float gpsSpeedAvg, float gpsSpeedAvgRiding, float gpsSpeedMax, long gpsTimestamp, float tourDistance, int tourDuration, int tourDurationRiding, float tourSpeedAvg, float tourSpeedAvgRiding, float tourSpeedMax, Integer vehicleAlarms, Float vehicleBatteryLevelFiltered, Float vehicleCurrentFiltered, Float vehicleCurrentPhaseFiltered, Float vehicleCurrentLimit, Float vehicleDistance, Integer vehicleDuration, Integer vehicleDurationRiding, Float vehiclePowerFiltered, Integer vehicleRSSI, Float vehicleSafetyMargin, Float vehicleSpeed, Float vehicleSpeedAvg, Float vehicleSpeedAvgRiding, Float vehicleSpeedLimit, Float vehicleSpeedMax, Float vehicleTemperature, Float vehicleTemperatureBattery, Float vehicleTemperatureMotor, Float vehicleVoltageFiltered, Float phoneBatteryLevel, Float watchBatteryLevel, Float userHeartRate) {
        this.userId = userId;
        this.tourTimestamp = tourTimestamp;
        this.segment = segment;
        this.timestamp = timestamp;
        this.gpsLatitude = gpsLatitude;
        this.gpsLongitude = gpsLongitude;
        this.gpsAccuracy = gpsAccuracy;
        this.gpsAltitude = gpsAltitude;
        this.gpsBearing = gpsBearing;
        this.gpsDistance = gpsDistance;
        this.gpsDuration = gpsDuration;
        this.gpsDurationRiding = gpsDurationRiding;
        this.gpsSpeed = gpsSpeed;
        this.gpsSpeedAvg = gpsSpeedAvg;
        this.gpsSpeedAvgRiding = gpsSpeedAvgRiding;
        this.gpsSpeedMax = gpsSpeedMax;
        this.gpsTimestamp = gpsTimestamp;
        this.tourDistance = tourDistance;
        this.tourDuration = tourDuration;
        this.tourDurationRiding = tourDurationRiding;
        this.tourSpeedAvg = tourSpeedAvg;
        this.tourSpeedAvgRiding = tourSpeedAvgRiding;
        this.tourSpeedMax = tourSpeedMax;
        this.vehicleAlarms = vehicleAlarms;
        this.vehicleBatteryLevelFiltered = vehicleBatteryLevelFiltered;
        this.vehicleCurrentFiltered = vehicleCurrentFiltered;
        this.vehicleCurrentPhaseFiltered = vehicleCurrentPhaseFiltered;
        this.vehicleCurrentLimit = vehicleCurrentLimit;
        this.vehicleDistance = vehicleDistance;
        this.vehicleDuration = vehicleDuration;
        this.vehicleDurationRiding = vehicleDurationRiding;
        this.vehiclePowerFiltered = vehiclePowerFiltered;
        this.vehicleRSSI = vehicleRSSI;
        this.vehicleSafetyMargin = vehicleSafetyMargin;
        this.vehicleSpeed = vehicleSpeed;
        this.vehicleSpeedAvg = vehicleSpeedAvg;
        this.vehicleSpeedAvgRiding = vehicleSpeedAvgRiding;
        this.vehicleSpeedLimit = vehicleSpeedLimit;
        this.vehicleSpeedMax = vehicleSpeedMax;
        this.vehicleTemperature = vehicleTemperature;
        this.vehicleTemperatureBattery = vehicleTemperatureBattery;
        this.vehicleTemperatureMotor = vehicleTemperatureMotor;
        this.vehicleVoltageFiltered = vehicleVoltageFiltered;
        this.phoneBatteryLevel = phoneBatteryLevel;
        this.watchBatteryLevel = watchBatteryLevel;
        this.userHeartRate = userHeartRate;
    }

    // Default-argument constructor: every bit set in the masks replaces the matching optional value with null.
    public DataPoint(int userId, long tourTimestamp, int segment, long timestamp, double gpsLatitude, double gpsLongitude, float gpsAccuracy, float gpsAltitude, float gpsBearing, float gpsDistance, int gpsDuration, int gpsDurationRiding, float gpsSpeed, float gpsSpeedAvg, float gpsSpeedAvgRiding, float gpsSpeedMax, long gpsTimestamp, float tourDistance, int tourDuration, int tourDurationRiding, float tourSpeedAvg, float tourSpeedAvgRiding, float tourSpeedMax, Integer vehicleAlarms, Float vehicleBatteryLevelFiltered, Float vehicleCurrentFiltered, Float vehicleCurrentPhaseFiltered, Float vehicleCurrentLimit, Float vehicleDistance, Integer vehicleDuration, Integer vehicleDurationRiding, Float vehiclePowerFiltered, Integer vehicleRSSI, Float vehicleSafetyMargin, Float vehicleSpeed, Float vehicleSpeedAvg, Float vehicleSpeedAvgRiding, Float vehicleSpeedLimit, Float vehicleSpeedMax, Float vehicleTemperature, Float vehicleTemperatureBattery, Float vehicleTemperatureMotor, Float vehicleVoltageFiltered, Float phoneBatteryLevel, Float watchBatteryLevel, Float userHeartRate, int defaultsMask, int defaultsMask2, DefaultConstructorMarker marker) {
        // Bit n of defaultsMask stands for parameter n counted from zero, so bits 23 to 31 cover
        // vehicleAlarms to vehiclePowerFiltered, and bit n of defaultsMask2 stands for parameter
        // 32 + n, covering vehicleRSSI to userHeartRate. Bits 0 to 22 of defaultsMask are never
        // read. The test on 0x80000000 works even though that int literal is negative. Example:
        // defaultsMask 0x80000000 with defaultsMask2 0x2001 nulls out vehiclePowerFiltered,
        // vehicleRSSI and userHeartRate and keeps the other passed values. The marker argument is
        // not read; it only gives this constructor its own signature.
        this(userId, tourTimestamp, segment, timestamp, gpsLatitude, gpsLongitude, gpsAccuracy, gpsAltitude, gpsBearing, gpsDistance, gpsDuration, gpsDurationRiding, gpsSpeed, gpsSpeedAvg, gpsSpeedAvgRiding, gpsSpeedMax, gpsTimestamp, tourDistance, tourDuration, tourDurationRiding, tourSpeedAvg, tourSpeedAvgRiding, tourSpeedMax,
                (defaultsMask & 0x800000) != 0 ? null : vehicleAlarms,
                (defaultsMask & 0x1000000) != 0 ? null : vehicleBatteryLevelFiltered,
                (defaultsMask & 0x2000000) != 0 ? null : vehicleCurrentFiltered,
                (defaultsMask & 0x4000000) != 0 ? null : vehicleCurrentPhaseFiltered,
                (defaultsMask & 0x8000000) != 0 ? null : vehicleCurrentLimit,
                (defaultsMask & 0x10000000) != 0 ? null : vehicleDistance,
                (defaultsMask & 0x20000000) != 0 ? null : vehicleDuration,
                (defaultsMask & 0x40000000) != 0 ? null : vehicleDurationRiding,
                (defaultsMask & 0x80000000) != 0 ? null : vehiclePowerFiltered,
                (defaultsMask2 & 1) != 0 ? null : vehicleRSSI,
                (defaultsMask2 & 2) != 0 ? null : vehicleSafetyMargin,
                (defaultsMask2 & 4) != 0 ? null : vehicleSpeed,
                (defaultsMask2 & 8) != 0 ? null : vehicleSpeedAvg,
                (defaultsMask2 & 0x10) != 0 ? null : vehicleSpeedAvgRiding,
                (defaultsMask2 & 0x20) != 0 ? null : vehicleSpeedLimit,
                (defaultsMask2 & 0x40) != 0 ? null : vehicleSpeedMax,
                (defaultsMask2 & 0x80) != 0 ? null : vehicleTemperature,
                (defaultsMask2 & 0x100) != 0 ? null : vehicleTemperatureBattery,
                (defaultsMask2 & 0x200) != 0 ? null : vehicleTemperatureMotor,
                (defaultsMask2 & 0x400) != 0 ? null : vehicleVoltageFiltered,
                (defaultsMask2 & 0x800) != 0 ? null : phoneBatteryLevel,
                (defaultsMask2 & 0x1000) != 0 ? null : watchBatteryLevel,
                (defaultsMask2 & 0x2000) != 0 ? null : userHeartRate);
    }

    /**
     * Each getter returns its field directly, with no copy or conversion, so the result is exactly
     * what the constructor received.
     */
    public final int getUserId() {
        return this.userId;
    }

    public final long getTourTimestamp() {
        return this.tourTimestamp;
    }

    public final int getSegment() {
        return this.segment;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final double getGpsLatitude() {
        return this.gpsLatitude;
    }

    public final double getGpsLongitude() {
        return this.gpsLongitude;
    }

    public final float getGpsAccuracy() {
        return this.gpsAccuracy;
    }

    public final float getGpsAltitude() {
        return this.gpsAltitude;
    }

    public final float getGpsBearing() {
        return this.gpsBearing;
    }

    public final float getGpsDistance() {
        return this.gpsDistance;
    }

    public final int getGpsDuration() {
        return this.gpsDuration;
    }

    public final int getGpsDurationRiding() {
        return this.gpsDurationRiding;
    }

    public final float getGpsSpeed() {
        return this.gpsSpeed;
    }

    public final float getGpsSpeedAvg() {
        return this.gpsSpeedAvg;
    }

    public final float getGpsSpeedAvgRiding() {
        return this.gpsSpeedAvgRiding;
    }

    public final float getGpsSpeedMax() {
        return this.gpsSpeedMax;
    }

    public final long getGpsTimestamp() {
        return this.gpsTimestamp;
    }

    public final float getTourDistance() {
        return this.tourDistance;
    }

    public final int getTourDuration() {
        return this.tourDuration;
    }

    public final int getTourDurationRiding() {
        return this.tourDurationRiding;
    }

    public final float getTourSpeedAvg() {
        return this.tourSpeedAvg;
    }

    public final float getTourSpeedAvgRiding() {
        return this.tourSpeedAvgRiding;
    }

    public final float getTourSpeedMax() {
        return this.tourSpeedMax;
    }

    /**
     * This getter and every getter after it return boxed values that may be null. Unboxing such a
     * result, for example by assigning it to an int or float, throws NullPointerException when the
     * value is null.
     */
    public final Integer getVehicleAlarms() {
        return this.vehicleAlarms;
    }

    public final Float getVehicleBatteryLevelFiltered() {
        return this.vehicleBatteryLevelFiltered;
    }

    public final Float getVehicleCurrentFiltered() {
        return this.vehicleCurrentFiltered;
    }

    public final Float getVehicleCurrentPhaseFiltered() {
        return this.vehicleCurrentPhaseFiltered;
    }

    public final Float getVehicleCurrentLimit() {
        return this.vehicleCurrentLimit;
    }

    public final Float getVehicleDistance() {
        return this.vehicleDistance;
    }

    public final Integer getVehicleDuration() {
        return this.vehicleDuration;
    }

    public final Integer getVehicleDurationRiding() {
        return this.vehicleDurationRiding;
    }

    public final Float getVehiclePowerFiltered() {
        return this.vehiclePowerFiltered;
    }

    public final Integer getVehicleRSSI() {
        return this.vehicleRSSI;
    }

    public final Float getVehicleSafetyMargin() {
        return this.vehicleSafetyMargin;
    }

    public final Float getVehicleSpeed() {
        return this.vehicleSpeed;
    }

    public final Float getVehicleSpeedAvg() {
        return this.vehicleSpeedAvg;
    }

    public final Float getVehicleSpeedAvgRiding() {
        return this.vehicleSpeedAvgRiding;
    }

    public final Float getVehicleSpeedLimit() {
        return this.vehicleSpeedLimit;
    }

    public final Float getVehicleSpeedMax() {
        return this.vehicleSpeedMax;
    }

    public final Float getVehicleTemperature() {
        return this.vehicleTemperature;
    }

    public final Float getVehicleTemperatureBattery() {
        return this.vehicleTemperatureBattery;
    }

    public final Float getVehicleTemperatureMotor() {
        return this.vehicleTemperatureMotor;
    }

    public final Float getVehicleVoltageFiltered() {
        return this.vehicleVoltageFiltered;
    }

    public final Float getPhoneBatteryLevel() {
        return this.phoneBatteryLevel;
    }

    public final Float getWatchBatteryLevel() {
        return this.watchBatteryLevel;
    }

    public final Float getUserHeartRate() {
        return this.userHeartRate;
    }

    /**
     * Value equality over all 46 fields in declaration order, returning false at the first
     * mismatch. It must stay in step with hashCode so that equal points always hash alike.
     */
    @Override
    public boolean equals(Object other) {
        // The same reference skips all 46 comparisons.
        if (this == other) return true;
        // instanceof is false for null, so equals(null) returns false here without a separate
        // check. Because the class is final, no subclass can make equality asymmetric.
        if (!(other instanceof DataPoint)) return false;
        DataPoint that = (DataPoint) other;
        // Integral fields, both int and long, compare exactly with ==.
        if (this.userId != that.userId) return false;
        if (this.tourTimestamp != that.tourTimestamp) return false;
        if (this.segment != that.segment) return false;
        if (this.timestamp != that.timestamp) return false;
        // Double.compare gives the same answers as Double.hashCode, unlike ==: NaN equals NaN,
        // while 0.0 and -0.0 differ. Example: a gpsLatitude of 0.0 against -0.0 makes compare
        // return 1, so the points are unequal and their Double.hashCode values differ as well,
        // whereas == would call the two values equal.
        if (java.lang.Double.compare(this.gpsLatitude, that.gpsLatitude) != 0) return false;
        if (java.lang.Double.compare(this.gpsLongitude, that.gpsLongitude) != 0) return false;
        // The float fields follow the same rule through Float.compare, which matches
        // Float.hashCode below.
        if (java.lang.Float.compare(this.gpsAccuracy, that.gpsAccuracy) != 0) return false;
        if (java.lang.Float.compare(this.gpsAltitude, that.gpsAltitude) != 0) return false;
        if (java.lang.Float.compare(this.gpsBearing, that.gpsBearing) != 0) return false;
        if (java.lang.Float.compare(this.gpsDistance, that.gpsDistance) != 0) return false;
        if (this.gpsDuration != that.gpsDuration) return false;
        if (this.gpsDurationRiding != that.gpsDurationRiding) return false;
        if (java.lang.Float.compare(this.gpsSpeed, that.gpsSpeed) != 0) return false;
        if (java.lang.Float.compare(this.gpsSpeedAvg, that.gpsSpeedAvg) != 0) return false;
        if (java.lang.Float.compare(this.gpsSpeedAvgRiding, that.gpsSpeedAvgRiding) != 0) return false;
        if (java.lang.Float.compare(this.gpsSpeedMax, that.gpsSpeedMax) != 0) return false;
        if (this.gpsTimestamp != that.gpsTimestamp) return false;
        if (java.lang.Float.compare(this.tourDistance, that.tourDistance) != 0) return false;
        if (this.tourDuration != that.tourDuration) return false;
        if (this.tourDurationRiding != that.tourDurationRiding) return false;
        if (java.lang.Float.compare(this.tourSpeedAvg, that.tourSpeedAvg) != 0) return false;
        if (java.lang.Float.compare(this.tourSpeedAvgRiding, that.tourSpeedAvgRiding) != 0) return false;
        if (java.lang.Float.compare(this.tourSpeedMax, that.tourSpeedMax) != 0) return false;
        // The boxed fields go through Intrinsics.areEqual instead of Float.compare. Because hashCode below
        // folds a null field in as 0, any change to how these fields are compared must still leave
        // equal objects with equal hashes.
        if (!Intrinsics.areEqual(this.vehicleAlarms, that.vehicleAlarms)) return false;
        // Values compare by equals, so a Float 1.0f never matches an Integer 1, and two Float NaN
        // values do match.
        if (!Intrinsics.areEqual(this.vehicleBatteryLevelFiltered, that.vehicleBatteryLevelFiltered)) return false;
        if (!Intrinsics.areEqual(this.vehicleCurrentFiltered, that.vehicleCurrentFiltered)) return false;
        if (!Intrinsics.areEqual(this.vehicleCurrentPhaseFiltered, that.vehicleCurrentPhaseFiltered)) return false;
        if (!Intrinsics.areEqual(this.vehicleCurrentLimit, that.vehicleCurrentLimit)) return false;
        if (!Intrinsics.areEqual(this.vehicleDistance, that.vehicleDistance)) return false;
        if (!Intrinsics.areEqual(this.vehicleDuration, that.vehicleDuration)) return false;
        if (!Intrinsics.areEqual(this.vehicleDurationRiding, that.vehicleDurationRiding)) return false;
        if (!Intrinsics.areEqual(this.vehiclePowerFiltered, that.vehiclePowerFiltered)) return false;
        if (!Intrinsics.areEqual(this.vehicleRSSI, that.vehicleRSSI)) return false;
        if (!Intrinsics.areEqual(this.vehicleSafetyMargin, that.vehicleSafetyMargin)) return false;
        if (!Intrinsics.areEqual(this.vehicleSpeed, that.vehicleSpeed)) return false;
        if (!Intrinsics.areEqual(this.vehicleSpeedAvg, that.vehicleSpeedAvg)) return false;
        if (!Intrinsics.areEqual(this.vehicleSpeedAvgRiding, that.vehicleSpeedAvgRiding)) return false;
        if (!Intrinsics.areEqual(this.vehicleSpeedLimit, that.vehicleSpeedLimit)) return false;
        if (!Intrinsics.areEqual(this.vehicleSpeedMax, that.vehicleSpeedMax)) return false;
        if (!Intrinsics.areEqual(this.vehicleTemperature, that.vehicleTemperature)) return false;
        if (!Intrinsics.areEqual(this.vehicleTemperatureBattery, that.vehicleTemperatureBattery)) return false;
        if (!Intrinsics.areEqual(this.vehicleTemperatureMotor, that.vehicleTemperatureMotor)) return false;
        if (!Intrinsics.areEqual(this.vehicleVoltageFiltered, that.vehicleVoltageFiltered)) return false;
        if (!Intrinsics.areEqual(this.phoneBatteryLevel, that.phoneBatteryLevel)) return false;
        if (!Intrinsics.areEqual(this.watchBatteryLevel, that.watchBatteryLevel)) return false;
        if (!Intrinsics.areEqual(this.userHeartRate, that.userHeartRate)) return false;
        // Reached only when all 46 fields matched.
        return true;
    }

    /**
     * A 31-multiplier fold starting from 0. Each step multiplies the running result by 31 and adds
     * the next field's hash, in the same field order as equals. Int arithmetic wraps silently on
     * overflow, and the wrapped value is the hash. Reordering these lines changes every hash
     * value, but the result stays consistent with equals as long as every field is still included.
     */
    @Override
    public int hashCode() {
        int result = 0;
        // Traced over the first two steps: userId 5 gives 31 * 0 + 5 = 5, then tourTimestamp 7
        // gives 31 * 5 + Long.hashCode(7) = 155 + 7 = 162.
        result = 31 * result + java.lang.Integer.hashCode(this.userId);
        // Long.hashCode XORs the high and low 32 bits. For example, 0x100000001 hashes to 1 ^ 1 =
        // 0, the same hash as 0L.
        result = 31 * result + java.lang.Long.hashCode(this.tourTimestamp);
        result = 31 * result + java.lang.Integer.hashCode(this.segment);
        result = 31 * result + java.lang.Long.hashCode(this.timestamp);
        // Double.hashCode works on the bit pattern, so 0.0 and -0.0 hash differently, which
        // matches Double.compare in equals.
        result = 31 * result + java.lang.Double.hashCode(this.gpsLatitude);
        result = 31 * result + java.lang.Double.hashCode(this.gpsLongitude);
        result = 31 * result + java.lang.Float.hashCode(this.gpsAccuracy);
        result = 31 * result + java.lang.Float.hashCode(this.gpsAltitude);
        result = 31 * result + java.lang.Float.hashCode(this.gpsBearing);
        result = 31 * result + java.lang.Float.hashCode(this.gpsDistance);
        result = 31 * result + java.lang.Integer.hashCode(this.gpsDuration);
        result = 31 * result + java.lang.Integer.hashCode(this.gpsDurationRiding);
        result = 31 * result + java.lang.Float.hashCode(this.gpsSpeed);
        result = 31 * result + java.lang.Float.hashCode(this.gpsSpeedAvg);
        result = 31 * result + java.lang.Float.hashCode(this.gpsSpeedAvgRiding);
        result = 31 * result + java.lang.Float.hashCode(this.gpsSpeedMax);
        result = 31 * result + java.lang.Long.hashCode(this.gpsTimestamp);
        result = 31 * result + java.lang.Float.hashCode(this.tourDistance);
        result = 31 * result + java.lang.Integer.hashCode(this.tourDuration);
        result = 31 * result + java.lang.Integer.hashCode(this.tourDurationRiding);
        result = 31 * result + java.lang.Float.hashCode(this.tourSpeedAvg);
        result = 31 * result + java.lang.Float.hashCode(this.tourSpeedAvgRiding);
        result = 31 * result + java.lang.Float.hashCode(this.tourSpeedMax);
        // A null boxed field adds 0. A non-null one adds its own hashCode, which for Integer is
        // the int value and for Float is the float's bit pattern; both agree with
        // Intrinsics.areEqual in equals. A present value whose hash is 0, such as Integer 0 or
        // Float 0.0f, folds in the same as null. That only causes a hash collision, never a false
        // equality.
        result = 31 * result + (this.vehicleAlarms == null ? 0 : this.vehicleAlarms.hashCode());
        result = 31 * result + (this.vehicleBatteryLevelFiltered == null ? 0 : this.vehicleBatteryLevelFiltered.hashCode());
        result = 31 * result + (this.vehicleCurrentFiltered == null ? 0 : this.vehicleCurrentFiltered.hashCode());
        result = 31 * result + (this.vehicleCurrentPhaseFiltered == null ? 0 : this.vehicleCurrentPhaseFiltered.hashCode());
        result = 31 * result + (this.vehicleCurrentLimit == null ? 0 : this.vehicleCurrentLimit.hashCode());
        result = 31 * result + (this.vehicleDistance == null ? 0 : this.vehicleDistance.hashCode());
        result = 31 * result + (this.vehicleDuration == null ? 0 : this.vehicleDuration.hashCode());
        result = 31 * result + (this.vehicleDurationRiding == null ? 0 : this.vehicleDurationRiding.hashCode());
        result = 31 * result + (this.vehiclePowerFiltered == null ? 0 : this.vehiclePowerFiltered.hashCode());
        result = 31 * result + (this.vehicleRSSI == null ? 0 : this.vehicleRSSI.hashCode());
        result = 31 * result + (this.vehicleSafetyMargin == null ? 0 : this.vehicleSafetyMargin.hashCode());
        result = 31 * result + (this.vehicleSpeed == null ? 0 : this.vehicleSpeed.hashCode());
        result = 31 * result + (this.vehicleSpeedAvg == null ? 0 : this.vehicleSpeedAvg.hashCode());
        result = 31 * result + (this.vehicleSpeedAvgRiding == null ? 0 : this.vehicleSpeedAvgRiding.hashCode());
        result = 31 * result + (this.vehicleSpeedLimit == null ? 0 : this.vehicleSpeedLimit.hashCode());
        result = 31 * result + (this.vehicleSpeedMax == null ? 0 : this.vehicleSpeedMax.hashCode());
        result = 31 * result + (this.vehicleTemperature == null ? 0 : this.vehicleTemperature.hashCode());
        result = 31 * result + (this.vehicleTemperatureBattery == null ? 0 : this.vehicleTemperatureBattery.hashCode());
        result = 31 * result + (this.vehicleTemperatureMotor == null ? 0 : this.vehicleTemperatureMotor.hashCode());
        result = 31 * result + (this.vehicleVoltageFiltered == null ? 0 : this.vehicleVoltageFiltered.hashCode());
        result = 31 * result + (this.phoneBatteryLevel == null ? 0 : this.phoneBatteryLevel.hashCode());
        result = 31 * result + (this.watchBatteryLevel == null ? 0 : this.watchBatteryLevel.hashCode());
        // This is the last step. A new field needs a line here, a check in equals, a pair in
        // toString and a parameter in both constructors, so that all four members keep covering
        // the same fields.
        result = 31 * result + (this.userHeartRate == null ? 0 : this.userHeartRate.hashCode());
        return result;
    }

    /**
     * Lists all 46 fields as name=value pairs in declaration order inside DataPoint(...). A null
     * boxed field prints as null, and floats and doubles print as decimal text, for example 1.0
     * rather than 1.
     */
    @Override
    public String toString() {
        return "DataPoint("
                + "userId=" + this.userId
                + ", tourTimestamp=" + this.tourTimestamp
                + ", segment=" + this.segment
                + ", timestamp=" + this.timestamp
                + ", gpsLatitude=" + this.gpsLatitude
                + ", gpsLongitude=" + this.gpsLongitude
                + ", gpsAccuracy=" + this.gpsAccuracy
                + ", gpsAltitude=" + this.gpsAltitude
                + ", gpsBearing=" + this.gpsBearing
                + ", gpsDistance=" + this.gpsDistance
                + ", gpsDuration=" + this.gpsDuration
                + ", gpsDurationRiding=" + this.gpsDurationRiding
                + ", gpsSpeed=" + this.gpsSpeed
                + ", gpsSpeedAvg=" + this.gpsSpeedAvg
                + ", gpsSpeedAvgRiding=" + this.gpsSpeedAvgRiding
                + ", gpsSpeedMax=" + this.gpsSpeedMax
                + ", gpsTimestamp=" + this.gpsTimestamp
                + ", tourDistance=" + this.tourDistance
                + ", tourDuration=" + this.tourDuration
                + ", tourDurationRiding=" + this.tourDurationRiding
                + ", tourSpeedAvg=" + this.tourSpeedAvg
                + ", tourSpeedAvgRiding=" + this.tourSpeedAvgRiding
                + ", tourSpeedMax=" + this.tourSpeedMax
                + ", vehicleAlarms=" + this.vehicleAlarms
                + ", vehicleBatteryLevelFiltered=" + this.vehicleBatteryLevelFiltered
                + ", vehicleCurrentFiltered=" + this.vehicleCurrentFiltered
                + ", vehicleCurrentPhaseFiltered=" + this.vehicleCurrentPhaseFiltered
                + ", vehicleCurrentLimit=" + this.vehicleCurrentLimit
                + ", vehicleDistance=" + this.vehicleDistance
                + ", vehicleDuration=" + this.vehicleDuration
                + ", vehicleDurationRiding=" + this.vehicleDurationRiding
                + ", vehiclePowerFiltered=" + this.vehiclePowerFiltered
                + ", vehicleRSSI=" + this.vehicleRSSI
                + ", vehicleSafetyMargin=" + this.vehicleSafetyMargin
                + ", vehicleSpeed=" + this.vehicleSpeed
                + ", vehicleSpeedAvg=" + this.vehicleSpeedAvg
                + ", vehicleSpeedAvgRiding=" + this.vehicleSpeedAvgRiding
                + ", vehicleSpeedLimit=" + this.vehicleSpeedLimit
                + ", vehicleSpeedMax=" + this.vehicleSpeedMax
                + ", vehicleTemperature=" + this.vehicleTemperature
                + ", vehicleTemperatureBattery=" + this.vehicleTemperatureBattery
                + ", vehicleTemperatureMotor=" + this.vehicleTemperatureMotor
                + ", vehicleVoltageFiltered=" + this.vehicleVoltageFiltered
                + ", phoneBatteryLevel=" + this.phoneBatteryLevel
                + ", watchBatteryLevel=" + this.watchBatteryLevel
                + ", userHeartRate=" + this.userHeartRate
                + ")";
    }
}
