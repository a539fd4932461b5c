/*
 * Holds one immutable ride record of 65 values: six always present (userId, status,
 * syncTransaction, timestampFinish as primitives, plus the non-null strings uuid and bdAddr) and
 * 59 nullable strings, GPS timestamps and coordinates, and min, max, average and count figures.
 * Every field is final and set once by the primary constructor, and there are no setters, so an
 * instance never changes after it is built and can serve as a map or set key. equals, hashCode and
 * toString all walk the same 65 fields in declaration order, so adding or removing a field means
 * changing the field, its getter, both constructors, all three of those methods and the mask bit
 * layout together. The second constructor takes three int masks, nulls out the chosen nullable
 * arguments and then delegates to the primary constructor, where the two required strings are
 * checked.
 */
package app.ride;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Final, so no subclass can add state that equals would ignore; the instanceof test in equals
 * relies on that.
 */
public final class RideUpdate {
    /**
     * Primitive, so never null; equals compares it with != and hashCode uses it as the starting
     * value.
     */
    private final int userId;

    /**
     * Required: the primary constructor rejects null, which is why hashCode calls uuid.hashCode()
     * with no null guard. No mask bit can clear it.
     */
    private final String uuid;

    /**
     * Required like uuid and hashed without a null check; the mask constructor has no bit for it,
     * so callers must always pass a real string.
     */
    private final String bdAddr;

    /**
     * Primitive int with no null state, so zero is an ordinary value; hashCode adds it as its raw
     * value.
     */
    private final int status;

    /**
     * Nullable; mask0 bit 0x10 (parameter 4) sets it to null. A null here adds 0 to the hash and
     * prints as null.
     */
    private final String euc;

    /**
     * Nullable; cleared by mask0 bit 0x20, parameter 5.
     */
    private final String make;

    /**
     * Nullable; cleared by mask0 bit 0x40, parameter 6.
     */
    private final String model;

    /**
     * Primitive long with no mask bit (parameter 7 is never tested); hashCode folds it with
     * Long.hashCode.
     */
    private final long syncTransaction;

    /**
     * Primitive and required in both constructors, unlike the two boxed GPS timestamps below,
     * which may be null.
     */
    private final long timestampFinish;

    /**
     * Boxed Long, null when absent; mask0 bit 0x200 clears it. equals compares it by value, so two
     * distinct Long objects holding the same number match.
     */
    private final Long gpsTimestampStart;

    /**
     * Boxed Long; cleared by mask0 bit 0x400.
     */
    private final Long gpsTimestampFinish;

    /**
     * Boxed Double, may be null; cleared by mask0 bit 0x800. Start and finish coordinates are
     * stored independently and never checked against each other.
     */
    private final Double gpsLatitudeStart;

    /**
     * Cleared by mask0 bit 0x1000.
     */
    private final Double gpsLongitudeStart;

    /**
     * Cleared by mask0 bit 0x2000.
     */
    private final Double gpsLatitudeFinish;

    /**
     * Cleared by mask0 bit 0x4000.
     */
    private final Double gpsLongitudeFinish;

    /**
     * Boxed Float; cleared by mask0 bit 0x8000. Kept separately from vehicleDistance; nothing here
     * reconciles the two.
     */
    private final Float gpsDistance;

    /**
     * Boxed Integer; cleared by mask0 bit 0x10000.
     */
    private final Integer gpsDuration;

    /**
     * Cleared by mask0 bit 0x20000.
     */
    private final Integer gpsDurationRiding;

    /**
     * Cleared by mask0 bit 0x40000; stored as given, never recomputed from its count field.
     */
    private final Float gpsSpeedAvg;

    /**
     * A Long, while the vehicle-side count fields are Integer, so the two families are not
     * interchangeable when building an instance; cleared by mask0 bit 0x80000.
     */
    private final Long gpsSpeedAvgCount;

    /**
     * Cleared by mask0 bit 0x100000.
     */
    private final Float gpsSpeedAvgRiding;

    /**
     * Long like gpsSpeedAvgCount; cleared by mask0 bit 0x200000.
     */
    private final Long gpsSpeedAvgRidingCount;

    /**
     * Cleared by mask0 bit 0x400000.
     */
    private final Float gpsSpeedMax;

    /**
     * Cleared by mask0 bit 0x800000. Min and max pairs are stored as passed; nothing in this class
     * checks that a min is not above its max.
     */
    private final Float vehicleBatteryLevelMin;

    /**
     * Cleared by mask0 bit 0x1000000.
     */
    private final Float vehicleBatteryLevelMax;

    /**
     * Cleared by mask0 bit 0x2000000.
     */
    private final Float vehicleCurrentMin;

    /**
     * Cleared by mask0 bit 0x4000000.
     */
    private final Float vehicleCurrentAvg;

    /**
     * Integer count; cleared by mask0 bit 0x8000000.
     */
    private final Integer vehicleCurrentAvgCount;

    /**
     * Cleared by mask0 bit 0x10000000.
     */
    private final Float vehicleCurrentMax;

    /**
     * Cleared by mask0 bit 0x20000000.
     */
    private final Float vehicleCurrentPhaseMin;

    /**
     * Cleared by mask0 bit 0x40000000.
     */
    private final Float vehicleCurrentPhaseAvg;

    /**
     * Cleared by mask0 bit 0x80000000, the sign bit of the int; the test still works because the
     * masked result is only compared with zero.
     */
    private final Integer vehicleCurrentPhaseAvgCount;

    /**
     * Parameter 32, the first field governed by mask1 (bit 1) rather than mask0.
     */
    private final Float vehicleCurrentPhaseMax;

    /**
     * Cleared by mask1 bit 2.
     */
    private final Float vehicleCurrentLimitMin;

    /**
     * Cleared by mask1 bit 4.
     */
    private final Float vehicleCurrentLimitMax;

    /**
     * Cleared by mask1 bit 8; separate from gpsDistance.
     */
    private final Float vehicleDistance;

    /**
     * Cleared by mask1 bit 0x10.
     */
    private final Integer vehicleDuration;

    /**
     * Cleared by mask1 bit 0x20.
     */
    private final Integer vehicleDurationCharging;

    /**
     * Cleared by mask1 bit 0x40.
     */
    private final Integer vehicleDurationRiding;

    /**
     * Cleared by mask1 bit 0x80.
     */
    private final Float vehicleEnergyConsumed;

    /**
     * Cleared by mask1 bit 0x100.
     */
    private final Float vehicleEnergyConsumptionAvg;

    /**
     * Integer count; cleared by mask1 bit 0x200.
     */
    private final Integer vehicleEnergyConsumptionAvgCount;

    /**
     * Cleared by mask1 bit 0x400.
     */
    private final Float vehiclePowerMin;

    /**
     * Cleared by mask1 bit 0x800.
     */
    private final Float vehiclePowerAvg;

    /**
     * Cleared by mask1 bit 0x1000.
     */
    private final Integer vehiclePowerAvgCount;

    /**
     * Cleared by mask1 bit 0x2000.
     */
    private final Float vehiclePowerMax;

    /**
     * Boxed Integer, not Float like most vehicle figures; cleared by mask1 bit 0x4000.
     */
    private final Integer vehicleRSSIMin;

    /**
     * Cleared by mask1 bit 0x8000.
     */
    private final Integer vehicleRSSIMax;

    /**
     * Cleared by mask1 bit 0x10000.
     */
    private final Float vehicleSafetyMarginMin;

    /**
     * Cleared by mask1 bit 0x20000.
     */
    private final Float vehicleSafetyMarginMax;

    /**
     * Cleared by mask1 bit 0x40000.
     */
    private final Float vehicleSpeedAvg;

    /**
     * Cleared by mask1 bit 0x80000.
     */
    private final Integer vehicleSpeedAvgCount;

    /**
     * Cleared by mask1 bit 0x100000.
     */
    private final Float vehicleSpeedAvgRiding;

    /**
     * Cleared by mask1 bit 0x200000.
     */
    private final Integer vehicleSpeedAvgRidingCount;

    /**
     * Cleared by mask1 bit 0x400000.
     */
    private final Float vehicleSpeedMax;

    /**
     * Cleared by mask1 bit 0x800000.
     */
    private final Float vehicleSpeedLimitMin;

    /**
     * Cleared by mask1 bit 0x1000000.
     */
    private final Float vehicleSpeedLimitMax;

    /**
     * Cleared by mask1 bit 0x2000000.
     */
    private final Float vehicleTemperatureMin;

    /**
     * Cleared by mask1 bit 0x4000000.
     */
    private final Float vehicleTemperatureMax;

    /**
     * Cleared by mask1 bit 0x8000000.
     */
    private final Float vehicleTemperatureBatteryMin;

    /**
     * Cleared by mask1 bit 0x10000000.
     */
    private final Float vehicleTemperatureBatteryMax;

    /**
     * Cleared by mask1 bit 0x20000000.
     */
    private final Float vehicleTemperatureMotorMin;

    /**
     * Cleared by mask1 bit 0x40000000.
     */
    private final Float vehicleTemperatureMotorMax;

    /**
     * Cleared by mask1 bit 0x80000000, the sign bit of mask1.
     */
    private final Float vehicleVoltageMin;

    /**
     * Parameter 64, the last field and the only one governed by mask2 (bit 1).
     */
    private final Float vehicleVoltageMax;

    /**
     * Returns the primitive directly, with no boxing and no null case, unlike most getters below.
     */
    public final int getUserId() {
        return this.userId;
    }

    /**
     * Never returns null, since the primary constructor rejects a null uuid.
     */
    public final String getUuid() {
        return this.uuid;
    }

    /**
     * Never returns null, for the same reason as getUuid.
     */
    public final String getBdAddr() {
        return this.bdAddr;
    }

    /**
     * Plain int; zero is a real value, not a marker for absence.
     */
    public final int getStatus() {
        return this.status;
    }

    public final String getEuc() {
        return this.euc;
    }

    public final String getMake() {
        return this.make;
    }

    public final String getModel() {
        return this.model;
    }

    public final long getSyncTransaction() {
        return this.syncTransaction;
    }

    public final long getTimestampFinish() {
        return this.timestampFinish;
    }

    /**
     * May return null; unboxing the result into a long without a check throws
     * NullPointerException.
     */
    public final Long getGpsTimestampStart() {
        return this.gpsTimestampStart;
    }

    public final Long getGpsTimestampFinish() {
        return this.gpsTimestampFinish;
    }

    /**
     * May return null when no start coordinate was given or the mask cleared it.
     */
    public final Double getGpsLatitudeStart() {
        return this.gpsLatitudeStart;
    }

    public final Double getGpsLongitudeStart() {
        return this.gpsLongitudeStart;
    }

    public final Double getGpsLatitudeFinish() {
        return this.gpsLatitudeFinish;
    }

    public final Double getGpsLongitudeFinish() {
        return this.gpsLongitudeFinish;
    }

    public final Float getGpsDistance() {
        return this.gpsDistance;
    }

    public final Integer getGpsDuration() {
        return this.gpsDuration;
    }

    public final Integer getGpsDurationRiding() {
        return this.gpsDurationRiding;
    }

    public final Float getGpsSpeedAvg() {
        return this.gpsSpeedAvg;
    }

    /**
     * Returns Long, unlike the Integer vehicle count getters.
     */
    public final Long getGpsSpeedAvgCount() {
        return this.gpsSpeedAvgCount;
    }

    public final Float getGpsSpeedAvgRiding() {
        return this.gpsSpeedAvgRiding;
    }

    public final Long getGpsSpeedAvgRidingCount() {
        return this.gpsSpeedAvgRidingCount;
    }

    public final Float getGpsSpeedMax() {
        return this.gpsSpeedMax;
    }

    public final Float getVehicleBatteryLevelMin() {
        return this.vehicleBatteryLevelMin;
    }

    public final Float getVehicleBatteryLevelMax() {
        return this.vehicleBatteryLevelMax;
    }

    public final Float getVehicleCurrentMin() {
        return this.vehicleCurrentMin;
    }

    public final Float getVehicleCurrentAvg() {
        return this.vehicleCurrentAvg;
    }

    public final Integer getVehicleCurrentAvgCount() {
        return this.vehicleCurrentAvgCount;
    }

    public final Float getVehicleCurrentMax() {
        return this.vehicleCurrentMax;
    }

    public final Float getVehicleCurrentPhaseMin() {
        return this.vehicleCurrentPhaseMin;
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

    public final Float getVehicleCurrentLimitMin() {
        return this.vehicleCurrentLimitMin;
    }

    public final Float getVehicleCurrentLimitMax() {
        return this.vehicleCurrentLimitMax;
    }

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

    public final Float getVehicleEnergyConsumed() {
        return this.vehicleEnergyConsumed;
    }

    public final Float getVehicleEnergyConsumptionAvg() {
        return this.vehicleEnergyConsumptionAvg;
    }

    public final Integer getVehicleEnergyConsumptionAvgCount() {
        return this.vehicleEnergyConsumptionAvgCount;
    }

    public final Float getVehiclePowerMin() {
        return this.vehiclePowerMin;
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

    /**
     * May return null; callers unboxing into an int must check first.
     */
    public final Integer getVehicleRSSIMin() {
        return this.vehicleRSSIMin;
    }

    public final Integer getVehicleRSSIMax() {
        return this.vehicleRSSIMax;
    }

    public final Float getVehicleSafetyMarginMin() {
        return this.vehicleSafetyMarginMin;
    }

    public final Float getVehicleSafetyMarginMax() {
        return this.vehicleSafetyMarginMax;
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

    public final Float getVehicleSpeedMax() {
        return this.vehicleSpeedMax;
    }

    public final Float getVehicleSpeedLimitMin() {
        return this.vehicleSpeedLimitMin;
    }

    public final Float getVehicleSpeedLimitMax() {
        return this.vehicleSpeedLimitMax;
    }

    public final Float getVehicleTemperatureMin() {
        return this.vehicleTemperatureMin;
    }

    public final Float getVehicleTemperatureMax() {
        return this.vehicleTemperatureMax;
    }

    public final Float getVehicleTemperatureBatteryMin() {
        return this.vehicleTemperatureBatteryMin;
    }

    public final Float getVehicleTemperatureBatteryMax() {
        return this.vehicleTemperatureBatteryMax;
    }

    public final Float getVehicleTemperatureMotorMin() {
        return this.vehicleTemperatureMotorMin;
    }

    public final Float getVehicleTemperatureMotorMax() {
        return this.vehicleTemperatureMotorMax;
    }

    public final Float getVehicleVoltageMin() {
        return this.vehicleVoltageMin;
    }

    /**
     * Last getter; its field is the only one cleared through mask2.
     */
    public final Float getVehicleVoltageMax() {
        return this.vehicleVoltageMax;
    }

    /**
     * Value equality over all 65 fields in declaration order; the first differing field returns
     * false, so the order affects only how soon it stops, not the answer.
     */
    @Override
    public boolean equals(Object other) {
        // The same reference is equal without any field checks.
        if (this == other) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here instead of throwing.
        if (!(other instanceof RideUpdate)) {
            return false;
        }
        RideUpdate that = (RideUpdate) other;
        // Primitive fields use !=, while strings and boxed numbers go through Intrinsics.areEqual,
        // which treats two nulls as equal and a null against a value as unequal.
        if (this.userId != that.userId) {
            return false;
        }
        // Strings compare by content, so two separately built strings with the same characters
        // match.
        if (!Intrinsics.areEqual(this.uuid, that.uuid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.bdAddr, that.bdAddr)) {
            return false;
        }
        if (this.status != that.status) {
            return false;
        }
        if (!Intrinsics.areEqual(this.euc, that.euc)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.make, that.make)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.model, that.model)) {
            return false;
        }
        // Both longs are primitive and compared without boxing.
        if (this.syncTransaction != that.syncTransaction) {
            return false;
        }
        if (this.timestampFinish != that.timestampFinish) {
            return false;
        }
        // Compared by value; a null on one side and 0L on the other are unequal, even though both
        // add 0 to hashCode.
        if (!Intrinsics.areEqual(this.gpsTimestampStart, that.gpsTimestampStart)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.gpsTimestampFinish, that.gpsTimestampFinish)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.gpsLatitudeStart, that.gpsLatitudeStart)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.gpsLongitudeStart, that.gpsLongitudeStart)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.gpsLatitudeFinish, that.gpsLatitudeFinish)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.gpsLongitudeFinish, that.gpsLongitudeFinish)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.gpsDistance, that.gpsDistance)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.gpsDuration, that.gpsDuration)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.gpsDurationRiding, that.gpsDurationRiding)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.gpsSpeedAvg, that.gpsSpeedAvg)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.gpsSpeedAvgCount, that.gpsSpeedAvgCount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.gpsSpeedAvgRiding, that.gpsSpeedAvgRiding)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.gpsSpeedAvgRidingCount, that.gpsSpeedAvgRidingCount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.gpsSpeedMax, that.gpsSpeedMax)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleBatteryLevelMin, that.vehicleBatteryLevelMin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleBatteryLevelMax, that.vehicleBatteryLevelMax)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleCurrentMin, that.vehicleCurrentMin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleCurrentAvg, that.vehicleCurrentAvg)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleCurrentAvgCount, that.vehicleCurrentAvgCount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleCurrentMax, that.vehicleCurrentMax)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleCurrentPhaseMin, that.vehicleCurrentPhaseMin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleCurrentPhaseAvg, that.vehicleCurrentPhaseAvg)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleCurrentPhaseAvgCount, that.vehicleCurrentPhaseAvgCount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleCurrentPhaseMax, that.vehicleCurrentPhaseMax)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleCurrentLimitMin, that.vehicleCurrentLimitMin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleCurrentLimitMax, that.vehicleCurrentLimitMax)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleDistance, that.vehicleDistance)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleDuration, that.vehicleDuration)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleDurationCharging, that.vehicleDurationCharging)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleDurationRiding, that.vehicleDurationRiding)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleEnergyConsumed, that.vehicleEnergyConsumed)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleEnergyConsumptionAvg, that.vehicleEnergyConsumptionAvg)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleEnergyConsumptionAvgCount, that.vehicleEnergyConsumptionAvgCount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehiclePowerMin, that.vehiclePowerMin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehiclePowerAvg, that.vehiclePowerAvg)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehiclePowerAvgCount, that.vehiclePowerAvgCount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehiclePowerMax, that.vehiclePowerMax)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleRSSIMin, that.vehicleRSSIMin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleRSSIMax, that.vehicleRSSIMax)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleSafetyMarginMin, that.vehicleSafetyMarginMin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleSafetyMarginMax, that.vehicleSafetyMarginMax)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleSpeedAvg, that.vehicleSpeedAvg)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleSpeedAvgCount, that.vehicleSpeedAvgCount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleSpeedAvgRiding, that.vehicleSpeedAvgRiding)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleSpeedAvgRidingCount, that.vehicleSpeedAvgRidingCount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleSpeedMax, that.vehicleSpeedMax)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleSpeedLimitMin, that.vehicleSpeedLimitMin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleSpeedLimitMax, that.vehicleSpeedLimitMax)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleTemperatureMin, that.vehicleTemperatureMin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleTemperatureMax, that.vehicleTemperatureMax)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleTemperatureBatteryMin, that.vehicleTemperatureBatteryMin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleTemperatureBatteryMax, that.vehicleTemperatureBatteryMax)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleTemperatureMotorMin, that.vehicleTemperatureMotorMin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleTemperatureMotorMax, that.vehicleTemperatureMotorMax)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleVoltageMin, that.vehicleVoltageMin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vehicleVoltageMax, that.vehicleVoltageMax)) {
            return false;
        }
        // Reached only when every one of the 65 fields matched.
        return true;
    }

    /**
     * Must stay in step with equals: every field compared there is folded in here, so equal
     * objects always hash alike.
     */
    @Override
    public int hashCode() {
        // Seeds with userId; each later step multiplies by 31 and adds the next field's hash, with
        // int overflow wrapping silently.
        int result = this.userId;
        // No null guard, because the constructor rejects a null uuid or bdAddr. Example: userId 1
        // and uuid "a" (hash 97) give 1*31+97 = 128 before bdAddr is added.
        result = result * 31 + this.uuid.hashCode();
        result = result * 31 + this.bdAddr.hashCode();
        // status is added as its raw int value.
        result = result * 31 + this.status;
        // Nullable fields add 0 when null, so a null and a value whose own hash is 0, such as
        // Integer 0, add the same amount; equals still tells them apart.
        result = result * 31 + (this.euc == null ? 0 : this.euc.hashCode());
        result = result * 31 + (this.make == null ? 0 : this.make.hashCode());
        result = result * 31 + (this.model == null ? 0 : this.model.hashCode());
        // Long.hashCode XORs the high and low 32 bits, so 1L and 0x100000000L both give 1.
        result = result * 31 + Long.hashCode(this.syncTransaction);
        result = result * 31 + Long.hashCode(this.timestampFinish);
        result = result * 31 + (this.gpsTimestampStart == null ? 0 : this.gpsTimestampStart.hashCode());
        result = result * 31 + (this.gpsTimestampFinish == null ? 0 : this.gpsTimestampFinish.hashCode());
        // Double.hashCode folds the 64-bit pattern of the value the same way Long.hashCode does.
        result = result * 31 + (this.gpsLatitudeStart == null ? 0 : this.gpsLatitudeStart.hashCode());
        result = result * 31 + (this.gpsLongitudeStart == null ? 0 : this.gpsLongitudeStart.hashCode());
        result = result * 31 + (this.gpsLatitudeFinish == null ? 0 : this.gpsLatitudeFinish.hashCode());
        result = result * 31 + (this.gpsLongitudeFinish == null ? 0 : this.gpsLongitudeFinish.hashCode());
        // Float.hashCode is the float's 32-bit pattern, so 0.0f gives 0, the same as null.
        result = result * 31 + (this.gpsDistance == null ? 0 : this.gpsDistance.hashCode());
        result = result * 31 + (this.gpsDuration == null ? 0 : this.gpsDuration.hashCode());
        result = result * 31 + (this.gpsDurationRiding == null ? 0 : this.gpsDurationRiding.hashCode());
        result = result * 31 + (this.gpsSpeedAvg == null ? 0 : this.gpsSpeedAvg.hashCode());
        result = result * 31 + (this.gpsSpeedAvgCount == null ? 0 : this.gpsSpeedAvgCount.hashCode());
        result = result * 31 + (this.gpsSpeedAvgRiding == null ? 0 : this.gpsSpeedAvgRiding.hashCode());
        result = result * 31 + (this.gpsSpeedAvgRidingCount == null ? 0 : this.gpsSpeedAvgRidingCount.hashCode());
        result = result * 31 + (this.gpsSpeedMax == null ? 0 : this.gpsSpeedMax.hashCode());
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
        result = result * 31 + (this.vehicleEnergyConsumed == null ? 0 : this.vehicleEnergyConsumed.hashCode());
        result = result * 31 + (this.vehicleEnergyConsumptionAvg == null ? 0 : this.vehicleEnergyConsumptionAvg.hashCode());
        result = result * 31 + (this.vehicleEnergyConsumptionAvgCount == null ? 0 : this.vehicleEnergyConsumptionAvgCount.hashCode());
        result = result * 31 + (this.vehiclePowerMin == null ? 0 : this.vehiclePowerMin.hashCode());
        result = result * 31 + (this.vehiclePowerAvg == null ? 0 : this.vehiclePowerAvg.hashCode());
        result = result * 31 + (this.vehiclePowerAvgCount == null ? 0 : this.vehiclePowerAvgCount.hashCode());
        result = result * 31 + (this.vehiclePowerMax == null ? 0 : this.vehiclePowerMax.hashCode());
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
        result = result * 31 + (this.vehicleVoltageMax == null ? 0 : this.vehicleVoltageMax.hashCode());
        // Any int can come out, including negative values after overflow.
        return result;
    }

    /**
     * Lists every field as name=value in declaration order inside RideUpdate(...).
     */
    @Override
    public String toString() {
        // Null fields print as the text null through string concatenation; boxed numbers use their
        // own toString, so a Float 1.5 shows as 1.5.
        return "RideUpdate(userId=" + userId + ", uuid=" + uuid + ", bdAddr=" + bdAddr + ", status=" + status
                + ", euc=" + euc + ", make=" + make + ", model=" + model + ", syncTransaction=" + syncTransaction
                + ", timestampFinish=" + timestampFinish + ", gpsTimestampStart=" + gpsTimestampStart
                + ", gpsTimestampFinish=" + gpsTimestampFinish + ", gpsLatitudeStart=" + gpsLatitudeStart
                + ", gpsLongitudeStart=" + gpsLongitudeStart + ", gpsLatitudeFinish=" + gpsLatitudeFinish
                + ", gpsLongitudeFinish=" + gpsLongitudeFinish + ", gpsDistance=" + gpsDistance + ", gpsDuration="
                + gpsDuration + ", gpsDurationRiding=" + gpsDurationRiding + ", gpsSpeedAvg=" + gpsSpeedAvg
                + ", gpsSpeedAvgCount=" + gpsSpeedAvgCount + ", gpsSpeedAvgRiding=" + gpsSpeedAvgRiding
                + ", gpsSpeedAvgRidingCount=" + gpsSpeedAvgRidingCount + ", gpsSpeedMax=" + gpsSpeedMax
                + ", vehicleBatteryLevelMin=" + vehicleBatteryLevelMin + ", vehicleBatteryLevelMax="
                + vehicleBatteryLevelMax + ", vehicleCurrentMin=" + vehicleCurrentMin + ", vehicleCurrentAvg="
                + vehicleCurrentAvg + ", vehicleCurrentAvgCount=" + vehicleCurrentAvgCount + ", vehicleCurrentMax="
                + vehicleCurrentMax + ", vehicleCurrentPhaseMin=" + vehicleCurrentPhaseMin
                + ", vehicleCurrentPhaseAvg=" + vehicleCurrentPhaseAvg + ", vehicleCurrentPhaseAvgCount="
                + vehicleCurrentPhaseAvgCount + ", vehicleCurrentPhaseMax=" + vehicleCurrentPhaseMax
                + ", vehicleCurrentLimitMin=" + vehicleCurrentLimitMin + ", vehicleCurrentLimitMax="
                + vehicleCurrentLimitMax + ", vehicleDistance=" + vehicleDistance + ", vehicleDuration="
                + vehicleDuration + ", vehicleDurationCharging=" + vehicleDurationCharging
                + ", vehicleDurationRiding=" + vehicleDurationRiding + ", vehicleEnergyConsumed="
                + vehicleEnergyConsumed + ", vehicleEnergyConsumptionAvg=" + vehicleEnergyConsumptionAvg
                + ", vehicleEnergyConsumptionAvgCount=" + vehicleEnergyConsumptionAvgCount + ", vehiclePowerMin="
                + vehiclePowerMin + ", vehiclePowerAvg=" + vehiclePowerAvg + ", vehiclePowerAvgCount="
                + vehiclePowerAvgCount + ", vehiclePowerMax=" + vehiclePowerMax + ", vehicleRSSIMin="
                + vehicleRSSIMin + ", vehicleRSSIMax=" + vehicleRSSIMax + ", vehicleSafetyMarginMin="
                + vehicleSafetyMarginMin + ", vehicleSafetyMarginMax=" + vehicleSafetyMarginMax
                + ", vehicleSpeedAvg=" + vehicleSpeedAvg + ", vehicleSpeedAvgCount=" + vehicleSpeedAvgCount
                + ", vehicleSpeedAvgRiding=" + vehicleSpeedAvgRiding + ", vehicleSpeedAvgRidingCount="
                + vehicleSpeedAvgRidingCount + ", vehicleSpeedMax=" + vehicleSpeedMax + ", vehicleSpeedLimitMin="
                + vehicleSpeedLimitMin + ", vehicleSpeedLimitMax=" + vehicleSpeedLimitMax
                + ", vehicleTemperatureMin=" + vehicleTemperatureMin + ", vehicleTemperatureMax="
                + vehicleTemperatureMax + ", vehicleTemperatureBatteryMin=" + vehicleTemperatureBatteryMin
                + ", vehicleTemperatureBatteryMax=" + vehicleTemperatureBatteryMax + ", vehicleTemperatureMotorMin="
                + vehicleTemperatureMotorMin + ", vehicleTemperatureMotorMax=" + vehicleTemperatureMotorMax
                + ", vehicleVoltageMin=" + vehicleVoltageMin + ", vehicleVoltageMax=" + vehicleVoltageMax + ")";
    }

    /**
     * Primary constructor taking all 65 values in field order; the mask constructor delegates
     * here, so its checks apply to every instance.
     */
    public RideUpdate(int userId, String uuid, String bdAddr, int status, String euc, String make, String model, long syncTransaction, long timestampFinish, Long gpsTimestampStart, Long gpsTimestampFinish, Double gpsLatitudeStart, Double gpsLongitudeStart, Double gpsLatitudeFinish, Double gpsLongitudeFinish, Float gpsDistance, Integer gpsDuration, Integer gpsDurationRiding, Float gpsSpeedAvg, Long gpsSpeedAvgCount, Float gpsSpeedAvgRiding, Long gpsSpeedAvgRidingCount, Float gpsSpeedMax, Float vehicleBatteryLevelMin, Float vehicleBatteryLevelMax, Float vehicleCurrentMin, Float vehicleCurrentAvg, Integer vehicleCurrentAvgCount, Float vehicleCurrentMax, Float vehicleCurrentPhaseMin, Float vehicleCurrentPhaseAvg, Integer vehicleCurrentPhaseAvgCount, Float vehicleCurrentPhaseMax, Float vehicleCurrentLimitMin, Float vehicleCurrentLimitMax, Float vehicleDistance, Integer vehicleDuration, Integer vehicleDurationCharging, Integer vehicleDurationRiding, Float vehicleEnergyConsumed, Float vehicleEnergyConsumptionAvg, Integer vehicleEnergyConsumptionAvgCount, Float vehiclePowerMin, Float vehiclePowerAvg, Integer vehiclePowerAvgCount, Float vehiclePowerMax, Integer vehicleRSSIMin, Integer vehicleRSSIMax, Float vehicleSafetyMarginMin, Float vehicleSafetyMarginMax, Float vehicleSpeedAvg, Integer vehicleSpeedAvgCount, Float vehicleSpeedAvgRiding, Integer vehicleSpeedAvgRidingCount, Float vehicleSpeedMax, Float vehicleSpeedLimitMin, Float vehicleSpeedLimitMax, Float vehicleTemperatureMin, Float vehicleTemperatureMax, Float vehicleTemperatureBatteryMin, Float vehicleTemperatureBatteryMax, Float vehicleTemperatureMotorMin, Float vehicleTemperatureMotorMax, Float vehicleVoltageMin, Float vehicleVoltageMax) {
        // Throws before any field is assigned when uuid is null, passing the parameter name so the
        // error names it.
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        // Same check for bdAddr. These two are the only checks; numbers, ranges and min/max order
        // are stored as given.
        Intrinsics.checkNotNullParameter(bdAddr, "bdAddr");
        // Plain assignments with no copying; strings and boxed numbers are immutable, so keeping
        // the caller's objects cannot change this instance later.
        this.userId = userId;
        this.uuid = uuid;
        this.bdAddr = bdAddr;
        this.status = status;
        this.euc = euc;
        this.make = make;
        this.model = model;
        this.syncTransaction = syncTransaction;
        this.timestampFinish = timestampFinish;
        this.gpsTimestampStart = gpsTimestampStart;
        this.gpsTimestampFinish = gpsTimestampFinish;
        this.gpsLatitudeStart = gpsLatitudeStart;
        this.gpsLongitudeStart = gpsLongitudeStart;
        this.gpsLatitudeFinish = gpsLatitudeFinish;
        this.gpsLongitudeFinish = gpsLongitudeFinish;
        this.gpsDistance = gpsDistance;
        this.gpsDuration = gpsDuration;
        this.gpsDurationRiding = gpsDurationRiding;
        this.gpsSpeedAvg = gpsSpeedAvg;
        this.gpsSpeedAvgCount = gpsSpeedAvgCount;
        this.gpsSpeedAvgRiding = gpsSpeedAvgRiding;
        this.gpsSpeedAvgRidingCount = gpsSpeedAvgRidingCount;
        this.gpsSpeedMax = gpsSpeedMax;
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
        this.vehicleEnergyConsumed = vehicleEnergyConsumed;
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

    // Each set bit in the masks replaces the matching optional argument with null.
    public RideUpdate(int userId, String uuid, String bdAddr, int status, String euc, String make, String model, long syncTransaction, long timestampFinish, Long gpsTimestampStart, Long gpsTimestampFinish, Double gpsLatitudeStart, Double gpsLongitudeStart, Double gpsLatitudeFinish, Double gpsLongitudeFinish, Float gpsDistance, Integer gpsDuration, Integer gpsDurationRiding, Float gpsSpeedAvg, Long gpsSpeedAvgCount, Float gpsSpeedAvgRiding, Long gpsSpeedAvgRidingCount, Float gpsSpeedMax, Float vehicleBatteryLevelMin, Float vehicleBatteryLevelMax, Float vehicleCurrentMin, Float vehicleCurrentAvg, Integer vehicleCurrentAvgCount, Float vehicleCurrentMax, Float vehicleCurrentPhaseMin, Float vehicleCurrentPhaseAvg, Integer vehicleCurrentPhaseAvgCount, Float vehicleCurrentPhaseMax, Float vehicleCurrentLimitMin, Float vehicleCurrentLimitMax, Float vehicleDistance, Integer vehicleDuration, Integer vehicleDurationCharging, Integer vehicleDurationRiding, Float vehicleEnergyConsumed, Float vehicleEnergyConsumptionAvg, Integer vehicleEnergyConsumptionAvgCount, Float vehiclePowerMin, Float vehiclePowerAvg, Integer vehiclePowerAvgCount, Float vehiclePowerMax, Integer vehicleRSSIMin, Integer vehicleRSSIMax, Float vehicleSafetyMarginMin, Float vehicleSafetyMarginMax, Float vehicleSpeedAvg, Integer vehicleSpeedAvgCount, Float vehicleSpeedAvgRiding, Integer vehicleSpeedAvgRidingCount, Float vehicleSpeedMax, Float vehicleSpeedLimitMin, Float vehicleSpeedLimitMax, Float vehicleTemperatureMin, Float vehicleTemperatureMax, Float vehicleTemperatureBatteryMin, Float vehicleTemperatureBatteryMax, Float vehicleTemperatureMotorMin, Float vehicleTemperatureMotorMax, Float vehicleVoltageMin, Float vehicleVoltageMax, int mask0, int mask1, int mask2, DefaultConstructorMarker marker) {
        // Bit n across the masks matches parameter n, counted from 0 over the full list: mask0
        // covers parameters 0 to 31, mask1 32 to 63, and mask2 only 64. Bits for the six required
        // parameters (0 to 3, 7 and 8) are never tested. Example: mask0 = 0x30 nulls euc (bit 4)
        // and make (bit 5) and passes model through. The marker is never read here. uuid and
        // bdAddr still reach the null checks of the primary constructor.
        this(userId, uuid, bdAddr, status, (mask0 & 0x10) != 0 ? null : euc, (mask0 & 0x20) != 0 ? null : make,
                (mask0 & 0x40) != 0 ? null : model, syncTransaction, timestampFinish,
                (mask0 & 0x200) != 0 ? null : gpsTimestampStart, (mask0 & 0x400) != 0 ? null : gpsTimestampFinish,
                (mask0 & 0x800) != 0 ? null : gpsLatitudeStart, (mask0 & 0x1000) != 0 ? null : gpsLongitudeStart,
                (mask0 & 0x2000) != 0 ? null : gpsLatitudeFinish, (mask0 & 0x4000) != 0 ? null : gpsLongitudeFinish,
                (mask0 & 0x8000) != 0 ? null : gpsDistance, (mask0 & 0x10000) != 0 ? null : gpsDuration,
                (mask0 & 0x20000) != 0 ? null : gpsDurationRiding, (mask0 & 0x40000) != 0 ? null : gpsSpeedAvg,
                (mask0 & 0x80000) != 0 ? null : gpsSpeedAvgCount, (mask0 & 0x100000) != 0 ? null : gpsSpeedAvgRiding,
                (mask0 & 0x200000) != 0 ? null : gpsSpeedAvgRidingCount, (mask0 & 0x400000) != 0 ? null : gpsSpeedMax,
                (mask0 & 0x800000) != 0 ? null : vehicleBatteryLevelMin,
                (mask0 & 0x1000000) != 0 ? null : vehicleBatteryLevelMax,
                (mask0 & 0x2000000) != 0 ? null : vehicleCurrentMin,
                (mask0 & 0x4000000) != 0 ? null : vehicleCurrentAvg,
                (mask0 & 0x8000000) != 0 ? null : vehicleCurrentAvgCount,
                (mask0 & 0x10000000) != 0 ? null : vehicleCurrentMax,
                (mask0 & 0x20000000) != 0 ? null : vehicleCurrentPhaseMin,
                (mask0 & 0x40000000) != 0 ? null : vehicleCurrentPhaseAvg,
                (mask0 & 0x80000000) != 0 ? null : vehicleCurrentPhaseAvgCount,
                (mask1 & 1) != 0 ? null : vehicleCurrentPhaseMax, (mask1 & 2) != 0 ? null : vehicleCurrentLimitMin,
                (mask1 & 4) != 0 ? null : vehicleCurrentLimitMax, (mask1 & 8) != 0 ? null : vehicleDistance,
                (mask1 & 0x10) != 0 ? null : vehicleDuration, (mask1 & 0x20) != 0 ? null : vehicleDurationCharging,
                (mask1 & 0x40) != 0 ? null : vehicleDurationRiding, (mask1 & 0x80) != 0 ? null : vehicleEnergyConsumed,
                (mask1 & 0x100) != 0 ? null : vehicleEnergyConsumptionAvg,
                (mask1 & 0x200) != 0 ? null : vehicleEnergyConsumptionAvgCount,
                (mask1 & 0x400) != 0 ? null : vehiclePowerMin, (mask1 & 0x800) != 0 ? null : vehiclePowerAvg,
                (mask1 & 0x1000) != 0 ? null : vehiclePowerAvgCount, (mask1 & 0x2000) != 0 ? null : vehiclePowerMax,
                (mask1 & 0x4000) != 0 ? null : vehicleRSSIMin, (0x8000 & mask1) != 0 ? null : vehicleRSSIMax,
                (mask1 & 0x10000) != 0 ? null : vehicleSafetyMarginMin,
                (mask1 & 0x20000) != 0 ? null : vehicleSafetyMarginMax, (mask1 & 0x40000) != 0 ? null : vehicleSpeedAvg,
                (mask1 & 0x80000) != 0 ? null : vehicleSpeedAvgCount,
                (mask1 & 0x100000) != 0 ? null : vehicleSpeedAvgRiding,
                (mask1 & 0x200000) != 0 ? null : vehicleSpeedAvgRidingCount,
                (mask1 & 0x400000) != 0 ? null : vehicleSpeedMax, (mask1 & 0x800000) != 0 ? null : vehicleSpeedLimitMin,
                (0x1000000 & mask1) != 0 ? null : vehicleSpeedLimitMax,
                (mask1 & 0x2000000) != 0 ? null : vehicleTemperatureMin,
                (mask1 & 0x4000000) != 0 ? null : vehicleTemperatureMax,
                (0x8000000 & mask1) != 0 ? null : vehicleTemperatureBatteryMin,
                (0x10000000 & mask1) != 0 ? null : vehicleTemperatureBatteryMax,
                (0x20000000 & mask1) != 0 ? null : vehicleTemperatureMotorMin,
                (0x40000000 & mask1) != 0 ? null : vehicleTemperatureMotorMax,
                (mask1 & 0x80000000) != 0 ? null : vehicleVoltageMin, (mask2 & 1) != 0 ? null : vehicleVoltageMax);
    }
}
