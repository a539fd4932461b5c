/*
 * Holds one ride record: who recorded it, setting flags, text labels, start and finish coordinates
 * and times, overall speed and duration figures, and an optional block of vehicle statistics.
 * Callers build it through the full constructor, or through the mask-taking constructor. That one
 * sets selected optional arguments to null, or to zero for syncDataPoint, and then hands
 * everything to the full constructor. Only localeId and timeZoneId are checked for null; every
 * other reference argument may be null. equals, hashCode and toString each visit every field in
 * declaration order, so the three agree on which fields make up a record's value.
 */
package app.ride;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Final class whose fields are all final and have no setters, so a stored value cannot change
 * after construction; to change one, build a new instance with the changed argument.
 */
public final class Tour {
    /**
     * Plain int with no range check. equals compares it with != and hashCode uses it unchanged as
     * the starting value.
     */
    private final int userId;

    /**
     * May be null; a set 0x2 bit in mask0 of the mask-taking constructor forces it to null.
     */
    private final String bdAddr;

    /**
     * hashCode folds each of these two flags in as 1 for true and 0 for false.
     */
    private final boolean addPhotos;
    private final boolean autoResume;
    /**
     * These four ints are stored exactly as passed; the constructor accepts any int, including
     * zero and negative values.
     */
    private final int segmentCount;
    private final int status;
    private final int publish;
    private final int delay;
    /**
     * One of only two fields the constructor rejects when null, so code reading it, including
     * hashCode, can call methods on it without a null guard.
     */
    private final String localeId;
    private final String timeZoneId;
    /**
     * The nullable strings info through model each have their own mask0 bit in the mask-taking
     * constructor, from 0x400 for info up to 0x8000 for model.
     */
    private final String info;
    private final String euc;
    private final String key;
    private final String title;
    private final String make;
    private final String model;
    /**
     * The only primitive that the mask-taking constructor can replace: bit 0x10000 of mask0 sets
     * it to 0L. syncTransaction on the next line has no such bit.
     */
    private final long syncDataPoint;
    private final long syncTransaction;
    /**
     * Coordinates are doubles. equals compares them with Double.compare, so two NaN values count
     * as equal and 0.0 differs from -0.0, which matches Double.hashCode.
     */
    private final double latitudeStart;
    private final double longitudeStart;
    private final double latitudeFinish;
    private final double longitudeFinish;
    /**
     * Primitive float, never null, compared with Float.compare in equals; compare the nullable
     * vehicleDistance further down.
     */
    private final float distance;
    /**
     * duration, durationRiding and pause are stored as given; the constructor does not check how
     * the three relate to each other.
     */
    private final int duration;
    private final int durationRiding;
    private final int pause;
    /**
     * Each overall speed average is stored next to a long count field; both take part in equals
     * and hashCode independently.
     */
    private final float speedAvg;
    private final long speedAvgCount;
    private final float speedAvgRiding;
    private final long speedAvgRidingCount;
    /**
     * Primitive maximum speed, separate from the nullable vehicleSpeedMax.
     */
    private final float speedMax;
    /**
     * The two timestamps are stored without any check that the finish value is at least the start
     * value.
     */
    private final long timestampStart;
    private final long timestampFinish;
    /**
     * From here on every field is a boxed Float or Integer, so a null can mark a value that is
     * absent. Each has a bit in mask1 or mask2 of the mask-taking constructor that forces it to
     * null.
     */
    private final Float vehicleBatteryLevelMin;
    private final Float vehicleBatteryLevelMax;
    private final Float vehicleCurrentMin;
    private final Float vehicleCurrentAvg;
    /**
     * Count paired with vehicleCurrentAvg; it is an Integer, while the overall speed counts above
     * are primitive longs.
     */
    private final Integer vehicleCurrentAvgCount;
    private final Float vehicleCurrentMax;
    private final Float vehicleCurrentPhaseMin;
    private final Float vehicleCurrentPhaseAvg;
    private final Integer vehicleCurrentPhaseAvgCount;
    private final Float vehicleCurrentPhaseMax;
    /**
     * Lower bound of the current-limit pair, whose upper bound follows after the blank line. mask1
     * bits 0x800 and 0x1000 null them.
     */
    private final Float vehicleCurrentLimitMin;

    private final Float vehicleCurrentLimitMax;
    /**
     * The vehicle-reported distance and durations are nullable. Duration counts use Integer and
     * distance uses Float.
     */
    private final Float vehicleDistance;
    private final Integer vehicleDuration;
    private final Integer vehicleDurationCharging;
    private final Integer vehicleDurationRiding;
    /**
     * Average with its count; mask1 bits 0x20000 and 0x40000 null them.
     */
    private final Float vehicleEnergyConsumptionAvg;
    private final Integer vehicleEnergyConsumptionAvgCount;
    /**
     * Power min, average, count and max, nulled by mask1 bits 0x80000 through 0x400000.
     */
    private final Float vehiclePowerMin;
    private final Float vehiclePowerAvg;
    private final Integer vehiclePowerAvgCount;
    private final Float vehiclePowerMax;
    /**
     * The RSSI pair is held as Integer, unlike the other vehicle measures, which are Float.
     */
    private final Integer vehicleRSSIMin;
    private final Integer vehicleRSSIMax;
    /**
     * Safety-margin bounds; mask1 bits 0x2000000 and 0x4000000 null them.
     */
    private final Float vehicleSafetyMarginMin;
    private final Float vehicleSafetyMarginMax;
    /**
     * The vehicle speed averages and counts are separate from the primitive speedAvg fields and
     * may be null on their own.
     */
    private final Float vehicleSpeedAvg;
    private final Integer vehicleSpeedAvgCount;
    private final Float vehicleSpeedAvgRiding;
    private final Integer vehicleSpeedAvgRidingCount;
    /**
     * Controlled by the highest bit of mask1, written as Integer.MIN_VALUE because that is the
     * sign bit of an int.
     */
    private final Float vehicleSpeedMax;
    /**
     * The speed-limit pair is the first to use mask2, at bits 1 and 2.
     */
    private final Float vehicleSpeedLimitMin;
    private final Float vehicleSpeedLimitMax;
    /**
     * The three temperature pairs use mask2 bits 4 through 128, in declaration order.
     */
    private final Float vehicleTemperatureMin;
    private final Float vehicleTemperatureMax;
    private final Float vehicleTemperatureBatteryMin;
    private final Float vehicleTemperatureBatteryMax;
    private final Float vehicleTemperatureMotorMin;
    private final Float vehicleTemperatureMotorMax;
    /**
     * The voltage pair comes last, at mask2 bits 256 and 512.
     */
    private final Float vehicleVoltageMin;
    private final Float vehicleVoltageMax;

    /**
     * Stores each argument unchanged. Strings and boxed numbers are immutable, so sharing them
     * with the caller cannot let the record change later. The two null checks run before any
     * assignment, so a failing check throws before the object is used.
     */
    public Tour(final int userId, final String bdAddr, final boolean addPhotos, final boolean autoResume, final int segmentCount, final int status, final int publish, final int delay, final String localeId, final String timeZoneId, final String info, final String euc, final String key, final String title, final String make, final String model, final long syncDataPoint, final long syncTransaction, final double latitudeStart, final double longitudeStart, final double latitudeFinish, final double longitudeFinish, final float distance, final int duration, final int durationRiding, final int pause, final float speedAvg, final long speedAvgCount, final float speedAvgRiding, final long speedAvgRidingCount, final float speedMax, final long timestampStart, final long timestampFinish, final Float vehicleBatteryLevelMin, final Float vehicleBatteryLevelMax, final Float vehicleCurrentMin, final Float vehicleCurrentAvg, final Integer vehicleCurrentAvgCount, final Float vehicleCurrentMax, final Float vehicleCurrentPhaseMin, final Float vehicleCurrentPhaseAvg, final Integer vehicleCurrentPhaseAvgCount, final Float vehicleCurrentPhaseMax, final Float vehicleCurrentLimitMin, final Float vehicleCurrentLimitMax, final Float vehicleDistance, final Integer vehicleDuration, final Integer vehicleDurationCharging, final Integer vehicleDurationRiding, final Float vehicleEnergyConsumptionAvg, final Integer vehicleEnergyConsumptionAvgCount, final Float vehiclePowerMin, final Float vehiclePowerAvg, final Integer vehiclePowerAvgCount, final Float vehiclePowerMax, final Integer vehicleRSSIMin, final Integer vehicleRSSIMax, final Float vehicleSafetyMarginMin, final Float vehicleSafetyMarginMax, final Float vehicleSpeedAvg, final Integer vehicleSpeedAvgCount, final Float vehicleSpeedAvgRiding, final Integer vehicleSpeedAvgRidingCount, final Float vehicleSpeedMax, final Float vehicleSpeedLimitMin, final Float vehicleSpeedLimitMax, final Float vehicleTemperatureMin, final Float vehicleTemperatureMax, final Float vehicleTemperatureBatteryMin, final Float vehicleTemperatureBatteryMax, final Float vehicleTemperatureMotorMin, final Float vehicleTemperatureMotorMax, final Float vehicleVoltageMin, final Float vehicleVoltageMax) {
        // checkNotNullParameter throws, naming the parameter, when the value is null. localeId is
        // checked first, so if both are null the error names localeId.
        Intrinsics.checkNotNullParameter(localeId,"localeId");
        Intrinsics.checkNotNullParameter(timeZoneId,"timeZoneId");

        // Each final field is assigned exactly once; the order of these assignments has no effect
        // on the result.
        this.userId = userId;
        this.bdAddr = bdAddr;
        this.addPhotos = addPhotos;
        this.autoResume = autoResume;
        this.segmentCount = segmentCount;
        this.status = status;
        this.publish = publish;
        this.delay = delay;
        // Both values are known to be non-null here because of the checks above.
        this.localeId = localeId;
        this.timeZoneId = timeZoneId;
        this.info = info;
        this.euc = euc;
        this.key = key;
        this.title = title;
        this.make = make;
        this.model = model;
        this.syncDataPoint = syncDataPoint;
        this.syncTransaction = syncTransaction;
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
     * Returns 0 whenever the mask-taking constructor defaulted this value.
     */
    public final long getSyncDataPoint() {
        return this.syncDataPoint;
    }

    public final long getSyncTransaction() {
        return this.syncTransaction;
    }

    /**
     * Never returns null, because the constructor rejects a null timeZoneId.
     */
    public final String getTimeZoneId() {
        return this.timeZoneId;
    }

    /**
     * Returns the value as passed; nothing ensures it is not earlier than getTimestampStart.
     */
    public final long getTimestampFinish() {
        return this.timestampFinish;
    }

    public final long getTimestampStart() {
        return this.timestampStart;
    }

    /**
     * May return null, for example when the mask-taking constructor saw mask0 bit 0x2000.
     */
    public final String getTitle() {
        return this.title;
    }

    /**
     * Same int that equals compares first after the type check.
     */
    public final int getUserId() {
        return this.userId;
    }

    /**
     * Vehicle getters return null when the value is absent. Assigning the result to a primitive
     * float unboxes it and throws NullPointerException on null, so check first.
     */
    public final Float getVehicleBatteryLevelMax() {
        return this.vehicleBatteryLevelMax;
    }

    public final Float getVehicleBatteryLevelMin() {
        return this.vehicleBatteryLevelMin;
    }

    public final Float getVehicleCurrentAvg() {
        return this.vehicleCurrentAvg;
    }

    /**
     * Returns the boxed count as stored; null is possible, and it is independent of whether
     * getVehicleCurrentAvg is null.
     */
    public final Integer getVehicleCurrentAvgCount() {
        return this.vehicleCurrentAvgCount;
    }

    public final Float getVehicleCurrentLimitMax() {
        return this.vehicleCurrentLimitMax;
    }

    public final Float getVehicleCurrentLimitMin() {
        return this.vehicleCurrentLimitMin;
    }

    public final Float getVehicleCurrentMax() {
        return this.vehicleCurrentMax;
    }

    public final Float getVehicleCurrentMin() {
        return this.vehicleCurrentMin;
    }

    public final Float getVehicleCurrentPhaseAvg() {
        return this.vehicleCurrentPhaseAvg;
    }

    public final Integer getVehicleCurrentPhaseAvgCount() {
        return this.vehicleCurrentPhaseAvgCount;
    }

    public final Float getVehicleCurrentPhaseMax() {
        return this.vehicleCurrentPhaseMax;
    }

    public final Float getVehicleCurrentPhaseMin() {
        return this.vehicleCurrentPhaseMin;
    }

    /**
     * Nullable counterpart of the primitive getDistance further down.
     */
    public final Float getVehicleDistance() {
        return this.vehicleDistance;
    }

    public final Integer getVehicleDuration() {
        return this.vehicleDuration;
    }

    public final Integer getVehicleDurationCharging() {
        return this.vehicleDurationCharging;
    }

    public final Integer getVehicleDurationRiding() {
        return this.vehicleDurationRiding;
    }

    public final Float getVehicleEnergyConsumptionAvg() {
        return this.vehicleEnergyConsumptionAvg;
    }

    public final Integer getVehicleEnergyConsumptionAvgCount() {
        return this.vehicleEnergyConsumptionAvgCount;
    }

    public final Float getVehiclePowerAvg() {
        return this.vehiclePowerAvg;
    }

    public final Integer getVehiclePowerAvgCount() {
        return this.vehiclePowerAvgCount;
    }

    public final Float getVehiclePowerMax() {
        return this.vehiclePowerMax;
    }

    public final Float getVehiclePowerMin() {
        return this.vehiclePowerMin;
    }

    /**
     * Returns an Integer, not a Float, unlike the neighbouring vehicle getters.
     */
    public final Integer getVehicleRSSIMax() {
        return this.vehicleRSSIMax;
    }

    public final Integer getVehicleRSSIMin() {
        return this.vehicleRSSIMin;
    }

    public final Float getVehicleSafetyMarginMax() {
        return this.vehicleSafetyMarginMax;
    }

    public final Float getVehicleSafetyMarginMin() {
        return this.vehicleSafetyMarginMin;
    }

    public final Float getVehicleSpeedAvg() {
        return this.vehicleSpeedAvg;
    }

    public final Integer getVehicleSpeedAvgCount() {
        return this.vehicleSpeedAvgCount;
    }

    public final Float getVehicleSpeedAvgRiding() {
        return this.vehicleSpeedAvgRiding;
    }

    public final Integer getVehicleSpeedAvgRidingCount() {
        return this.vehicleSpeedAvgRidingCount;
    }

    public final Float getVehicleSpeedLimitMax() {
        return this.vehicleSpeedLimitMax;
    }

    public final Float getVehicleSpeedLimitMin() {
        return this.vehicleSpeedLimitMin;
    }

    public final Float getVehicleSpeedMax() {
        return this.vehicleSpeedMax;
    }

    public final Float getVehicleTemperatureBatteryMax() {
        return this.vehicleTemperatureBatteryMax;
    }

    public final Float getVehicleTemperatureBatteryMin() {
        return this.vehicleTemperatureBatteryMin;
    }

    public final Float getVehicleTemperatureMax() {
        return this.vehicleTemperatureMax;
    }

    public final Float getVehicleTemperatureMin() {
        return this.vehicleTemperatureMin;
    }

    public final Float getVehicleTemperatureMotorMax() {
        return this.vehicleTemperatureMotorMax;
    }

    public final Float getVehicleTemperatureMotorMin() {
        return this.vehicleTemperatureMotorMin;
    }

    public final Float getVehicleVoltageMax() {
        return this.vehicleVoltageMax;
    }

    public final Float getVehicleVoltageMin() {
        return this.vehicleVoltageMin;
    }

    /**
     * Boolean getters use the is prefix instead of get.
     */
    public final boolean isAddPhotos() {
        return this.addPhotos;
    }

    public final boolean isAutoResume() {
        return this.autoResume;
    }

    /**
     * May return null; mask0 bit 0x2 forces it in the mask-taking constructor.
     */
    public final String getBdAddr() {
        return this.bdAddr;
    }

    public final int getDelay() {
        return this.delay;
    }

    /**
     * Primitive float, so it can never be null, and no mask bit replaces it.
     */
    public final float getDistance() {
        return this.distance;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final int getDurationRiding() {
        return this.durationRiding;
    }

    public final String getEuc() {
        return this.euc;
    }

    public final String getInfo() {
        return this.info;
    }

    /**
     * May return null; mask0 bit 0x1000 nulls it.
     */
    public final String getKey() {
        return this.key;
    }

    /**
     * Returns the stored double without any range check on the coordinate.
     */
    public final double getLatitudeFinish() {
        return this.latitudeFinish;
    }

    public final double getLatitudeStart() {
        return this.latitudeStart;
    }

    /**
     * Never null, because of the constructor check.
     */
    public final String getLocaleId() {
        return this.localeId;
    }

    public final double getLongitudeFinish() {
        return this.longitudeFinish;
    }

    public final double getLongitudeStart() {
        return this.longitudeStart;
    }

    /**
     * make and model may both be null, via mask0 bits 0x4000 and 0x8000 or a direct null argument.
     */
    public final String getMake() {
        return this.make;
    }

    public final String getModel() {
        return this.model;
    }

    public final int getPause() {
        return this.pause;
    }

    public final int getPublish() {
        return this.publish;
    }

    public final int getSegmentCount() {
        return this.segmentCount;
    }

    /**
     * Primitive average, always present, unlike getVehicleSpeedAvg.
     */
    public final float getSpeedAvg() {
        return this.speedAvg;
    }

    public final long getSpeedAvgCount() {
        return this.speedAvgCount;
    }

    public final float getSpeedAvgRiding() {
        return this.speedAvgRiding;
    }

    public final long getSpeedAvgRidingCount() {
        return this.speedAvgRidingCount;
    }

    public final float getSpeedMax() {
        return this.speedMax;
    }

    /**
     * Returns the int exactly as passed; the constructor does not validate it.
     */
    public final int getStatus() {
        return this.status;
    }

    /**
     * Maps one bit per argument position. For position i below 32 the bit is 1 << i in mask0, for
     * 32 to 63 it is 1 << (i - 32) in mask1, and for 64 to 73 it is 1 << (i - 64) in mask2. Only
     * the listed bits are read and any other bits are ignored. Example: mask0 = 0x402 sets bits 1
     * and 10, so bdAddr (position 1) and info (position 10) become null. localeId and timeZoneId
     * have no bit, so passing null for either still fails.
     */
    public Tour(int userId, String bdAddr, boolean addPhotos, boolean autoResume, int segmentCount, int status, int publish, int delay, String localeId, String timeZoneId, String info, String euc, String key, String title, String make, String model, long syncDataPoint, long syncTransaction, double latitudeStart, double longitudeStart, double latitudeFinish, double longitudeFinish, float distance, int duration, int durationRiding, int pause, float speedAvg, long speedAvgCount, float speedAvgRiding, long speedAvgRidingCount, float speedMax, long timestampStart, long timestampFinish, Float vehicleBatteryLevelMin, Float vehicleBatteryLevelMax, Float vehicleCurrentMin, Float vehicleCurrentAvg, Integer vehicleCurrentAvgCount, Float vehicleCurrentMax, Float vehicleCurrentPhaseMin, Float vehicleCurrentPhaseAvg, Integer vehicleCurrentPhaseAvgCount, Float vehicleCurrentPhaseMax, Float vehicleCurrentLimitMin, Float vehicleCurrentLimitMax, Float vehicleDistance, Integer vehicleDuration, Integer vehicleDurationCharging, Integer vehicleDurationRiding, Float vehicleEnergyConsumptionAvg, Integer vehicleEnergyConsumptionAvgCount, Float vehiclePowerMin, Float vehiclePowerAvg, Integer vehiclePowerAvgCount, Float vehiclePowerMax, Integer vehicleRSSIMin, Integer vehicleRSSIMax, Float vehicleSafetyMarginMin, Float vehicleSafetyMarginMax, Float vehicleSpeedAvg, Integer vehicleSpeedAvgCount, Float vehicleSpeedAvgRiding, Integer vehicleSpeedAvgRidingCount, Float vehicleSpeedMax, Float vehicleSpeedLimitMin, Float vehicleSpeedLimitMax, Float vehicleTemperatureMin, Float vehicleTemperatureMax, Float vehicleTemperatureBatteryMin, Float vehicleTemperatureBatteryMax, Float vehicleTemperatureMotorMin, Float vehicleTemperatureMotorMax, Float vehicleVoltageMin, Float vehicleVoltageMax, int mask0, int mask1, int mask2, DefaultConstructorMarker marker) {
        // Delegation must be the first statement, so all argument substitution happens inline.
        // When a bit is set, the passed value is discarded. Example: mask2 = 0x300 turns
        // vehicleVoltageMin and vehicleVoltageMax into null while every other argument passes
        // through. A set 0x10000 bit in mask0 gives syncDataPoint 0L instead of null, because that
        // field is a long.
        this(userId, (mask0 & 2) != 0 ? null : bdAddr, addPhotos, autoResume, segmentCount, status, publish, delay, localeId, timeZoneId, (mask0 & 0x400) != 0 ? null : info, (mask0 & 0x800) != 0 ? null : euc, (mask0 & 0x1000) != 0 ? null : key, (mask0 & 0x2000) != 0 ? null : title, (mask0 & 0x4000) != 0 ? null : make, (mask0 & 0x8000) != 0 ? null : model, (mask0 & 0x10000) != 0 ? 0L : syncDataPoint, syncTransaction, latitudeStart, longitudeStart, latitudeFinish, longitudeFinish, distance, duration, durationRiding, pause, speedAvg, speedAvgCount, speedAvgRiding, speedAvgRidingCount, speedMax, timestampStart, timestampFinish, (mask1 & 2) != 0 ? null : vehicleBatteryLevelMin, (mask1 & 4) != 0 ? null : vehicleBatteryLevelMax, (mask1 & 8) != 0 ? null : vehicleCurrentMin, (mask1 & 0x10) != 0 ? null : vehicleCurrentAvg, (mask1 & 0x20) != 0 ? null : vehicleCurrentAvgCount, (mask1 & 0x40) != 0 ? null : vehicleCurrentMax, (mask1 & 0x80) != 0 ? null : vehicleCurrentPhaseMin, (mask1 & 0x100) != 0 ? null : vehicleCurrentPhaseAvg, (mask1 & 0x200) != 0 ? null : vehicleCurrentPhaseAvgCount, (mask1 & 0x400) != 0 ? null : vehicleCurrentPhaseMax, (mask1 & 0x800) != 0 ? null : vehicleCurrentLimitMin, (mask1 & 0x1000) != 0 ? null : vehicleCurrentLimitMax, (mask1 & 0x2000) != 0 ? null : vehicleDistance, (mask1 & 0x4000) != 0 ? null : vehicleDuration, (mask1 & 0x8000) != 0 ? null : vehicleDurationCharging, (mask1 & 0x10000) != 0 ? null : vehicleDurationRiding, (mask1 & 0x20000) != 0 ? null : vehicleEnergyConsumptionAvg, (mask1 & 0x40000) != 0 ? null : vehicleEnergyConsumptionAvgCount, (mask1 & 0x80000) != 0 ? null : vehiclePowerMin, (mask1 & 0x100000) != 0 ? null : vehiclePowerAvg, (mask1 & 0x200000) != 0 ? null : vehiclePowerAvgCount, (mask1 & 0x400000) != 0 ? null : vehiclePowerMax, (mask1 & 0x800000) != 0 ? null : vehicleRSSIMin, (mask1 & 0x1000000) != 0 ? null : vehicleRSSIMax, (mask1 & 0x2000000) != 0 ? null : vehicleSafetyMarginMin, (mask1 & 0x4000000) != 0 ? null : vehicleSafetyMarginMax, (mask1 & 0x8000000) != 0 ? null : vehicleSpeedAvg, (mask1 & 0x10000000) != 0 ? null : vehicleSpeedAvgCount, (mask1 & 0x20000000) != 0 ? null : vehicleSpeedAvgRiding, (mask1 & 0x40000000) != 0 ? null : vehicleSpeedAvgRidingCount, (mask1 & Integer.MIN_VALUE) != 0 ? null : vehicleSpeedMax, (mask2 & 1) != 0 ? null : vehicleSpeedLimitMin, (mask2 & 2) != 0 ? null : vehicleSpeedLimitMax, (mask2 & 4) != 0 ? null : vehicleTemperatureMin, (mask2 & 8) != 0 ? null : vehicleTemperatureMax, (mask2 & 16) != 0 ? null : vehicleTemperatureBatteryMin, (mask2 & 32) != 0 ? null : vehicleTemperatureBatteryMax, (mask2 & 64) != 0 ? null : vehicleTemperatureMotorMin, (mask2 & 128) != 0 ? null : vehicleTemperatureMotorMax, (mask2 & 256) != 0 ? null : vehicleVoltageMin, (mask2 & 512) != 0 ? null : vehicleVoltageMax);
    }

    /**
     * Compares every field in declaration order and returns false at the first difference, so a
     * record differing only in its last field still walks the whole chain.
     */
    @Override
    public boolean equals(Object object) {
        // Same reference means equal; this skips all field comparisons.
        if (this == object) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false. The class is final, so this
        // check matches exactly Tour.
        if (!(object instanceof Tour)) {
            return false;
        }
        Tour tour = (Tour)object;
        // ints and booleans are compared directly with !=.
        if (this.userId != tour.userId) {
            return false;
        }
        // areEqual treats two nulls as equal, one null against a value as unequal, and otherwise
        // calls equals, so nullable strings need no separate guard.
        if (!Intrinsics.areEqual(this.bdAddr,tour.bdAddr)) {
            return false;
        }
        if (this.addPhotos != tour.addPhotos) {
            return false;
        }
        if (this.autoResume != tour.autoResume) {
            return false;
        }
        if (this.segmentCount != tour.segmentCount) {
            return false;
        }
        if (this.status != tour.status) {
            return false;
        }
        if (this.publish != tour.publish) {
            return false;
        }
        if (this.delay != tour.delay) {
            return false;
        }
        // The non-null strings go through the same null-tolerant comparison as the nullable ones.
        if (!Intrinsics.areEqual(this.localeId,tour.localeId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.timeZoneId,tour.timeZoneId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.info,tour.info)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.euc,tour.euc)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.key,tour.key)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title,tour.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.make,tour.make)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.model,tour.model)) {
            return false;
        }
        // Longs are compared with !=, so 0 from a masked syncDataPoint equals an explicit 0.
        if (this.syncDataPoint != tour.syncDataPoint) {
            return false;
        }
        if (this.syncTransaction != tour.syncTransaction) {
            return false;
        }
        // Double.compare differs from == in two cases: NaN against NaN gives 0, so they count as
        // equal, and 0.0 against -0.0 gives nonzero.
        if (Double.compare(this.latitudeStart,tour.latitudeStart) != 0) {
            return false;
        }
        if (Double.compare(this.longitudeStart,tour.longitudeStart) != 0) {
            return false;
        }
        if (Double.compare(this.latitudeFinish,tour.latitudeFinish) != 0) {
            return false;
        }
        if (Double.compare(this.longitudeFinish,tour.longitudeFinish) != 0) {
            return false;
        }
        // Float.compare follows the same NaN and signed-zero rules for the float fields, matching
        // Float.hashCode.
        if (Float.compare(this.distance, tour.distance) != 0) {
            return false;
        }
        if (this.duration != tour.duration) {
            return false;
        }
        if (this.durationRiding != tour.durationRiding) {
            return false;
        }
        if (this.pause != tour.pause) {
            return false;
        }
        // A matching speedAvg with a different speedAvgCount still makes the records unequal; the
        // count is checked separately.
        if (Float.compare(this.speedAvg, tour.speedAvg) != 0) {
            return false;
        }
        if (this.speedAvgCount != tour.speedAvgCount) {
            return false;
        }
        if (Float.compare(this.speedAvgRiding, tour.speedAvgRiding) != 0) {
            return false;
        }
        if (this.speedAvgRidingCount != tour.speedAvgRidingCount) {
            return false;
        }
        if (Float.compare(this.speedMax, tour.speedMax) != 0) {
            return false;
        }
        if (this.timestampStart != tour.timestampStart) {
            return false;
        }
        if (this.timestampFinish != tour.timestampFinish) {
            return false;
        }
        // For boxed Floats, areEqual ends in Float.equals, which compares bit patterns. NaN
        // therefore matches NaN and 0.0f differs from -0.0f, consistent with the boxed hashCode
        // below.
        if (!Intrinsics.areEqual(this.vehicleBatteryLevelMin,tour.vehicleBatteryLevelMin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleBatteryLevelMax,tour.vehicleBatteryLevelMax)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleCurrentMin,tour.vehicleCurrentMin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleCurrentAvg,tour.vehicleCurrentAvg)) {
            return false;
        }
        // Boxed Integer counts compare by value through Integer.equals, not by reference, so two
        // separately boxed 1000 values are equal.
        if (!Intrinsics.areEqual(this.vehicleCurrentAvgCount,tour.vehicleCurrentAvgCount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleCurrentMax,tour.vehicleCurrentMax)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleCurrentPhaseMin,tour.vehicleCurrentPhaseMin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleCurrentPhaseAvg,tour.vehicleCurrentPhaseAvg)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleCurrentPhaseAvgCount,tour.vehicleCurrentPhaseAvgCount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleCurrentPhaseMax,tour.vehicleCurrentPhaseMax)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleCurrentLimitMin,tour.vehicleCurrentLimitMin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleCurrentLimitMax,tour.vehicleCurrentLimitMax)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleDistance,tour.vehicleDistance)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleDuration,tour.vehicleDuration)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleDurationCharging,tour.vehicleDurationCharging)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleDurationRiding,tour.vehicleDurationRiding)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleEnergyConsumptionAvg,tour.vehicleEnergyConsumptionAvg)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleEnergyConsumptionAvgCount,tour.vehicleEnergyConsumptionAvgCount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehiclePowerMin,tour.vehiclePowerMin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehiclePowerAvg,tour.vehiclePowerAvg)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehiclePowerAvgCount,tour.vehiclePowerAvgCount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehiclePowerMax,tour.vehiclePowerMax)) {
            return false;
        }
        // RSSI values are compared as Integers, by value.
        if (!Intrinsics.areEqual(this.vehicleRSSIMin,tour.vehicleRSSIMin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleRSSIMax,tour.vehicleRSSIMax)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleSafetyMarginMin,tour.vehicleSafetyMarginMin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleSafetyMarginMax,tour.vehicleSafetyMarginMax)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleSpeedAvg,tour.vehicleSpeedAvg)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleSpeedAvgCount,tour.vehicleSpeedAvgCount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleSpeedAvgRiding,tour.vehicleSpeedAvgRiding)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleSpeedAvgRidingCount,tour.vehicleSpeedAvgRidingCount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleSpeedMax,tour.vehicleSpeedMax)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleSpeedLimitMin,tour.vehicleSpeedLimitMin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleSpeedLimitMax,tour.vehicleSpeedLimitMax)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleTemperatureMin,tour.vehicleTemperatureMin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleTemperatureMax,tour.vehicleTemperatureMax)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleTemperatureBatteryMin,tour.vehicleTemperatureBatteryMin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleTemperatureBatteryMax,tour.vehicleTemperatureBatteryMax)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleTemperatureMotorMin,tour.vehicleTemperatureMotorMin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleTemperatureMotorMax,tour.vehicleTemperatureMotorMax)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleVoltageMin,tour.vehicleVoltageMin)) {
            return false;
        }
        // Last field checked; a field added to the class must be added here, in hashCode and in
        // toString to keep them aligned.
        if (!Intrinsics.areEqual(this.vehicleVoltageMax,tour.vehicleVoltageMax)) {
            return false;
        }
        // Reached only when every field matched.
        return true;
    }

    /**
     * Builds the hash by starting from userId and, for each following field in declaration order,
     * multiplying by 31 and adding that field's hash. Example: userId 5, null bdAddr and addPhotos
     * true give 5, then 5*31+0=155, then 155*31+1=4806. Int overflow wraps silently instead of
     * failing.
     */
    @Override
    public int hashCode() {
        int result = this.userId;
        // A null contributes 0. A null and a string whose hash is 0 therefore produce the same
        // step, which is allowed because equals still tells them apart.
        result = result * 31 + (this.bdAddr == null ? 0 : this.bdAddr.hashCode());
        // Booleans contribute 1 or 0, so two records that differ only in one flag hash
        // differently.
        result = result * 31 + (this.addPhotos ? 1 : 0);
        result = result * 31 + (this.autoResume ? 1 : 0);
        // Plain ints contribute their own value.
        result = result * 31 + this.segmentCount;
        result = result * 31 + this.status;
        result = result * 31 + this.publish;
        result = result * 31 + this.delay;
        // No null guard; this relies on the constructor having rejected a null localeId or
        // timeZoneId.
        result = result * 31 + this.localeId.hashCode();
        result = result * 31 + this.timeZoneId.hashCode();
        result = result * 31 + (this.info == null ? 0 : this.info.hashCode());
        result = result * 31 + (this.euc == null ? 0 : this.euc.hashCode());
        result = result * 31 + (this.key == null ? 0 : this.key.hashCode());
        result = result * 31 + (this.title == null ? 0 : this.title.hashCode());
        result = result * 31 + (this.make == null ? 0 : this.make.hashCode());
        result = result * 31 + (this.model == null ? 0 : this.model.hashCode());
        // Long.hashCode XORs the high and low 32-bit halves. Example: a syncDataPoint of 0 from
        // the mask-taking constructor contributes 0.
        result = result * 31 + Long.hashCode(this.syncDataPoint);
        result = result * 31 + Long.hashCode(this.syncTransaction);
        // Double.hashCode is built from the double's bit pattern, so NaN hashes the same each time
        // and 0.0 and -0.0 hash differently, matching Double.compare in equals.
        result = result * 31 + Double.hashCode(this.latitudeStart);
        result = result * 31 + Double.hashCode(this.longitudeStart);
        result = result * 31 + Double.hashCode(this.latitudeFinish);
        result = result * 31 + Double.hashCode(this.longitudeFinish);
        // Float.hashCode uses the float's bit pattern, consistent with the Float.compare checks in
        // equals.
        result = result * 31 + Float.hashCode(this.distance);
        result = result * 31 + this.duration;
        result = result * 31 + this.durationRiding;
        result = result * 31 + this.pause;
        result = result * 31 + Float.hashCode(this.speedAvg);
        // Counts are long here, so they go through Long.hashCode rather than being added directly.
        result = result * 31 + Long.hashCode(this.speedAvgCount);
        result = result * 31 + Float.hashCode(this.speedAvgRiding);
        result = result * 31 + Long.hashCode(this.speedAvgRidingCount);
        result = result * 31 + Float.hashCode(this.speedMax);
        result = result * 31 + Long.hashCode(this.timestampStart);
        result = result * 31 + Long.hashCode(this.timestampFinish);
        // Boxed vehicle fields add 0 when null and otherwise their boxed hashCode, which follows
        // the same bit-pattern rules as the primitive forms.
        result = result * 31 + (this.vehicleBatteryLevelMin == null ? 0 : this.vehicleBatteryLevelMin.hashCode());
        result = result * 31 + (this.vehicleBatteryLevelMax == null ? 0 : this.vehicleBatteryLevelMax.hashCode());
        result = result * 31 + (this.vehicleCurrentMin == null ? 0 : this.vehicleCurrentMin.hashCode());
        result = result * 31 + (this.vehicleCurrentAvg == null ? 0 : this.vehicleCurrentAvg.hashCode());
        result = result * 31 + (this.vehicleCurrentAvgCount == null ? 0 : this.vehicleCurrentAvgCount.hashCode());
        result = result * 31 + (this.vehicleCurrentMax == null ? 0 : this.vehicleCurrentMax.hashCode());
        result = result * 31 + (this.vehicleCurrentPhaseMin == null ? 0 : this.vehicleCurrentPhaseMin.hashCode());
        result = result * 31 + (this.vehicleCurrentPhaseAvg == null ? 0 : this.vehicleCurrentPhaseAvg.hashCode());
        result = result * 31 + (this.vehicleCurrentPhaseAvgCount == null ? 0 : this.vehicleCurrentPhaseAvgCount.hashCode());
        result = result * 31 + (this.vehicleCurrentPhaseMax == null ? 0 : this.vehicleCurrentPhaseMax.hashCode());
        result = result * 31 + (this.vehicleCurrentLimitMin == null ? 0 : this.vehicleCurrentLimitMin.hashCode());
        result = result * 31 + (this.vehicleCurrentLimitMax == null ? 0 : this.vehicleCurrentLimitMax.hashCode());
        result = result * 31 + (this.vehicleDistance == null ? 0 : this.vehicleDistance.hashCode());
        result = result * 31 + (this.vehicleDuration == null ? 0 : this.vehicleDuration.hashCode());
        result = result * 31 + (this.vehicleDurationCharging == null ? 0 : this.vehicleDurationCharging.hashCode());
        result = result * 31 + (this.vehicleDurationRiding == null ? 0 : this.vehicleDurationRiding.hashCode());
        result = result * 31 + (this.vehicleEnergyConsumptionAvg == null ? 0 : this.vehicleEnergyConsumptionAvg.hashCode());
        result = result * 31 + (this.vehicleEnergyConsumptionAvgCount == null ? 0 : this.vehicleEnergyConsumptionAvgCount.hashCode());
        result = result * 31 + (this.vehiclePowerMin == null ? 0 : this.vehiclePowerMin.hashCode());
        result = result * 31 + (this.vehiclePowerAvg == null ? 0 : this.vehiclePowerAvg.hashCode());
        result = result * 31 + (this.vehiclePowerAvgCount == null ? 0 : this.vehiclePowerAvgCount.hashCode());
        result = result * 31 + (this.vehiclePowerMax == null ? 0 : this.vehiclePowerMax.hashCode());
        // Integer hash is the int value itself, so an RSSI of -70 adds -70 at this step.
        result = result * 31 + (this.vehicleRSSIMin == null ? 0 : this.vehicleRSSIMin.hashCode());
        result = result * 31 + (this.vehicleRSSIMax == null ? 0 : this.vehicleRSSIMax.hashCode());
        result = result * 31 + (this.vehicleSafetyMarginMin == null ? 0 : this.vehicleSafetyMarginMin.hashCode());
        result = result * 31 + (this.vehicleSafetyMarginMax == null ? 0 : this.vehicleSafetyMarginMax.hashCode());
        result = result * 31 + (this.vehicleSpeedAvg == null ? 0 : this.vehicleSpeedAvg.hashCode());
        result = result * 31 + (this.vehicleSpeedAvgCount == null ? 0 : this.vehicleSpeedAvgCount.hashCode());
        result = result * 31 + (this.vehicleSpeedAvgRiding == null ? 0 : this.vehicleSpeedAvgRiding.hashCode());
        result = result * 31 + (this.vehicleSpeedAvgRidingCount == null ? 0 : this.vehicleSpeedAvgRidingCount.hashCode());
        result = result * 31 + (this.vehicleSpeedMax == null ? 0 : this.vehicleSpeedMax.hashCode());
        result = result * 31 + (this.vehicleSpeedLimitMin == null ? 0 : this.vehicleSpeedLimitMin.hashCode());
        result = result * 31 + (this.vehicleSpeedLimitMax == null ? 0 : this.vehicleSpeedLimitMax.hashCode());
        result = result * 31 + (this.vehicleTemperatureMin == null ? 0 : this.vehicleTemperatureMin.hashCode());
        result = result * 31 + (this.vehicleTemperatureMax == null ? 0 : this.vehicleTemperatureMax.hashCode());
        result = result * 31 + (this.vehicleTemperatureBatteryMin == null ? 0 : this.vehicleTemperatureBatteryMin.hashCode());
        result = result * 31 + (this.vehicleTemperatureBatteryMax == null ? 0 : this.vehicleTemperatureBatteryMax.hashCode());
        result = result * 31 + (this.vehicleTemperatureMotorMin == null ? 0 : this.vehicleTemperatureMotorMin.hashCode());
        result = result * 31 + (this.vehicleTemperatureMotorMax == null ? 0 : this.vehicleTemperatureMotorMax.hashCode());
        result = result * 31 + (this.vehicleVoltageMin == null ? 0 : this.vehicleVoltageMin.hashCode());
        // Final step; the returned int may be negative after wrap-around, which hash-based
        // collections accept.
        result = result * 31 + (this.vehicleVoltageMax == null ? 0 : this.vehicleVoltageMax.hashCode());
        return result;
    }

    /**
     * Returns every field in declaration order as name=value pairs, wrapped in "Tour(" and ")".
     */
    @Override
    public String toString() {
        // String concatenation prints null references as the text null and numbers through their
        // standard toString forms. Every field appears, including bdAddr and key, so logging a
        // Tour writes all of them out.
        return "Tour(userId=" + this.userId + ", bdAddr=" + this.bdAddr + ", addPhotos=" + this.addPhotos + ", autoResume=" + this.autoResume + ", segmentCount=" + this.segmentCount + ", status=" + this.status + ", publish=" + this.publish + ", delay=" + this.delay + ", localeId=" + this.localeId + ", timeZoneId=" + this.timeZoneId + ", info=" + this.info + ", euc=" + this.euc + ", key=" + this.key + ", title=" + this.title + ", make=" + this.make + ", model=" + this.model + ", syncDataPoint=" + this.syncDataPoint + ", syncTransaction=" + this.syncTransaction + ", latitudeStart=" + this.latitudeStart + ", longitudeStart=" + this.longitudeStart + ", latitudeFinish=" + this.latitudeFinish + ", longitudeFinish=" + this.longitudeFinish + ", distance=" + this.distance + ", duration=" + this.duration + ", durationRiding=" + this.durationRiding + ", pause=" + this.pause + ", speedAvg=" + this.speedAvg + ", speedAvgCount=" + this.speedAvgCount + ", speedAvgRiding=" + this.speedAvgRiding + ", speedAvgRidingCount=" + this.speedAvgRidingCount + ", speedMax=" + this.speedMax + ", timestampStart=" + this.timestampStart + ", timestampFinish=" + this.timestampFinish + ", vehicleBatteryLevelMin=" + this.vehicleBatteryLevelMin + ", vehicleBatteryLevelMax=" + this.vehicleBatteryLevelMax + ", vehicleCurrentMin=" + this.vehicleCurrentMin + ", vehicleCurrentAvg=" + this.vehicleCurrentAvg + ", vehicleCurrentAvgCount=" + this.vehicleCurrentAvgCount + ", vehicleCurrentMax=" + this.vehicleCurrentMax + ", vehicleCurrentPhaseMin=" + this.vehicleCurrentPhaseMin + ", vehicleCurrentPhaseAvg=" + this.vehicleCurrentPhaseAvg + ", vehicleCurrentPhaseAvgCount=" + this.vehicleCurrentPhaseAvgCount + ", vehicleCurrentPhaseMax=" + this.vehicleCurrentPhaseMax + ", vehicleCurrentLimitMin=" + this.vehicleCurrentLimitMin + ", vehicleCurrentLimitMax=" + this.vehicleCurrentLimitMax + ", vehicleDistance=" + this.vehicleDistance + ", vehicleDuration=" + this.vehicleDuration + ", vehicleDurationCharging=" + this.vehicleDurationCharging + ", vehicleDurationRiding=" + this.vehicleDurationRiding + ", vehicleEnergyConsumptionAvg=" + this.vehicleEnergyConsumptionAvg + ", vehicleEnergyConsumptionAvgCount=" + this.vehicleEnergyConsumptionAvgCount + ", vehiclePowerMin=" + this.vehiclePowerMin + ", vehiclePowerAvg=" + this.vehiclePowerAvg + ", vehiclePowerAvgCount=" + this.vehiclePowerAvgCount + ", vehiclePowerMax=" + this.vehiclePowerMax + ", vehicleRSSIMin=" + this.vehicleRSSIMin + ", vehicleRSSIMax=" + this.vehicleRSSIMax + ", vehicleSafetyMarginMin=" + this.vehicleSafetyMarginMin + ", vehicleSafetyMarginMax=" + this.vehicleSafetyMarginMax + ", vehicleSpeedAvg=" + this.vehicleSpeedAvg + ", vehicleSpeedAvgCount=" + this.vehicleSpeedAvgCount + ", vehicleSpeedAvgRiding=" + this.vehicleSpeedAvgRiding + ", vehicleSpeedAvgRidingCount=" + this.vehicleSpeedAvgRidingCount + ", vehicleSpeedMax=" + this.vehicleSpeedMax + ", vehicleSpeedLimitMin=" + this.vehicleSpeedLimitMin + ", vehicleSpeedLimitMax=" + this.vehicleSpeedLimitMax + ", vehicleTemperatureMin=" + this.vehicleTemperatureMin + ", vehicleTemperatureMax=" + this.vehicleTemperatureMax + ", vehicleTemperatureBatteryMin=" + this.vehicleTemperatureBatteryMin + ", vehicleTemperatureBatteryMax=" + this.vehicleTemperatureBatteryMax + ", vehicleTemperatureMotorMin=" + this.vehicleTemperatureMotorMin + ", vehicleTemperatureMotorMax=" + this.vehicleTemperatureMotorMax + ", vehicleVoltageMin=" + this.vehicleVoltageMin + ", vehicleVoltageMax=" + this.vehicleVoltageMax + ")";
    }
}
