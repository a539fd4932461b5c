/*
 * Holds one immutable record of 68 values describing a tour: identifying text, flags and integer
 * settings, start and finish coordinates and timestamps, primitive ride totals, and a long block
 * of vehicle readings stored as nullable Float or Integer. Values go in only through the
 * constructors and come out only through getters. Every field is final and every field type is
 * primitive or immutable, so an instance never changes after it is built. equals, hashCode and
 * toString each visit every field in declaration order, so equal instances hash alike and print
 * alike. The second constructor takes three bit masks that force chosen reference arguments to
 * null, then delegates to the main constructor.
 */
package app.ride;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Declared final, so no subclass can add state that the instanceof test in equals would let
 * through unchecked; that keeps equals symmetric between any two instances.
 */
public final class TourUpdate {
    /**
     * First of the fields. The main constructor's parameters, equals, hashCode and toString all
     * follow the order of these declarations, so a new field has to be added to each of them in
     * the matching slot to keep them in agreement. Inserting one before the end also shifts the
     * bit position of every later parameter in the masked constructor.
     */
    private final String bdAddr;
    /**
     * The two boolean fields enter hashCode as 1 for true and 0 for false, and equals compares
     * them with !=.
     */
    private final boolean addPhotos;
    private final boolean autoResume;
    /**
     * These four int fields are compared and hashed by their plain value. Nothing in this class
     * limits their range, so zero and negative values are stored exactly as passed.
     */
    private final int segmentCount;
    private final int status;
    private final int publish;
    private final int delay;
    /**
     * Like bdAddr, these text fields may hold null. The main constructor does not check them,
     * equals treats two nulls as equal through Intrinsics.areEqual, and hashCode counts a null as
     * 0.
     */
    private final String euc;
    private final String title;
    private final String make;
    private final String model;
    /**
     * A primitive long, so it always has a value. hashCode folds it to an int with Long.hashCode
     * rather than truncating it, so its upper 32 bits also affect the hash.
     */
    private final long syncTransaction;
    /**
     * Coordinates are primitive doubles, so they are always present. equals uses Double.compare on
     * them, under which NaN equals NaN and 0.0 differs from -0.0.
     */
    private final double latitudeStart;
    private final double longitudeStart;
    private final double latitudeFinish;
    private final double longitudeFinish;
    /**
     * Primitive float totals. equals compares them with Float.compare, which agrees with the
     * bit-pattern hash from Float.hashCode, so two equal values always hash alike.
     */
    private final float distance;
    private final int duration;
    private final int durationRiding;
    private final int pause;
    private final float speedAvg;
    /**
     * The counts stored beside these averages are long. The class keeps each average and its count
     * as independent values and never checks one against the other.
     */
    private final long speedAvgCount;
    private final float speedAvgRiding;
    private final long speedAvgRidingCount;
    private final float speedMax;
    /**
     * Start and finish timestamps are stored as given; nothing here requires timestampFinish to be
     * at least timestampStart.
     */
    private final long timestampStart;
    private final long timestampFinish;
    /**
     * From here on every field is a boxed Float or Integer, so any of them may be null. The masked
     * constructor is the path that nulls chosen ones, and readers must check for null before
     * unboxing.
     */
    private final Float vehicleBatteryLevelMin;
    private final Float vehicleBatteryLevelMax;
    private final Float vehicleCurrentMin;
    private final Float vehicleCurrentAvg;
    /**
     * The counts for the vehicle averages are Integer, unlike the long speedAvgCount above. Each
     * may be null independently of the average stored beside it.
     */
    private final Integer vehicleCurrentAvgCount;
    private final Float vehicleCurrentMax;
    private final Float vehicleCurrentPhaseMin;
    private final Float vehicleCurrentPhaseAvg;
    private final Integer vehicleCurrentPhaseAvgCount;
    private final Float vehicleCurrentPhaseMax;
    private final Float vehicleCurrentLimitMin;
    private final Float vehicleCurrentLimitMax;
    /**
     * A separate nullable Float from the primitive distance field; the class never compares the
     * two or derives one from the other.
     */
    private final Float vehicleDistance;
    /**
     * The vehicle durations are nullable Integer, set apart from the primitive int duration fields
     * above, and each may be null on its own.
     */
    private final Integer vehicleDuration;
    private final Integer vehicleDurationCharging;
    private final Integer vehicleDurationRiding;
    private final Float vehicleEnergyConsumptionAvg;
    private final Integer vehicleEnergyConsumptionAvgCount;
    private final Float vehiclePowerMin;
    private final Float vehiclePowerAvg;
    private final Integer vehiclePowerAvgCount;
    private final Float vehiclePowerMax;
    /**
     * The only Integer min/max pair in this block. equals compares it by value through
     * Integer.equals, reached via Intrinsics.areEqual.
     */
    private final Integer vehicleRSSIMin;
    private final Integer vehicleRSSIMax;
    private final Float vehicleSafetyMarginMin;
    private final Float vehicleSafetyMarginMax;
    private final Float vehicleSpeedAvg;
    private final Integer vehicleSpeedAvgCount;
    private final Float vehicleSpeedAvgRiding;
    private final Integer vehicleSpeedAvgRidingCount;
    private final Float vehicleSpeedMax;
    private final Float vehicleSpeedLimitMin;
    private final Float vehicleSpeedLimitMax;
    /**
     * Each min and max is a separate value. The class never checks that a min is at most its max,
     * so a pair may arrive in either order, or with only one side null.
     */
    private final Float vehicleTemperatureMin;
    private final Float vehicleTemperatureMax;
    private final Float vehicleTemperatureBatteryMin;
    private final Float vehicleTemperatureBatteryMax;
    private final Float vehicleTemperatureMotorMin;
    private final Float vehicleTemperatureMotorMax;
    private final Float vehicleVoltageMin;
    /**
     * Last field. It is the last term in equals, hashCode and toString, and the last masked
     * parameter, at bit 3 of mask2.
     */
    private final Float vehicleVoltageMax;

    /**
     * Main constructor: takes every value by position in declaration order and stores it without
     * checks. Many neighbouring parameters share a type, such as the four coordinate doubles or
     * the long runs of Float. Swapping two of them still compiles and silently stores each in the
     * other's field.
     */
    public TourUpdate(final String bdAddr,
                      final boolean addPhotos,
                      final boolean autoResume,
                      final int segmentCount,
                      final int status,
                      final int publish,
                      final int delay,
                      final String euc,
                      final String title,
                      final String make,
                      final String model,
                      final long syncTransaction,
                      final double latitudeStart,
                      final double longitudeStart,
                      final double latitudeFinish,
                      final double longitudeFinish,
                      final float distance,
                      final int duration,
                      final int durationRiding,
                      final int pause,
                      final float speedAvg,
                      final long speedAvgCount,
                      final float speedAvgRiding,
                      final long speedAvgRidingCount,
                      final float speedMax,
                      final long timestampStart,
                      final long timestampFinish,
                      final Float vehicleBatteryLevelMin,
                      final Float vehicleBatteryLevelMax,
                      final Float vehicleCurrentMin,
                      final Float vehicleCurrentAvg,
                      final Integer vehicleCurrentAvgCount,
                      final Float vehicleCurrentMax,
                      final Float vehicleCurrentPhaseMin,
                      final Float vehicleCurrentPhaseAvg,
                      final Integer vehicleCurrentPhaseAvgCount,
                      final Float vehicleCurrentPhaseMax,
                      final Float vehicleCurrentLimitMin,
                      final Float vehicleCurrentLimitMax,
                      final Float vehicleDistance,
                      final Integer vehicleDuration,
                      final Integer vehicleDurationCharging,
                      final Integer vehicleDurationRiding,
                      final Float vehicleEnergyConsumptionAvg,
                      final Integer vehicleEnergyConsumptionAvgCount,
                      final Float vehiclePowerMin,
                      final Float vehiclePowerAvg,
                      final Integer vehiclePowerAvgCount,
                      final Float vehiclePowerMax,
                      final Integer vehicleRSSIMin,
                      final Integer vehicleRSSIMax,
                      final Float vehicleSafetyMarginMin,
                      final Float vehicleSafetyMarginMax,
                      final Float vehicleSpeedAvg,
                      final Integer vehicleSpeedAvgCount,
                      final Float vehicleSpeedAvgRiding,
                      final Integer vehicleSpeedAvgRidingCount,
                      final Float vehicleSpeedMax,
                      final Float vehicleSpeedLimitMin,
                      final Float vehicleSpeedLimitMax,
                      final Float vehicleTemperatureMin,
                      final Float vehicleTemperatureMax,
                      final Float vehicleTemperatureBatteryMin,
                      final Float vehicleTemperatureBatteryMax,
                      final Float vehicleTemperatureMotorMin,
                      final Float vehicleTemperatureMotorMax,
                      final Float vehicleVoltageMin,
                      final Float vehicleVoltageMax) {
        // Plain assignments with no copying. String, Float and Integer are immutable and every
        // field is final, so the instance cannot change once this constructor returns.
        this.bdAddr = bdAddr;
        this.addPhotos = addPhotos;
        this.autoResume = autoResume;
        this.segmentCount = segmentCount;
        this.status = status;
        this.publish = publish;
        this.delay = delay;
        this.euc = euc;
        this.title = title;
        this.make = make;
        this.model = model;
        this.syncTransaction = syncTransaction;
        // The start pair comes before the finish pair, and within each pair latitude comes before
        // longitude, matching the parameter list.
        this.latitudeStart = latitudeStart;
        this.longitudeStart = longitudeStart;
        this.latitudeFinish = latitudeFinish;
        this.longitudeFinish = longitudeFinish;
        this.distance = distance;
        this.duration = duration;
        this.durationRiding = durationRiding;
        this.pause = pause;
        this.speedAvg = speedAvg;
        this.speedAvgCount = speedAvgCount;
        this.speedAvgRiding = speedAvgRiding;
        this.speedAvgRidingCount = speedAvgRidingCount;
        this.speedMax = speedMax;
        this.timestampStart = timestampStart;
        this.timestampFinish = timestampFinish;
        // Boxed arguments, null included, are stored as passed with no default substituted. Within
        // this class, the masked constructor is the only code that turns arguments into null.
        this.vehicleBatteryLevelMin = vehicleBatteryLevelMin;
        this.vehicleBatteryLevelMax = vehicleBatteryLevelMax;
        this.vehicleCurrentMin = vehicleCurrentMin;
        this.vehicleCurrentAvg = vehicleCurrentAvg;
        this.vehicleCurrentAvgCount = vehicleCurrentAvgCount;
        this.vehicleCurrentMax = vehicleCurrentMax;
        this.vehicleCurrentPhaseMin = vehicleCurrentPhaseMin;
        this.vehicleCurrentPhaseAvg = vehicleCurrentPhaseAvg;
        this.vehicleCurrentPhaseAvgCount = vehicleCurrentPhaseAvgCount;
        this.vehicleCurrentPhaseMax = vehicleCurrentPhaseMax;
        this.vehicleCurrentLimitMin = vehicleCurrentLimitMin;
        this.vehicleCurrentLimitMax = vehicleCurrentLimitMax;
        this.vehicleDistance = vehicleDistance;
        this.vehicleDuration = vehicleDuration;
        this.vehicleDurationCharging = vehicleDurationCharging;
        this.vehicleDurationRiding = vehicleDurationRiding;
        this.vehicleEnergyConsumptionAvg = vehicleEnergyConsumptionAvg;
        this.vehicleEnergyConsumptionAvgCount = vehicleEnergyConsumptionAvgCount;
        this.vehiclePowerMin = vehiclePowerMin;
        this.vehiclePowerAvg = vehiclePowerAvg;
        this.vehiclePowerAvgCount = vehiclePowerAvgCount;
        this.vehiclePowerMax = vehiclePowerMax;
        this.vehicleRSSIMin = vehicleRSSIMin;
        this.vehicleRSSIMax = vehicleRSSIMax;
        this.vehicleSafetyMarginMin = vehicleSafetyMarginMin;
        this.vehicleSafetyMarginMax = vehicleSafetyMarginMax;
        this.vehicleSpeedAvg = vehicleSpeedAvg;
        this.vehicleSpeedAvgCount = vehicleSpeedAvgCount;
        this.vehicleSpeedAvgRiding = vehicleSpeedAvgRiding;
        this.vehicleSpeedAvgRidingCount = vehicleSpeedAvgRidingCount;
        this.vehicleSpeedMax = vehicleSpeedMax;
        this.vehicleSpeedLimitMin = vehicleSpeedLimitMin;
        this.vehicleSpeedLimitMax = vehicleSpeedLimitMax;
        this.vehicleTemperatureMin = vehicleTemperatureMin;
        this.vehicleTemperatureMax = vehicleTemperatureMax;
        this.vehicleTemperatureBatteryMin = vehicleTemperatureBatteryMin;
        this.vehicleTemperatureBatteryMax = vehicleTemperatureBatteryMax;
        this.vehicleTemperatureMotorMin = vehicleTemperatureMotorMin;
        this.vehicleTemperatureMotorMax = vehicleTemperatureMotorMax;
        this.vehicleVoltageMin = vehicleVoltageMin;
        this.vehicleVoltageMax = vehicleVoltageMax;
    }

    /**
     * Returns the stored reference, which can be null because the constructor accepts null text.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Boxed getters like this one return null when the value is absent. Assigning the result to a
     * primitive float unboxes it and throws NullPointerException on null.
     */
    public Float getVehicleBatteryLevelMax() {
        return vehicleBatteryLevelMax;
    }

    public Float getVehicleBatteryLevelMin() {
        return vehicleBatteryLevelMin;
    }

    public Float getVehicleCurrentAvg() {
        return vehicleCurrentAvg;
    }

    /**
     * Counts come back boxed. Compare them with equals rather than ==, because == on Integer
     * compares references, and values outside the cached range of -128 to 127 are generally
     * separate objects.
     */
    public Integer getVehicleCurrentAvgCount() {
        return vehicleCurrentAvgCount;
    }

    public Float getVehicleCurrentLimitMax() {
        return vehicleCurrentLimitMax;
    }

    public Float getVehicleCurrentLimitMin() {
        return vehicleCurrentLimitMin;
    }

    public Float getVehicleCurrentMax() {
        return vehicleCurrentMax;
    }

    public Float getVehicleCurrentMin() {
        return vehicleCurrentMin;
    }

    public Float getVehicleCurrentPhaseAvg() {
        return vehicleCurrentPhaseAvg;
    }

    public Integer getVehicleCurrentPhaseAvgCount() {
        return vehicleCurrentPhaseAvgCount;
    }

    public Float getVehicleCurrentPhaseMax() {
        return vehicleCurrentPhaseMax;
    }

    public Float getVehicleCurrentPhaseMin() {
        return vehicleCurrentPhaseMin;
    }

    /**
     * Nullable, unlike getDistance, which always returns a primitive float.
     */
    public Float getVehicleDistance() {
        return vehicleDistance;
    }

    public Integer getVehicleDuration() {
        return vehicleDuration;
    }

    public Integer getVehicleDurationCharging() {
        return vehicleDurationCharging;
    }

    public Integer getVehicleDurationRiding() {
        return vehicleDurationRiding;
    }

    /**
     * The average and its count come from separate getters and are never checked against each
     * other, so a non-null average may come with a null count.
     */
    public Float getVehicleEnergyConsumptionAvg() {
        return vehicleEnergyConsumptionAvg;
    }

    public Integer getVehicleEnergyConsumptionAvgCount() {
        return vehicleEnergyConsumptionAvgCount;
    }

    public Float getVehiclePowerAvg() {
        return vehiclePowerAvg;
    }

    public Integer getVehiclePowerAvgCount() {
        return vehiclePowerAvgCount;
    }

    public Float getVehiclePowerMax() {
        return vehiclePowerMax;
    }

    public Float getVehiclePowerMin() {
        return vehiclePowerMin;
    }

    public Integer getVehicleRSSIMax() {
        return vehicleRSSIMax;
    }

    public Integer getVehicleRSSIMin() {
        return vehicleRSSIMin;
    }

    public Float getVehicleSafetyMarginMax() {
        return vehicleSafetyMarginMax;
    }

    public Float getVehicleSafetyMarginMin() {
        return vehicleSafetyMarginMin;
    }

    /**
     * Returns the primitive flag as stored; it has no nullable form and no absent state.
     */
    public boolean getAddPhotos() {
        return addPhotos;
    }

    public boolean getAutoResume() {
        return autoResume;
    }

    public Float getVehicleSpeedAvg() {
        return vehicleSpeedAvg;
    }

    /**
     * May return null: the constructor stores bdAddr unchecked, and the masked constructor nulls
     * it when bit 0 of mask0 is set.
     */
    public String getBdAddr() {
        return bdAddr;
    }

    public Integer getVehicleSpeedAvgCount() {
        return vehicleSpeedAvgCount;
    }

    public int getDelay() {
        return delay;
    }

    public Float getVehicleSpeedAvgRiding() {
        return vehicleSpeedAvgRiding;
    }

    /**
     * Primitive, so always present. Zero is an ordinary value here and cannot signal absence the
     * way null does for getVehicleDistance.
     */
    public float getDistance() {
        return distance;
    }

    public Integer getVehicleSpeedAvgRidingCount() {
        return vehicleSpeedAvgRidingCount;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * The speed limit min and max are independent nullable values, so either can be null while the
     * other is set.
     */
    public Float getVehicleSpeedLimitMax() {
        return vehicleSpeedLimitMax;
    }

    public int getDurationRiding() {
        return durationRiding;
    }

    public Float getVehicleSpeedLimitMin() {
        return vehicleSpeedLimitMin;
    }

    /**
     * May return null, for example when bit 7 (128) of mask0 was set in the masked constructor.
     */
    public String getEuc() {
        return euc;
    }

    public Float getVehicleSpeedMax() {
        return vehicleSpeedMax;
    }

    public double getLatitudeFinish() {
        return latitudeFinish;
    }

    public Float getVehicleTemperatureBatteryMax() {
        return vehicleTemperatureBatteryMax;
    }

    public double getLatitudeStart() {
        return latitudeStart;
    }

    public Float getVehicleTemperatureBatteryMin() {
        return vehicleTemperatureBatteryMin;
    }

    public double getLongitudeFinish() {
        return longitudeFinish;
    }

    public Float getVehicleTemperatureMax() {
        return vehicleTemperatureMax;
    }

    public double getLongitudeStart() {
        return longitudeStart;
    }

    public Float getVehicleTemperatureMin() {
        return vehicleTemperatureMin;
    }

    /**
     * May return null, for example when bit 9 (512) of mask0 was set in the masked constructor.
     */
    public String getMake() {
        return make;
    }

    public Float getVehicleTemperatureMotorMax() {
        return vehicleTemperatureMotorMax;
    }

    /**
     * May return null, for example when bit 10 (1024) of mask0 was set in the masked constructor.
     */
    public String getModel() {
        return model;
    }

    public Float getVehicleTemperatureMotorMin() {
        return vehicleTemperatureMotorMin;
    }

    /**
     * A primitive int that is always present; the class does not relate it to duration or
     * durationRiding.
     */
    public int getPause() {
        return pause;
    }

    public Float getVehicleVoltageMax() {
        return vehicleVoltageMax;
    }

    /**
     * Returned as the raw int. This class defines no named values for it and accepts any int.
     */
    public int getPublish() {
        return publish;
    }

    public Float getVehicleVoltageMin() {
        return vehicleVoltageMin;
    }

    /**
     * No range is enforced, so a zero or negative count comes back unchanged.
     */
    public int getSegmentCount() {
        return segmentCount;
    }

    public float getSpeedAvg() {
        return speedAvg;
    }

    /**
     * Returns a long, wider than the Integer counts on the vehicle side.
     */
    public long getSpeedAvgCount() {
        return speedAvgCount;
    }

    public float getSpeedAvgRiding() {
        return speedAvgRiding;
    }

    public long getSpeedAvgRidingCount() {
        return speedAvgRidingCount;
    }

    public float getSpeedMax() {
        return speedMax;
    }

    /**
     * Returned as the raw int; this class attaches no meaning to particular values.
     */
    public int getStatus() {
        return status;
    }

    /**
     * A primitive long, so it can never be null, and the masked constructor passes it through
     * unchanged whatever its mask bit holds.
     */
    public long getSyncTransaction() {
        return syncTransaction;
    }

    /**
     * Returned exactly as stored; the class applies no unit or time-zone conversion.
     */
    public long getTimestampFinish() {
        return timestampFinish;
    }

    public long getTimestampStart() {
        return timestampStart;
    }

    /**
     * Value equality over every field, so two separate instances built from the same arguments are
     * equal.
     */
    @Override
    public boolean equals(Object other) {
        // The same reference short-circuits all the field checks.
        if (this == other) return true;
        // instanceof is false for null, so equals(null) returns false here; because the class is
        // final, no subclass instance can pass this test.
        if (!(other instanceof TourUpdate)) return false;
        // This cast cannot fail once the instanceof check has passed.
        TourUpdate tourUpdate = (TourUpdate) other;
        // Fields are compared in declaration order, and the method returns at the first mismatch.
        // Strings and boxed values go through Intrinsics.areEqual, while primitives are compared directly. The
        // order affects only how soon a difference is found, never the result.
        if (!Intrinsics.areEqual(this.bdAddr, tourUpdate.bdAddr)) return false;
        if (this.addPhotos != tourUpdate.addPhotos) return false;
        if (this.autoResume != tourUpdate.autoResume) return false;
        if (this.segmentCount != tourUpdate.segmentCount) return false;
        if (this.status != tourUpdate.status) return false;
        if (this.publish != tourUpdate.publish) return false;
        if (this.delay != tourUpdate.delay) return false;
        // Intrinsics.areEqual returns true for two nulls and false for exactly one null. Otherwise
        // it calls equals on the first argument, so null text fields never throw here.
        if (!Intrinsics.areEqual(this.euc, tourUpdate.euc)) return false;
        if (!Intrinsics.areEqual(this.title, tourUpdate.title)) return false;
        if (!Intrinsics.areEqual(this.make, tourUpdate.make)) return false;
        if (!Intrinsics.areEqual(this.model, tourUpdate.model)) return false;
        if (this.syncTransaction != tourUpdate.syncTransaction) return false;
        // Double.compare is used rather than == so that NaN equals NaN and 0.0 differs from -0.0.
        // With ==, a NaN coordinate would make an instance unequal to itself.
        if (Double.compare(this.latitudeStart, tourUpdate.latitudeStart) != 0) return false;
        if (Double.compare(this.longitudeStart, tourUpdate.longitudeStart) != 0) return false;
        if (Double.compare(this.latitudeFinish, tourUpdate.latitudeFinish) != 0) return false;
        if (Double.compare(this.longitudeFinish, tourUpdate.longitudeFinish) != 0) return false;
        // Float.compare is used for the same reason, and it matches Float.hashCode, which keeps
        // hashCode consistent with equals.
        if (Float.compare(this.distance, tourUpdate.distance) != 0) return false;
        if (this.duration != tourUpdate.duration) return false;
        if (this.durationRiding != tourUpdate.durationRiding) return false;
        if (this.pause != tourUpdate.pause) return false;
        if (Float.compare(this.speedAvg, tourUpdate.speedAvg) != 0) return false;
        if (this.speedAvgCount != tourUpdate.speedAvgCount) return false;
        if (Float.compare(this.speedAvgRiding, tourUpdate.speedAvgRiding) != 0) return false;
        if (this.speedAvgRidingCount != tourUpdate.speedAvgRidingCount) return false;
        if (Float.compare(this.speedMax, tourUpdate.speedMax) != 0) return false;
        if (this.timestampStart != tourUpdate.timestampStart) return false;
        if (this.timestampFinish != tourUpdate.timestampFinish) return false;
        // Boxed Float fields go through Float.equals, which compares bit patterns just as
        // Float.compare does, so boxed and primitive floats follow the same NaN and signed-zero
        // rules.
        if (!Intrinsics.areEqual(this.vehicleBatteryLevelMin, tourUpdate.vehicleBatteryLevelMin)) return false;
        if (!Intrinsics.areEqual(this.vehicleBatteryLevelMax, tourUpdate.vehicleBatteryLevelMax)) return false;
        if (!Intrinsics.areEqual(this.vehicleCurrentMin, tourUpdate.vehicleCurrentMin)) return false;
        if (!Intrinsics.areEqual(this.vehicleCurrentAvg, tourUpdate.vehicleCurrentAvg)) return false;
        // Integer counts are compared by value through Integer.equals, not by reference.
        if (!Intrinsics.areEqual(this.vehicleCurrentAvgCount, tourUpdate.vehicleCurrentAvgCount)) return false;
        if (!Intrinsics.areEqual(this.vehicleCurrentMax, tourUpdate.vehicleCurrentMax)) return false;
        if (!Intrinsics.areEqual(this.vehicleCurrentPhaseMin, tourUpdate.vehicleCurrentPhaseMin)) return false;
        if (!Intrinsics.areEqual(this.vehicleCurrentPhaseAvg, tourUpdate.vehicleCurrentPhaseAvg)) return false;
        if (!Intrinsics.areEqual(this.vehicleCurrentPhaseAvgCount, tourUpdate.vehicleCurrentPhaseAvgCount)) return false;
        if (!Intrinsics.areEqual(this.vehicleCurrentPhaseMax, tourUpdate.vehicleCurrentPhaseMax)) return false;
        if (!Intrinsics.areEqual(this.vehicleCurrentLimitMin, tourUpdate.vehicleCurrentLimitMin)) return false;
        if (!Intrinsics.areEqual(this.vehicleCurrentLimitMax, tourUpdate.vehicleCurrentLimitMax)) return false;
        if (!Intrinsics.areEqual(this.vehicleDistance, tourUpdate.vehicleDistance)) return false;
        if (!Intrinsics.areEqual(this.vehicleDuration, tourUpdate.vehicleDuration)) return false;
        if (!Intrinsics.areEqual(this.vehicleDurationCharging, tourUpdate.vehicleDurationCharging)) return false;
        if (!Intrinsics.areEqual(this.vehicleDurationRiding, tourUpdate.vehicleDurationRiding)) return false;
        if (!Intrinsics.areEqual(this.vehicleEnergyConsumptionAvg, tourUpdate.vehicleEnergyConsumptionAvg)) return false;
        // Split over two lines only for length; it behaves like the lines around it.
        if (!Intrinsics.areEqual(this.vehicleEnergyConsumptionAvgCount, tourUpdate.vehicleEnergyConsumptionAvgCount))
            return false;
        if (!Intrinsics.areEqual(this.vehiclePowerMin, tourUpdate.vehiclePowerMin)) return false;
        if (!Intrinsics.areEqual(this.vehiclePowerAvg, tourUpdate.vehiclePowerAvg)) return false;
        if (!Intrinsics.areEqual(this.vehiclePowerAvgCount, tourUpdate.vehiclePowerAvgCount)) return false;
        if (!Intrinsics.areEqual(this.vehiclePowerMax, tourUpdate.vehiclePowerMax)) return false;
        if (!Intrinsics.areEqual(this.vehicleRSSIMin, tourUpdate.vehicleRSSIMin)) return false;
        if (!Intrinsics.areEqual(this.vehicleRSSIMax, tourUpdate.vehicleRSSIMax)) return false;
        if (!Intrinsics.areEqual(this.vehicleSafetyMarginMin, tourUpdate.vehicleSafetyMarginMin)) return false;
        if (!Intrinsics.areEqual(this.vehicleSafetyMarginMax, tourUpdate.vehicleSafetyMarginMax)) return false;
        if (!Intrinsics.areEqual(this.vehicleSpeedAvg, tourUpdate.vehicleSpeedAvg)) return false;
        if (!Intrinsics.areEqual(this.vehicleSpeedAvgCount, tourUpdate.vehicleSpeedAvgCount)) return false;
        if (!Intrinsics.areEqual(this.vehicleSpeedAvgRiding, tourUpdate.vehicleSpeedAvgRiding)) return false;
        if (!Intrinsics.areEqual(this.vehicleSpeedAvgRidingCount, tourUpdate.vehicleSpeedAvgRidingCount)) return false;
        if (!Intrinsics.areEqual(this.vehicleSpeedMax, tourUpdate.vehicleSpeedMax)) return false;
        if (!Intrinsics.areEqual(this.vehicleSpeedLimitMin, tourUpdate.vehicleSpeedLimitMin)) return false;
        if (!Intrinsics.areEqual(this.vehicleSpeedLimitMax, tourUpdate.vehicleSpeedLimitMax)) return false;
        if (!Intrinsics.areEqual(this.vehicleTemperatureMin, tourUpdate.vehicleTemperatureMin)) return false;
        if (!Intrinsics.areEqual(this.vehicleTemperatureMax, tourUpdate.vehicleTemperatureMax)) return false;
        if (!Intrinsics.areEqual(this.vehicleTemperatureBatteryMin, tourUpdate.vehicleTemperatureBatteryMin)) return false;
        if (!Intrinsics.areEqual(this.vehicleTemperatureBatteryMax, tourUpdate.vehicleTemperatureBatteryMax)) return false;
        if (!Intrinsics.areEqual(this.vehicleTemperatureMotorMin, tourUpdate.vehicleTemperatureMotorMin)) return false;
        if (!Intrinsics.areEqual(this.vehicleTemperatureMotorMax, tourUpdate.vehicleTemperatureMotorMax)) return false;
        if (!Intrinsics.areEqual(this.vehicleVoltageMin, tourUpdate.vehicleVoltageMin)) return false;
        if (!Intrinsics.areEqual(this.vehicleVoltageMax, tourUpdate.vehicleVoltageMax)) return false;
        // Reached only when every field matched.
        return true;
    }

    /**
     * Folds every field into an int in the same order as equals, using the multiply-by-31 scheme,
     * so instances that are equal always hash alike.
     */
    @Override
    public int hashCode() {
        // A null bdAddr starts the hash at 0. Example: bdAddr null, addPhotos true, autoResume
        // false and segmentCount 3 give 0, then 0*31+1 = 1, then 1*31+0 = 31, then 31*31+3 = 964.
        int result = this.bdAddr != null ? this.bdAddr.hashCode() : 0;
        result = result * 31 + (this.addPhotos ? 1 : 0);
        result = result * 31 + (this.autoResume ? 1 : 0);
        // Ints are added as they are. A negative value lowers the result, and int arithmetic wraps
        // on overflow without error.
        result = result * 31 + this.segmentCount;
        result = result * 31 + this.status;
        result = result * 31 + this.publish;
        result = result * 31 + this.delay;
        // Null text contributes 0, so a null euc leaves only the previous result multiplied by 31.
        result = result * 31 + (this.euc != null ? this.euc.hashCode() : 0);
        result = result * 31 + (this.title != null ? this.title.hashCode() : 0);
        result = result * 31 + (this.make != null ? this.make.hashCode() : 0);
        result = result * 31 + (this.model != null ? this.model.hashCode() : 0);
        // Long.hashCode XORs the upper and lower 32-bit halves, so 5 hashes to 5, while -1 hashes
        // to 0 because both of its halves are all ones.
        result = result * 31 + Long.hashCode(this.syncTransaction);
        // Double.hashCode hashes the bit pattern, so 0.0 and -0.0 hash differently, which agrees
        // with the Double.compare checks in equals.
        result = result * 31 + Double.hashCode(this.latitudeStart);
        result = result * 31 + Double.hashCode(this.longitudeStart);
        result = result * 31 + Double.hashCode(this.latitudeFinish);
        result = result * 31 + Double.hashCode(this.longitudeFinish);
        // Float.hashCode returns the float's bit pattern; for example, 1.0f gives 1065353216.
        result = result * 31 + Float.hashCode(this.distance);
        result = result * 31 + this.duration;
        result = result * 31 + this.durationRiding;
        result = result * 31 + this.pause;
        result = result * 31 + Float.hashCode(this.speedAvg);
        result = result * 31 + Long.hashCode(this.speedAvgCount);
        result = result * 31 + Float.hashCode(this.speedAvgRiding);
        result = result * 31 + Long.hashCode(this.speedAvgRidingCount);
        result = result * 31 + Float.hashCode(this.speedMax);
        result = result * 31 + Long.hashCode(this.timestampStart);
        result = result * 31 + Long.hashCode(this.timestampFinish);
        // A null boxed value adds 0, and so do Integer 0 and Float 0.0f, so null and zero collide
        // in the hash. equals still tells them apart.
        result = result * 31 + (this.vehicleBatteryLevelMin != null ? this.vehicleBatteryLevelMin.hashCode() : 0);
        result = result * 31 + (this.vehicleBatteryLevelMax != null ? this.vehicleBatteryLevelMax.hashCode() : 0);
        result = result * 31 + (this.vehicleCurrentMin != null ? this.vehicleCurrentMin.hashCode() : 0);
        result = result * 31 + (this.vehicleCurrentAvg != null ? this.vehicleCurrentAvg.hashCode() : 0);
        result = result * 31 + (this.vehicleCurrentAvgCount != null ? this.vehicleCurrentAvgCount.hashCode() : 0);
        result = result * 31 + (this.vehicleCurrentMax != null ? this.vehicleCurrentMax.hashCode() : 0);
        result = result * 31 + (this.vehicleCurrentPhaseMin != null ? this.vehicleCurrentPhaseMin.hashCode() : 0);
        result = result * 31 + (this.vehicleCurrentPhaseAvg != null ? this.vehicleCurrentPhaseAvg.hashCode() : 0);
        result = result * 31 + (this.vehicleCurrentPhaseAvgCount != null ? this.vehicleCurrentPhaseAvgCount.hashCode() : 0);
        result = result * 31 + (this.vehicleCurrentPhaseMax != null ? this.vehicleCurrentPhaseMax.hashCode() : 0);
        result = result * 31 + (this.vehicleCurrentLimitMin != null ? this.vehicleCurrentLimitMin.hashCode() : 0);
        result = result * 31 + (this.vehicleCurrentLimitMax != null ? this.vehicleCurrentLimitMax.hashCode() : 0);
        result = result * 31 + (this.vehicleDistance != null ? this.vehicleDistance.hashCode() : 0);
        result = result * 31 + (this.vehicleDuration != null ? this.vehicleDuration.hashCode() : 0);
        result = result * 31 + (this.vehicleDurationCharging != null ? this.vehicleDurationCharging.hashCode() : 0);
        result = result * 31 + (this.vehicleDurationRiding != null ? this.vehicleDurationRiding.hashCode() : 0);
        result = result * 31 + (this.vehicleEnergyConsumptionAvg != null ? this.vehicleEnergyConsumptionAvg.hashCode() : 0);
        result = result * 31 + (this.vehicleEnergyConsumptionAvgCount != null ? this.vehicleEnergyConsumptionAvgCount.hashCode() : 0);
        result = result * 31 + (this.vehiclePowerMin != null ? this.vehiclePowerMin.hashCode() : 0);
        result = result * 31 + (this.vehiclePowerAvg != null ? this.vehiclePowerAvg.hashCode() : 0);
        result = result * 31 + (this.vehiclePowerAvgCount != null ? this.vehiclePowerAvgCount.hashCode() : 0);
        result = result * 31 + (this.vehiclePowerMax != null ? this.vehiclePowerMax.hashCode() : 0);
        result = result * 31 + (this.vehicleRSSIMin != null ? this.vehicleRSSIMin.hashCode() : 0);
        result = result * 31 + (this.vehicleRSSIMax != null ? this.vehicleRSSIMax.hashCode() : 0);
        result = result * 31 + (this.vehicleSafetyMarginMin != null ? this.vehicleSafetyMarginMin.hashCode() : 0);
        result = result * 31 + (this.vehicleSafetyMarginMax != null ? this.vehicleSafetyMarginMax.hashCode() : 0);
        result = result * 31 + (this.vehicleSpeedAvg != null ? this.vehicleSpeedAvg.hashCode() : 0);
        result = result * 31 + (this.vehicleSpeedAvgCount != null ? this.vehicleSpeedAvgCount.hashCode() : 0);
        result = result * 31 + (this.vehicleSpeedAvgRiding != null ? this.vehicleSpeedAvgRiding.hashCode() : 0);
        result = result * 31 + (this.vehicleSpeedAvgRidingCount != null ? this.vehicleSpeedAvgRidingCount.hashCode() : 0);
        result = result * 31 + (this.vehicleSpeedMax != null ? this.vehicleSpeedMax.hashCode() : 0);
        result = result * 31 + (this.vehicleSpeedLimitMin != null ? this.vehicleSpeedLimitMin.hashCode() : 0);
        result = result * 31 + (this.vehicleSpeedLimitMax != null ? this.vehicleSpeedLimitMax.hashCode() : 0);
        result = result * 31 + (this.vehicleTemperatureMin != null ? this.vehicleTemperatureMin.hashCode() : 0);
        result = result * 31 + (this.vehicleTemperatureMax != null ? this.vehicleTemperatureMax.hashCode() : 0);
        result = result * 31 + (this.vehicleTemperatureBatteryMin != null ? this.vehicleTemperatureBatteryMin.hashCode() : 0);
        result = result * 31 + (this.vehicleTemperatureBatteryMax != null ? this.vehicleTemperatureBatteryMax.hashCode() : 0);
        result = result * 31 + (this.vehicleTemperatureMotorMin != null ? this.vehicleTemperatureMotorMin.hashCode() : 0);
        result = result * 31 + (this.vehicleTemperatureMotorMax != null ? this.vehicleTemperatureMotorMax.hashCode() : 0);
        result = result * 31 + (this.vehicleVoltageMin != null ? this.vehicleVoltageMin.hashCode() : 0);
        result = result * 31 + (this.vehicleVoltageMax != null ? this.vehicleVoltageMax.hashCode() : 0);
        // Overflow across the many multiplications simply wraps, so the value serves only for
        // hashing and is not unique per instance.
        return result;
    }

    /**
     * Produces "TourUpdate(" followed by name=value pairs for every field in declaration order,
     * separated by a comma and a space and closed by a parenthesis.
     */
    @Override
    public String toString() {
        // Concatenation prints null references as null and boxed values through their own
        // toString, so an absent reading shows as, for example, vehicleSpeedMax=null. A new field
        // has to be appended here by hand to appear in the output.
        return "TourUpdate(" + "bdAddr=" + this.bdAddr + ", " + "addPhotos=" + this.addPhotos + ", " + "autoResume=" + this.autoResume + ", " + "segmentCount=" + this.segmentCount + ", " + "status=" + this.status + ", " + "publish=" + this.publish + ", " + "delay=" + this.delay + ", " + "euc=" + this.euc + ", " + "title=" + this.title + ", " + "make=" + this.make + ", " + "model=" + this.model + ", " + "syncTransaction=" + this.syncTransaction + ", " + "latitudeStart=" + this.latitudeStart + ", " + "longitudeStart=" + this.longitudeStart + ", " + "latitudeFinish=" + this.latitudeFinish + ", " + "longitudeFinish=" + this.longitudeFinish + ", " + "distance=" + this.distance + ", " + "duration=" + this.duration + ", " + "durationRiding=" + this.durationRiding + ", " + "pause=" + this.pause + ", " + "speedAvg=" + this.speedAvg + ", " + "speedAvgCount=" + this.speedAvgCount + ", " + "speedAvgRiding=" + this.speedAvgRiding + ", " + "speedAvgRidingCount=" + this.speedAvgRidingCount + ", " + "speedMax=" + this.speedMax + ", " + "timestampStart=" + this.timestampStart + ", " + "timestampFinish=" + this.timestampFinish + ", " + "vehicleBatteryLevelMin=" + this.vehicleBatteryLevelMin + ", " + "vehicleBatteryLevelMax=" + this.vehicleBatteryLevelMax + ", " + "vehicleCurrentMin=" + this.vehicleCurrentMin + ", " + "vehicleCurrentAvg=" + this.vehicleCurrentAvg + ", " + "vehicleCurrentAvgCount=" + this.vehicleCurrentAvgCount + ", " + "vehicleCurrentMax=" + this.vehicleCurrentMax + ", " + "vehicleCurrentPhaseMin=" + this.vehicleCurrentPhaseMin + ", " + "vehicleCurrentPhaseAvg=" + this.vehicleCurrentPhaseAvg + ", " + "vehicleCurrentPhaseAvgCount=" + this.vehicleCurrentPhaseAvgCount + ", " + "vehicleCurrentPhaseMax=" + this.vehicleCurrentPhaseMax + ", " + "vehicleCurrentLimitMin=" + this.vehicleCurrentLimitMin + ", " + "vehicleCurrentLimitMax=" + this.vehicleCurrentLimitMax + ", " + "vehicleDistance=" + this.vehicleDistance + ", " + "vehicleDuration=" + this.vehicleDuration + ", " + "vehicleDurationCharging=" + this.vehicleDurationCharging + ", " + "vehicleDurationRiding=" + this.vehicleDurationRiding + ", " + "vehicleEnergyConsumptionAvg=" + this.vehicleEnergyConsumptionAvg + ", " + "vehicleEnergyConsumptionAvgCount=" + this.vehicleEnergyConsumptionAvgCount + ", " + "vehiclePowerMin=" + this.vehiclePowerMin + ", " + "vehiclePowerAvg=" + this.vehiclePowerAvg + ", " + "vehiclePowerAvgCount=" + this.vehiclePowerAvgCount + ", " + "vehiclePowerMax=" + this.vehiclePowerMax + ", " + "vehicleRSSIMin=" + this.vehicleRSSIMin + ", " + "vehicleRSSIMax=" + this.vehicleRSSIMax + ", " + "vehicleSafetyMarginMin=" + this.vehicleSafetyMarginMin + ", " + "vehicleSafetyMarginMax=" + this.vehicleSafetyMarginMax + ", " + "vehicleSpeedAvg=" + this.vehicleSpeedAvg + ", " + "vehicleSpeedAvgCount=" + this.vehicleSpeedAvgCount + ", " + "vehicleSpeedAvgRiding=" + this.vehicleSpeedAvgRiding + ", " + "vehicleSpeedAvgRidingCount=" + this.vehicleSpeedAvgRidingCount + ", " + "vehicleSpeedMax=" + this.vehicleSpeedMax + ", " + "vehicleSpeedLimitMin=" + this.vehicleSpeedLimitMin + ", " + "vehicleSpeedLimitMax=" + this.vehicleSpeedLimitMax + ", " + "vehicleTemperatureMin=" + this.vehicleTemperatureMin + ", " + "vehicleTemperatureMax=" + this.vehicleTemperatureMax + ", " + "vehicleTemperatureBatteryMin=" + this.vehicleTemperatureBatteryMin + ", " + "vehicleTemperatureBatteryMax=" + this.vehicleTemperatureBatteryMax + ", " + "vehicleTemperatureMotorMin=" + this.vehicleTemperatureMotorMin + ", " + "vehicleTemperatureMotorMax=" + this.vehicleTemperatureMotorMax + ", " + "vehicleVoltageMin=" + this.vehicleVoltageMin + ", " + "vehicleVoltageMax=" + this.vehicleVoltageMax + ')';
    }

    // Default-arguments constructor: every parameter whose bit is set in the masks is replaced by null.
    public TourUpdate(String bdAddr, boolean addPhotos, boolean autoResume, int segmentCount, int status, int publish,
                      int delay, String euc, String title, String make, String model, long syncTransaction,
                      double latitudeStart, double longitudeStart, double latitudeFinish, double longitudeFinish,
                      float distance, int duration, int durationRiding, int pause, float speedAvg, long speedAvgCount,
                      float speedAvgRiding, long speedAvgRidingCount, float speedMax, long timestampStart,
                      long timestampFinish, Float vehicleBatteryLevelMin, Float vehicleBatteryLevelMax,
                      Float vehicleCurrentMin, Float vehicleCurrentAvg, Integer vehicleCurrentAvgCount,
                      Float vehicleCurrentMax, Float vehicleCurrentPhaseMin, Float vehicleCurrentPhaseAvg,
                      Integer vehicleCurrentPhaseAvgCount, Float vehicleCurrentPhaseMax, Float vehicleCurrentLimitMin,
                      Float vehicleCurrentLimitMax, Float vehicleDistance, Integer vehicleDuration,
                      Integer vehicleDurationCharging, Integer vehicleDurationRiding, Float vehicleEnergyConsumptionAvg,
                      Integer vehicleEnergyConsumptionAvgCount, Float vehiclePowerMin, Float vehiclePowerAvg,
                      Integer vehiclePowerAvgCount, Float vehiclePowerMax, Integer vehicleRSSIMin,
                      Integer vehicleRSSIMax, Float vehicleSafetyMarginMin, Float vehicleSafetyMarginMax,
                      Float vehicleSpeedAvg, Integer vehicleSpeedAvgCount, Float vehicleSpeedAvgRiding,
                      Integer vehicleSpeedAvgRidingCount, Float vehicleSpeedMax, Float vehicleSpeedLimitMin,
                      Float vehicleSpeedLimitMax, Float vehicleTemperatureMin, Float vehicleTemperatureMax,
                      Float vehicleTemperatureBatteryMin, Float vehicleTemperatureBatteryMax,
                      Float vehicleTemperatureMotorMin, Float vehicleTemperatureMotorMax, Float vehicleVoltageMin,
                      Float vehicleVoltageMax, int mask0, int mask1, int mask2, DefaultConstructorMarker marker) {
        // Bit n of mask0 stands for parameter n counted from 0, bit n of mask1 for parameter n+32,
        // and bit n of mask2 for parameter n+64. For example, 128 in mask0 is euc, and bit 31 of
        // mask1 is vehicleTemperatureBatteryMax. Only bits at reference-typed positions are
        // tested, so bits at primitive positions such as addPhotos change nothing. A value passed
        // in a masked slot is discarded, so mask0 = 129 nulls bdAddr and euc whatever was passed
        // for them. The result then goes through the main constructor like any other call.
        this((mask0 & 1) != 0 ? null : bdAddr, addPhotos, autoResume, segmentCount, status, publish, delay,
                (mask0 & 128) != 0 ? null : euc, (mask0 & 256) != 0 ? null : title,
                (mask0 & 512) != 0 ? null : make, (mask0 & 1024) != 0 ? null : model, syncTransaction,
                latitudeStart, longitudeStart, latitudeFinish, longitudeFinish, distance, duration, durationRiding,
                pause, speedAvg, speedAvgCount, speedAvgRiding, speedAvgRidingCount, speedMax, timestampStart,
                timestampFinish,
                (mask0 & 134217728) != 0 ? null : vehicleBatteryLevelMin,
                (mask0 & 268435456) != 0 ? null : vehicleBatteryLevelMax,
                (mask0 & 536870912) != 0 ? null : vehicleCurrentMin,
                (mask0 & 1073741824) != 0 ? null : vehicleCurrentAvg,
                (mask0 & Integer.MIN_VALUE) != 0 ? null : vehicleCurrentAvgCount,
                (mask1 & 1) != 0 ? null : vehicleCurrentMax,
                (mask1 & 2) != 0 ? null : vehicleCurrentPhaseMin,
                (mask1 & 4) != 0 ? null : vehicleCurrentPhaseAvg,
                (mask1 & 8) != 0 ? null : vehicleCurrentPhaseAvgCount,
                (mask1 & 16) != 0 ? null : vehicleCurrentPhaseMax,
                (mask1 & 32) != 0 ? null : vehicleCurrentLimitMin,
                (mask1 & 64) != 0 ? null : vehicleCurrentLimitMax,
                (mask1 & 128) != 0 ? null : vehicleDistance,
                (mask1 & 256) != 0 ? null : vehicleDuration,
                (mask1 & 512) != 0 ? null : vehicleDurationCharging,
                (mask1 & 1024) != 0 ? null : vehicleDurationRiding,
                (mask1 & 2048) != 0 ? null : vehicleEnergyConsumptionAvg,
                (mask1 & 4096) != 0 ? null : vehicleEnergyConsumptionAvgCount,
                (mask1 & 8192) != 0 ? null : vehiclePowerMin,
                (mask1 & 16384) != 0 ? null : vehiclePowerAvg,
                (mask1 & 32768) != 0 ? null : vehiclePowerAvgCount,
                (mask1 & 65536) != 0 ? null : vehiclePowerMax,
                (mask1 & 131072) != 0 ? null : vehicleRSSIMin,
                (mask1 & 262144) != 0 ? null : vehicleRSSIMax,
                (mask1 & 524288) != 0 ? null : vehicleSafetyMarginMin,
                (mask1 & 1048576) != 0 ? null : vehicleSafetyMarginMax,
                (mask1 & 2097152) != 0 ? null : vehicleSpeedAvg,
                (mask1 & 4194304) != 0 ? null : vehicleSpeedAvgCount,
                (mask1 & 8388608) != 0 ? null : vehicleSpeedAvgRiding,
                (mask1 & 16777216) != 0 ? null : vehicleSpeedAvgRidingCount,
                (mask1 & 33554432) != 0 ? null : vehicleSpeedMax,
                (mask1 & 67108864) != 0 ? null : vehicleSpeedLimitMin,
                (mask1 & 134217728) != 0 ? null : vehicleSpeedLimitMax,
                (mask1 & 268435456) != 0 ? null : vehicleTemperatureMin,
                (mask1 & 536870912) != 0 ? null : vehicleTemperatureMax,
                (mask1 & 1073741824) != 0 ? null : vehicleTemperatureBatteryMin,
                (mask1 & Integer.MIN_VALUE) != 0 ? null : vehicleTemperatureBatteryMax,
                (mask2 & 1) != 0 ? null : vehicleTemperatureMotorMin,
                (mask2 & 2) != 0 ? null : vehicleTemperatureMotorMax,
                (mask2 & 4) != 0 ? null : vehicleVoltageMin,
                (mask2 & 8) != 0 ? null : vehicleVoltageMax);
    }
}
