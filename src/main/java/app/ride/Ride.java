/*
 * Holds one immutable record of 69 values: a user number, a status, identifier and locale strings,
 * three required long values, and many nullable GPS and vehicle figures such as minimums,
 * maximums, averages with sample counts, durations and coordinates. Values enter only through the
 * two constructors and leave only through the getters. Beyond rejecting null for four strings,
 * nothing is computed or checked. The second constructor takes three bit masks, sets the chosen
 * optional arguments to null, and then delegates to the first. toString, hashCode and equals each
 * walk every field in declaration order, so they agree on which values define an instance.
 */
package app.ride;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Declared final, with only final fields and no setters, so an instance cannot change after
 * construction. String and the boxed number types are immutable too, so hashCode and equals return
 * the same answer for the object's whole life. That matters once instances sit in hash-based
 * collections. The null checks and equality tests call kotlin.jvm.internal helpers, so the Kotlin
 * standard library must be on the classpath at run time.
 */
public final class Ride {
   /**
    * userId and status are primitive ints, so they always hold a value. No mask bit in the second
    * constructor touches them: bits 0 and 3 of the first mask are never tested.
    */
   private final int userId;
   /**
    * uuid, bdAddr, localeId and timeZoneId are the four fields that the primary constructor will
    * not accept as null. hashCode relies on this and calls methods on them without a null guard.
    */
   private final String uuid;
   private final String bdAddr;
   private final int status;
   private final String localeId;
   private final String timeZoneId;
   /**
    * info, euc, make and model may be null. The constructor does not check them, bits 6 to 9 of
    * the first mask force them to null, and hashCode maps a null in any of them to 0.
    */
   private final String info;
   private final String euc;
   private final String make;
   private final String model;
   /**
    * syncTransaction, timestampStart and timestampFinish are primitive longs, unlike the Long GPS
    * timestamps below, so they must be supplied and cannot be null. The class stores them as given
    * and relates none of them to another.
    */
   private final long syncTransaction;
   private final long timestampStart;
   private final long timestampFinish;
   /**
    * From here to the end, every field is a boxed type that may be null. Each one can be forced to
    * null by one mask bit in the second constructor, chosen by its position in the parameter list.
    * Each contributes 0 to hashCode when null.
    */
   private final Long gpsTimestampStart;
   private final Long gpsTimestampFinish;
   /**
    * The four coordinates are Double, while every other measured figure is Float, Integer or Long.
    * Their hash terms come from Double.hashCode, which folds the 64-bit pattern into 32 bits.
    */
   private final Double gpsLatitudeStart;
   private final Double gpsLongitudeStart;
   private final Double gpsLatitudeFinish;
   private final Double gpsLongitudeFinish;
   private final Float gpsDistance;
   private final Integer gpsDuration;
   private final Integer gpsDurationRiding;
   /**
    * Averages are stored next to separate count fields: gpsSpeedAvg with gpsSpeedAvgCount, and the
    * same pattern among the vehicle fields. The class stores each pair as given and derives
    * neither value from the other.
    */
   private final Float gpsSpeedAvg;
   /**
    * The two GPS count fields are Long, whereas the matching vehicle count fields are Integer.
    * Changing either type changes the constructor signatures and this field's hashCode term.
    */
   private final Long gpsSpeedAvgCount;
   private final Float gpsSpeedAvgRiding;
   private final Long gpsSpeedAvgRidingCount;
   private final Float gpsSpeedMax;
   /**
    * Most vehicle figures come in Min/Max pairs, some with an Avg and an AvgCount between them.
    * The constructor stores both ends of each pair exactly as passed, with no check that relates
    * them.
    */
   private final Float vehicleBatteryLevelMin;
   private final Float vehicleBatteryLevelMax;
   private final Float vehicleCurrentMin;
   private final Float vehicleCurrentAvg;
   /**
    * Vehicle counts are Integer, so their hash term is the int value itself. A caller doing
    * arithmetic such as average times count must handle null first, because this class never
    * combines these values.
    */
   private final Integer vehicleCurrentAvgCount;
   private final Float vehicleCurrentMax;
   private final Float vehicleCurrentPhaseMin;
   private final Float vehicleCurrentPhaseAvg;
   private final Integer vehicleCurrentPhaseAvgCount;
   private final Float vehicleCurrentPhaseMax;
   private final Float vehicleCurrentLimitMin;
   private final Float vehicleCurrentLimitMax;
   private final Float vehicleDistance;
   private final Integer vehicleDuration;
   private final Integer vehicleDurationCharging;
   private final Integer vehicleDurationRiding;
   private final Float vehicleEnergyConsumed;
   private final Float vehicleEnergyConsumptionAvg;
   private final Integer vehicleEnergyConsumptionAvgCount;
   private final Float vehiclePowerMin;
   private final Float vehiclePowerAvg;
   private final Integer vehiclePowerAvgCount;
   private final Float vehiclePowerMax;
   /**
    * vehicleRSSIMin and vehicleRSSIMax are the only whole-number Min/Max pair among the vehicle
    * fields, so they are Integer rather than Float.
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
   private final Float vehicleTemperatureMin;
   private final Float vehicleTemperatureMax;
   private final Float vehicleTemperatureBatteryMin;
   private final Float vehicleTemperatureBatteryMax;
   private final Float vehicleTemperatureMotorMin;
   private final Float vehicleTemperatureMotorMax;
   private final Float vehicleVoltageMin;
   /**
    * vehicleVoltageMax is last everywhere: last constructor parameter, last toString entry, last
    * hash term and last equals comparison. A field added after it must be threaded through all of
    * those and given the next free bit (bit 5) of the third mask.
    */
   private final Float vehicleVoltageMax;

   /**
    * The getters are declared in no particular order relative to the fields, so find them by name.
    * Each is final and returns the stored reference itself. Unboxing a result such as this Float
    * straight into a float throws NullPointerException when the field holds null.
    */
   public final Float getVehicleTemperatureMin() {
      return this.vehicleTemperatureMin;
   }

   public final Float getVehicleTemperatureMotorMin() {
      return this.vehicleTemperatureMotorMin;
   }

   public final Float getVehicleSpeedLimitMin() {
      return this.vehicleSpeedLimitMin;
   }

   public final Float getVehicleCurrentMax() {
      return this.vehicleCurrentMax;
   }

   public final Float getVehicleTemperatureMax() {
      return this.vehicleTemperatureMax;
   }

   public final Float getVehicleEnergyConsumed() {
      return this.vehicleEnergyConsumed;
   }

   public final Float getVehicleVoltageMin() {
      return this.vehicleVoltageMin;
   }

   public final Float getVehicleSpeedAvg() {
      return this.vehicleSpeedAvg;
   }

   public final Float getVehicleTemperatureBatteryMin() {
      return this.vehicleTemperatureBatteryMin;
   }

   public final Float getVehicleTemperatureBatteryMax() {
      return this.vehicleTemperatureBatteryMax;
   }

   public final Float getVehicleVoltageMax() {
      return this.vehicleVoltageMax;
   }

   /**
    * Cannot return null. The primary constructor rejects a null uuid, and the second constructor
    * passes uuid through with no mask test.
    */
   public final String getUuid() {
      return this.uuid;
   }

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
    * Unlike the average beside it, this count is an Integer, so code that divides or multiplies
    * with it must check for null before unboxing.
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
    * The distance comes from the vehicle fields. It is stored separately from gpsDistance, and
    * nothing here compares the two or prefers one over the other.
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

   public final Integer getVehicleRSSIMax() {
      return this.vehicleRSSIMax;
   }

   public final Integer getVehicleRSSIMin() {
      return this.vehicleRSSIMin;
   }

   /**
    * Cannot return null, for the same reason as getUuid: the primary constructor checks bdAddr,
    * and no mask bit affects it.
    */
   public final String getBdAddr() {
      return this.bdAddr;
   }

   public final Float getVehicleSafetyMarginMax() {
      return this.vehicleSafetyMarginMax;
   }

   /**
    * May return null, either because null was passed or because bit 7 of the first mask was set in
    * the second constructor.
    */
   public final String getEuc() {
      return this.euc;
   }

   public final Float getVehicleSafetyMarginMin() {
      return this.vehicleSafetyMarginMin;
   }

   public final Float getGpsDistance() {
      return this.gpsDistance;
   }

   public final Integer getVehicleSpeedAvgCount() {
      return this.vehicleSpeedAvgCount;
   }

   /**
    * Integer durations are stored independently of the timestamps. The class does not recompute
    * them from timestampStart and timestampFinish or from the GPS timestamps.
    */
   public final Integer getGpsDuration() {
      return this.gpsDuration;
   }

   public final Integer getGpsDurationRiding() {
      return this.gpsDurationRiding;
   }

   public final Float getVehicleSpeedAvgRiding() {
      return this.vehicleSpeedAvgRiding;
   }

   /**
    * Returns a Double that is null when no coordinate was stored. A start coordinate and a finish
    * coordinate are separate fields, so one can be present while the other is null.
    */
   public final Double getGpsLatitudeFinish() {
      return this.gpsLatitudeFinish;
   }

   public final Integer getVehicleSpeedAvgRidingCount() {
      return this.vehicleSpeedAvgRidingCount;
   }

   public final Double getGpsLatitudeStart() {
      return this.gpsLatitudeStart;
   }

   public final Double getGpsLongitudeFinish() {
      return this.gpsLongitudeFinish;
   }

   public final Double getGpsLongitudeStart() {
      return this.gpsLongitudeStart;
   }

   public final Float getVehicleSpeedLimitMax() {
      return this.vehicleSpeedLimitMax;
   }

   public final Float getVehicleSpeedMax() {
      return this.vehicleSpeedMax;
   }

   public final Float getGpsSpeedAvg() {
      return this.gpsSpeedAvg;
   }

   /**
    * Returns a Long, not an Integer like the vehicle counts, so callers unboxing it need a long.
    */
   public final Long getGpsSpeedAvgCount() {
      return this.gpsSpeedAvgCount;
   }

   public final Float getVehicleTemperatureMotorMax() {
      return this.vehicleTemperatureMotorMax;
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

   /**
    * The Long GPS timestamps are nullable, set to null by bits 13 and 14 of the first mask. The
    * primitive timestampStart and timestampFinish always hold a value.
    */
   public final Long getGpsTimestampFinish() {
      return this.gpsTimestampFinish;
   }

   public final Long getGpsTimestampStart() {
      return this.gpsTimestampStart;
   }

   /**
    * May return null; bit 6 of the first mask, the lowest one the second constructor tests, forces
    * it to null.
    */
   public final String getInfo() {
      return this.info;
   }

   /**
    * Cannot return null. The string is returned exactly as stored; nothing in the class parses or
    * validates it as a locale.
    */
   public final String getLocaleId() {
      return this.localeId;
   }

   /**
    * make and model are nullable strings, set to null by bits 8 and 9 of the first mask.
    */
   public final String getMake() {
      return this.make;
   }

   public final String getModel() {
      return this.model;
   }

   /**
    * Takes all 69 values in field declaration order. The second constructor and every caller
    * depend on that positional order. Reordering parameters would silently swap values of the same
    * type, for example two adjacent Float limits.
    */
   public Ride(int userId, String uuid, String bdAddr, int status, String localeId, String timeZoneId, String info, String euc, String make, String model, long syncTransaction, long timestampStart, long timestampFinish, Long gpsTimestampStart, Long gpsTimestampFinish, Double gpsLatitudeStart, Double gpsLongitudeStart, Double gpsLatitudeFinish, Double gpsLongitudeFinish, Float gpsDistance, Integer gpsDuration, Integer gpsDurationRiding, Float gpsSpeedAvg, Long gpsSpeedAvgCount, Float gpsSpeedAvgRiding, Long gpsSpeedAvgRidingCount, Float gpsSpeedMax, Float vehicleBatteryLevelMin, Float vehicleBatteryLevelMax, Float vehicleCurrentMin, Float vehicleCurrentAvg, Integer vehicleCurrentAvgCount, Float vehicleCurrentMax, Float vehicleCurrentPhaseMin, Float vehicleCurrentPhaseAvg, Integer vehicleCurrentPhaseAvgCount, Float vehicleCurrentPhaseMax, Float vehicleCurrentLimitMin, Float vehicleCurrentLimitMax, Float vehicleDistance, Integer vehicleDuration, Integer vehicleDurationCharging, Integer vehicleDurationRiding, Float vehicleEnergyConsumed, Float vehicleEnergyConsumptionAvg, Integer vehicleEnergyConsumptionAvgCount, Float vehiclePowerMin, Float vehiclePowerAvg, Integer vehiclePowerAvgCount, Float vehiclePowerMax, Integer vehicleRSSIMin, Integer vehicleRSSIMax, Float vehicleSafetyMarginMin, Float vehicleSafetyMarginMax, Float vehicleSpeedAvg, Integer vehicleSpeedAvgCount, Float vehicleSpeedAvgRiding, Integer vehicleSpeedAvgRidingCount, Float vehicleSpeedMax, Float vehicleSpeedLimitMin, Float vehicleSpeedLimitMax, Float vehicleTemperatureMin, Float vehicleTemperatureMax, Float vehicleTemperatureBatteryMin, Float vehicleTemperatureBatteryMax, Float vehicleTemperatureMotorMin, Float vehicleTemperatureMotorMax, Float vehicleVoltageMin, Float vehicleVoltageMax) {
      // These four checks run before any field is written. A null in any of them makes
      // Intrinsics.checkNotNullParameter throw with that parameter's name, and no instance
      // results. Every other reference parameter is accepted as null.
      Intrinsics.checkNotNullParameter(uuid, "uuid");
      Intrinsics.checkNotNullParameter(bdAddr, "bdAddr");
      Intrinsics.checkNotNullParameter(localeId, "localeId");
      Intrinsics.checkNotNullParameter(timeZoneId, "timeZoneId");
      // Each parameter is stored unchanged: no clamping, rounding, unit conversion or cross-field
      // validation. An instance holds exactly the values its caller computed.
      this.userId = userId;
      this.uuid = uuid;
      this.bdAddr = bdAddr;
      this.status = status;
      this.localeId = localeId;
      this.timeZoneId = timeZoneId;
      this.info = info;
      this.euc = euc;
      this.make = make;
      this.model = model;
      this.syncTransaction = syncTransaction;
      this.timestampStart = timestampStart;
      this.timestampFinish = timestampFinish;
      // Boxed values are stored by reference. Long, Double, Float and Integer are immutable, so
      // sharing them with the caller cannot change this object later.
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

   // Passes null for every optional parameter whose bit is set in the default masks.
   public Ride(int userId, String uuid, String bdAddr, int status, String localeId, String timeZoneId, String info, String euc, String make, String model, long syncTransaction, long timestampStart, long timestampFinish, Long gpsTimestampStart, Long gpsTimestampFinish, Double gpsLatitudeStart, Double gpsLongitudeStart, Double gpsLatitudeFinish, Double gpsLongitudeFinish, Float gpsDistance, Integer gpsDuration, Integer gpsDurationRiding, Float gpsSpeedAvg, Long gpsSpeedAvgCount, Float gpsSpeedAvgRiding, Long gpsSpeedAvgRidingCount, Float gpsSpeedMax, Float vehicleBatteryLevelMin, Float vehicleBatteryLevelMax, Float vehicleCurrentMin, Float vehicleCurrentAvg, Integer vehicleCurrentAvgCount, Float vehicleCurrentMax, Float vehicleCurrentPhaseMin, Float vehicleCurrentPhaseAvg, Integer vehicleCurrentPhaseAvgCount, Float vehicleCurrentPhaseMax, Float vehicleCurrentLimitMin, Float vehicleCurrentLimitMax, Float vehicleDistance, Integer vehicleDuration, Integer vehicleDurationCharging, Integer vehicleDurationRiding, Float vehicleEnergyConsumed, Float vehicleEnergyConsumptionAvg, Integer vehicleEnergyConsumptionAvgCount, Float vehiclePowerMin, Float vehiclePowerAvg, Integer vehiclePowerAvgCount, Float vehiclePowerMax, Integer vehicleRSSIMin, Integer vehicleRSSIMax, Float vehicleSafetyMarginMin, Float vehicleSafetyMarginMax, Float vehicleSpeedAvg, Integer vehicleSpeedAvgCount, Float vehicleSpeedAvgRiding, Integer vehicleSpeedAvgRidingCount, Float vehicleSpeedMax, Float vehicleSpeedLimitMin, Float vehicleSpeedLimitMax, Float vehicleTemperatureMin, Float vehicleTemperatureMax, Float vehicleTemperatureBatteryMin, Float vehicleTemperatureBatteryMax, Float vehicleTemperatureMotorMin, Float vehicleTemperatureMotorMax, Float vehicleVoltageMin, Float vehicleVoltageMax, int defaultMask0, int defaultMask1, int defaultMask2, DefaultConstructorMarker marker) {
      // Bit i of defaultMask0 stands for parameter i counted from 0 (userId is 0, info is 6). Bit
      // j of defaultMask1 stands for parameter 32 + j, and bit k of defaultMask2 for parameter 64
      // + k, so 69 parameters need three ints. For example, defaultMask0 = 192 (64 + 128) makes
      // info and euc null whatever was passed, and defaultMask1 = 1 does the same for
      // vehicleCurrentMax. The nine required or primitive parameters (bits 0 to 5 and 10 to 12)
      // are never tested. Delegating keeps the primary constructor's null checks, and the marker's
      // value is not read.
      this(userId, uuid, bdAddr, status, localeId, timeZoneId, (defaultMask0 & 64) != 0 ? (String)null : info, (defaultMask0 & 128) != 0 ? (String)null : euc, (defaultMask0 & 256) != 0 ? (String)null : make, (defaultMask0 & 512) != 0 ? (String)null : model, syncTransaction, timestampStart, timestampFinish, (defaultMask0 & 8192) != 0 ? (Long)null : gpsTimestampStart, (defaultMask0 & 16384) != 0 ? (Long)null : gpsTimestampFinish, (defaultMask0 & 32768) != 0 ? (Double)null : gpsLatitudeStart, (defaultMask0 & 65536) != 0 ? (Double)null : gpsLongitudeStart, (defaultMask0 & 131072) != 0 ? (Double)null : gpsLatitudeFinish, (defaultMask0 & 262144) != 0 ? (Double)null : gpsLongitudeFinish, (defaultMask0 & 524288) != 0 ? (Float)null : gpsDistance, (defaultMask0 & 1048576) != 0 ? (Integer)null : gpsDuration, (defaultMask0 & 2097152) != 0 ? (Integer)null : gpsDurationRiding, (defaultMask0 & 4194304) != 0 ? (Float)null : gpsSpeedAvg, (defaultMask0 & 8388608) != 0 ? (Long)null : gpsSpeedAvgCount, (defaultMask0 & 16777216) != 0 ? (Float)null : gpsSpeedAvgRiding, (defaultMask0 & 33554432) != 0 ? (Long)null : gpsSpeedAvgRidingCount, (defaultMask0 & 67108864) != 0 ? (Float)null : gpsSpeedMax, (defaultMask0 & 134217728) != 0 ? (Float)null : vehicleBatteryLevelMin, (defaultMask0 & 268435456) != 0 ? (Float)null : vehicleBatteryLevelMax, (defaultMask0 & 536870912) != 0 ? (Float)null : vehicleCurrentMin, (defaultMask0 & 1073741824) != 0 ? (Float)null : vehicleCurrentAvg, (defaultMask0 & Integer.MIN_VALUE) != 0 ? (Integer)null : vehicleCurrentAvgCount, (defaultMask1 & 1) != 0 ? (Float)null : vehicleCurrentMax, (defaultMask1 & 2) != 0 ? (Float)null : vehicleCurrentPhaseMin, (defaultMask1 & 4) != 0 ? (Float)null : vehicleCurrentPhaseAvg, (defaultMask1 & 8) != 0 ? (Integer)null : vehicleCurrentPhaseAvgCount, (defaultMask1 & 16) != 0 ? (Float)null : vehicleCurrentPhaseMax, (defaultMask1 & 32) != 0 ? (Float)null : vehicleCurrentLimitMin, (defaultMask1 & 64) != 0 ? (Float)null : vehicleCurrentLimitMax, (defaultMask1 & 128) != 0 ? (Float)null : vehicleDistance, (defaultMask1 & 256) != 0 ? (Integer)null : vehicleDuration, (defaultMask1 & 512) != 0 ? (Integer)null : vehicleDurationCharging, (defaultMask1 & 1024) != 0 ? (Integer)null : vehicleDurationRiding, (defaultMask1 & 2048) != 0 ? (Float)null : vehicleEnergyConsumed, (defaultMask1 & 4096) != 0 ? (Float)null : vehicleEnergyConsumptionAvg, (defaultMask1 & 8192) != 0 ? (Integer)null : vehicleEnergyConsumptionAvgCount, (defaultMask1 & 16384) != 0 ? (Float)null : vehiclePowerMin, (defaultMask1 & 32768) != 0 ? (Float)null : vehiclePowerAvg, (defaultMask1 & 65536) != 0 ? (Integer)null : vehiclePowerAvgCount, (defaultMask1 & 131072) != 0 ? (Float)null : vehiclePowerMax, (defaultMask1 & 262144) != 0 ? (Integer)null : vehicleRSSIMin, (defaultMask1 & 524288) != 0 ? (Integer)null : vehicleRSSIMax, (defaultMask1 & 1048576) != 0 ? (Float)null : vehicleSafetyMarginMin, (defaultMask1 & 2097152) != 0 ? (Float)null : vehicleSafetyMarginMax, (defaultMask1 & 4194304) != 0 ? (Float)null : vehicleSpeedAvg, (defaultMask1 & 8388608) != 0 ? (Integer)null : vehicleSpeedAvgCount, (defaultMask1 & 16777216) != 0 ? (Float)null : vehicleSpeedAvgRiding, (defaultMask1 & 33554432) != 0 ? (Integer)null : vehicleSpeedAvgRidingCount, (defaultMask1 & 67108864) != 0 ? (Float)null : vehicleSpeedMax, (defaultMask1 & 134217728) != 0 ? (Float)null : vehicleSpeedLimitMin, (defaultMask1 & 268435456) != 0 ? (Float)null : vehicleSpeedLimitMax, (defaultMask1 & 536870912) != 0 ? (Float)null : vehicleTemperatureMin, (defaultMask1 & 1073741824) != 0 ? (Float)null : vehicleTemperatureMax, (defaultMask1 & Integer.MIN_VALUE) != 0 ? (Float)null : vehicleTemperatureBatteryMin, (defaultMask2 & 1) != 0 ? (Float)null : vehicleTemperatureBatteryMax, (defaultMask2 & 2) != 0 ? (Float)null : vehicleTemperatureMotorMin, (defaultMask2 & 4) != 0 ? (Float)null : vehicleTemperatureMotorMax, (defaultMask2 & 8) != 0 ? (Float)null : vehicleVoltageMin, (defaultMask2 & 16) != 0 ? (Float)null : vehicleVoltageMax);
   }

   /**
    * Cannot return null; timeZoneId is one of the four checked strings and is returned as stored,
    * without being parsed into a time zone here.
    */
   public final String getTimeZoneId() {
      return this.timeZoneId;
   }

   /**
    * These getters return primitives and can never be null, unlike the
    * boxed getters, which return null whenever null was passed or a mask bit was set.
    */
   public final long getSyncTransaction() {
      return this.syncTransaction;
   }

   /**
    * Stored independently of timestampStart. The class derives no duration from the two, and the
    * duration figures are separate fields.
    */
   public final long getTimestampFinish() {
      return this.timestampFinish;
   }

   /**
    * A plain int returned as given. The class defines no named values for it, and equals compares
    * it numerically.
    */
   public final int getStatus() {
      return this.status;
   }

   public final long getTimestampStart() {
      return this.timestampStart;
   }

   /**
    * A primitive int that cannot be null, and the first value both equals and hashCode look at.
    */
   public final int getUserId() {
      return this.userId;
   }

   @Override
   public String toString() {
      // Reads each field into a local first. Every field is final, so this produces the same text
      // as appending the fields directly, and the locals follow declaration order.
      int userId = this.userId;
      String uuid = this.uuid;
      String bdAddr = this.bdAddr;
      int status = this.status;
      String localeId = this.localeId;
      String timeZoneId = this.timeZoneId;
      String info = this.info;
      String euc = this.euc;
      String make = this.make;
      String model = this.model;
      long syncTransaction = this.syncTransaction;
      long timestampStart = this.timestampStart;
      long timestampFinish = this.timestampFinish;
      Long gpsTimestampStart = this.gpsTimestampStart;
      Long gpsTimestampFinish = this.gpsTimestampFinish;
      Double gpsLatitudeStart = this.gpsLatitudeStart;
      Double gpsLongitudeStart = this.gpsLongitudeStart;
      Double gpsLatitudeFinish = this.gpsLatitudeFinish;
      Double gpsLongitudeFinish = this.gpsLongitudeFinish;
      Float gpsDistance = this.gpsDistance;
      Integer gpsDuration = this.gpsDuration;
      Integer gpsDurationRiding = this.gpsDurationRiding;
      Float gpsSpeedAvg = this.gpsSpeedAvg;
      Long gpsSpeedAvgCount = this.gpsSpeedAvgCount;
      Float gpsSpeedAvgRiding = this.gpsSpeedAvgRiding;
      Long gpsSpeedAvgRidingCount = this.gpsSpeedAvgRidingCount;
      Float gpsSpeedMax = this.gpsSpeedMax;
      Float vehicleBatteryLevelMin = this.vehicleBatteryLevelMin;
      Float vehicleBatteryLevelMax = this.vehicleBatteryLevelMax;
      Float vehicleCurrentMin = this.vehicleCurrentMin;
      Float vehicleCurrentAvg = this.vehicleCurrentAvg;
      Integer vehicleCurrentAvgCount = this.vehicleCurrentAvgCount;
      Float vehicleCurrentMax = this.vehicleCurrentMax;
      Float vehicleCurrentPhaseMin = this.vehicleCurrentPhaseMin;
      Float vehicleCurrentPhaseAvg = this.vehicleCurrentPhaseAvg;
      Integer vehicleCurrentPhaseAvgCount = this.vehicleCurrentPhaseAvgCount;
      Float vehicleCurrentPhaseMax = this.vehicleCurrentPhaseMax;
      Float vehicleCurrentLimitMin = this.vehicleCurrentLimitMin;
      Float vehicleCurrentLimitMax = this.vehicleCurrentLimitMax;
      Float vehicleDistance = this.vehicleDistance;
      Integer vehicleDuration = this.vehicleDuration;
      Integer vehicleDurationCharging = this.vehicleDurationCharging;
      Integer vehicleDurationRiding = this.vehicleDurationRiding;
      Float vehicleEnergyConsumed = this.vehicleEnergyConsumed;
      Float vehicleEnergyConsumptionAvg = this.vehicleEnergyConsumptionAvg;
      Integer vehicleEnergyConsumptionAvgCount = this.vehicleEnergyConsumptionAvgCount;
      Float vehiclePowerMin = this.vehiclePowerMin;
      Float vehiclePowerAvg = this.vehiclePowerAvg;
      Integer vehiclePowerAvgCount = this.vehiclePowerAvgCount;
      Float vehiclePowerMax = this.vehiclePowerMax;
      Integer vehicleRSSIMin = this.vehicleRSSIMin;
      Integer vehicleRSSIMax = this.vehicleRSSIMax;
      Float vehicleSafetyMarginMin = this.vehicleSafetyMarginMin;
      Float vehicleSafetyMarginMax = this.vehicleSafetyMarginMax;
      Float vehicleSpeedAvg = this.vehicleSpeedAvg;
      Integer vehicleSpeedAvgCount = this.vehicleSpeedAvgCount;
      Float vehicleSpeedAvgRiding = this.vehicleSpeedAvgRiding;
      Integer vehicleSpeedAvgRidingCount = this.vehicleSpeedAvgRidingCount;
      Float vehicleSpeedMax = this.vehicleSpeedMax;
      Float vehicleSpeedLimitMin = this.vehicleSpeedLimitMin;
      Float vehicleSpeedLimitMax = this.vehicleSpeedLimitMax;
      Float vehicleTemperatureMin = this.vehicleTemperatureMin;
      Float vehicleTemperatureMax = this.vehicleTemperatureMax;
      Float vehicleTemperatureBatteryMin = this.vehicleTemperatureBatteryMin;
      Float vehicleTemperatureBatteryMax = this.vehicleTemperatureBatteryMax;
      Float vehicleTemperatureMotorMin = this.vehicleTemperatureMotorMin;
      Float vehicleTemperatureMotorMax = this.vehicleTemperatureMotorMax;
      Float vehicleVoltageMin = this.vehicleVoltageMin;
      Float vehicleVoltageMax = this.vehicleVoltageMax;
      // The output starts with the class name and lists every field as name=value, separated by ",
      // ", in declaration order. For example, userId 7 and uuid x begin "Ride(userId=7, uuid=x,
      // bdAddr=".
      StringBuilder builder = new StringBuilder("Ride(userId=");
      builder.append(userId);
      builder.append(", uuid=");
      builder.append(uuid);
      builder.append(", bdAddr=");
      builder.append(bdAddr);
      builder.append(", status=");
      builder.append(status);
      builder.append(", localeId=");
      builder.append(localeId);
      builder.append(", timeZoneId=");
      builder.append(timeZoneId);
      builder.append(", info=");
      // StringBuilder.append(Object) writes the text null for a null reference, so absent optional
      // values appear as info=null instead of throwing.
      builder.append(info);
      builder.append(", euc=");
      builder.append(euc);
      builder.append(", make=");
      builder.append(make);
      builder.append(", model=");
      builder.append(model);
      builder.append(", syncTransaction=");
      builder.append(syncTransaction);
      builder.append(", timestampStart=");
      builder.append(timestampStart);
      builder.append(", timestampFinish=");
      builder.append(timestampFinish);
      builder.append(", gpsTimestampStart=");
      // Boxed numbers print through their own toString, so a Float of 12.5 shows as 12.5 and
      // Double coordinates print at full double precision. No units or rounding are added.
      builder.append(gpsTimestampStart);
      builder.append(", gpsTimestampFinish=");
      builder.append(gpsTimestampFinish);
      builder.append(", gpsLatitudeStart=");
      builder.append(gpsLatitudeStart);
      builder.append(", gpsLongitudeStart=");
      builder.append(gpsLongitudeStart);
      builder.append(", gpsLatitudeFinish=");
      builder.append(gpsLatitudeFinish);
      builder.append(", gpsLongitudeFinish=");
      builder.append(gpsLongitudeFinish);
      builder.append(", gpsDistance=");
      builder.append(gpsDistance);
      builder.append(", gpsDuration=");
      builder.append(gpsDuration);
      builder.append(", gpsDurationRiding=");
      builder.append(gpsDurationRiding);
      builder.append(", gpsSpeedAvg=");
      builder.append(gpsSpeedAvg);
      builder.append(", gpsSpeedAvgCount=");
      builder.append(gpsSpeedAvgCount);
      builder.append(", gpsSpeedAvgRiding=");
      builder.append(gpsSpeedAvgRiding);
      builder.append(", gpsSpeedAvgRidingCount=");
      builder.append(gpsSpeedAvgRidingCount);
      builder.append(", gpsSpeedMax=");
      builder.append(gpsSpeedMax);
      builder.append(", vehicleBatteryLevelMin=");
      builder.append(vehicleBatteryLevelMin);
      builder.append(", vehicleBatteryLevelMax=");
      builder.append(vehicleBatteryLevelMax);
      builder.append(", vehicleCurrentMin=");
      builder.append(vehicleCurrentMin);
      builder.append(", vehicleCurrentAvg=");
      builder.append(vehicleCurrentAvg);
      builder.append(", vehicleCurrentAvgCount=");
      builder.append(vehicleCurrentAvgCount);
      builder.append(", vehicleCurrentMax=");
      builder.append(vehicleCurrentMax);
      builder.append(", vehicleCurrentPhaseMin=");
      builder.append(vehicleCurrentPhaseMin);
      builder.append(", vehicleCurrentPhaseAvg=");
      builder.append(vehicleCurrentPhaseAvg);
      builder.append(", vehicleCurrentPhaseAvgCount=");
      builder.append(vehicleCurrentPhaseAvgCount);
      builder.append(", vehicleCurrentPhaseMax=");
      builder.append(vehicleCurrentPhaseMax);
      builder.append(", vehicleCurrentLimitMin=");
      builder.append(vehicleCurrentLimitMin);
      builder.append(", vehicleCurrentLimitMax=");
      builder.append(vehicleCurrentLimitMax);
      builder.append(", vehicleDistance=");
      builder.append(vehicleDistance);
      builder.append(", vehicleDuration=");
      builder.append(vehicleDuration);
      builder.append(", vehicleDurationCharging=");
      builder.append(vehicleDurationCharging);
      builder.append(", vehicleDurationRiding=");
      builder.append(vehicleDurationRiding);
      builder.append(", vehicleEnergyConsumed=");
      builder.append(vehicleEnergyConsumed);
      builder.append(", vehicleEnergyConsumptionAvg=");
      builder.append(vehicleEnergyConsumptionAvg);
      builder.append(", vehicleEnergyConsumptionAvgCount=");
      builder.append(vehicleEnergyConsumptionAvgCount);
      builder.append(", vehiclePowerMin=");
      builder.append(vehiclePowerMin);
      builder.append(", vehiclePowerAvg=");
      builder.append(vehiclePowerAvg);
      builder.append(", vehiclePowerAvgCount=");
      builder.append(vehiclePowerAvgCount);
      builder.append(", vehiclePowerMax=");
      builder.append(vehiclePowerMax);
      builder.append(", vehicleRSSIMin=");
      builder.append(vehicleRSSIMin);
      builder.append(", vehicleRSSIMax=");
      builder.append(vehicleRSSIMax);
      builder.append(", vehicleSafetyMarginMin=");
      builder.append(vehicleSafetyMarginMin);
      builder.append(", vehicleSafetyMarginMax=");
      builder.append(vehicleSafetyMarginMax);
      builder.append(", vehicleSpeedAvg=");
      builder.append(vehicleSpeedAvg);
      builder.append(", vehicleSpeedAvgCount=");
      builder.append(vehicleSpeedAvgCount);
      builder.append(", vehicleSpeedAvgRiding=");
      builder.append(vehicleSpeedAvgRiding);
      builder.append(", vehicleSpeedAvgRidingCount=");
      builder.append(vehicleSpeedAvgRidingCount);
      builder.append(", vehicleSpeedMax=");
      builder.append(vehicleSpeedMax);
      builder.append(", vehicleSpeedLimitMin=");
      builder.append(vehicleSpeedLimitMin);
      builder.append(", vehicleSpeedLimitMax=");
      builder.append(vehicleSpeedLimitMax);
      builder.append(", vehicleTemperatureMin=");
      builder.append(vehicleTemperatureMin);
      builder.append(", vehicleTemperatureMax=");
      builder.append(vehicleTemperatureMax);
      builder.append(", vehicleTemperatureBatteryMin=");
      builder.append(vehicleTemperatureBatteryMin);
      builder.append(", vehicleTemperatureBatteryMax=");
      builder.append(vehicleTemperatureBatteryMax);
      builder.append(", vehicleTemperatureMotorMin=");
      builder.append(vehicleTemperatureMotorMin);
      builder.append(", vehicleTemperatureMotorMax=");
      builder.append(vehicleTemperatureMotorMax);
      builder.append(", vehicleVoltageMin=");
      builder.append(vehicleVoltageMin);
      builder.append(", vehicleVoltageMax=");
      builder.append(vehicleVoltageMax);
      // The closing parenthesis completes the Ride(...) form. With 69 names, separators and
      // values, the result runs well past a thousand characters even when most values are null.
      builder.append(')');
      return builder.toString();
   }

   @Override
   public int hashCode() {
      // Builds the hash from one term per field, in declaration order, using result = result * 31
      // + term. Java defines int overflow as wrapping, so a large sum never throws; it only wraps
      // around.
      int userIdHash = Integer.hashCode(this.userId);
      // These four strings are hashed without a null guard because the primary constructor has
      // already rejected null for each of them.
      int uuidHash = this.uuid.hashCode();
      int bdAddrHash = this.bdAddr.hashCode();
      int statusHash = Integer.hashCode(this.status);
      int localeIdHash = this.localeId.hashCode();
      int timeZoneIdHash = this.timeZoneId.hashCode();
      // One local per type (text, timestamp, coordinate, gpsFloat, gpsInteger, gpsLong,
      // vehicleFloat, vehicleInteger) is reused across the fields of that type. Each null test
      // yields a term of 0.
      String text = this.info;
      // vehicleVoltageMaxHash starts at 0 here and is overwritten near the end only when
      // vehicleVoltageMax is non-null. That gives the same null-means-0 rule that the if/else
      // blocks give the other fields.
      int vehicleVoltageMaxHash = 0;
      int infoHash;
      if (text == null) {
         infoHash = 0;
      } else {
         infoHash = text.hashCode();
      }

      text = this.euc;
      int eucHash;
      if (text == null) {
         eucHash = 0;
      } else {
         eucHash = text.hashCode();
      }

      text = this.make;
      int makeHash;
      if (text == null) {
         makeHash = 0;
      } else {
         makeHash = text.hashCode();
      }

      text = this.model;
      int modelHash;
      if (text == null) {
         modelHash = 0;
      } else {
         modelHash = text.hashCode();
      }

      // Long.hashCode XORs the two 32-bit halves, so 5L hashes to 5 while -1L hashes to 0. That is
      // the same term a null boxed field produces; equals still tells such values apart.
      int syncTransactionHash = Long.hashCode(this.syncTransaction);
      int timestampStartHash = Long.hashCode(this.timestampStart);
      int timestampFinishHash = Long.hashCode(this.timestampFinish);
      Long timestamp = this.gpsTimestampStart;
      int gpsTimestampStartHash;
      if (timestamp == null) {
         gpsTimestampStartHash = 0;
      } else {
         gpsTimestampStartHash = timestamp.hashCode();
      }

      timestamp = this.gpsTimestampFinish;
      int gpsTimestampFinishHash;
      if (timestamp == null) {
         gpsTimestampFinishHash = 0;
      } else {
         gpsTimestampFinishHash = timestamp.hashCode();
      }

      // Double.hashCode folds the bit pattern the same way; for example, 1.0 hashes to 1072693248
      // and 0.0 hashes to 0.
      Double coordinate = this.gpsLatitudeStart;
      int gpsLatitudeStartHash;
      if (coordinate == null) {
         gpsLatitudeStartHash = 0;
      } else {
         gpsLatitudeStartHash = coordinate.hashCode();
      }

      coordinate = this.gpsLongitudeStart;
      int gpsLongitudeStartHash;
      if (coordinate == null) {
         gpsLongitudeStartHash = 0;
      } else {
         gpsLongitudeStartHash = coordinate.hashCode();
      }

      coordinate = this.gpsLatitudeFinish;
      int gpsLatitudeFinishHash;
      if (coordinate == null) {
         gpsLatitudeFinishHash = 0;
      } else {
         gpsLatitudeFinishHash = coordinate.hashCode();
      }

      coordinate = this.gpsLongitudeFinish;
      int gpsLongitudeFinishHash;
      if (coordinate == null) {
         gpsLongitudeFinishHash = 0;
      } else {
         gpsLongitudeFinishHash = coordinate.hashCode();
      }

      // Float.hashCode is the raw bit pattern, so 1.0f gives 1065353216, 0.0f gives 0 and -0.0f
      // gives -2147483648. The two zeros therefore add different terms.
      Float gpsFloat = this.gpsDistance;
      int gpsDistanceHash;
      if (gpsFloat == null) {
         gpsDistanceHash = 0;
      } else {
         gpsDistanceHash = gpsFloat.hashCode();
      }

      Integer gpsInteger = this.gpsDuration;
      int gpsDurationHash;
      if (gpsInteger == null) {
         gpsDurationHash = 0;
      } else {
         gpsDurationHash = gpsInteger.hashCode();
      }

      gpsInteger = this.gpsDurationRiding;
      int gpsDurationRidingHash;
      if (gpsInteger == null) {
         gpsDurationRidingHash = 0;
      } else {
         gpsDurationRidingHash = gpsInteger.hashCode();
      }

      gpsFloat = this.gpsSpeedAvg;
      int gpsSpeedAvgHash;
      if (gpsFloat == null) {
         gpsSpeedAvgHash = 0;
      } else {
         gpsSpeedAvgHash = gpsFloat.hashCode();
      }

      // The GPS counts are Long, so their terms come from Long.hashCode rather than the value
      // itself; a count of 3 still gives 3.
      Long gpsLong = this.gpsSpeedAvgCount;
      int gpsSpeedAvgCountHash;
      if (gpsLong == null) {
         gpsSpeedAvgCountHash = 0;
      } else {
         gpsSpeedAvgCountHash = gpsLong.hashCode();
      }

      gpsFloat = this.gpsSpeedAvgRiding;
      int gpsSpeedAvgRidingHash;
      if (gpsFloat == null) {
         gpsSpeedAvgRidingHash = 0;
      } else {
         gpsSpeedAvgRidingHash = gpsFloat.hashCode();
      }

      gpsLong = this.gpsSpeedAvgRidingCount;
      int gpsSpeedAvgRidingCountHash;
      if (gpsLong == null) {
         gpsSpeedAvgRidingCountHash = 0;
      } else {
         gpsSpeedAvgRidingCountHash = gpsLong.hashCode();
      }

      gpsFloat = this.gpsSpeedMax;
      int gpsSpeedMaxHash;
      if (gpsFloat == null) {
         gpsSpeedMaxHash = 0;
      } else {
         gpsSpeedMaxHash = gpsFloat.hashCode();
      }

      Float vehicleFloat = this.vehicleBatteryLevelMin;
      int vehicleBatteryLevelMinHash;
      if (vehicleFloat == null) {
         vehicleBatteryLevelMinHash = 0;
      } else {
         vehicleBatteryLevelMinHash = vehicleFloat.hashCode();
      }

      vehicleFloat = this.vehicleBatteryLevelMax;
      int vehicleBatteryLevelMaxHash;
      if (vehicleFloat == null) {
         vehicleBatteryLevelMaxHash = 0;
      } else {
         vehicleBatteryLevelMaxHash = vehicleFloat.hashCode();
      }

      vehicleFloat = this.vehicleCurrentMin;
      int vehicleCurrentMinHash;
      if (vehicleFloat == null) {
         vehicleCurrentMinHash = 0;
      } else {
         vehicleCurrentMinHash = vehicleFloat.hashCode();
      }

      vehicleFloat = this.vehicleCurrentAvg;
      int vehicleCurrentAvgHash;
      if (vehicleFloat == null) {
         vehicleCurrentAvgHash = 0;
      } else {
         vehicleCurrentAvgHash = vehicleFloat.hashCode();
      }

      // Integer.hashCode returns the value itself, so a count of 3 adds 3 before the next
      // multiplication by 31.
      Integer vehicleInteger = this.vehicleCurrentAvgCount;
      int vehicleCurrentAvgCountHash;
      if (vehicleInteger == null) {
         vehicleCurrentAvgCountHash = 0;
      } else {
         vehicleCurrentAvgCountHash = vehicleInteger.hashCode();
      }

      vehicleFloat = this.vehicleCurrentMax;
      int vehicleCurrentMaxHash;
      if (vehicleFloat == null) {
         vehicleCurrentMaxHash = 0;
      } else {
         vehicleCurrentMaxHash = vehicleFloat.hashCode();
      }

      vehicleFloat = this.vehicleCurrentPhaseMin;
      int vehicleCurrentPhaseMinHash;
      if (vehicleFloat == null) {
         vehicleCurrentPhaseMinHash = 0;
      } else {
         vehicleCurrentPhaseMinHash = vehicleFloat.hashCode();
      }

      vehicleFloat = this.vehicleCurrentPhaseAvg;
      int vehicleCurrentPhaseAvgHash;
      if (vehicleFloat == null) {
         vehicleCurrentPhaseAvgHash = 0;
      } else {
         vehicleCurrentPhaseAvgHash = vehicleFloat.hashCode();
      }

      vehicleInteger = this.vehicleCurrentPhaseAvgCount;
      int vehicleCurrentPhaseAvgCountHash;
      if (vehicleInteger == null) {
         vehicleCurrentPhaseAvgCountHash = 0;
      } else {
         vehicleCurrentPhaseAvgCountHash = vehicleInteger.hashCode();
      }

      vehicleFloat = this.vehicleCurrentPhaseMax;
      int vehicleCurrentPhaseMaxHash;
      if (vehicleFloat == null) {
         vehicleCurrentPhaseMaxHash = 0;
      } else {
         vehicleCurrentPhaseMaxHash = vehicleFloat.hashCode();
      }

      vehicleFloat = this.vehicleCurrentLimitMin;
      int vehicleCurrentLimitMinHash;
      if (vehicleFloat == null) {
         vehicleCurrentLimitMinHash = 0;
      } else {
         vehicleCurrentLimitMinHash = vehicleFloat.hashCode();
      }

      vehicleFloat = this.vehicleCurrentLimitMax;
      int vehicleCurrentLimitMaxHash;
      if (vehicleFloat == null) {
         vehicleCurrentLimitMaxHash = 0;
      } else {
         vehicleCurrentLimitMaxHash = vehicleFloat.hashCode();
      }

      vehicleFloat = this.vehicleDistance;
      int vehicleDistanceHash;
      if (vehicleFloat == null) {
         vehicleDistanceHash = 0;
      } else {
         vehicleDistanceHash = vehicleFloat.hashCode();
      }

      vehicleInteger = this.vehicleDuration;
      int vehicleDurationHash;
      if (vehicleInteger == null) {
         vehicleDurationHash = 0;
      } else {
         vehicleDurationHash = vehicleInteger.hashCode();
      }

      vehicleInteger = this.vehicleDurationCharging;
      int vehicleDurationChargingHash;
      if (vehicleInteger == null) {
         vehicleDurationChargingHash = 0;
      } else {
         vehicleDurationChargingHash = vehicleInteger.hashCode();
      }

      vehicleInteger = this.vehicleDurationRiding;
      int vehicleDurationRidingHash;
      if (vehicleInteger == null) {
         vehicleDurationRidingHash = 0;
      } else {
         vehicleDurationRidingHash = vehicleInteger.hashCode();
      }

      vehicleFloat = this.vehicleEnergyConsumed;
      int vehicleEnergyConsumedHash;
      if (vehicleFloat == null) {
         vehicleEnergyConsumedHash = 0;
      } else {
         vehicleEnergyConsumedHash = vehicleFloat.hashCode();
      }

      vehicleFloat = this.vehicleEnergyConsumptionAvg;
      int vehicleEnergyConsumptionAvgHash;
      if (vehicleFloat == null) {
         vehicleEnergyConsumptionAvgHash = 0;
      } else {
         vehicleEnergyConsumptionAvgHash = vehicleFloat.hashCode();
      }

      vehicleInteger = this.vehicleEnergyConsumptionAvgCount;
      int vehicleEnergyConsumptionAvgCountHash;
      if (vehicleInteger == null) {
         vehicleEnergyConsumptionAvgCountHash = 0;
      } else {
         vehicleEnergyConsumptionAvgCountHash = vehicleInteger.hashCode();
      }

      vehicleFloat = this.vehiclePowerMin;
      int vehiclePowerMinHash;
      if (vehicleFloat == null) {
         vehiclePowerMinHash = 0;
      } else {
         vehiclePowerMinHash = vehicleFloat.hashCode();
      }

      vehicleFloat = this.vehiclePowerAvg;
      int vehiclePowerAvgHash;
      if (vehicleFloat == null) {
         vehiclePowerAvgHash = 0;
      } else {
         vehiclePowerAvgHash = vehicleFloat.hashCode();
      }

      vehicleInteger = this.vehiclePowerAvgCount;
      int vehiclePowerAvgCountHash;
      if (vehicleInteger == null) {
         vehiclePowerAvgCountHash = 0;
      } else {
         vehiclePowerAvgCountHash = vehicleInteger.hashCode();
      }

      vehicleFloat = this.vehiclePowerMax;
      int vehiclePowerMaxHash;
      if (vehicleFloat == null) {
         vehiclePowerMaxHash = 0;
      } else {
         vehiclePowerMaxHash = vehicleFloat.hashCode();
      }

      vehicleInteger = this.vehicleRSSIMin;
      int vehicleRSSIMinHash;
      if (vehicleInteger == null) {
         vehicleRSSIMinHash = 0;
      } else {
         vehicleRSSIMinHash = vehicleInteger.hashCode();
      }

      vehicleInteger = this.vehicleRSSIMax;
      int vehicleRSSIMaxHash;
      if (vehicleInteger == null) {
         vehicleRSSIMaxHash = 0;
      } else {
         vehicleRSSIMaxHash = vehicleInteger.hashCode();
      }

      vehicleFloat = this.vehicleSafetyMarginMin;
      int vehicleSafetyMarginMinHash;
      if (vehicleFloat == null) {
         vehicleSafetyMarginMinHash = 0;
      } else {
         vehicleSafetyMarginMinHash = vehicleFloat.hashCode();
      }

      vehicleFloat = this.vehicleSafetyMarginMax;
      int vehicleSafetyMarginMaxHash;
      if (vehicleFloat == null) {
         vehicleSafetyMarginMaxHash = 0;
      } else {
         vehicleSafetyMarginMaxHash = vehicleFloat.hashCode();
      }

      vehicleFloat = this.vehicleSpeedAvg;
      int vehicleSpeedAvgHash;
      if (vehicleFloat == null) {
         vehicleSpeedAvgHash = 0;
      } else {
         vehicleSpeedAvgHash = vehicleFloat.hashCode();
      }

      vehicleInteger = this.vehicleSpeedAvgCount;
      int vehicleSpeedAvgCountHash;
      if (vehicleInteger == null) {
         vehicleSpeedAvgCountHash = 0;
      } else {
         vehicleSpeedAvgCountHash = vehicleInteger.hashCode();
      }

      vehicleFloat = this.vehicleSpeedAvgRiding;
      int vehicleSpeedAvgRidingHash;
      if (vehicleFloat == null) {
         vehicleSpeedAvgRidingHash = 0;
      } else {
         vehicleSpeedAvgRidingHash = vehicleFloat.hashCode();
      }

      vehicleInteger = this.vehicleSpeedAvgRidingCount;
      int vehicleSpeedAvgRidingCountHash;
      if (vehicleInteger == null) {
         vehicleSpeedAvgRidingCountHash = 0;
      } else {
         vehicleSpeedAvgRidingCountHash = vehicleInteger.hashCode();
      }

      vehicleFloat = this.vehicleSpeedMax;
      int vehicleSpeedMaxHash;
      if (vehicleFloat == null) {
         vehicleSpeedMaxHash = 0;
      } else {
         vehicleSpeedMaxHash = vehicleFloat.hashCode();
      }

      vehicleFloat = this.vehicleSpeedLimitMin;
      int vehicleSpeedLimitMinHash;
      if (vehicleFloat == null) {
         vehicleSpeedLimitMinHash = 0;
      } else {
         vehicleSpeedLimitMinHash = vehicleFloat.hashCode();
      }

      vehicleFloat = this.vehicleSpeedLimitMax;
      int vehicleSpeedLimitMaxHash;
      if (vehicleFloat == null) {
         vehicleSpeedLimitMaxHash = 0;
      } else {
         vehicleSpeedLimitMaxHash = vehicleFloat.hashCode();
      }

      vehicleFloat = this.vehicleTemperatureMin;
      int vehicleTemperatureMinHash;
      if (vehicleFloat == null) {
         vehicleTemperatureMinHash = 0;
      } else {
         vehicleTemperatureMinHash = vehicleFloat.hashCode();
      }

      vehicleFloat = this.vehicleTemperatureMax;
      int vehicleTemperatureMaxHash;
      if (vehicleFloat == null) {
         vehicleTemperatureMaxHash = 0;
      } else {
         vehicleTemperatureMaxHash = vehicleFloat.hashCode();
      }

      vehicleFloat = this.vehicleTemperatureBatteryMin;
      int vehicleTemperatureBatteryMinHash;
      if (vehicleFloat == null) {
         vehicleTemperatureBatteryMinHash = 0;
      } else {
         vehicleTemperatureBatteryMinHash = vehicleFloat.hashCode();
      }

      vehicleFloat = this.vehicleTemperatureBatteryMax;
      int vehicleTemperatureBatteryMaxHash;
      if (vehicleFloat == null) {
         vehicleTemperatureBatteryMaxHash = 0;
      } else {
         vehicleTemperatureBatteryMaxHash = vehicleFloat.hashCode();
      }

      vehicleFloat = this.vehicleTemperatureMotorMin;
      int vehicleTemperatureMotorMinHash;
      if (vehicleFloat == null) {
         vehicleTemperatureMotorMinHash = 0;
      } else {
         vehicleTemperatureMotorMinHash = vehicleFloat.hashCode();
      }

      vehicleFloat = this.vehicleTemperatureMotorMax;
      int vehicleTemperatureMotorMaxHash;
      if (vehicleFloat == null) {
         vehicleTemperatureMotorMaxHash = 0;
      } else {
         vehicleTemperatureMotorMaxHash = vehicleFloat.hashCode();
      }

      vehicleFloat = this.vehicleVoltageMin;
      int vehicleVoltageMinHash;
      if (vehicleFloat == null) {
         vehicleVoltageMinHash = 0;
      } else {
         vehicleVoltageMinHash = vehicleFloat.hashCode();
      }

      vehicleFloat = this.vehicleVoltageMax;
      // This is the only field hashed with a single null test instead of an if/else, because its
      // term was preset to 0.
      if (vehicleFloat != null) {
         vehicleVoltageMaxHash = vehicleFloat.hashCode();
      }

      // Folds the 69 terms left to right, and order matters. With userId 2 and a uuid hashing to
      // 97, the result is 2 * 31 + 97 = 159; a bdAddr hashing to 98 then gives 159 * 31 + 98 =
      // 5027. Swapping the two strings gives 5057 instead.
      int result = userIdHash;
      result = result * 31 + uuidHash;
      result = result * 31 + bdAddrHash;
      result = result * 31 + statusHash;
      result = result * 31 + localeIdHash;
      result = result * 31 + timeZoneIdHash;
      result = result * 31 + infoHash;
      result = result * 31 + eucHash;
      result = result * 31 + makeHash;
      result = result * 31 + modelHash;
      result = result * 31 + syncTransactionHash;
      result = result * 31 + timestampStartHash;
      result = result * 31 + timestampFinishHash;
      result = result * 31 + gpsTimestampStartHash;
      result = result * 31 + gpsTimestampFinishHash;
      result = result * 31 + gpsLatitudeStartHash;
      result = result * 31 + gpsLongitudeStartHash;
      result = result * 31 + gpsLatitudeFinishHash;
      result = result * 31 + gpsLongitudeFinishHash;
      result = result * 31 + gpsDistanceHash;
      result = result * 31 + gpsDurationHash;
      result = result * 31 + gpsDurationRidingHash;
      result = result * 31 + gpsSpeedAvgHash;
      result = result * 31 + gpsSpeedAvgCountHash;
      result = result * 31 + gpsSpeedAvgRidingHash;
      result = result * 31 + gpsSpeedAvgRidingCountHash;
      result = result * 31 + gpsSpeedMaxHash;
      result = result * 31 + vehicleBatteryLevelMinHash;
      result = result * 31 + vehicleBatteryLevelMaxHash;
      result = result * 31 + vehicleCurrentMinHash;
      result = result * 31 + vehicleCurrentAvgHash;
      result = result * 31 + vehicleCurrentAvgCountHash;
      result = result * 31 + vehicleCurrentMaxHash;
      result = result * 31 + vehicleCurrentPhaseMinHash;
      result = result * 31 + vehicleCurrentPhaseAvgHash;
      result = result * 31 + vehicleCurrentPhaseAvgCountHash;
      result = result * 31 + vehicleCurrentPhaseMaxHash;
      result = result * 31 + vehicleCurrentLimitMinHash;
      result = result * 31 + vehicleCurrentLimitMaxHash;
      result = result * 31 + vehicleDistanceHash;
      result = result * 31 + vehicleDurationHash;
      result = result * 31 + vehicleDurationChargingHash;
      result = result * 31 + vehicleDurationRidingHash;
      result = result * 31 + vehicleEnergyConsumedHash;
      result = result * 31 + vehicleEnergyConsumptionAvgHash;
      result = result * 31 + vehicleEnergyConsumptionAvgCountHash;
      result = result * 31 + vehiclePowerMinHash;
      result = result * 31 + vehiclePowerAvgHash;
      result = result * 31 + vehiclePowerAvgCountHash;
      result = result * 31 + vehiclePowerMaxHash;
      result = result * 31 + vehicleRSSIMinHash;
      result = result * 31 + vehicleRSSIMaxHash;
      result = result * 31 + vehicleSafetyMarginMinHash;
      result = result * 31 + vehicleSafetyMarginMaxHash;
      result = result * 31 + vehicleSpeedAvgHash;
      result = result * 31 + vehicleSpeedAvgCountHash;
      result = result * 31 + vehicleSpeedAvgRidingHash;
      result = result * 31 + vehicleSpeedAvgRidingCountHash;
      result = result * 31 + vehicleSpeedMaxHash;
      result = result * 31 + vehicleSpeedLimitMinHash;
      result = result * 31 + vehicleSpeedLimitMaxHash;
      result = result * 31 + vehicleTemperatureMinHash;
      result = result * 31 + vehicleTemperatureMaxHash;
      result = result * 31 + vehicleTemperatureBatteryMinHash;
      result = result * 31 + vehicleTemperatureBatteryMaxHash;
      result = result * 31 + vehicleTemperatureMotorMinHash;
      result = result * 31 + vehicleTemperatureMotorMaxHash;
      result = result * 31 + vehicleVoltageMinHash;
      // Equal objects give equal hashes because equals compares exactly these 69 fields. A field
      // added to one method must be added to the other in the same way.
      return result * 31 + vehicleVoltageMaxHash;
   }

   @Override
   public boolean equals(Object object) {
      // The identity check comes first, so comparing an instance with itself returns true without
      // comparing any fields.
      if (this == object) {
         return true;
      } else if (!(object instanceof Ride)) {
         return false;
      } else {
         // Fields are compared in declaration order, returning false at the first difference, so a
         // differing userId is caught before any string comparison runs.
         if (this.userId != ((Ride)object).userId) {
            return false;
         } else if (!Intrinsics.areEqual(this.uuid, ((Ride)object).uuid)) {
            return false;
         } else if (!Intrinsics.areEqual(this.bdAddr, ((Ride)object).bdAddr)) {
            return false;
         } else if (this.status != ((Ride)object).status) {
            return false;
         } else if (!Intrinsics.areEqual(this.localeId, ((Ride)object).localeId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.timeZoneId, ((Ride)object).timeZoneId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.info, ((Ride)object).info)) {
            return false;
         } else if (!Intrinsics.areEqual(this.euc, ((Ride)object).euc)) {
            return false;
         } else if (!Intrinsics.areEqual(this.make, ((Ride)object).make)) {
            return false;
         } else if (!Intrinsics.areEqual(this.model, ((Ride)object).model)) {
            return false;
         } else if (this.syncTransaction != ((Ride)object).syncTransaction) {
            return false;
         } else if (this.timestampStart != ((Ride)object).timestampStart) {
            return false;
         } else if (this.timestampFinish != ((Ride)object).timestampFinish) {
            return false;
         } else if (!Intrinsics.areEqual(this.gpsTimestampStart, ((Ride)object).gpsTimestampStart)) {
            return false;
         } else if (!Intrinsics.areEqual(this.gpsTimestampFinish, ((Ride)object).gpsTimestampFinish)) {
            return false;
         } else if (!Intrinsics.areEqual(this.gpsLatitudeStart, ((Ride)object).gpsLatitudeStart)) {
            return false;
         } else if (!Intrinsics.areEqual(this.gpsLongitudeStart, ((Ride)object).gpsLongitudeStart)) {
            return false;
         } else if (!Intrinsics.areEqual(this.gpsLatitudeFinish, ((Ride)object).gpsLatitudeFinish)) {
            return false;
         } else if (!Intrinsics.areEqual(this.gpsLongitudeFinish, ((Ride)object).gpsLongitudeFinish)) {
            return false;
         } else if (!Intrinsics.areEqual(this.gpsDistance, ((Ride)object).gpsDistance)) {
            return false;
         } else if (!Intrinsics.areEqual(this.gpsDuration, ((Ride)object).gpsDuration)) {
            return false;
         } else if (!Intrinsics.areEqual(this.gpsDurationRiding, ((Ride)object).gpsDurationRiding)) {
            return false;
         } else if (!Intrinsics.areEqual(this.gpsSpeedAvg, ((Ride)object).gpsSpeedAvg)) {
            return false;
         } else if (!Intrinsics.areEqual(this.gpsSpeedAvgCount, ((Ride)object).gpsSpeedAvgCount)) {
            return false;
         } else if (!Intrinsics.areEqual(this.gpsSpeedAvgRiding, ((Ride)object).gpsSpeedAvgRiding)) {
            return false;
         } else if (!Intrinsics.areEqual(this.gpsSpeedAvgRidingCount, ((Ride)object).gpsSpeedAvgRidingCount)) {
            return false;
         } else if (!Intrinsics.areEqual(this.gpsSpeedMax, ((Ride)object).gpsSpeedMax)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleBatteryLevelMin, ((Ride)object).vehicleBatteryLevelMin)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleBatteryLevelMax, ((Ride)object).vehicleBatteryLevelMax)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleCurrentMin, ((Ride)object).vehicleCurrentMin)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleCurrentAvg, ((Ride)object).vehicleCurrentAvg)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleCurrentAvgCount, ((Ride)object).vehicleCurrentAvgCount)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleCurrentMax, ((Ride)object).vehicleCurrentMax)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleCurrentPhaseMin, ((Ride)object).vehicleCurrentPhaseMin)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleCurrentPhaseAvg, ((Ride)object).vehicleCurrentPhaseAvg)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleCurrentPhaseAvgCount, ((Ride)object).vehicleCurrentPhaseAvgCount)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleCurrentPhaseMax, ((Ride)object).vehicleCurrentPhaseMax)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleCurrentLimitMin, ((Ride)object).vehicleCurrentLimitMin)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleCurrentLimitMax, ((Ride)object).vehicleCurrentLimitMax)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleDistance, ((Ride)object).vehicleDistance)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleDuration, ((Ride)object).vehicleDuration)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleDurationCharging, ((Ride)object).vehicleDurationCharging)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleDurationRiding, ((Ride)object).vehicleDurationRiding)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleEnergyConsumed, ((Ride)object).vehicleEnergyConsumed)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleEnergyConsumptionAvg, ((Ride)object).vehicleEnergyConsumptionAvg)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleEnergyConsumptionAvgCount, ((Ride)object).vehicleEnergyConsumptionAvgCount)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehiclePowerMin, ((Ride)object).vehiclePowerMin)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehiclePowerAvg, ((Ride)object).vehiclePowerAvg)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehiclePowerAvgCount, ((Ride)object).vehiclePowerAvgCount)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehiclePowerMax, ((Ride)object).vehiclePowerMax)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleRSSIMin, ((Ride)object).vehicleRSSIMin)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleRSSIMax, ((Ride)object).vehicleRSSIMax)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleSafetyMarginMin, ((Ride)object).vehicleSafetyMarginMin)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleSafetyMarginMax, ((Ride)object).vehicleSafetyMarginMax)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleSpeedAvg, ((Ride)object).vehicleSpeedAvg)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleSpeedAvgCount, ((Ride)object).vehicleSpeedAvgCount)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleSpeedAvgRiding, ((Ride)object).vehicleSpeedAvgRiding)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleSpeedAvgRidingCount, ((Ride)object).vehicleSpeedAvgRidingCount)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleSpeedMax, ((Ride)object).vehicleSpeedMax)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleSpeedLimitMin, ((Ride)object).vehicleSpeedLimitMin)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleSpeedLimitMax, ((Ride)object).vehicleSpeedLimitMax)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleTemperatureMin, ((Ride)object).vehicleTemperatureMin)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleTemperatureMax, ((Ride)object).vehicleTemperatureMax)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleTemperatureBatteryMin, ((Ride)object).vehicleTemperatureBatteryMin)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleTemperatureBatteryMax, ((Ride)object).vehicleTemperatureBatteryMax)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleTemperatureMotorMin, ((Ride)object).vehicleTemperatureMotorMin)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleTemperatureMotorMax, ((Ride)object).vehicleTemperatureMotorMax)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vehicleVoltageMin, ((Ride)object).vehicleVoltageMin)) {
            return false;
         } else {
            // The result of the last comparison is returned directly; reaching it means the 68
            // earlier fields all matched.
            return Intrinsics.areEqual(this.vehicleVoltageMax, ((Ride)object).vehicleVoltageMax);
         }
      }
   }
}
