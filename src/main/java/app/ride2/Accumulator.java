/*
 * Turns successive readings into a per-second rate of change, timed by the elapsed-realtime clock
 * between calls. Each non-null reading is stored with its time and compared with the next one, and
 * the interval window decides which gaps count. The float and alias methods all pass through
 * computeRate.
 */
package app.ride2;

import android.os.SystemClock;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.LongRange;

public final class Accumulator {
    /**
     * Inclusive bounds in milliseconds for the gap between two readings; the no-argument
     * constructor uses 100 to 2000.
     */
    private final LongRange window;
    private Long lastTimestamp;
    private double lastValue;

    public Accumulator(long minIntervalMs, long maxIntervalMs) {
        this.window = new LongRange(minIntervalMs, maxIntervalMs);
    }

    public Accumulator() {
        this(100, 2000);
    }

    // Bits of mask select the default interval bounds (100 ms and 2000 ms).
    public Accumulator(long minIntervalMs, long maxIntervalMs, int mask, DefaultConstructorMarker  marker) {
        this((mask & 1) != 0 ? 100 : minIntervalMs, (mask & 2) != 0 ? 2000 : maxIntervalMs);
    }

    // Change per second since the previous value, or null when the elapsed time lies outside the window.
    public final Double computeRate(Double valueOrNull) {
        double value;
        if (valueOrNull == null) {
            return null;
        }
        value = valueOrNull.doubleValue();
        // Elapsed realtime keeps counting through sleep and is unaffected by wall-clock changes,
        // so the gaps never run backwards.
        long now = SystemClock.elapsedRealtime();
        Long numLastTimestamp = lastTimestamp;
        Double rate = null;
        if (numLastTimestamp != null) {
            double lastValues = lastValue;
            long lastTs = numLastTimestamp;
            double diff = value - lastValues;
            long deltaTs = now - lastTs;
            boolean contains = window.contains(deltaTs);
            if (contains) {
                // Example: readings of 10 then 13 taken 500 ms apart give (3 × 1000) / 500 = 6 per
                // second; the same readings 50 ms apart give null.
                rate = (diff * 1000) / deltaTs;
            }
        }
        // State is updated even when the rate is null, so the next call measures from this
        // reading; a null input returns earlier and leaves state untouched.
        lastTimestamp = now;
        lastValue = value;
        return rate;
    }

    public final Float computeRateFloat(Float value) {
        Double rate = computeRate(value != null ? Double.valueOf(value.floatValue()) : null);
        return rate != null ? Float.valueOf((float) rate.doubleValue()) : null;
    }

    // The names the protocol classes call computeRateFloat by.
    public final Float add(Float value) {
        return computeRateFloat(value);
    }

    public final Float update(Float value) {
        return computeRateFloat(value);
    }

    public final Float accumulate(Float value) {
        return computeRateFloat(value);
    }

    /**
     * Only the timestamp is cleared, so the next reading yields null and starts a new pair.
     */
    public final void reset() {
        lastTimestamp = null;
    }
}
