package mock;

import android.content.Context;

import app.euc.BleConnection;

/**
 * Battery model of one wheel connection: the battery_level setting and the custom voltages that
 * stand for 0 % and 100 % (0 when not set).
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
}
