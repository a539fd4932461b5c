package mock;

import android.content.Context;

import app.euc.BleConnection;

/**
 * Battery model of one wheel connection: the battery_level setting and the custom voltages that
 * stand for 0 % and 100 % (0 when not set). It gives the level of a wheel that reports only its
 * voltage.
 */
public final class BatteryStats {
    /** Series cell counts of wheel packs (67.2 V to 176.4 V when full). */
    private static final int[] SERIES = {16, 20, 24, 30, 36, 42};
    private final Context context;
    private final BleConnection connection;
    private final int batteryLevelSetting;
    private Float minVoltage;
    private Float maxVoltage;
    private float highestVoltage;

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
     * Level in % at the given voltage: linear between the custom voltages when both are set, else
     * between 3.3 V and 4.2 V a cell for the fewest series cells whose full voltage the highest
     * reading of this connection doesn't pass. The battery_level setting names no other scale in
     * this repository, so every value of it reads this one.
     */
    public int getLevel(float voltage) {
        float empty = minVoltage != null ? minVoltage : 0f;
        float full = maxVoltage != null ? maxVoltage : 0f;
        if (empty <= 0f || full <= empty) {
            highestVoltage = Math.max(highestVoltage, voltage);
            int cells = SERIES[SERIES.length - 1];
            for (int series : SERIES) {
                if (series * 4.2f + 0.5f >= highestVoltage) {
                    cells = series;
                    break;
                }
            }
            empty = cells * 3.3f;
            full = cells * 4.2f;
        }
        return Math.round(Math.max(0f, Math.min(100f, (voltage - empty) * 100f / (full - empty))));
    }
}
