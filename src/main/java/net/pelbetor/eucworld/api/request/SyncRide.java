/*
 * Builds a snapshot of a Ride for syncing, which Gson serializes under the short JSON keys in the
 * annotations. The constructor copies the identifiers, timestamps, GPS values and vehicle
 * statistics every time. It sets the six descriptive strings (localeId, timeZoneId, euc, info,
 * make, model) only when the hash of each differs from a cached hash, or when the ride's uuid
 * differs from the cached uuid; otherwise they stay null. The cache is static and shared by every
 * instance, and it is written only when updateCache is true. The Companion object reads and writes
 * that cache from outside.
 */
package net.pelbetor.eucworld.api.request;

import com.google.gson.annotations.SerializedName;

import app.ride.Ride;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Each instance is built once from a Ride. Only the six descriptive fields can be changed
 * afterwards, through their setters.
 */
public final class SyncRide {
    /**
     * Singleton holder for the accessors of the static cache, built through the constructor that
     * takes a marker.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Uuid of the last ride built with updateCache true, compared with Objects.equals in the
     * constructor; any mismatch makes the next instance include all six descriptive fields.
     */
    private static String lastUuid = "";
    /**
     * String hash of the localeId last cached; the constructor reads it before possibly
     * overwriting it, so each decision uses the previous cached value.
     */
    private static int localeIdHashCode = 0;
    private static int timeZoneIdHashCode = 0;
    /**
     * A null euc is cached as 0, the same as the starting value, and any two strings with equal
     * hashes also count as unchanged; the same holds for the info, make and model hashes below.
     */
    private static int eucHashCode = 0;
    private static int infoHashCode = 0;
    private static int makeHashCode = 0;
    private static int modelHashCode = 0;

    @SerializedName("i")
    private final String uuid;

    @SerializedName("t")
    private final long syncTransaction;

    @SerializedName("s")
    private final int status;

    /**
     * Non-final and left null by the constructor when the value counts as unchanged; the same
     * applies to the five descriptive fields that follow.
     */
    @SerializedName("localeId")
    private String localeId;

    @SerializedName("timeZoneId")
    private String timeZoneId;

    @SerializedName("euc")
    private String euc;

    @SerializedName("info")
    private String info;

    @SerializedName("make")
    private String make;

    @SerializedName("model")
    private String model;

    /**
     * Copied from the ride unconditionally, like every other final field, whatever the state of
     * the cache.
     */
    @SerializedName("bdAddr")
    private final String bdAddr;

    @SerializedName("ta")
    private final long timestampStart;

    @SerializedName("tf")
    private final long timestampFinish;

    /**
     * Boxed GPS values are copied as given, so a null from the ride stays null here.
     */
    @SerializedName("gtss")
    private final Long gpsTimestampStart;

    @SerializedName("gtsf")
    private final Long gpsTimestampFinish;

    @SerializedName("glas")
    private final Double gpsLatitudeStart;

    @SerializedName("glos")
    private final Double gpsLongitudeStart;

    @SerializedName("glaf")
    private final Double gpsLatitudeFinish;

    @SerializedName("glof")
    private final Double gpsLongitudeFinish;

    @SerializedName("gdi")
    private final Float gpsDistance;

    @SerializedName("gua")
    private final Integer gpsDuration;

    @SerializedName("gur")
    private final Integer gpsDurationRiding;

    @SerializedName("gsa")
    private final Float gpsSpeedAvg;

    @SerializedName("gsr")
    private final Float gpsSpeedAvgRiding;

    @SerializedName("gsx")
    private final Float gpsSpeedMax;

    /**
     * Vehicle statistics are boxed as well and copied without checks or conversion.
     */
    @SerializedName("vbm")
    private final Float vehicleBatteryLevelMin;

    @SerializedName("vbx")
    private final Float vehicleBatteryLevelMax;

    @SerializedName("vcn")
    private final Float vehicleCurrentMin;

    @SerializedName("vca")
    private final Float vehicleCurrentAvg;

    @SerializedName("vcx")
    private final Float vehicleCurrentMax;

    @SerializedName("vcpn")
    private final Float vehicleCurrentPhaseMin;

    @SerializedName("vcpa")
    private final Float vehicleCurrentPhaseAvg;

    @SerializedName("vcpx")
    private final Float vehicleCurrentPhaseMax;

    @SerializedName("vcln")
    private final Float vehicleCurrentLimitMin;

    @SerializedName("vclx")
    private final Float vehicleCurrentLimitMax;

    @SerializedName("vdi")
    private final Float vehicleDistance;

    @SerializedName("vua")
    private final Integer vehicleDuration;

    @SerializedName("vur")
    private final Integer vehicleDurationRiding;

    @SerializedName("ved")
    private final Float vehicleEnergyConsumed;

    @SerializedName("veca")
    private final Float vehicleEnergyConsumptionAvg;

    @SerializedName("vpn")
    private final Float vehiclePowerMin;

    @SerializedName("vpa")
    private final Float vehiclePowerAvg;

    @SerializedName("vpx")
    private final Float vehiclePowerMax;

    @SerializedName("vsmn")
    private final Float vehicleSafetyMarginMin;

    @SerializedName("vsmx")
    private final Float vehicleSafetyMarginMax;

    @SerializedName("vsa")
    private final Float vehicleSpeedAvg;

    @SerializedName("vsr")
    private final Float vehicleSpeedAvgRiding;

    @SerializedName("vsx")
    private final Float vehicleSpeedMax;

    @SerializedName("vsln")
    private final Float vehicleSpeedLimitMin;

    @SerializedName("vslx")
    private final Float vehicleSpeedLimitMax;

    @SerializedName("vtn")
    private final Float vehicleTemperatureMin;

    @SerializedName("vtx")
    private final Float vehicleTemperatureMax;

    @SerializedName("vtebn")
    private final Float vehicleTemperatureBatteryMin;

    @SerializedName("vtebx")
    private final Float vehicleTemperatureBatteryMax;

    @SerializedName("vtno")
    private final Float vehicleTemperatureMotorMin;

    @SerializedName("vtxo")
    private final Float vehicleTemperatureMotorMax;

    @SerializedName("vvn")
    private final Float vehicleVoltageMin;

    @SerializedName("vvx")
    private final Float vehicleVoltageMax;


    /**
     * Copies all final fields first, then decides each descriptive field against the cache, and
     * only then optionally refreshes the cache. Reversing the last two steps would compare the
     * ride with its own values and drop every descriptive field.
     */
    public SyncRide(Ride ride, boolean updateCache) {
        this.uuid = ride.getUuid();
        this.syncTransaction = ride.getSyncTransaction();
        this.status = ride.getStatus();
        this.bdAddr = ride.getBdAddr();
        this.timestampStart = ride.getTimestampStart();
        this.timestampFinish = ride.getTimestampFinish();
        this.gpsTimestampStart = ride.getGpsTimestampStart();
        this.gpsTimestampFinish = ride.getGpsTimestampFinish();
        this.gpsLatitudeStart = ride.getGpsLatitudeStart();
        this.gpsLongitudeStart = ride.getGpsLongitudeStart();
        this.gpsLatitudeFinish = ride.getGpsLatitudeFinish();
        this.gpsLongitudeFinish = ride.getGpsLongitudeFinish();
        this.gpsDistance = ride.getGpsDistance();
        this.gpsDuration = ride.getGpsDuration();
        this.gpsDurationRiding = ride.getGpsDurationRiding();
        this.gpsSpeedAvg = ride.getGpsSpeedAvg();
        this.gpsSpeedAvgRiding = ride.getGpsSpeedAvgRiding();
        this.gpsSpeedMax = ride.getGpsSpeedMax();
        this.vehicleBatteryLevelMin = ride.getVehicleBatteryLevelMin();
        this.vehicleBatteryLevelMax = ride.getVehicleBatteryLevelMax();
        this.vehicleCurrentMin = ride.getVehicleCurrentMin();
        this.vehicleCurrentAvg = ride.getVehicleCurrentAvg();
        this.vehicleCurrentMax = ride.getVehicleCurrentMax();
        this.vehicleCurrentPhaseMin = ride.getVehicleCurrentPhaseMin();
        this.vehicleCurrentPhaseAvg = ride.getVehicleCurrentPhaseAvg();
        this.vehicleCurrentPhaseMax = ride.getVehicleCurrentPhaseMax();
        this.vehicleCurrentLimitMin = ride.getVehicleCurrentLimitMin();
        this.vehicleCurrentLimitMax = ride.getVehicleCurrentLimitMax();
        this.vehicleDistance = ride.getVehicleDistance();
        this.vehicleDuration = ride.getVehicleDuration();
        this.vehicleDurationRiding = ride.getVehicleDurationRiding();
        this.vehicleEnergyConsumed = ride.getVehicleEnergyConsumed();
        this.vehicleEnergyConsumptionAvg = ride.getVehicleEnergyConsumptionAvg();
        this.vehiclePowerMin = ride.getVehiclePowerMin();
        this.vehiclePowerAvg = ride.getVehiclePowerAvg();
        this.vehiclePowerMax = ride.getVehiclePowerMax();
        this.vehicleSafetyMarginMin = ride.getVehicleSafetyMarginMin();
        this.vehicleSafetyMarginMax = ride.getVehicleSafetyMarginMax();
        this.vehicleSpeedAvg = ride.getVehicleSpeedAvg();
        this.vehicleSpeedAvgRiding = ride.getVehicleSpeedAvgRiding();
        this.vehicleSpeedMax = ride.getVehicleSpeedMax();
        this.vehicleSpeedLimitMin = ride.getVehicleSpeedLimitMin();
        this.vehicleSpeedLimitMax = ride.getVehicleSpeedLimitMax();
        this.vehicleTemperatureMin = ride.getVehicleTemperatureMin();
        this.vehicleTemperatureMax = ride.getVehicleTemperatureMax();
        this.vehicleTemperatureBatteryMin = ride.getVehicleTemperatureBatteryMin();
        this.vehicleTemperatureBatteryMax = ride.getVehicleTemperatureBatteryMax();
        this.vehicleTemperatureMotorMin = ride.getVehicleTemperatureMotorMin();
        this.vehicleTemperatureMotorMax = ride.getVehicleTemperatureMotorMax();
        this.vehicleVoltageMin = ride.getVehicleVoltageMin();
        this.vehicleVoltageMax = ride.getVehicleVoltageMax();
        // Descriptive fields are only sent when they differ from the cached values or the ride changed
        boolean uuidChanged = !Objects.equals(lastUuid, ride.getUuid());
        // getLocaleId() is dereferenced without a null check, here and in the cache update, so it
        // must not return null. Example: the cache was last written for the same uuid and the same
        // localeId, so the hashes match, uuidChanged is false and localeId stays null.
        if (ride.getLocaleId().hashCode() != localeIdHashCode || uuidChanged) {
            this.localeId = ride.getLocaleId();
        }
        // Same precondition as localeId: getTimeZoneId() must be non-null or hashCode() throws a
        // NullPointerException.
        if (ride.getTimeZoneId().hashCode() != timeZoneIdHashCode || uuidChanged) {
            this.timeZoneId = ride.getTimeZoneId();
        }
        String euc = ride.getEuc();
        // Nullable values hash as 0. A null euc with a cached hash of 0 and the same uuid is not
        // set, and if it is set it is null anyway.
        if ((euc != null ? euc.hashCode() : 0) != eucHashCode || uuidChanged) {
            this.euc = ride.getEuc();
        }
        String info = ride.getInfo();
        if ((info != null ? info.hashCode() : 0) != infoHashCode || uuidChanged) {
            this.info = ride.getInfo();
        }
        String make = ride.getMake();
        if ((make != null ? make.hashCode() : 0) != makeHashCode || uuidChanged) {
            this.make = ride.getMake();
        }
        String model = ride.getModel();
        if ((model != null ? model.hashCode() : 0) != modelHashCode || uuidChanged) {
            this.model = ride.getModel();
        }
        // With updateCache false, the instance still uses the cache but leaves it as it is, so
        // repeated calls give the same choice of fields. With true, a second instance built from
        // the same unchanged ride leaves all six descriptive fields null.
        if (updateCache) {
            lastUuid = ride.getUuid();
            // Recomputes each hash from the ride's getters rather than from the fields above,
            // because those fields may have been left null.
            localeIdHashCode = ride.getLocaleId().hashCode();
            timeZoneIdHashCode = ride.getTimeZoneId().hashCode();
            String euc2 = ride.getEuc();
            eucHashCode = euc2 != null ? euc2.hashCode() : 0;
            String info2 = ride.getInfo();
            infoHashCode = info2 != null ? info2.hashCode() : 0;
            String make2 = ride.getMake();
            makeHashCode = make2 != null ? make2.hashCode() : 0;
            String model2 = ride.getModel();
            modelHashCode = model2 != null ? model2.hashCode() : 0;
        }
    }

    /**
     * Bit 2 of mask forces updateCache to false and ignores the passed value; any other mask
     * passes it through. Example: mask 2 gives false, mask 0 with true gives true, and mask 3
     * gives false because bit 2 is set. The marker argument is not used.
     */
    public SyncRide(Ride ride, boolean updateCache, int mask, DefaultConstructorMarker marker) {
        this(ride, (mask & 2) != 0 ? false : updateCache);
    }

    /**
     * The getters return the values stored at construction or, for the descriptive fields, the
     * last value given to a setter.
     */
    public final String getBdAddr() {
        return bdAddr;
    }

    /**
     * Returns null both when the ride's euc was null and when it was left out as unchanged, so a
     * caller cannot tell these cases apart from this value.
     */
    public final String getEuc() {
        return euc;
    }

    public final Float getGpsDistance() {
        return gpsDistance;
    }

    public final Integer getGpsDuration() {
        return gpsDuration;
    }

    public final Integer getGpsDurationRiding() {
        return gpsDurationRiding;
    }

    public final Double getGpsLatitudeFinish() {
        return gpsLatitudeFinish;
    }

    public final Double getGpsLatitudeStart() {
        return gpsLatitudeStart;
    }

    public final Double getGpsLongitudeFinish() {
        return gpsLongitudeFinish;
    }

    public final Double getGpsLongitudeStart() {
        return gpsLongitudeStart;
    }

    public final Float getGpsSpeedAvg() {
        return gpsSpeedAvg;
    }

    public final Float getGpsSpeedAvgRiding() {
        return gpsSpeedAvgRiding;
    }

    public final Float getGpsSpeedMax() {
        return gpsSpeedMax;
    }

    public final Long getGpsTimestampFinish() {
        return gpsTimestampFinish;
    }

    public final Long getGpsTimestampStart() {
        return gpsTimestampStart;
    }

    /**
     * The uuid copied from the ride; the cache comparison uses the ride's uuid directly, not this
     * field.
     */
    public final String getUuid() {
        return uuid;
    }

    public final String getInfo() {
        return info;
    }

    /**
     * Because the ride's localeId must be non-null, a null here after construction means only that
     * it was left out as unchanged; the same holds for getTimeZoneId.
     */
    public final String getLocaleId() {
        return localeId;
    }

    public final String getMake() {
        return make;
    }

    public final String getModel() {
        return model;
    }

    /**
     * Copied as a primitive int, so unlike the boxed statistics it is never null.
     */
    public final int getStatus() {
        return status;
    }

    public final long getSyncTransaction() {
        return syncTransaction;
    }

    public final String getTimeZoneId() {
        return timeZoneId;
    }

    public final long getTimestampFinish() {
        return timestampFinish;
    }

    public final long getTimestampStart() {
        return timestampStart;
    }

    public final Float getVehicleBatteryLevelMax() {
        return vehicleBatteryLevelMax;
    }

    public final Float getVehicleBatteryLevelMin() {
        return vehicleBatteryLevelMin;
    }

    public final Float getVehicleCurrentAvg() {
        return vehicleCurrentAvg;
    }

    public final Float getVehicleCurrentLimitMax() {
        return vehicleCurrentLimitMax;
    }

    public final Float getVehicleCurrentLimitMin() {
        return vehicleCurrentLimitMin;
    }

    public final Float getVehicleCurrentMax() {
        return vehicleCurrentMax;
    }

    public final Float getVehicleCurrentMin() {
        return vehicleCurrentMin;
    }

    public final Float getVehicleCurrentPhaseAvg() {
        return vehicleCurrentPhaseAvg;
    }

    public final Float getVehicleCurrentPhaseMax() {
        return vehicleCurrentPhaseMax;
    }

    public final Float getVehicleCurrentPhaseMin() {
        return vehicleCurrentPhaseMin;
    }

    public final Float getVehicleDistance() {
        return vehicleDistance;
    }

    public final Integer getVehicleDuration() {
        return vehicleDuration;
    }

    public final Integer getVehicleDurationRiding() {
        return vehicleDurationRiding;
    }

    public final Float getVehicleEnergyConsumed() {
        return vehicleEnergyConsumed;
    }

    public final Float getVehicleEnergyConsumptionAvg() {
        return vehicleEnergyConsumptionAvg;
    }

    public final Float getVehiclePowerAvg() {
        return vehiclePowerAvg;
    }

    public final Float getVehiclePowerMax() {
        return vehiclePowerMax;
    }

    public final Float getVehiclePowerMin() {
        return vehiclePowerMin;
    }

    public final Float getVehicleSafetyMarginMax() {
        return vehicleSafetyMarginMax;
    }

    public final Float getVehicleSafetyMarginMin() {
        return vehicleSafetyMarginMin;
    }

    public final Float getVehicleSpeedAvg() {
        return vehicleSpeedAvg;
    }

    public final Float getVehicleSpeedAvgRiding() {
        return vehicleSpeedAvgRiding;
    }

    public final Float getVehicleSpeedLimitMax() {
        return vehicleSpeedLimitMax;
    }

    public final Float getVehicleSpeedLimitMin() {
        return vehicleSpeedLimitMin;
    }

    public final Float getVehicleSpeedMax() {
        return vehicleSpeedMax;
    }

    public final Float getVehicleTemperatureBatteryMax() {
        return vehicleTemperatureBatteryMax;
    }

    public final Float getVehicleTemperatureBatteryMin() {
        return vehicleTemperatureBatteryMin;
    }

    public final Float getVehicleTemperatureMax() {
        return vehicleTemperatureMax;
    }

    public final Float getVehicleTemperatureMin() {
        return vehicleTemperatureMin;
    }

    public final Float getVehicleTemperatureMotorMax() {
        return vehicleTemperatureMotorMax;
    }

    public final Float getVehicleTemperatureMotorMin() {
        return vehicleTemperatureMotorMin;
    }

    public final Float getVehicleVoltageMax() {
        return vehicleVoltageMax;
    }

    public final Float getVehicleVoltageMin() {
        return vehicleVoltageMin;
    }

    /**
     * Overrides the cache decision for this instance only, for example to force a value back in
     * after it was left out; the static cache is not touched.
     */
    public final void setEuc(String euc) {
        this.euc = euc;
    }

    public final void setInfo(String info) {
        this.info = info;
    }

    /**
     * Setting this after construction does not update localeIdHashCode, so the next constructor
     * still compares against the previously cached hash.
     */
    public final void setLocaleId(String localeId) {
        this.localeId = localeId;
    }

    public final void setMake(String make) {
        this.make = make;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    /**
     * Gives static access to the cache. Changing these values changes which descriptive fields the
     * next constructor includes.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Public entry point used by the static initializer; it ignores the marker and delegates
         * to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Return the currently cached hashes; a value of 0 can mean either a null string was
         * cached or nothing was cached for that field.
         */
        public final int getEucHashCode() {
            return SyncRide.eucHashCode;
        }

        public final int getInfoHashCode() {
            return SyncRide.infoHashCode;
        }

        /**
         * Returns the uuid last cached through updateCache or set through setLastUuid.
         */
        public final String getLastUuid() {
            return SyncRide.lastUuid;
        }

        public final int getLocaleIdHashCode() {
            return SyncRide.localeIdHashCode;
        }

        public final int getMakeHashCode() {
            return SyncRide.makeHashCode;
        }

        public final int getModelHashCode() {
            return SyncRide.modelHashCode;
        }

        public final int getTimeZoneIdHashCode() {
            return SyncRide.timeZoneIdHashCode;
        }

        /**
         * These setters write the cache directly. Setting a hash to a value unlike the next ride's
         * forces that one field to be sent, while matching the ride's hash suppresses it.
         */
        public final void setEucHashCode(int value) {
            SyncRide.eucHashCode = value;
        }

        public final void setInfoHashCode(int value) {
            SyncRide.infoHashCode = value;
        }

        /**
         * Setting a uuid different from the next ride's makes that constructor include all six
         * descriptive fields, whatever the cached hashes are.
         */
        public final void setLastUuid(String value) {
            SyncRide.lastUuid = value;
        }

        public final void setLocaleIdHashCode(int value) {
            SyncRide.localeIdHashCode = value;
        }

        public final void setMakeHashCode(int value) {
            SyncRide.makeHashCode = value;
        }

        public final void setModelHashCode(int value) {
            SyncRide.modelHashCode = value;
        }

        /**
         * Like the other setters, this takes effect at the next constructor call. It leaves
         * instances already built unchanged, because they do not read the cache again.
         */
        public final void setTimeZoneIdHashCode(int value) {
            SyncRide.timeZoneIdHashCode = value;
        }
    }

}
