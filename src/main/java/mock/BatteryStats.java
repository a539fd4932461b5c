package mock;

import android.content.Context;

import app.euc.BleConnection;

/**
 * Battery model of one wheel connection: the battery_level setting and the custom voltages that
 * stand for 0 % and 100 % (0 when not set), from which it turns a pack voltage into a level.
 */
public final class BatteryStats {
    /** Series cell counts of wheel packs (67.2 V to 176.4 V when full). */
    private static final int[] SERIES = {16, 20, 24, 30, 36, 42};
    private Float minVoltage;
    private Float maxVoltage;
    private float highestVoltage;

    public BatteryStats(Context context, BleConnection connection, int batteryLevelSetting, float voltage0, float voltage100) {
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
     * Level in % at the given voltage for a wheel that doesn't give its pack's range: between 3.3 V
     * and 4.2 V a cell for the fewest series cells whose full voltage the highest reading of this
     * connection doesn't pass. The battery_level setting names no other scale in this repository, so
     * every value of it reads this one.
     */
    public int getLevel(float voltage) {
        highestVoltage = Math.max(highestVoltage, voltage);
        int cells = SERIES[SERIES.length - 1];
        for (int series : SERIES) {
            if (series * 4.2f + 0.5f >= highestVoltage) {
                cells = series;
                break;
            }
        }
        return getLevel(voltage, cells * 3.3f, cells * 4.2f);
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
