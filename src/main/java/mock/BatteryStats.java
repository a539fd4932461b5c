package mock;

import android.content.Context;

import app.euc.BleConnection;

/**
 * Battery model of one wheel connection: the battery_level setting and the custom voltages that
 * stand for 0 % and 100 % (0 when not set), from which it turns a pack voltage into a level.
 */
public final class BatteryStats {
    private final Context context;
    private final BleConnection connection;
    private final int batteryLevelSetting;
    private Float minVoltage;
    private Float maxVoltage;

    public BatteryStats(Context context, BleConnection connection, int batteryLevelSetting, float voltage0, float voltage100) {
        this.context = context;
        this.connection = connection;
        this.batteryLevelSetting = batteryLevelSetting;
        this.minVoltage = voltage0;
        this.maxVoltage = voltage100;
    }

    public Float getMinVoltage() {
        return minVoltage;
    }

    public Float getMaxVoltage() {
        return maxVoltage;
    }

    public void setVoltage0(Float voltage) {
        this.minVoltage = voltage;
    }

    public void setVoltage100(Float voltage) {
        this.maxVoltage = voltage;
    }

    /**
     * Level in percent (0 to 100) of the pack at this voltage, linear between the custom voltages
     * when both are set, else between the empty and full voltages the wheel gives.
     */
    public int getLevel(float voltage, float emptyVoltage, float fullVoltage) {
        boolean custom = minVoltage != null && maxVoltage != null && minVoltage > 0 && maxVoltage > minVoltage;
        float empty = custom ? minVoltage : emptyVoltage;
        float full = custom ? maxVoltage : fullVoltage;
        return Math.round(Math.max(0f, Math.min(1f, (voltage - empty) / (full - empty))) * 100);
    }
}
