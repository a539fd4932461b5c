/*
 * Holds forty-five numbered aliases that point at MetricRegistry metrics, so code that works by
 * number can reach a metric through a plain static field. Each field copies the registry's
 * reference once, when this class is first initialised; reading or setting a metric through either
 * name therefore acts on the same object. The private constructor leaves the class as a holder of
 * static fields only.
 */
package net.pelbetor.eucworld;

import app.measure.Measurement;

/**
 * The metrics the Samsung Gear watch app shows, numbered as the watch pages use them: its /data
 * pages send them in the groups GearService.sendData picks by number.
 */
public final class Measurements {
    /**
     * The numbers do not follow the kind of metric: acceleration is value01, while its minimum and
     * maximum sit apart at value07 and value08, so a new entry cannot be placed by grouping.
     */
    public static final Measurement value01 = MetricRegistry.ACCELERATION;
    public static final Measurement value02 = MetricRegistry.BATTERY_AVERAGE_CELL_VOLTAGE;
    public static final Measurement value03 = MetricRegistry.BATTERY_MAX;
    public static final Measurement value04 = MetricRegistry.BATTERY_MIN;
    public static final Measurement value05 = MetricRegistry.CURRENT;
    /**
     * Current and its statistics are spread out: the reading is value05, its mean value06, and its
     * minimum and maximum value20 and value21.
     */
    public static final Measurement value06 = MetricRegistry.CURRENT_AVG;
    public static final Measurement value07 = MetricRegistry.ACCELERATION_MIN;
    public static final Measurement value08 = MetricRegistry.ACCELERATION_MAX;
    public static final Measurement value09 = MetricRegistry.BATTERY;
    public static final Measurement value10 = MetricRegistry.TOTAL_DISTANCE;
    public static final Measurement value11 = MetricRegistry.USER_DISTANCE;
    public static final Measurement value12 = MetricRegistry.RIDE_TIME;
    public static final Measurement value13 = MetricRegistry.RIDING_TIME;
    /**
     * The load's lowest value, its strongest regenerative braking, sits at value24, apart from the
     * load itself at value16 and its maximum at value17.
     */
    public static final Measurement value14 = MetricRegistry.DISTANCE;
    public static final Measurement value15 = MetricRegistry.ENERGY_CONSUMPTION;
    public static final Measurement value16 = MetricRegistry.LOAD;
    public static final Measurement value17 = MetricRegistry.LOAD_MAX;
    public static final Measurement value18 = MetricRegistry.ENERGY_CONSUMPTION_AVG;
    public static final Measurement value19 = MetricRegistry.POWER;
    public static final Measurement value20 = MetricRegistry.CURRENT_MIN;
    public static final Measurement value21 = MetricRegistry.CURRENT_MAX;
    public static final Measurement value22 = MetricRegistry.POWER_AVG;
    public static final Measurement value23 = MetricRegistry.SAFETY_MARGIN;
    public static final Measurement value24 = MetricRegistry.LOAD_MAX_REGEN;
    public static final Measurement value25 = MetricRegistry.SPEED;
    public static final Measurement value26 = MetricRegistry.AVERAGE_SPEED;
    public static final Measurement value27 = MetricRegistry.SAFETY_MARGIN_MIN;
    public static final Measurement value28 = MetricRegistry.TOP_SPEED;
    /**
     * From here to value43 the aliases are the GPS counterparts of the wheel's distance and speed
     * metrics, kept apart from the wheel-reported ones earlier in the table.
     */
    public static final Measurement value29 = MetricRegistry.AVERAGE_RIDING_SPEED;
    public static final Measurement value30 = MetricRegistry.TEMPERATURE;
    public static final Measurement value31 = MetricRegistry.TEMPERATURE_MIN;
    public static final Measurement value32 = MetricRegistry.TEMPERATURE_MAX;
    public static final Measurement value33 = MetricRegistry.TEMPERATURE_MOTOR;
    public static final Measurement value34 = MetricRegistry.POWER_MAX;
    /**
     * The last alias. Adding a metric means taking value46, because a page that already uses a
     * number relies on that number keeping its metric.
     */
    public static final Measurement value35 = MetricRegistry.POWER_MIN;
    public static final Measurement value36 = MetricRegistry.VOLTAGE;
    public static final Measurement value37 = MetricRegistry.VOLTAGE_MIN;
    public static final Measurement value38 = MetricRegistry.VOLTAGE_MAX;
    public static final Measurement value39 = MetricRegistry.GPS_DISTANCE;
    public static final Measurement value40 = MetricRegistry.GPS_SPEED;
    public static final Measurement value41 = MetricRegistry.GPS_TOP_SPEED;
    public static final Measurement value42 = MetricRegistry.GPS_AVERAGE_RIDING_SPEED;
    public static final Measurement value43 = MetricRegistry.GPS_AVERAGE_SPEED;
    public static final Measurement value44 = MetricRegistry.TRIP_DISTANCE;
    public static final Measurement value45 = MetricRegistry.TRIP_RIDE_TIME;

    /**
     * Never called, so no instance exists and the fields are only read statically.
     */
    private Measurements() {
    }
}
