// Stand-in for the Flic 2 button SDK (not served by Maven Central): a battery reading of a button.
// The percentage is estimated from the coin cell's voltage, linearly from 2.65 V (empty) to 3.0 V
// (full).
package flic;

public final class BatteryInfo {
    private final float voltage;

    public BatteryInfo(float voltage) {
        this.voltage = voltage;
    }

    public float getVoltage() {
        return voltage;
    }

    public int getPercentage() {
        int percent = Math.round((voltage - 2.65f) / (3.0f - 2.65f) * 100f);
        return Math.max(0, Math.min(100, percent));
    }
}
