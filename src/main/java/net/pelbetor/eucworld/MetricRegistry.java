/*
 * Defines, as static fields, the formatted metrics for the vehicle, its battery packs, GPS,
 * charger, trip, heart rate, pad, radar, wheel battery and weather, each built from a label, a
 * format and an optional imperial/metric unit pair. The group lists stay empty until
 * populateMetricLists runs with a Context. That method sets each metric's fallback text from
 * string resources and appends it to its group, so it must run exactly once, and before the first
 * getAllMetrics call, which caches the joined list. Three unit switches push an imperial flag into
 * fixed sets of metrics, and a block of aliases gives the same objects further names.
 */
package net.pelbetor.eucworld;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.measure.Measurement;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Holds no per-instance state: every metric and list is static and can be changed through the
 * Measurement setters, so a caller that changes a metric, for example through setImperial, changes
 * it for every other user of the class. Static fields are initialised top to bottom, which is what
 * lets the alias block further down refer to the constants.
 */
public final class MetricRegistry {

    /**
     * Created during static initialisation, before any metric field is set; the private
     * constructor is empty, so this early construction touches nothing. refreshGpsMetrics, the one
     * instance method, has to be called through this object because no other instance can be made.
     */
    public static final MetricRegistry instance = new MetricRegistry();

    /**
     * Filled only by populateMetricLists, in the order of its add calls, and read by
     * resetMainMetrics, refreshMainMetrics, getMainMetrics and the lazy all-metrics list. Until
     * populateMetricLists runs it is empty, so resetting or refreshing before then does nothing.
     * After one run it holds 214 entries; a second run appends all of them again, so each metric
     * would then be reset or expired twice per walk.
     */
    public static final ArrayList<Measurement> mainMetrics = new ArrayList<>();

    /**
     * Each metric is built the same way: a Measurement constructed with a timeout, then a chain of
     * setters, each called on the value the previous one returned. setLabel gives a short key and
     * setFormat a printf-style pattern; setImperialUnit and setMetricUnit store a unit pair, and
     * setSpeedAndDistanceEnabled passes its flag to this metric through setImperial. With "%.1f" a
     * reading of 12.34 renders as "12.3"; each unit string starts with a thin space (U+2009) so
     * number and unit stay apart.
     */
    public static final Measurement ACCELERATION = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vac").setFormat("%.1f").setImperialUnit("\u2009mi/h\u22c5s").setMetricUnit("\u2009km/h\u22c5s");
    /**
     * The minimum and maximum variants are separate objects with their own labels; they repeat the
     * format and unit pair of ACCELERATION, so a change to one of the three is not picked up by
     * the others and has to be made on each line.
     */
    public static final Measurement ACCELERATION_MIN = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vacn").setFormat("%.1f").setImperialUnit("\u2009mi/h\u22c5s").setMetricUnit("\u2009km/h\u22c5s");
    /**
     * ACCELERATION_MAX renders with the same single decimal; 2.95 becomes "3.0" rather than "3",
     * because %.1f always keeps one fractional digit.
     */
    public static final Measurement ACCELERATION_MAX = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vacx").setFormat("%.1f").setImperialUnit("\u2009mi/h\u22c5s").setMetricUnit("\u2009km/h\u22c5s");
    /**
     * Two decimals with the volt suffix inside the format instead of a unit pair, so no unit
     * switch affects it; 3.456 renders as "3.46 V" with a thin space.
     */
    public static final Measurement BATTERY_AVERAGE_CELL_VOLTAGE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vbacv").setFormat("%.2f\u2009V");
    /**
     * The ohm sign sits inside the format string, so 0.1234 renders as "0.12 Ω"; with no unit pair
     * the switches leave it alone.
     */
    public static final Measurement BATTERY_CIRCUIT_RESISTANCE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vbcr").setFormat("%.2f\u2009\u03a9");
    /**
     * Only a label is set, so rendering falls to whatever defaults Measurement has; the pack
     * version, module status, pack serial and fault metrics below are built the same way.
     */
    public static final Measurement BATTERY_CHARGING = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vbch");
    /**
     * "%%" is the printf escape for a literal percent sign, so 87.6 renders as "88 %" once %.0f
     * rounds to a whole number. BATTERY_FILTERED and BATTERY share this format and, in
     * populateMetricLists, the same fallback string, so only the label separates them.
     */
    public static final Measurement BATTERY_FILTERED = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vbf").setFormat("%.0f\u2009%%");
    /**
     * BATTERY is the object behind the aliases batteryAverage and vehicleBatteryLevel; the
     * fallback text populateMetricLists sets on it is visible through both names.
     */
    public static final Measurement BATTERY = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vba").setFormat("%.0f\u2009%%");
    public static final Measurement BATTERY_MIN = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vbm").setFormat("%.0f\u2009%%");
    /**
     * BATTERY_MAX has the alias batteryMax; the min/max pair is added to mainMetrics right after
     * BATTERY.
     */
    public static final Measurement BATTERY_MAX = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vbx").setFormat("%.0f\u2009%%");
    /**
     * Pack capacities use one decimal and a watt-hour suffix in the format, so 1234.56 renders as
     * "1234.6 Wh"; no unit switch touches them.
     */
    public static final Measurement BATTERY1_CAPACITY_ACTUAL = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb1ca").setFormat("%.1f\u2009Wh");
    /**
     * Nominal and remaining capacities share the Wh format; 987.25 renders as "987.3 Wh".
     */
    public static final Measurement BATTERY1_CAPACITY_NOMINAL = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb1co").setFormat("%.1f\u2009Wh");
    public static final Measurement BATTERY1_CAPACITY_REMAINING = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb1cr").setFormat("%.1f\u2009Wh");
    /**
     * "%.0f" with no unit, so a count of 312.0 renders as "312"; the format expects a
     * floating-point value, unlike the INT-typed metrics further down that use "%d".
     */
    public static final Measurement BATTERY1_CHARGE_COUNT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb1cc").setFormat("%.0f");
    /**
     * Pack current, charge current and discharge current share "%.1f A"; a reading of -12.34
     * renders as "-12.3 A", since %.1f keeps the sign.
     */
    public static final Measurement BATTERY1_CURRENT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vcb1").setFormat("%.1f\u2009A");
    /**
     * Charge and discharge currents are separate metrics from BATTERY1_CURRENT, each with its own
     * label and fallback string.
     */
    public static final Measurement BATTERY1_CHARGE_CURRENT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vccb1").setFormat("%.1f\u2009A");
    public static final Measurement BATTERY1_DISCHARGE_CURRENT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vcdb1").setFormat("%.1f\u2009A");
    /**
     * Firmware and hardware versions of a pack have no format at all, unlike the vehicle VERSION
     * further down, which uses "%s".
     */
    public static final Measurement BATTERY1_FIRMWARE_VERSION = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vfvb1");
    /**
     * Full-charge count, like the charge count, is a whole number printed through a floating-point
     * format; 41.0 renders as "41".
     */
    public static final Measurement BATTERY1_FULL_CHARGE_COUNT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb1fc").setFormat("%.0f");
    public static final Measurement BATTERY1_HARDWARE_VERSION = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vhvb1");
    /**
     * Pack health uses the percent form of BATTERY; 97.4 renders as "97 %".
     */
    public static final Measurement BATTERY1_HEALTH = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb1h").setFormat("%.0f\u2009%%");
    /**
     * Three decimals, finer than any other volt metric here; an imbalance of 0.0421 renders as
     * "0.042 V".
     */
    public static final Measurement BATTERY1_IMBALANCE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb1i").setFormat("%.3f\u2009V");
    /**
     * Pack level uses the percent form; populateMetricLists gives every pack level, plus the pad,
     * radar and wheel levels, the battery_level string.
     */
    public static final Measurement BATTERY1_LEVEL = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb1").setFormat("%.0f\u2009%%");
    /**
     * "dd-MM-yyyy" is a date pattern, not a printf pattern, so setFormat receives both kinds here;
     * the "HH:mm:ss" time metrics are the same case.
     */
    public static final Measurement BATTERY1_MANUFACTURED = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb1md").setFormat("dd-MM-yyyy");
    /**
     * Each of modules 1 and 2 of a pack has nine fields; seven carry only a label, while module
     * current and voltage get A and V formats. Packs one and two each have both module sets.
     */
    public static final Measurement BATTERY1_MODULE1_BALANCING_STATUS = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb1_1bs");
    public static final Measurement BATTERY1_MODULE1_CHARGING_STATUS = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb1_1cs");
    /**
     * Module current is "%.1f A", so 2.04 renders as "2.0 A".
     */
    public static final Measurement BATTERY1_MODULE1_CURRENT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb1_1c").setFormat("%.1f\u2009A");
    public static final Measurement BATTERY1_MODULE1_EQUALIZATION_STATUS = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb1_1es");
    public static final Measurement BATTERY1_MODULE1_MOSFET_STATUS = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb1_1ms");
    public static final Measurement BATTERY1_MODULE1_STATUS = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb1_1s");
    /**
     * Module voltage uses one decimal, coarser than the three used for IMBALANCE; 52.36 renders as
     * "52.4 V".
     */
    public static final Measurement BATTERY1_MODULE1_VOLTAGE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb1_1v").setFormat("%.1f\u2009V");
    public static final Measurement BATTERY1_MODULE1_VOLTAGE_STATUS = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb1_1vs");
    public static final Measurement BATTERY1_MODULE1_TEMPERATURE_STATUS = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb1_1ts");
    public static final Measurement BATTERY1_MODULE2_BALANCING_STATUS = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb1_2bs");
    public static final Measurement BATTERY1_MODULE2_CHARGING_STATUS = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb1_2cs");
    public static final Measurement BATTERY1_MODULE2_CURRENT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb1_2c").setFormat("%.1f\u2009A");
    public static final Measurement BATTERY1_MODULE2_EQUALIZATION_STATUS = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb1_2es");
    public static final Measurement BATTERY1_MODULE2_MOSFET_STATUS = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb1_2ms");
    public static final Measurement BATTERY1_MODULE2_STATUS = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb1_2s");
    public static final Measurement BATTERY1_MODULE2_VOLTAGE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb1_2v").setFormat("%.1f\u2009V");
    public static final Measurement BATTERY1_MODULE2_VOLTAGE_STATUS = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb1_2vs");
    public static final Measurement BATTERY1_MODULE2_TEMPERATURE_STATUS = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb1_2ts");
    /**
     * Unlike SERIAL_NUMBER, which has "%s", the pack serial has no format set.
     */
    public static final Measurement BATTERY1_SERIAL_NUMBER = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vmsnb1");
    /**
     * Per pack, the main temperature is the only one that also gets a range format: two "%.0f"
     * values joined by a thin-spaced ellipsis, so a low of 21 and a high of 34 read "21 … 34".
     * Packs two to four repeat this on their TEMPERATURE field.
     */
    public static final Measurement BATTERY1_TEMPERATURE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vteb1").setFormat("%.0f").setRangeFormat("%.0f\u2009\u2026\u2009%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    /**
     * Ambient and the three MOSFET temperatures of a pack share the °F/°C pair without a range
     * format; setTemperatureMetricsEnabled flips each of them.
     */
    public static final Measurement BATTERY1_AMBIENT_TEMPERATURE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vteab1").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    public static final Measurement BATTERY1_MOSFET_TEMPERATURE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vtemb1").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    public static final Measurement BATTERY1_CHARGE_MOSFET_TEMPERATURE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vtemcb1").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    public static final Measurement BATTERY1_DISCHARGE_MOSFET_TEMPERATURE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vtemdb1").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    /**
     * Pack voltage, one decimal with a volt suffix; 84.15 renders as "84.2 V". It is added to
     * mainMetrics with the other pack fields, while the pack temperatures are appended in a later
     * block.
     */
    public static final Measurement BATTERY1_VOLTAGE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vvb1").setFormat("%.1f\u2009V");
    /**
     * Pack two repeats every pack-one field, including both module sets, with the digit changed in
     * name and label.
     */
    public static final Measurement BATTERY2_CAPACITY_ACTUAL = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb2ca").setFormat("%.1f\u2009Wh");
    public static final Measurement BATTERY2_CAPACITY_NOMINAL = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb2cn").setFormat("%.1f\u2009Wh");
    public static final Measurement BATTERY2_CAPACITY_REMAINING = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb2cr").setFormat("%.1f\u2009Wh");
    public static final Measurement BATTERY2_CHARGE_COUNT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb2cc").setFormat("%.0f");
    public static final Measurement BATTERY2_CURRENT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vcb2").setFormat("%.1f\u2009A");
    public static final Measurement BATTERY2_CHARGE_CURRENT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vccb2").setFormat("%.1f\u2009A");
    public static final Measurement BATTERY2_DISCHARGE_CURRENT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vcdb2").setFormat("%.1f\u2009A");
    public static final Measurement BATTERY2_FIRMWARE_VERSION = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vfvb2");
    public static final Measurement BATTERY2_FULL_CHARGE_COUNT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb2fc").setFormat("%.0f");
    public static final Measurement BATTERY2_HARDWARE_VERSION = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vhvb2");
    public static final Measurement BATTERY2_HEALTH = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb2h").setFormat("%.0f\u2009%%");
    public static final Measurement BATTERY2_IMBALANCE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb2i").setFormat("%.3f\u2009V");
    public static final Measurement BATTERY2_LEVEL = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb2").setFormat("%.0f\u2009%%");
    public static final Measurement BATTERY2_MANUFACTURED = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb2md").setFormat("dd-MM-yyyy");
    /**
     * Module fields for pack two mirror those of pack one; populateMetricLists gives them the same
     * module_1 and module_2 fallback strings, so the fallback text alone does not say which pack a
     * module belongs to.
     */
    public static final Measurement BATTERY2_MODULE1_BALANCING_STATUS = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb2_1bs");
    public static final Measurement BATTERY2_MODULE1_CHARGING_STATUS = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb2_1cs");
    public static final Measurement BATTERY2_MODULE1_CURRENT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb2_1c").setFormat("%.1f\u2009A");
    public static final Measurement BATTERY2_MODULE1_EQUALIZATION_STATUS = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb2_1es");
    public static final Measurement BATTERY2_MODULE1_MOSFET_STATUS = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb2_1ms");
    public static final Measurement BATTERY2_MODULE1_STATUS = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb2_1s");
    public static final Measurement BATTERY2_MODULE1_VOLTAGE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb2_1v").setFormat("%.1f\u2009V");
    public static final Measurement BATTERY2_MODULE1_VOLTAGE_STATUS = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb2_1vs");
    public static final Measurement BATTERY2_MODULE1_TEMPERATURE_STATUS = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb2_1ts");
    public static final Measurement BATTERY2_MODULE2_BALANCING_STATUS = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb2_2bs");
    public static final Measurement BATTERY2_MODULE2_CHARGING_STATUS = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb2_2cs");
    public static final Measurement BATTERY2_MODULE2_CURRENT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb2_2c").setFormat("%.1f\u2009A");
    public static final Measurement BATTERY2_MODULE2_EQUALIZATION_STATUS = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb2_2es");
    public static final Measurement BATTERY2_MODULE2_MOSFET_STATUS = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb2_2ms");
    public static final Measurement BATTERY2_MODULE2_STATUS = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb2_2s");
    public static final Measurement BATTERY2_MODULE2_VOLTAGE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb2_2v").setFormat("%.1f\u2009V");
    public static final Measurement BATTERY2_MODULE2_VOLTAGE_STATUS = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb2_2vs");
    public static final Measurement BATTERY2_MODULE2_TEMPERATURE_STATUS = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb2_2ts");
    public static final Measurement BATTERY2_SERIAL_NUMBER = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vmsnb2");
    /**
     * Same range format as BATTERY1_TEMPERATURE, written out again, so a change to the range
     * layout needs all four pack temperature lines edited.
     */
    public static final Measurement BATTERY2_TEMPERATURE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vteb2").setFormat("%.0f").setRangeFormat("%.0f\u2009\u2026\u2009%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    public static final Measurement BATTERY2_AMBIENT_TEMPERATURE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vteab2").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    public static final Measurement BATTERY2_MOSFET_TEMPERATURE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vtemb2").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    public static final Measurement BATTERY2_CHARGE_MOSFET_TEMPERATURE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vtemcb2").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    public static final Measurement BATTERY2_DISCHARGE_MOSFET_TEMPERATURE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vtemdb2").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    public static final Measurement BATTERY2_VOLTAGE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vvb2").setFormat("%.1f\u2009V");
    /**
     * Packs three and four carry the same fields as packs one and two except the module fields,
     * which exist only for packs one and two.
     */
    public static final Measurement BATTERY3_CAPACITY_ACTUAL = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb3ca").setFormat("%.1f\u2009Wh");
    public static final Measurement BATTERY3_CAPACITY_NOMINAL = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb3cn").setFormat("%.1f\u2009Wh");
    public static final Measurement BATTERY3_CAPACITY_REMAINING = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb3cr").setFormat("%.1f\u2009Wh");
    public static final Measurement BATTERY3_CHARGE_COUNT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb3cc").setFormat("%.0f");
    public static final Measurement BATTERY3_CURRENT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vcb3").setFormat("%.1f\u2009A");
    public static final Measurement BATTERY3_CHARGE_CURRENT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vccb3").setFormat("%.1f\u2009A");
    public static final Measurement BATTERY3_DISCHARGE_CURRENT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vcdb3").setFormat("%.1f\u2009A");
    public static final Measurement BATTERY3_FIRMWARE_VERSION = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vfvb3");
    public static final Measurement BATTERY3_FULL_CHARGE_COUNT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb3fc").setFormat("%.0f");
    public static final Measurement BATTERY3_HARDWARE_VERSION = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vhvb3");
    public static final Measurement BATTERY3_HEALTH = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb3h").setFormat("%.0f\u2009%%");
    public static final Measurement BATTERY3_IMBALANCE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb3i").setFormat("%.3f\u2009V");
    public static final Measurement BATTERY3_LEVEL = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb3").setFormat("%.0f\u2009%%");
    public static final Measurement BATTERY3_MANUFACTURED = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb3md").setFormat("dd-MM-yyyy");
    public static final Measurement BATTERY3_SERIAL_NUMBER = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vmsnb3");
    /**
     * Range-formatted like the other pack temperatures; the ambient and MOSFET ones below have no
     * range format.
     */
    public static final Measurement BATTERY3_TEMPERATURE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vteb3").setFormat("%.0f").setRangeFormat("%.0f\u2009\u2026\u2009%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    public static final Measurement BATTERY3_AMBIENT_TEMPERATURE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vteab3").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    public static final Measurement BATTERY3_MOSFET_TEMPERATURE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vtemb3").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    public static final Measurement BATTERY3_CHARGE_MOSFET_TEMPERATURE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vtemcb3").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    public static final Measurement BATTERY3_DISCHARGE_MOSFET_TEMPERATURE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vtemdb3").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    public static final Measurement BATTERY3_VOLTAGE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vvb3").setFormat("%.1f\u2009V");
    /**
     * Pack four has the same shape as pack three; its labels end in the digit 4.
     */
    public static final Measurement BATTERY4_CAPACITY_ACTUAL = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb4ca").setFormat("%.1f\u2009Wh");
    public static final Measurement BATTERY4_CAPACITY_NOMINAL = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb4cn").setFormat("%.1f\u2009Wh");
    public static final Measurement BATTERY4_CAPACITY_REMAINING = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb4cr").setFormat("%.1f\u2009Wh");
    public static final Measurement BATTERY4_CHARGE_COUNT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb4cc").setFormat("%.0f");
    public static final Measurement BATTERY4_CURRENT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vcb4").setFormat("%.1f\u2009A");
    public static final Measurement BATTERY4_CHARGE_CURRENT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vccb4").setFormat("%.1f\u2009A");
    public static final Measurement BATTERY4_DISCHARGE_CURRENT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vcdb4").setFormat("%.1f\u2009A");
    public static final Measurement BATTERY4_FIRMWARE_VERSION = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vfvb4");
    public static final Measurement BATTERY4_FULL_CHARGE_COUNT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb4fc").setFormat("%.0f");
    public static final Measurement BATTERY4_HARDWARE_VERSION = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vhvb4");
    public static final Measurement BATTERY4_HEALTH = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb4h").setFormat("%.0f\u2009%%");
    public static final Measurement BATTERY4_IMBALANCE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb4i").setFormat("%.3f\u2009V");
    public static final Measurement BATTERY4_LEVEL = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb4").setFormat("%.0f\u2009%%");
    public static final Measurement BATTERY4_MANUFACTURED = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vb4md").setFormat("dd-MM-yyyy");
    public static final Measurement BATTERY4_SERIAL_NUMBER = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vmsnb4");
    /**
     * Last of the four range-formatted pack temperatures; all five pack-four temperatures are
     * switched by setTemperatureMetricsEnabled.
     */
    public static final Measurement BATTERY4_TEMPERATURE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vteb4").setFormat("%.0f").setRangeFormat("%.0f\u2009\u2026\u2009%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    public static final Measurement BATTERY4_AMBIENT_TEMPERATURE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vteab4").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    public static final Measurement BATTERY4_MOSFET_TEMPERATURE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vtemb4").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    public static final Measurement BATTERY4_CHARGE_MOSFET_TEMPERATURE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vtemcb4").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    public static final Measurement BATTERY4_DISCHARGE_MOSFET_TEMPERATURE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vtemdb4").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    public static final Measurement BATTERY4_VOLTAGE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vvb4").setFormat("%.1f\u2009V");
    /**
     * Vehicle current, one decimal in amps; -3.25 renders as "-3.3 A" because %.1f rounds halves
     * away from zero.
     */
    public static final Measurement CURRENT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vcu").setFormat("%.1f\u2009A");
    /**
     * populateMetricLists never adds CURRENT_FILTERED, so it stays out of mainMetrics:
     * resetMainMetrics and refreshMainMetrics skip it, getAllMetrics omits it and it gets no
     * fallback text there. CURRENT_GOOD_MIN, PHASE_CURRENT_FILTERED, PHASE_CURRENT_GOOD_MIN,
     * POWER_FILTERED and VOLTAGE_FILTERED are in the same position.
     */
    public static final Measurement CURRENT_FILTERED = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vcf").setFormat("%.1f\u2009A");
    /**
     * The current limit and its minimum and maximum share the amp format, and all three are in
     * mainMetrics.
     */
    public static final Measurement CURRENT_LIMIT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vcli").setFormat("%.1f\u2009A");
    /**
     * Limit bounds use the same amp format as the limit itself; -0.04 renders as "-0.0 A", since
     * %.1f keeps the sign of a negative value that rounds to zero.
     */
    public static final Measurement CURRENT_LIMIT_MIN = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vcln").setFormat("%.1f\u2009A");
    public static final Measurement CURRENT_LIMIT_MAX = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vclx").setFormat("%.1f\u2009A");
    public static final Measurement CURRENT_MIN = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vcn").setFormat("%.1f\u2009A");
    /**
     * CURRENT_AVG is declared between the minimum and maximum, and populateMetricLists adds it in
     * the same min, avg, max order.
     */
    public static final Measurement CURRENT_AVG = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vca").setFormat("%.1f\u2009A");
    public static final Measurement CURRENT_MAX = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vcx").setFormat("%.1f\u2009A");
    /**
     * CURRENT_GOOD_MIN has the alias currentGoodMin but, like CURRENT_FILTERED, is not added to
     * any group list.
     */
    public static final Measurement CURRENT_GOOD_MIN = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vcgn").setFormat("%.1f\u2009A");
    /**
     * Phase current metrics use the same "%.1f A" format as battery current but their own labels;
     * 120.04 renders as "120.0 A".
     */
    public static final Measurement PHASE_CURRENT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vcp").setFormat("%.1f\u2009A");
    public static final Measurement PHASE_CURRENT_FILTERED = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vcpf").setFormat("%.1f\u2009A");
    public static final Measurement PHASE_CURRENT_MIN = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vcpn").setFormat("%.1f\u2009A");
    public static final Measurement PHASE_CURRENT_AVG = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vcpa").setFormat("%.1f\u2009A");
    /**
     * PHASE_CURRENT_MAX and PHASE_CURRENT_AVG are added to mainMetrics; PHASE_CURRENT_GOOD_MIN, on
     * the next line, is not.
     */
    public static final Measurement PHASE_CURRENT_MAX = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vcpx").setFormat("%.1f\u2009A");
    public static final Measurement PHASE_CURRENT_GOOD_MIN = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vcpgn").setFormat("%.1f\u2009A");
    /**
     * Two decimals with a mi/km pair; 12.347 renders as "12.35". All four vehicle distance metrics
     * are flipped together by setSpeedAndDistanceEnabled.
     */
    public static final Measurement DISTANCE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vdi").setFormat("%.2f").setImperialUnit("\u2009mi").setMetricUnit("\u2009km");
    /**
     * Total distance keeps two decimals however large the value is; 12345.678 becomes "12345.68".
     */
    public static final Measurement TOTAL_DISTANCE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vdt").setFormat("%.2f").setImperialUnit("\u2009mi").setMetricUnit("\u2009km");
    public static final Measurement USER_DISTANCE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vdu").setFormat("%.2f").setImperialUnit("\u2009mi").setMetricUnit("\u2009km");
    public static final Measurement WHEEL_DISTANCE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vdv").setFormat("%.2f").setImperialUnit("\u2009mi").setMetricUnit("\u2009km");
    /**
     * Time metrics use the "HH:mm:ss" pattern, a scale of 1_000.0 via setScale2 and the "UTC" zone
     * id. Every HH:mm:ss metric in the class, in the GPS, charger and trip groups as well, carries
     * this exact trio, so a change here should be mirrored on each of those lines to keep them
     * rendering alike.
     */
    public static final Measurement RIDE_TIME = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vua").setFormat("HH:mm:ss").setScale2(1_000.0).setTimeZoneId("UTC");
    /**
     * Charging time shares the time trio; it sits between RIDE_TIME and RIDING_TIME both here and
     * in mainMetrics.
     */
    public static final Measurement CHARGING_TIME = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vuc").setFormat("HH:mm:ss").setScale2(1_000.0).setTimeZoneId("UTC");
    public static final Measurement RIDING_TIME = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vur").setFormat("HH:mm:ss").setScale2(1_000.0).setTimeZoneId("UTC");
    /**
     * Energy consumed in watt-hours with one decimal; no unit pair, so it does not follow the
     * imperial switch, unlike the per-distance consumption below.
     */
    public static final Measurement ENERGY_CONSUMED = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("ved").setFormat("%.1f\u2009Wh");
    /**
     * Total energy consumed uses the same one-decimal Wh format as ENERGY_CONSUMED; 15234.25
     * renders as "15234.3 Wh".
     */
    public static final Measurement ENERGY_CONSUMED_TOTAL = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vedt").setFormat("%.1f\u2009Wh");
    /**
     * One of only three metrics given an expired text, the em dash (U+2014); the rest,
     * TRIP_ENERGY_CONSUMPTION_AVG included, get no expired text here. The Wh/mi and Wh/km pair is
     * switched by setSpeedAndDistanceEnabled.
     */
    public static final Measurement ENERGY_CONSUMPTION = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vec").setFormat("%.1f").setImperialUnit("\u2009Wh/mi").setMetricUnit("\u2009Wh/km").setExpiredText("\u2014");
    /**
     * Average consumption has the same format, unit pair and em-dash expired text as
     * ENERGY_CONSUMPTION; 18.46 renders as "18.5".
     */
    public static final Measurement ENERGY_CONSUMPTION_AVG = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("veca").setFormat("%.1f").setImperialUnit("\u2009Wh/mi").setMetricUnit("\u2009Wh/km").setExpiredText("\u2014");
    public static final Measurement ENERGY_CONSUMPTION_TOTAL_AVG = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vecta").setFormat("%.1f").setImperialUnit("\u2009Wh/mi").setMetricUnit("\u2009Wh/km").setExpiredText("\u2014");
    /**
     * Fault metrics carry only labels; all nine are added to mainMetrics, and the alias block
     * covers all but the two lift-sensor faults.
     */
    public static final Measurement FAULT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vfa");
    public static final Measurement FAULT_HALL_SENSOR = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vfaha");
    public static final Measurement FAULT_IMU = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vfaim");
    /**
     * The two lift-sensor faults are the only fault metrics without an alias below.
     */
    public static final Measurement FAULT_LIFT_SENSOR_A = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vfala");
    public static final Measurement FAULT_LIFT_SENSOR_B = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vfalb");
    public static final Measurement FAULT_MOTOR = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vfamo");
    public static final Measurement FAULT_OVERLOAD = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vfaol");
    public static final Measurement FAULT_OVERTEMPERATURE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vfaot");
    public static final Measurement FAULT_SERIAL_NUMBER = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vfasn");
    /**
     * Load and CPU load use the same percent form as battery level; 99.5 renders as "100 %".
     */
    public static final Measurement LOAD_CPU = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vlco").setFormat("%.0f\u2009%%");
    /**
     * LOAD is reachable as load; LOAD_CPU has two aliases, loadCpu and vehicleLoadCPU.
     */
    public static final Measurement LOAD = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vlro").setFormat("%.0f\u2009%%");
    public static final Measurement LOAD_MAX = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vlrx").setFormat("%.0f\u2009%%");
    public static final Measurement LOAD_MAX_REGEN = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vlrn").setFormat("%.0f\u2009%%");
    /**
     * Power in whole watts; 1234.6 renders as "1235 W".
     */
    public static final Measurement POWER = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vpo").setFormat("%.0f\u2009W");
    /**
     * POWER_FILTERED is not added by populateMetricLists, so it gets no fallback text there and is
     * neither reset nor expired with the main metrics.
     */
    public static final Measurement POWER_FILTERED = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vpf").setFormat("%.0f\u2009W");
    /**
     * Power min, avg and max keep whole watts; -850.4 renders as "-850 W".
     */
    public static final Measurement POWER_MIN = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vpn").setFormat("%.0f\u2009W");
    public static final Measurement POWER_AVG = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vpa").setFormat("%.0f\u2009W");
    public static final Measurement POWER_MAX = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vpx").setFormat("%.0f\u2009W");
    /**
     * Signal strength in dBm with no decimals; -67.4 renders as "-67 dBm".
     */
    public static final Measurement RSSI = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vrsi").setFormat("%.0f\u2009dBm");
    /**
     * RSSI bounds share the dBm format; RSSI_MIN and RSSI_MAX have aliases, RSSI itself has none.
     */
    public static final Measurement RSSI_MIN = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vrsn").setFormat("%.0f\u2009dBm");
    public static final Measurement RSSI_MAX = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vrsx").setFormat("%.0f\u2009dBm");
    /**
     * Safety margin and its bounds share the percent form; they are listed together in mainMetrics
     * in the order margin, min, max.
     */
    public static final Measurement SAFETY_MARGIN = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vsmg").setFormat("%.0f\u2009%%");
    public static final Measurement SAFETY_MARGIN_MIN = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vsmn").setFormat("%.0f\u2009%%");
    public static final Measurement SAFETY_MARGIN_MAX = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vsmx").setFormat("%.0f\u2009%%");
    /**
     * Speed with one decimal and an mph/km/h pair; 42.35 renders as "42.4". SPEED, TOP_SPEED, the
     * two averages and the three limit metrics all follow setSpeedAndDistanceEnabled.
     */
    public static final Measurement SPEED = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vsp").setFormat("%.1f").setImperialUnit("\u2009mph").setMetricUnit("\u2009km/h");
    /**
     * Top speed is reachable as topSpeed and vehicleSpeedMax.
     */
    public static final Measurement TOP_SPEED = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vsx").setFormat("%.1f").setImperialUnit("\u2009mph").setMetricUnit("\u2009km/h");
    /**
     * AVERAGE_SPEED and AVERAGE_RIDING_SPEED each have two aliases: averageSpeed and
     * vehicleSpeedAvg, averageRidingSpeed and vehicleSpeedAvgRiding.
     */
    public static final Measurement AVERAGE_SPEED = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vsa").setFormat("%.1f").setImperialUnit("\u2009mph").setMetricUnit("\u2009km/h");
    public static final Measurement AVERAGE_RIDING_SPEED = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vsr").setFormat("%.1f").setImperialUnit("\u2009mph").setMetricUnit("\u2009km/h");
    /**
     * SPEED_LIMIT and its min and max share the mph/km/h pair; populateMetricLists adds all three
     * right after AVERAGE_RIDING_SPEED.
     */
    public static final Measurement SPEED_LIMIT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vsli").setFormat("%.1f").setImperialUnit("\u2009mph").setMetricUnit("\u2009km/h");
    public static final Measurement SPEED_LIMIT_MIN = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vsln").setFormat("%.1f").setImperialUnit("\u2009mph").setMetricUnit("\u2009km/h");
    public static final Measurement SPEED_LIMIT_MAX = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vslx").setFormat("%.1f").setImperialUnit("\u2009mph").setMetricUnit("\u2009km/h");
    /**
     * Whole-degree format with a °F/°C pair and no range format; the eighteen TEMPERATURE_* lines
     * down to TEMPERATURE_MOTOR_MAX all take this same setter chain.
     */
    public static final Measurement TEMPERATURE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vte").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    /**
     * TEMPERATURE_MIN and TEMPERATURE_MAX share the format; -4.6 renders as "-5".
     */
    public static final Measurement TEMPERATURE_MIN = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vtn").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    public static final Measurement TEMPERATURE_MAX = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vtx").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    /**
     * Vehicle battery temperature, separate from the per-pack BATTERYn_TEMPERATURE fields; its
     * label differs from theirs only by the missing pack digit.
     */
    public static final Measurement TEMPERATURE_BATTERY = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vteb").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    /**
     * Vehicle battery temperature bounds; both are added to mainMetrics and switched by
     * setTemperatureMetricsEnabled.
     */
    public static final Measurement TEMPERATURE_BATTERY_MIN = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vtebn").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    public static final Measurement TEMPERATURE_BATTERY_MAX = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vtebx").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    /**
     * CPU temperature and bounds; they go into mainMetrics as value, min, max.
     */
    public static final Measurement TEMPERATURE_CPU = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vtec").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    public static final Measurement TEMPERATURE_CPU_MIN = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vtecn").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    public static final Measurement TEMPERATURE_CPU_MAX = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vtecx").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    /**
     * IMU temperature in whole degrees; 36.5 renders as "37".
     */
    public static final Measurement TEMPERATURE_IMU = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vtei").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    public static final Measurement TEMPERATURE_IMU_MIN = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vtein").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    public static final Measurement TEMPERATURE_IMU_MAX = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vteix").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    /**
     * Mainboard temperature and its bounds have no aliases in the block below.
     */
    public static final Measurement TEMPERATURE_MAINBOARD = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vtem").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    public static final Measurement TEMPERATURE_MAINBOARD_MIN = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vtemn").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    public static final Measurement TEMPERATURE_MAINBOARD_MAX = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vtemx").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    /**
     * TEMPERATURE_MOTOR is reachable as temperatureMotor and vehicleTemperatureMotor.
     */
    public static final Measurement TEMPERATURE_MOTOR = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vteo").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    public static final Measurement TEMPERATURE_MOTOR_MIN = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vtno").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    public static final Measurement TEMPERATURE_MOTOR_MAX = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vtxo").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    /**
     * Vehicle voltage and its bounds, one decimal in volts; 100.75 renders as "100.8 V".
     */
    public static final Measurement VOLTAGE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vvo").setFormat("%.1f\u2009V");
    /**
     * VOLTAGE_FILTERED is not added to mainMetrics.
     */
    public static final Measurement VOLTAGE_FILTERED = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vvf").setFormat("%.1f\u2009V");
    public static final Measurement VOLTAGE_MIN = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vvn").setFormat("%.1f\u2009V");
    public static final Measurement VOLTAGE_MAX = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vvx").setFormat("%.1f\u2009V");
    /**
     * CHARGING_VOLTAGE shares the volt format and sits in mainMetrics right after VOLTAGE_MAX.
     */
    public static final Measurement CHARGING_VOLTAGE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vvch").setFormat("%.1f\u2009V");
    /**
     * Tilt and roll carry the degree sign in the format, so no switch changes them; -3.46 renders
     * as "-3.5 °".
     */
    public static final Measurement TILT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vil").setFormat("%.1f\u2009\u00b0");
    public static final Measurement ROLL = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vro").setFormat("%.1f\u2009\u00b0");
    /**
     * "%s" formats the value as text rather than through a number pattern, so the fan status,
     * name, model, versions and serial number take no precision here.
     */
    public static final Measurement FAN_STATUS = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vmcf").setFormat("%s");
    /**
     * NAME, MODEL and VERSION also feed aliases: vehicleName, model and vehicleModel, version and
     * vehicleFirmwareVersion.
     */
    public static final Measurement NAME = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vmna").setFormat("%s");
    public static final Measurement MODEL = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vmmo").setFormat("%s");
    public static final Measurement VERSION = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vfv").setFormat("%s");
    /**
     * Bluetooth and inverter versions are text too, each with its own fallback key.
     */
    public static final Measurement VERSION_BLUETOOTH = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vfvl").setFormat("%s");
    public static final Measurement VERSION_INVERTER = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vfvi").setFormat("%s");
    /**
     * Vehicle serial number; its fallback string is shared with all four pack serial numbers.
     */
    public static final Measurement SERIAL_NUMBER = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("vmsn").setFormat("%s");


    /**
     * Filled by populateMetricLists with nine of the fourteen GPS metrics; refreshGpsMetrics walks
     * it to expire each one, and getAllMetrics includes it. GPS_ACCURACY, GPS_LATITUDE,
     * GPS_LONGITUDE, GPS_AVERAGE_STOP_SPEED and GPS_TIMESTAMP are not added.
     */
    public static final ArrayList<Measurement> gpsMetrics = new ArrayList<>();

    /**
     * Feet/metres pair with no decimals; setAltitudeEnabled flips only GPS_ALTITUDE, and no method
     * in this class calls setImperial on GPS_ACCURACY.
     */
    public static final Measurement GPS_ACCURACY = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("gac").setFormat("%.0f").setImperialUnit("\u2009ft").setMetricUnit("\u2009m");
    /**
     * Altitude has its own switch, setAltitudeEnabled, separate from the speed and distance
     * switch; 123.6 renders as "124".
     */
    public static final Measurement GPS_ALTITUDE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("gal").setFormat("%.0f").setImperialUnit("\u2009ft").setMetricUnit("\u2009m");
    /**
     * Bearing in whole degrees with the sign in the format; 359.6 renders as "360 °", since
     * rounding happens in formatting and nothing here wraps the value.
     */
    public static final Measurement GPS_BEARING = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("gbe").setFormat("%.0f\u2009\u00b0");
    /**
     * GPS distance uses the same two-decimal mi/km form as DISTANCE, and both are switched by the
     * same call.
     */
    public static final Measurement GPS_DISTANCE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("gdi").setFormat("%.2f").setImperialUnit("\u2009mi").setMetricUnit("\u2009km");
    /**
     * GPS ride and riding times use the same HH:mm:ss, scale and UTC trio as RIDE_TIME.
     */
    public static final Measurement GPS_RIDE_TIME = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("gua").setFormat("HH:mm:ss").setScale2(1_000.0).setTimeZoneId("UTC");
    public static final Measurement GPS_RIDING_TIME = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("gur").setFormat("HH:mm:ss").setScale2(1_000.0).setTimeZoneId("UTC");
    /**
     * Latitude and longitude carry only a label, so no precision is fixed here; they are also
     * outside gpsMetrics.
     */
    public static final Measurement GPS_LATITUDE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("gla");
    public static final Measurement GPS_LONGITUDE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("glo");
    /**
     * GPS speed and its top and average variants share the one-decimal mph/km/h form of SPEED.
     */
    public static final Measurement GPS_SPEED = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("gsp").setFormat("%.1f").setImperialUnit("\u2009mph").setMetricUnit("\u2009km/h");
    public static final Measurement GPS_TOP_SPEED = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("gsx").setFormat("%.1f").setImperialUnit("\u2009mph").setMetricUnit("\u2009km/h");
    public static final Measurement GPS_AVERAGE_SPEED = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("gsa").setFormat("%.1f").setImperialUnit("\u2009mph").setMetricUnit("\u2009km/h");
    public static final Measurement GPS_AVERAGE_RIDING_SPEED = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("gsr").setFormat("%.1f").setImperialUnit("\u2009mph").setMetricUnit("\u2009km/h");
    /**
     * Switched by setSpeedAndDistanceEnabled with the other GPS speeds but absent from gpsMetrics,
     * so refreshGpsMetrics does not expire it.
     */
    public static final Measurement GPS_AVERAGE_STOP_SPEED = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("gss").setFormat("%.1f").setImperialUnit("\u2009mph").setMetricUnit("\u2009km/h");
    /**
     * GPS_TIMESTAMP has only a label and sits outside gpsMetrics; callers reach it as
     * gpsTimestamp.
     */
    public static final Measurement GPS_TIMESTAMP = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("gts");


    /**
     * Seven charger metrics, all added by populateMetricLists; getAllMetrics puts this group
     * first.
     */
    public static final ArrayList<Measurement> chargerMetrics = new ArrayList<>();

    /**
     * Charger currents keep two decimals, one more than the vehicle currents; 1.234 renders as
     * "1.23 A".
     */
    public static final Measurement CHARGER_CURRENT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("ccu").setFormat("%.2f\u2009A");
    /**
     * Battery-side charger current, with the same two-decimal format as CHARGER_CURRENT but its
     * own label.
     */
    public static final Measurement CHARGER_BATTERY_CURRENT = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("ccuo").setFormat("%.2f\u2009A");
    /**
     * Charging duration, with the shared time trio.
     */
    public static final Measurement CHARGER_DURATION = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("cua").setFormat("HH:mm:ss").setScale2(1_000.0).setTimeZoneId("UTC");
    /**
     * Energy in whole watt-hours, coarser than the one-decimal ENERGY_CONSUMED; 456.5 renders as
     * "457 Wh".
     */
    public static final Measurement CHARGER_ENERGY_CONSUMED = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("ced").setFormat("%.0f\u2009Wh");
    /**
     * Charger power in whole watts, like POWER.
     */
    public static final Measurement CHARGER_POWER = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("cpo").setFormat("%.0f\u2009W");
    /**
     * Power factor is unitless with two decimals; 0.987 renders as "0.99".
     */
    public static final Measurement CHARGER_POWER_FACTOR = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("cpf").setFormat("%.2f");
    /**
     * Charger voltage shares R.string.voltage with the vehicle and pack voltages.
     */
    public static final Measurement CHARGER_VOLTAGE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("cvo").setFormat("%.1f\u2009V");


    /**
     * Eight of the nine trip metrics are added by populateMetricLists; TRIP_CHARGING_TIME is not
     * added, so it is missing from getAllMetrics.
     */
    public static final ArrayList<Measurement> tripMetrics = new ArrayList<>();

    /**
     * Trip distance is switched with the vehicle distances by setSpeedAndDistanceEnabled.
     */
    public static final Measurement TRIP_DISTANCE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("tdi").setFormat("%.2f").setImperialUnit("\u2009mi").setMetricUnit("\u2009km");
    public static final Measurement TRIP_RIDE_TIME = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("tua").setFormat("HH:mm:ss").setScale2(1_000.0).setTimeZoneId("UTC");
    public static final Measurement TRIP_CHARGING_TIME = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("tuc").setFormat("HH:mm:ss").setScale2(1_000.0).setTimeZoneId("UTC");
    public static final Measurement TRIP_RIDING_TIME = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("tur").setFormat("HH:mm:ss").setScale2(1_000.0).setTimeZoneId("UTC");
    /**
     * Trip energy consumed keeps one decimal, like ENERGY_CONSUMED.
     */
    public static final Measurement TRIP_ENERGY_CONSUMED = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("ted").setFormat("%.1f\u2009Wh");
    /**
     * Wh/mi and Wh/km pair like ENERGY_CONSUMPTION_AVG, but without the em-dash expired text set
     * on the vehicle consumption metrics.
     */
    public static final Measurement TRIP_ENERGY_CONSUMPTION_AVG = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("teca").setFormat("%.1f").setImperialUnit("\u2009Wh/mi").setMetricUnit("\u2009Wh/km");
    /**
     * Trip top speed is declared before the averages but added to tripMetrics after them, so list
     * order differs from declaration order.
     */
    public static final Measurement TRIP_TOP_SPEED = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("tsx").setFormat("%.1f").setImperialUnit("\u2009mph").setMetricUnit("\u2009km/h");
    /**
     * Trip average speeds share SPEED's mph/km/h form and are switched with it.
     */
    public static final Measurement TRIP_AVERAGE_SPEED = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("tsa").setFormat("%.1f").setImperialUnit("\u2009mph").setMetricUnit("\u2009km/h");
    public static final Measurement TRIP_AVERAGE_RIDING_SPEED = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("tsr").setFormat("%.1f").setImperialUnit("\u2009mph").setMetricUnit("\u2009km/h");


    /**
     * Holds only HEART_RATE after populateMetricLists; getAllMetrics places it after the trip
     * group.
     */
    public static final ArrayList<Measurement> heartRateMetrics = new ArrayList<>();

    /**
     * The first constructor argument is 10_000 in place of Measurement.DEFAULT_TIMEOUT, and
     * ValueType.INT goes with the "%d" format: Java's %d accepts only integral types and throws
     * IllegalFormatConversionException for a Double, so value type and format have to change
     * together. 72 renders as "72 ♥".
     */
    public static final Measurement HEART_RATE = new Measurement(10_000, Measurement.ValueType.INT).setLabel("uhr").setFormat("%d\u2009\u2665");


    /**
     * Single-entry group for the pad battery; getAllMetrics places it third, after charger and
     * GPS.
     */
    public static final ArrayList<Measurement> padMetrics = new ArrayList<>();

    /**
     * Constructed with 30_000 in place of DEFAULT_TIMEOUT; the aliases padBatteryLevel and
     * phoneBatteryLevel both refer to this object.
     */
    public static final Measurement PAD_BATTERY_LEVEL = new Measurement(30_000).setLabel("pba").setFormat("%.0f\u2009%%");


    /**
     * Radar group of five metrics; all five are added by populateMetricLists.
     */
    public static final ArrayList<Measurement> radarMetrics = new ArrayList<>();

    /**
     * The only metric constructed with 90_000 as its first argument; the other radar metrics use
     * DEFAULT_TIMEOUT.
     */
    public static final Measurement RADAR_BATTERY_LEVEL = new Measurement(90_000).setLabel("rba").setFormat("%.0f\u2009%%");
    /**
     * Yards/metres pair; no method in this class calls setImperial on the radar metrics, so the
     * speed and distance switch leaves them as they are.
     */
    public static final Measurement RADAR_OBJECT_DISTANCE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("rod").setFormat("%.0f").setImperialUnit("\u2009yd").setMetricUnit("\u2009m");
    /**
     * Object speed and relative speed use whole mph/km/h, coarser than the one-decimal vehicle
     * speeds; 37.6 renders as "38".
     */
    public static final Measurement RADAR_OBJECT_SPEED = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("ros").setFormat("%.0f").setImperialUnit("\u2009mph").setMetricUnit("\u2009km/h");
    public static final Measurement RADAR_OBJECT_SPEED_RELATIVE = new Measurement(Measurement.DEFAULT_TIMEOUT).setLabel("rosr").setFormat("%.0f").setImperialUnit("\u2009mph").setMetricUnit("\u2009km/h");
    /**
     * Object count pairs ValueType.INT with "%d", like HEART_RATE; 3 renders as "3".
     */
    public static final Measurement RADAR_OBJECTS_COUNT = new Measurement(Measurement.DEFAULT_TIMEOUT, Measurement.ValueType.INT).setLabel("roc").setFormat("%d");


    /**
     * Holds WHEEL_BATTERY_LEVEL once populateMetricLists has run; getAllMetrics places it after
     * the heart-rate group.
     */
    public static final ArrayList<Measurement> wheelMetrics = new ArrayList<>();

    public static final Measurement WHEEL_BATTERY_LEVEL = new Measurement(30_000).setLabel("wba").setFormat("%d\u2009%%");


    /**
     * Twelve weather metrics, all built with Measurement.WEATHER_TIMEOUT rather than
     * DEFAULT_TIMEOUT, and all twelve added by populateMetricLists; getAllMetrics puts this group
     * last.
     */
    public static final ArrayList<Measurement> weatherMetrics = new ArrayList<>();

    /**
     * Cloud cover and humidity put the percent sign in the unit pair, with the same string on both
     * sides, rather than in the format as the battery metrics do.
     */
    public static final Measurement WEATHER_CLOUD_COVERAGE = new Measurement(Measurement.WEATHER_TIMEOUT).setLabel("xcc").setFormat("%.0f").setImperialUnit("\u2009%%").setMetricUnit("\u2009%%");
    /**
     * Humidity of 64.5 gives "65" from the format.
     */
    public static final Measurement WEATHER_HUMIDITY = new Measurement(Measurement.WEATHER_TIMEOUT).setLabel("xhu").setFormat("%.0f").setImperialUnit("\u2009%%").setMetricUnit("\u2009%%");
    /**
     * Pressure, rainfall, snowfall and visibility have imperial/metric pairs, but no method in
     * this class calls setImperial on them; only the weather temperatures and wind speed are
     * switched.
     */
    public static final Measurement WEATHER_PRESSURE = new Measurement(Measurement.WEATHER_TIMEOUT).setLabel("xpr").setFormat("%.1f").setImperialUnit("\u2009inHg").setMetricUnit("\u2009hPa");
    /**
     * Rainfall and snowfall share one-decimal in/mm forms; 2.25 renders as "2.3".
     */
    public static final Measurement WEATHER_RAINFALL = new Measurement(Measurement.WEATHER_TIMEOUT).setLabel("xrf").setFormat("%.1f").setImperialUnit("\u2009in").setMetricUnit("\u2009mm");
    public static final Measurement WEATHER_SNOWFALL = new Measurement(Measurement.WEATHER_TIMEOUT).setLabel("xsf").setFormat("%.1f").setImperialUnit("\u2009in").setMetricUnit("\u2009mm");
    /**
     * Weather temperatures are the last four lines of setTemperatureMetricsEnabled.
     */
    public static final Measurement WEATHER_TEMPERATURE = new Measurement(Measurement.WEATHER_TIMEOUT).setLabel("xte").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    /**
     * Weather min and max temperatures are the targets of weatherTemperatureMin and
     * weatherTemperatureMax.
     */
    public static final Measurement WEATHER_TEMPERATURE_MIN = new Measurement(Measurement.WEATHER_TIMEOUT).setLabel("xtn").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    public static final Measurement WEATHER_TEMPERATURE_MAX = new Measurement(Measurement.WEATHER_TIMEOUT).setLabel("xtx").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    /**
     * Felt temperature has no alias but is switched with the other weather temperatures.
     */
    public static final Measurement WEATHER_TEMPERATURE_FELT = new Measurement(Measurement.WEATHER_TIMEOUT).setLabel("xta").setFormat("%.0f").setImperialUnit("\u2009\u00b0F").setMetricUnit("\u2009\u00b0C");
    /**
     * Visibility, one decimal with a mi/km pair, is not switched by setSpeedAndDistanceEnabled,
     * unlike GPS_DISTANCE.
     */
    public static final Measurement WEATHER_VISIBILITY = new Measurement(Measurement.WEATHER_TIMEOUT).setLabel("xvy").setFormat("%.1f").setImperialUnit("\u2009mi").setMetricUnit("\u2009km");
    /**
     * Wind speed, though in the weather group, follows setSpeedAndDistanceEnabled, not a
     * weather-specific switch.
     */
    public static final Measurement WEATHER_WIND_SPEED = new Measurement(Measurement.WEATHER_TIMEOUT).setLabel("xws").setFormat("%.0f").setImperialUnit("\u2009mph").setMetricUnit("\u2009km/h");
    /**
     * Wind direction in whole degrees with no unit pair; 247.5 renders as "248 °".
     */
    public static final Measurement WEATHER_WIND_DIR = new Measurement(Measurement.WEATHER_TIMEOUT).setLabel("xwd").setFormat("%.0f\u2009\u00b0");


    // The names the callers use for the metrics above (same objects).
    public static final Measurement acceleration = ACCELERATION;
    /**
     * Aliases are plain references assigned once during class initialisation, so a setter called
     * through an alias changes the constant, and the reverse. They must stay below their targets:
     * using a static field by simple name before its declaration is an illegal forward reference
     * in Java.
     */
    public static final Measurement accelerationMax = ACCELERATION_MAX;
    public static final Measurement accelerationMin = ACCELERATION_MIN;
    public static final Measurement averageRidingSpeed = AVERAGE_RIDING_SPEED;
    public static final Measurement averageSpeed = AVERAGE_SPEED;
    /**
     * batteryAverage and vehicleBatteryLevel both point at BATTERY.
     */
    public static final Measurement batteryAverage = BATTERY;
    public static final Measurement batteryAverageCellVoltage = BATTERY_AVERAGE_CELL_VOLTAGE;
    public static final Measurement batteryCharging = BATTERY_CHARGING;
    /**
     * Points at BATTERY_FILTERED, not at FAULT or any fault metric.
     */
    public static final Measurement batteryFault = BATTERY_FILTERED;
    public static final Measurement batteryMax = BATTERY_MAX;
    public static final Measurement batteryMin = BATTERY_MIN;
    /**
     * bearing and gpsBearing are the same GPS_BEARING object.
     */
    public static final Measurement bearing = GPS_BEARING;
    public static final Measurement current = CURRENT;
    public static final Measurement currentAverage = CURRENT_AVG;
    public static final Measurement currentGoodMin = CURRENT_GOOD_MIN;
    public static final Measurement currentLimitMax = CURRENT_LIMIT_MAX;
    public static final Measurement currentLimitMin = CURRENT_LIMIT_MIN;
    public static final Measurement currentMax = CURRENT_MAX;
    public static final Measurement currentMin = CURRENT_MIN;
    /**
     * distance and vehicleDistance are the same DISTANCE object; totalDistance and
     * vehicleDistanceTotal likewise share TOTAL_DISTANCE.
     */
    public static final Measurement distance = DISTANCE;
    public static final Measurement energyConsumed = ENERGY_CONSUMED;
    public static final Measurement energyConsumption = ENERGY_CONSUMPTION;
    public static final Measurement energyConsumptionAverage = ENERGY_CONSUMPTION_AVG;
    public static final Measurement fault = FAULT;
    public static final Measurement faultHallSensor = FAULT_HALL_SENSOR;
    public static final Measurement faultImu = FAULT_IMU;
    public static final Measurement faultMotor = FAULT_MOTOR;
    public static final Measurement faultOverload = FAULT_OVERLOAD;
    public static final Measurement faultOvertemperature = FAULT_OVERTEMPERATURE;
    public static final Measurement faultSerialNumber = FAULT_SERIAL_NUMBER;
    public static final Measurement gpsAccuracy = GPS_ACCURACY;
    public static final Measurement gpsAltitude = GPS_ALTITUDE;
    /**
     * Several GPS metrics have two aliases each: gpsAverageSpeed and gpsSpeedAvg,
     * gpsAverageRidingSpeed and gpsSpeedAvgRiding, gpsTopSpeed and gpsSpeedMax.
     */
    public static final Measurement gpsAverageRidingSpeed = GPS_AVERAGE_RIDING_SPEED;
    public static final Measurement gpsAverageSpeed = GPS_AVERAGE_SPEED;
    public static final Measurement gpsAverageStopSpeed = GPS_AVERAGE_STOP_SPEED;
    public static final Measurement gpsBearing = GPS_BEARING;
    public static final Measurement gpsDistance = GPS_DISTANCE;
    public static final Measurement gpsLatitude = GPS_LATITUDE;
    public static final Measurement gpsLongitude = GPS_LONGITUDE;
    public static final Measurement gpsRideTime = GPS_RIDE_TIME;
    public static final Measurement gpsRidingTime = GPS_RIDING_TIME;
    public static final Measurement gpsSpeed = GPS_SPEED;
    public static final Measurement gpsSpeedAvg = GPS_AVERAGE_SPEED;
    public static final Measurement gpsSpeedAvgRiding = GPS_AVERAGE_RIDING_SPEED;
    public static final Measurement gpsSpeedMax = GPS_TOP_SPEED;
    public static final Measurement gpsTimestamp = GPS_TIMESTAMP;
    public static final Measurement gpsTopSpeed = GPS_TOP_SPEED;
    public static final Measurement heartRate = HEART_RATE;
    public static final Measurement load = LOAD;
    public static final Measurement loadCpu = LOAD_CPU;
    public static final Measurement loadMax = LOAD_MAX;
    public static final Measurement loadMaxRegen = LOAD_MAX_REGEN;
    public static final Measurement model = MODEL;
    /**
     * The object* names refer to the radar metrics; objectsCount is the INT-typed
     * RADAR_OBJECTS_COUNT.
     */
    public static final Measurement objectDistance = RADAR_OBJECT_DISTANCE;
    public static final Measurement objectSpeed = RADAR_OBJECT_SPEED;
    public static final Measurement objectSpeedRelative = RADAR_OBJECT_SPEED_RELATIVE;
    public static final Measurement objectsCount = RADAR_OBJECTS_COUNT;
    public static final Measurement padBatteryLevel = PAD_BATTERY_LEVEL;
    public static final Measurement phaseCurrentAverage = PHASE_CURRENT_AVG;
    public static final Measurement phaseCurrentGoodMin = PHASE_CURRENT_GOOD_MIN;
    public static final Measurement phaseCurrentMax = PHASE_CURRENT_MAX;
    /**
     * phoneBatteryLevel and padBatteryLevel are one object, PAD_BATTERY_LEVEL; no separate phone
     * metric is declared.
     */
    public static final Measurement phoneBatteryLevel = PAD_BATTERY_LEVEL;
    public static final Measurement power = POWER;
    public static final Measurement powerAverage = POWER_AVG;
    public static final Measurement powerMax = POWER_MAX;
    public static final Measurement powerMin = POWER_MIN;
    public static final Measurement radarBatteryLevel = RADAR_BATTERY_LEVEL;
    /**
     * rideTime and ridingTime point at different metrics, RIDE_TIME and RIDING_TIME.
     */
    public static final Measurement rideTime = RIDE_TIME;
    public static final Measurement ridingTime = RIDING_TIME;
    public static final Measurement rssiMax = RSSI_MAX;
    public static final Measurement rssiMin = RSSI_MIN;
    public static final Measurement safetyMargin = SAFETY_MARGIN;
    public static final Measurement safetyMarginMax = SAFETY_MARGIN_MAX;
    public static final Measurement safetyMarginMin = SAFETY_MARGIN_MIN;
    /**
     * serialNumber and vehicleSerialNumber point at the same SERIAL_NUMBER.
     */
    public static final Measurement serialNumber = SERIAL_NUMBER;
    public static final Measurement speed = SPEED;
    public static final Measurement speedLimit = SPEED_LIMIT;
    public static final Measurement speedLimitMax = SPEED_LIMIT_MAX;
    public static final Measurement speedLimitMin = SPEED_LIMIT_MIN;
    public static final Measurement temperature = TEMPERATURE;
    public static final Measurement temperatureBatteryMax = TEMPERATURE_BATTERY_MAX;
    public static final Measurement temperatureBatteryMin = TEMPERATURE_BATTERY_MIN;
    public static final Measurement temperatureMax = TEMPERATURE_MAX;
    public static final Measurement temperatureMin = TEMPERATURE_MIN;
    public static final Measurement temperatureMotor = TEMPERATURE_MOTOR;
    public static final Measurement temperatureMotorMax = TEMPERATURE_MOTOR_MAX;
    public static final Measurement temperatureMotorMin = TEMPERATURE_MOTOR_MIN;
    public static final Measurement topSpeed = TOP_SPEED;
    public static final Measurement totalDistance = TOTAL_DISTANCE;
    /**
     * tripDistance and tripRideTime are the only trip-group aliases.
     */
    public static final Measurement tripDistance = TRIP_DISTANCE;
    public static final Measurement tripRideTime = TRIP_RIDE_TIME;
    public static final Measurement userDistance = USER_DISTANCE;
    /**
     * userHeartRate and heartRate both point at HEART_RATE.
     */
    public static final Measurement userHeartRate = HEART_RATE;
    /**
     * Most vehicle* names repeat targets that already have a shorter alias; vehicleSpeed and
     * speed, for example, are both SPEED.
     */
    public static final Measurement vehicleAcceleration = ACCELERATION;
    public static final Measurement vehicleBatteryLevel = BATTERY;
    public static final Measurement vehicleCoolingFanStatus = FAN_STATUS;
    public static final Measurement vehicleCurrent = CURRENT;
    /**
     * vehicleCurrentPhase is the only alias for PHASE_CURRENT; the phase minimum and filtered
     * metrics have none.
     */
    public static final Measurement vehicleCurrentPhase = PHASE_CURRENT;
    public static final Measurement vehicleDistance = DISTANCE;
    public static final Measurement vehicleDistanceTotal = TOTAL_DISTANCE;
    public static final Measurement vehicleFirmwareVersion = VERSION;
    public static final Measurement vehicleLoadCPU = LOAD_CPU;
    public static final Measurement vehicleModel = MODEL;
    public static final Measurement vehicleName = NAME;
    public static final Measurement vehiclePower = POWER;
    public static final Measurement vehicleRoll = ROLL;
    public static final Measurement vehicleSafetyMargin = SAFETY_MARGIN;
    public static final Measurement vehicleSerialNumber = SERIAL_NUMBER;
    public static final Measurement vehicleSpeed = SPEED;
    public static final Measurement vehicleSpeedAvg = AVERAGE_SPEED;
    public static final Measurement vehicleSpeedAvgRiding = AVERAGE_RIDING_SPEED;
    public static final Measurement vehicleSpeedLimit = SPEED_LIMIT;
    public static final Measurement vehicleSpeedMax = TOP_SPEED;
    public static final Measurement vehicleTemperature = TEMPERATURE;
    /**
     * vehicleTemperatureBattery is the only alias for TEMPERATURE_BATTERY.
     */
    public static final Measurement vehicleTemperatureBattery = TEMPERATURE_BATTERY;
    public static final Measurement vehicleTemperatureMotor = TEMPERATURE_MOTOR;
    public static final Measurement vehicleTilt = TILT;
    public static final Measurement vehicleVoltage = VOLTAGE;
    public static final Measurement version = VERSION;
    public static final Measurement versionBluetooth = VERSION_BLUETOOTH;
    public static final Measurement versionInverter = VERSION_INVERTER;
    public static final Measurement voltage = VOLTAGE;
    public static final Measurement voltageMax = VOLTAGE_MAX;
    public static final Measurement voltageMin = VOLTAGE_MIN;
    /**
     * Only three weather metrics have aliases: the temperature and its min and max.
     */
    public static final Measurement weatherTemperature = WEATHER_TEMPERATURE;
    public static final Measurement weatherTemperatureMax = WEATHER_TEMPERATURE_MAX;
    public static final Measurement weatherTemperatureMin = WEATHER_TEMPERATURE_MIN;
    /**
     * wheelBatteryLevel is the last alias; the alias block creates no new objects, so removing one
     * only breaks callers that use that name.
     */
    public static final Measurement wheelBatteryLevel = WHEEL_BATTERY_LEVEL;

    /**
     * Must be called once, before getAllMetrics is first read: the lazy list copies the group
     * lists at that moment and is never rebuilt, so a first read made earlier leaves getAllMetrics
     * empty for good. For each metric it looks up a string resource in the given Context, passes
     * it to setFallbackText and appends the returned value to the group list. A second call would
     * append every metric again and reapply the strings.
     */
    public static final void populateMetricLists(Context context) {
        // context.getResources() is looked up again on every line; what goes into the list is the
        // result of setFallbackText, not the bare constant.
        mainMetrics.add(ACCELERATION.setFallbackText(context.getResources().getString(R.string.acceleration)));
        mainMetrics.add(ACCELERATION_MIN.setFallbackText(context.getResources().getString(R.string.acceleration_min)));
        mainMetrics.add(ACCELERATION_MAX.setFallbackText(context.getResources().getString(R.string.acceleration_max)));
        mainMetrics.add(BATTERY_AVERAGE_CELL_VOLTAGE.setFallbackText(context.getResources().getString(R.string.battery_average_cell_voltage)));
        mainMetrics.add(BATTERY_CIRCUIT_RESISTANCE.setFallbackText(context.getResources().getString(R.string.battery_circuit_resistance)));
        mainMetrics.add(BATTERY_CHARGING.setFallbackText(context.getResources().getString(R.string.battery_charging)));
        // BATTERY_FILTERED and BATTERY get the same R.string.battery fallback, so the fallback
        // text alone cannot tell the two apart.
        mainMetrics.add(BATTERY_FILTERED.setFallbackText(context.getResources().getString(R.string.battery)));
        mainMetrics.add(BATTERY.setFallbackText(context.getResources().getString(R.string.battery)));
        mainMetrics.add(BATTERY_MIN.setFallbackText(context.getResources().getString(R.string.battery_min)));
        mainMetrics.add(BATTERY_MAX.setFallbackText(context.getResources().getString(R.string.battery_max)));
        // Pack fields reuse generic strings such as capacity_actual for all four packs; the pack
        // number appears only in the label and field name.
        mainMetrics.add(BATTERY1_CAPACITY_ACTUAL.setFallbackText(context.getResources().getString(R.string.capacity_actual)));
        mainMetrics.add(BATTERY1_CAPACITY_NOMINAL.setFallbackText(context.getResources().getString(R.string.capacity_nominal)));
        mainMetrics.add(BATTERY1_CAPACITY_REMAINING.setFallbackText(context.getResources().getString(R.string.capacity_remaining)));
        mainMetrics.add(BATTERY1_CHARGE_COUNT.setFallbackText(context.getResources().getString(R.string.charge_count)));
        mainMetrics.add(BATTERY1_CURRENT.setFallbackText(context.getResources().getString(R.string.current)));
        mainMetrics.add(BATTERY1_CHARGE_CURRENT.setFallbackText(context.getResources().getString(R.string.charge_current)));
        mainMetrics.add(BATTERY1_DISCHARGE_CURRENT.setFallbackText(context.getResources().getString(R.string.discharge_current)));
        mainMetrics.add(BATTERY1_FIRMWARE_VERSION.setFallbackText(context.getResources().getString(R.string.firmware_version)));
        mainMetrics.add(BATTERY1_FULL_CHARGE_COUNT.setFallbackText(context.getResources().getString(R.string.full_charge_count)));
        mainMetrics.add(BATTERY1_HARDWARE_VERSION.setFallbackText(context.getResources().getString(R.string.hardware_version)));
        mainMetrics.add(BATTERY1_HEALTH.setFallbackText(context.getResources().getString(R.string.health)));
        mainMetrics.add(BATTERY1_IMBALANCE.setFallbackText(context.getResources().getString(R.string.imbalance)));
        mainMetrics.add(BATTERY1_LEVEL.setFallbackText(context.getResources().getString(R.string.battery_level)));
        mainMetrics.add(BATTERY1_MANUFACTURED.setFallbackText(context.getResources().getString(R.string.manufactured)));
        // Module fields take module_1_* or module_2_* strings; pack two repeats the same keys
        // further down.
        mainMetrics.add(BATTERY1_MODULE1_BALANCING_STATUS.setFallbackText(context.getResources().getString(R.string.module_1_balancing_status)));
        mainMetrics.add(BATTERY1_MODULE1_CHARGING_STATUS.setFallbackText(context.getResources().getString(R.string.module_1_charging_status)));
        mainMetrics.add(BATTERY1_MODULE1_CURRENT.setFallbackText(context.getResources().getString(R.string.module_1_current)));
        mainMetrics.add(BATTERY1_MODULE1_EQUALIZATION_STATUS.setFallbackText(context.getResources().getString(R.string.module_1_equalization_status)));
        mainMetrics.add(BATTERY1_MODULE1_MOSFET_STATUS.setFallbackText(context.getResources().getString(R.string.module_1_mosfet_status)));
        mainMetrics.add(BATTERY1_MODULE1_STATUS.setFallbackText(context.getResources().getString(R.string.module_1_status)));
        mainMetrics.add(BATTERY1_MODULE1_VOLTAGE.setFallbackText(context.getResources().getString(R.string.module_1_voltage)));
        mainMetrics.add(BATTERY1_MODULE1_VOLTAGE_STATUS.setFallbackText(context.getResources().getString(R.string.module_1_voltage_status)));
        mainMetrics.add(BATTERY1_MODULE1_TEMPERATURE_STATUS.setFallbackText(context.getResources().getString(R.string.module_1_temperature_status)));
        mainMetrics.add(BATTERY1_MODULE2_BALANCING_STATUS.setFallbackText(context.getResources().getString(R.string.module_2_balancing_status)));
        mainMetrics.add(BATTERY1_MODULE2_CHARGING_STATUS.setFallbackText(context.getResources().getString(R.string.module_2_charging_status)));
        mainMetrics.add(BATTERY1_MODULE2_CURRENT.setFallbackText(context.getResources().getString(R.string.module_2_current)));
        mainMetrics.add(BATTERY1_MODULE2_EQUALIZATION_STATUS.setFallbackText(context.getResources().getString(R.string.module_2_equalization_status)));
        mainMetrics.add(BATTERY1_MODULE2_MOSFET_STATUS.setFallbackText(context.getResources().getString(R.string.module_2_mosfet_status)));
        mainMetrics.add(BATTERY1_MODULE2_STATUS.setFallbackText(context.getResources().getString(R.string.module_2_status)));
        mainMetrics.add(BATTERY1_MODULE2_VOLTAGE.setFallbackText(context.getResources().getString(R.string.module_2_voltage)));
        mainMetrics.add(BATTERY1_MODULE2_VOLTAGE_STATUS.setFallbackText(context.getResources().getString(R.string.module_2_voltage_status)));
        mainMetrics.add(BATTERY1_MODULE2_TEMPERATURE_STATUS.setFallbackText(context.getResources().getString(R.string.module_2_temperature_status)));
        // Pack serial number shares R.string.serial_number with the vehicle SERIAL_NUMBER added at
        // the end of this block.
        mainMetrics.add(BATTERY1_SERIAL_NUMBER.setFallbackText(context.getResources().getString(R.string.serial_number)));
        mainMetrics.add(BATTERY1_VOLTAGE.setFallbackText(context.getResources().getString(R.string.voltage)));
        // Pack two uses the same keys in the same order as pack one, so the main list repeats that
        // sequence.
        mainMetrics.add(BATTERY2_CAPACITY_ACTUAL.setFallbackText(context.getResources().getString(R.string.capacity_actual)));
        mainMetrics.add(BATTERY2_CAPACITY_NOMINAL.setFallbackText(context.getResources().getString(R.string.capacity_nominal)));
        mainMetrics.add(BATTERY2_CAPACITY_REMAINING.setFallbackText(context.getResources().getString(R.string.capacity_remaining)));
        mainMetrics.add(BATTERY2_CHARGE_COUNT.setFallbackText(context.getResources().getString(R.string.charge_count)));
        mainMetrics.add(BATTERY2_CURRENT.setFallbackText(context.getResources().getString(R.string.current)));
        mainMetrics.add(BATTERY2_CHARGE_CURRENT.setFallbackText(context.getResources().getString(R.string.charge_current)));
        mainMetrics.add(BATTERY2_DISCHARGE_CURRENT.setFallbackText(context.getResources().getString(R.string.discharge_current)));
        mainMetrics.add(BATTERY2_FIRMWARE_VERSION.setFallbackText(context.getResources().getString(R.string.firmware_version)));
        mainMetrics.add(BATTERY2_FULL_CHARGE_COUNT.setFallbackText(context.getResources().getString(R.string.full_charge_count)));
        mainMetrics.add(BATTERY2_HARDWARE_VERSION.setFallbackText(context.getResources().getString(R.string.hardware_version)));
        mainMetrics.add(BATTERY2_HEALTH.setFallbackText(context.getResources().getString(R.string.health)));
        mainMetrics.add(BATTERY2_IMBALANCE.setFallbackText(context.getResources().getString(R.string.imbalance)));
        mainMetrics.add(BATTERY2_LEVEL.setFallbackText(context.getResources().getString(R.string.battery_level)));
        mainMetrics.add(BATTERY2_MANUFACTURED.setFallbackText(context.getResources().getString(R.string.manufactured)));
        mainMetrics.add(BATTERY2_MODULE1_BALANCING_STATUS.setFallbackText(context.getResources().getString(R.string.module_1_balancing_status)));
        mainMetrics.add(BATTERY2_MODULE1_CHARGING_STATUS.setFallbackText(context.getResources().getString(R.string.module_1_charging_status)));
        mainMetrics.add(BATTERY2_MODULE1_CURRENT.setFallbackText(context.getResources().getString(R.string.module_1_current)));
        mainMetrics.add(BATTERY2_MODULE1_EQUALIZATION_STATUS.setFallbackText(context.getResources().getString(R.string.module_1_equalization_status)));
        mainMetrics.add(BATTERY2_MODULE1_MOSFET_STATUS.setFallbackText(context.getResources().getString(R.string.module_1_mosfet_status)));
        mainMetrics.add(BATTERY2_MODULE1_STATUS.setFallbackText(context.getResources().getString(R.string.module_1_status)));
        mainMetrics.add(BATTERY2_MODULE1_VOLTAGE.setFallbackText(context.getResources().getString(R.string.module_1_voltage)));
        mainMetrics.add(BATTERY2_MODULE1_VOLTAGE_STATUS.setFallbackText(context.getResources().getString(R.string.module_1_voltage_status)));
        mainMetrics.add(BATTERY2_MODULE1_TEMPERATURE_STATUS.setFallbackText(context.getResources().getString(R.string.module_1_temperature_status)));
        mainMetrics.add(BATTERY2_MODULE2_BALANCING_STATUS.setFallbackText(context.getResources().getString(R.string.module_2_balancing_status)));
        mainMetrics.add(BATTERY2_MODULE2_CHARGING_STATUS.setFallbackText(context.getResources().getString(R.string.module_2_charging_status)));
        mainMetrics.add(BATTERY2_MODULE2_CURRENT.setFallbackText(context.getResources().getString(R.string.module_2_current)));
        mainMetrics.add(BATTERY2_MODULE2_EQUALIZATION_STATUS.setFallbackText(context.getResources().getString(R.string.module_2_equalization_status)));
        mainMetrics.add(BATTERY2_MODULE2_MOSFET_STATUS.setFallbackText(context.getResources().getString(R.string.module_2_mosfet_status)));
        mainMetrics.add(BATTERY2_MODULE2_STATUS.setFallbackText(context.getResources().getString(R.string.module_2_status)));
        mainMetrics.add(BATTERY2_MODULE2_VOLTAGE.setFallbackText(context.getResources().getString(R.string.module_2_voltage)));
        mainMetrics.add(BATTERY2_MODULE2_VOLTAGE_STATUS.setFallbackText(context.getResources().getString(R.string.module_2_voltage_status)));
        mainMetrics.add(BATTERY2_MODULE2_TEMPERATURE_STATUS.setFallbackText(context.getResources().getString(R.string.module_2_temperature_status)));
        mainMetrics.add(BATTERY2_SERIAL_NUMBER.setFallbackText(context.getResources().getString(R.string.serial_number)));
        mainMetrics.add(BATTERY2_VOLTAGE.setFallbackText(context.getResources().getString(R.string.voltage)));
        // Packs three and four add sixteen fields each here, with no module fields; their
        // temperatures come later.
        mainMetrics.add(BATTERY3_CAPACITY_ACTUAL.setFallbackText(context.getResources().getString(R.string.capacity_actual)));
        mainMetrics.add(BATTERY3_CAPACITY_NOMINAL.setFallbackText(context.getResources().getString(R.string.capacity_nominal)));
        mainMetrics.add(BATTERY3_CAPACITY_REMAINING.setFallbackText(context.getResources().getString(R.string.capacity_remaining)));
        mainMetrics.add(BATTERY3_CHARGE_COUNT.setFallbackText(context.getResources().getString(R.string.charge_count)));
        mainMetrics.add(BATTERY3_CURRENT.setFallbackText(context.getResources().getString(R.string.current)));
        mainMetrics.add(BATTERY3_CHARGE_CURRENT.setFallbackText(context.getResources().getString(R.string.charge_current)));
        mainMetrics.add(BATTERY3_DISCHARGE_CURRENT.setFallbackText(context.getResources().getString(R.string.discharge_current)));
        mainMetrics.add(BATTERY3_FIRMWARE_VERSION.setFallbackText(context.getResources().getString(R.string.firmware_version)));
        mainMetrics.add(BATTERY3_FULL_CHARGE_COUNT.setFallbackText(context.getResources().getString(R.string.full_charge_count)));
        mainMetrics.add(BATTERY3_HARDWARE_VERSION.setFallbackText(context.getResources().getString(R.string.hardware_version)));
        mainMetrics.add(BATTERY3_HEALTH.setFallbackText(context.getResources().getString(R.string.health)));
        mainMetrics.add(BATTERY3_IMBALANCE.setFallbackText(context.getResources().getString(R.string.imbalance)));
        mainMetrics.add(BATTERY3_LEVEL.setFallbackText(context.getResources().getString(R.string.battery_level)));
        mainMetrics.add(BATTERY3_MANUFACTURED.setFallbackText(context.getResources().getString(R.string.manufactured)));
        mainMetrics.add(BATTERY3_SERIAL_NUMBER.setFallbackText(context.getResources().getString(R.string.serial_number)));
        mainMetrics.add(BATTERY3_VOLTAGE.setFallbackText(context.getResources().getString(R.string.voltage)));
        mainMetrics.add(BATTERY4_CAPACITY_ACTUAL.setFallbackText(context.getResources().getString(R.string.capacity_actual)));
        mainMetrics.add(BATTERY4_CAPACITY_NOMINAL.setFallbackText(context.getResources().getString(R.string.capacity_nominal)));
        mainMetrics.add(BATTERY4_CAPACITY_REMAINING.setFallbackText(context.getResources().getString(R.string.capacity_remaining)));
        mainMetrics.add(BATTERY4_CHARGE_COUNT.setFallbackText(context.getResources().getString(R.string.charge_count)));
        mainMetrics.add(BATTERY4_CURRENT.setFallbackText(context.getResources().getString(R.string.current)));
        mainMetrics.add(BATTERY4_CHARGE_CURRENT.setFallbackText(context.getResources().getString(R.string.charge_current)));
        mainMetrics.add(BATTERY4_DISCHARGE_CURRENT.setFallbackText(context.getResources().getString(R.string.discharge_current)));
        mainMetrics.add(BATTERY4_FIRMWARE_VERSION.setFallbackText(context.getResources().getString(R.string.firmware_version)));
        mainMetrics.add(BATTERY4_FULL_CHARGE_COUNT.setFallbackText(context.getResources().getString(R.string.full_charge_count)));
        mainMetrics.add(BATTERY4_HARDWARE_VERSION.setFallbackText(context.getResources().getString(R.string.hardware_version)));
        mainMetrics.add(BATTERY4_HEALTH.setFallbackText(context.getResources().getString(R.string.health)));
        mainMetrics.add(BATTERY4_IMBALANCE.setFallbackText(context.getResources().getString(R.string.imbalance)));
        mainMetrics.add(BATTERY4_LEVEL.setFallbackText(context.getResources().getString(R.string.battery_level)));
        mainMetrics.add(BATTERY4_MANUFACTURED.setFallbackText(context.getResources().getString(R.string.manufactured)));
        mainMetrics.add(BATTERY4_SERIAL_NUMBER.setFallbackText(context.getResources().getString(R.string.serial_number)));
        mainMetrics.add(BATTERY4_VOLTAGE.setFallbackText(context.getResources().getString(R.string.voltage)));
        // The vehicle current group follows the packs: current min, avg, max, then the limit and
        // its bounds, then phase current.
        mainMetrics.add(CURRENT.setFallbackText(context.getResources().getString(R.string.current)));
        mainMetrics.add(CURRENT_MIN.setFallbackText(context.getResources().getString(R.string.current_min)));
        mainMetrics.add(CURRENT_AVG.setFallbackText(context.getResources().getString(R.string.current_avg)));
        mainMetrics.add(CURRENT_MAX.setFallbackText(context.getResources().getString(R.string.current_max)));
        mainMetrics.add(CURRENT_LIMIT.setFallbackText(context.getResources().getString(R.string.current_limit)));
        mainMetrics.add(CURRENT_LIMIT_MIN.setFallbackText(context.getResources().getString(R.string.current_limit_min)));
        mainMetrics.add(CURRENT_LIMIT_MAX.setFallbackText(context.getResources().getString(R.string.current_limit_max)));
        mainMetrics.add(PHASE_CURRENT.setFallbackText(context.getResources().getString(R.string.phase_current)));
        mainMetrics.add(PHASE_CURRENT_MIN.setFallbackText(context.getResources().getString(R.string.phase_current_min)));
        mainMetrics.add(PHASE_CURRENT_AVG.setFallbackText(context.getResources().getString(R.string.phase_current_avg)));
        mainMetrics.add(PHASE_CURRENT_MAX.setFallbackText(context.getResources().getString(R.string.phase_current_max)));
        // Distances come next, then the three time metrics, each with its own fallback key.
        mainMetrics.add(DISTANCE.setFallbackText(context.getResources().getString(R.string.distance)));
        mainMetrics.add(TOTAL_DISTANCE.setFallbackText(context.getResources().getString(R.string.total_distance)));
        mainMetrics.add(USER_DISTANCE.setFallbackText(context.getResources().getString(R.string.user_distance)));
        mainMetrics.add(WHEEL_DISTANCE.setFallbackText(context.getResources().getString(R.string.wheel_distance)));
        // Time metrics get ride_time, charging_time and riding_time; the GPS and trip groups reuse
        // ride_time and riding_time.
        mainMetrics.add(RIDE_TIME.setFallbackText(context.getResources().getString(R.string.ride_time)));
        mainMetrics.add(CHARGING_TIME.setFallbackText(context.getResources().getString(R.string.charging_time)));
        mainMetrics.add(RIDING_TIME.setFallbackText(context.getResources().getString(R.string.riding_time)));
        // ENERGY_CONSUMED_TOTAL and ENERGY_CONSUMPTION_TOTAL_AVG are added after the average, not
        // next to their base metrics.
        mainMetrics.add(ENERGY_CONSUMED.setFallbackText(context.getResources().getString(R.string.energy_consumed)));
        mainMetrics.add(ENERGY_CONSUMPTION.setFallbackText(context.getResources().getString(R.string.energy_consumption)));
        mainMetrics.add(ENERGY_CONSUMPTION_AVG.setFallbackText(context.getResources().getString(R.string.energy_consumption_avg)));
        mainMetrics.add(ENERGY_CONSUMED_TOTAL.setFallbackText(context.getResources().getString(R.string.energy_consumed_total)));
        mainMetrics.add(ENERGY_CONSUMPTION_TOTAL_AVG.setFallbackText(context.getResources().getString(R.string.energy_consumption_total_avg)));
        // All nine fault metrics, each with its own fault_* string.
        mainMetrics.add(FAULT.setFallbackText(context.getResources().getString(R.string.fault)));
        mainMetrics.add(FAULT_HALL_SENSOR.setFallbackText(context.getResources().getString(R.string.fault_hall_sensor)));
        mainMetrics.add(FAULT_IMU.setFallbackText(context.getResources().getString(R.string.fault_imu)));
        mainMetrics.add(FAULT_LIFT_SENSOR_A.setFallbackText(context.getResources().getString(R.string.fault_lift_sensor_a)));
        mainMetrics.add(FAULT_LIFT_SENSOR_B.setFallbackText(context.getResources().getString(R.string.fault_lift_sensor_b)));
        mainMetrics.add(FAULT_MOTOR.setFallbackText(context.getResources().getString(R.string.fault_motor)));
        mainMetrics.add(FAULT_OVERLOAD.setFallbackText(context.getResources().getString(R.string.fault_overload)));
        mainMetrics.add(FAULT_OVERTEMPERATURE.setFallbackText(context.getResources().getString(R.string.fault_overtemperature)));
        mainMetrics.add(FAULT_SERIAL_NUMBER.setFallbackText(context.getResources().getString(R.string.fault_serial_number)));
        // Load, power and signal groups; the filtered and good-minimum variants declared above are
        // not among them.
        mainMetrics.add(LOAD_CPU.setFallbackText(context.getResources().getString(R.string.load_cpu)));
        mainMetrics.add(LOAD.setFallbackText(context.getResources().getString(R.string.load)));
        mainMetrics.add(LOAD_MAX.setFallbackText(context.getResources().getString(R.string.load_max)));
        mainMetrics.add(LOAD_MAX_REGEN.setFallbackText(context.getResources().getString(R.string.load_max_regen)));
        // Power block in the order value, min, avg, max, the same order as current.
        mainMetrics.add(POWER.setFallbackText(context.getResources().getString(R.string.power)));
        mainMetrics.add(POWER_MIN.setFallbackText(context.getResources().getString(R.string.power_min)));
        mainMetrics.add(POWER_AVG.setFallbackText(context.getResources().getString(R.string.power_avg)));
        mainMetrics.add(POWER_MAX.setFallbackText(context.getResources().getString(R.string.power_max)));
        mainMetrics.add(RSSI.setFallbackText(context.getResources().getString(R.string.rssi)));
        mainMetrics.add(RSSI_MIN.setFallbackText(context.getResources().getString(R.string.rssi_min)));
        mainMetrics.add(RSSI_MAX.setFallbackText(context.getResources().getString(R.string.rssi_max)));
        mainMetrics.add(SAFETY_MARGIN.setFallbackText(context.getResources().getString(R.string.safety_margin)));
        mainMetrics.add(SAFETY_MARGIN_MIN.setFallbackText(context.getResources().getString(R.string.safety_margin_min)));
        mainMetrics.add(SAFETY_MARGIN_MAX.setFallbackText(context.getResources().getString(R.string.safety_margin_max)));
        // Speed block in declaration order, ending with the limit and its bounds.
        mainMetrics.add(SPEED.setFallbackText(context.getResources().getString(R.string.speed)));
        mainMetrics.add(TOP_SPEED.setFallbackText(context.getResources().getString(R.string.top_speed)));
        mainMetrics.add(AVERAGE_SPEED.setFallbackText(context.getResources().getString(R.string.average_speed)));
        mainMetrics.add(AVERAGE_RIDING_SPEED.setFallbackText(context.getResources().getString(R.string.average_riding_speed)));
        mainMetrics.add(SPEED_LIMIT.setFallbackText(context.getResources().getString(R.string.speed_limit)));
        mainMetrics.add(SPEED_LIMIT_MIN.setFallbackText(context.getResources().getString(R.string.speed_limit_min)));
        mainMetrics.add(SPEED_LIMIT_MAX.setFallbackText(context.getResources().getString(R.string.speed_limit_max)));
        // TEMPERATURE shares R.string.temperature with the four pack temperatures and
        // WEATHER_TEMPERATURE.
        mainMetrics.add(TEMPERATURE.setFallbackText(context.getResources().getString(R.string.temperature)));
        mainMetrics.add(TEMPERATURE_MIN.setFallbackText(context.getResources().getString(R.string.temperature_min)));
        mainMetrics.add(TEMPERATURE_MAX.setFallbackText(context.getResources().getString(R.string.temperature_max)));
        mainMetrics.add(TEMPERATURE_BATTERY.setFallbackText(context.getResources().getString(R.string.temperature_battery)));
        mainMetrics.add(TEMPERATURE_BATTERY_MIN.setFallbackText(context.getResources().getString(R.string.temperature_battery_min)));
        mainMetrics.add(TEMPERATURE_BATTERY_MAX.setFallbackText(context.getResources().getString(R.string.temperature_battery_max)));
        // Pack temperatures are added here, after the vehicle battery-temperature bounds, not with
        // the other fields of each pack, so mainMetrics groups them by kind.
        mainMetrics.add(BATTERY1_TEMPERATURE.setFallbackText(context.getResources().getString(R.string.temperature)));
        mainMetrics.add(BATTERY1_AMBIENT_TEMPERATURE.setFallbackText(context.getResources().getString(R.string.ambient_temperature)));
        mainMetrics.add(BATTERY1_MOSFET_TEMPERATURE.setFallbackText(context.getResources().getString(R.string.mosfet_temperature)));
        mainMetrics.add(BATTERY1_CHARGE_MOSFET_TEMPERATURE.setFallbackText(context.getResources().getString(R.string.charge_mosfet_temperature)));
        mainMetrics.add(BATTERY1_DISCHARGE_MOSFET_TEMPERATURE.setFallbackText(context.getResources().getString(R.string.discharge_mosfet_temperature)));
        mainMetrics.add(BATTERY2_TEMPERATURE.setFallbackText(context.getResources().getString(R.string.temperature)));
        mainMetrics.add(BATTERY2_AMBIENT_TEMPERATURE.setFallbackText(context.getResources().getString(R.string.ambient_temperature)));
        mainMetrics.add(BATTERY2_MOSFET_TEMPERATURE.setFallbackText(context.getResources().getString(R.string.mosfet_temperature)));
        mainMetrics.add(BATTERY2_CHARGE_MOSFET_TEMPERATURE.setFallbackText(context.getResources().getString(R.string.charge_mosfet_temperature)));
        mainMetrics.add(BATTERY2_DISCHARGE_MOSFET_TEMPERATURE.setFallbackText(context.getResources().getString(R.string.discharge_mosfet_temperature)));
        mainMetrics.add(BATTERY3_TEMPERATURE.setFallbackText(context.getResources().getString(R.string.temperature)));
        mainMetrics.add(BATTERY3_AMBIENT_TEMPERATURE.setFallbackText(context.getResources().getString(R.string.ambient_temperature)));
        mainMetrics.add(BATTERY3_MOSFET_TEMPERATURE.setFallbackText(context.getResources().getString(R.string.mosfet_temperature)));
        mainMetrics.add(BATTERY3_CHARGE_MOSFET_TEMPERATURE.setFallbackText(context.getResources().getString(R.string.charge_mosfet_temperature)));
        mainMetrics.add(BATTERY3_DISCHARGE_MOSFET_TEMPERATURE.setFallbackText(context.getResources().getString(R.string.discharge_mosfet_temperature)));
        mainMetrics.add(BATTERY4_TEMPERATURE.setFallbackText(context.getResources().getString(R.string.temperature)));
        mainMetrics.add(BATTERY4_AMBIENT_TEMPERATURE.setFallbackText(context.getResources().getString(R.string.ambient_temperature)));
        mainMetrics.add(BATTERY4_MOSFET_TEMPERATURE.setFallbackText(context.getResources().getString(R.string.mosfet_temperature)));
        mainMetrics.add(BATTERY4_CHARGE_MOSFET_TEMPERATURE.setFallbackText(context.getResources().getString(R.string.charge_mosfet_temperature)));
        mainMetrics.add(BATTERY4_DISCHARGE_MOSFET_TEMPERATURE.setFallbackText(context.getResources().getString(R.string.discharge_mosfet_temperature)));
        // CPU, IMU, mainboard and motor temperatures each come as value, min, max.
        mainMetrics.add(TEMPERATURE_CPU.setFallbackText(context.getResources().getString(R.string.temperature_cpu)));
        mainMetrics.add(TEMPERATURE_CPU_MIN.setFallbackText(context.getResources().getString(R.string.temperature_cpu_min)));
        mainMetrics.add(TEMPERATURE_CPU_MAX.setFallbackText(context.getResources().getString(R.string.temperature_cpu_max)));
        mainMetrics.add(TEMPERATURE_IMU.setFallbackText(context.getResources().getString(R.string.temperature_imu)));
        mainMetrics.add(TEMPERATURE_IMU_MIN.setFallbackText(context.getResources().getString(R.string.temperature_imu_min)));
        mainMetrics.add(TEMPERATURE_IMU_MAX.setFallbackText(context.getResources().getString(R.string.temperature_imu_max)));
        mainMetrics.add(TEMPERATURE_MAINBOARD.setFallbackText(context.getResources().getString(R.string.temperature_mainboard)));
        mainMetrics.add(TEMPERATURE_MAINBOARD_MIN.setFallbackText(context.getResources().getString(R.string.temperature_mainboard_min)));
        mainMetrics.add(TEMPERATURE_MAINBOARD_MAX.setFallbackText(context.getResources().getString(R.string.temperature_mainboard_max)));
        mainMetrics.add(TEMPERATURE_MOTOR.setFallbackText(context.getResources().getString(R.string.temperature_motor)));
        mainMetrics.add(TEMPERATURE_MOTOR_MIN.setFallbackText(context.getResources().getString(R.string.temperature_motor_min)));
        mainMetrics.add(TEMPERATURE_MOTOR_MAX.setFallbackText(context.getResources().getString(R.string.temperature_motor_max)));
        // VOLTAGE, its bounds and CHARGING_VOLTAGE; VOLTAGE_FILTERED is not added.
        mainMetrics.add(VOLTAGE.setFallbackText(context.getResources().getString(R.string.voltage)));
        mainMetrics.add(VOLTAGE_MIN.setFallbackText(context.getResources().getString(R.string.voltage_min)));
        mainMetrics.add(VOLTAGE_MAX.setFallbackText(context.getResources().getString(R.string.voltage_max)));
        mainMetrics.add(CHARGING_VOLTAGE.setFallbackText(context.getResources().getString(R.string.charging_voltage)));
        mainMetrics.add(TILT.setFallbackText(context.getResources().getString(R.string.tilt)));
        mainMetrics.add(ROLL.setFallbackText(context.getResources().getString(R.string.roll)));
        // Text metrics close the main list; SERIAL_NUMBER is its last entry, so mainMetrics holds
        // 214 metrics after one call.
        mainMetrics.add(FAN_STATUS.setFallbackText(context.getResources().getString(R.string.fan_status)));
        mainMetrics.add(NAME.setFallbackText(context.getResources().getString(R.string.name)));
        mainMetrics.add(MODEL.setFallbackText(context.getResources().getString(R.string.model)));
        mainMetrics.add(VERSION.setFallbackText(context.getResources().getString(R.string.version)));
        mainMetrics.add(VERSION_BLUETOOTH.setFallbackText(context.getResources().getString(R.string.version_bluetooth)));
        mainMetrics.add(VERSION_INVERTER.setFallbackText(context.getResources().getString(R.string.version_inverter)));
        mainMetrics.add(SERIAL_NUMBER.setFallbackText(context.getResources().getString(R.string.serial_number)));

        // The GPS list starts with altitude and ends with top speed; the five GPS metrics named at
        // gpsMetrics are skipped.
        gpsMetrics.add(GPS_ALTITUDE.setFallbackText(context.getResources().getString(R.string.altitude)));
        gpsMetrics.add(GPS_BEARING.setFallbackText(context.getResources().getString(R.string.bearing)));
        // GPS distance, times and speeds reuse the main-list strings distance, ride_time,
        // riding_time, speed and the two averages.
        gpsMetrics.add(GPS_DISTANCE.setFallbackText(context.getResources().getString(R.string.distance)));
        gpsMetrics.add(GPS_RIDE_TIME.setFallbackText(context.getResources().getString(R.string.ride_time)));
        gpsMetrics.add(GPS_RIDING_TIME.setFallbackText(context.getResources().getString(R.string.riding_time)));
        gpsMetrics.add(GPS_SPEED.setFallbackText(context.getResources().getString(R.string.speed)));
        gpsMetrics.add(GPS_AVERAGE_SPEED.setFallbackText(context.getResources().getString(R.string.average_speed)));
        gpsMetrics.add(GPS_AVERAGE_RIDING_SPEED.setFallbackText(context.getResources().getString(R.string.average_riding_speed)));
        gpsMetrics.add(GPS_TOP_SPEED.setFallbackText(context.getResources().getString(R.string.top_speed)));

        // Trip list, in the order distance, times, energy, averages, top speed.
        tripMetrics.add(TRIP_DISTANCE.setFallbackText(context.getResources().getString(R.string.distance)));
        tripMetrics.add(TRIP_RIDE_TIME.setFallbackText(context.getResources().getString(R.string.ride_time)));
        tripMetrics.add(TRIP_RIDING_TIME.setFallbackText(context.getResources().getString(R.string.riding_time)));
        tripMetrics.add(TRIP_ENERGY_CONSUMED.setFallbackText(context.getResources().getString(R.string.energy_consumed)));
        tripMetrics.add(TRIP_ENERGY_CONSUMPTION_AVG.setFallbackText(context.getResources().getString(R.string.energy_consumption_avg)));
        tripMetrics.add(TRIP_AVERAGE_SPEED.setFallbackText(context.getResources().getString(R.string.average_speed)));
        tripMetrics.add(TRIP_AVERAGE_RIDING_SPEED.setFallbackText(context.getResources().getString(R.string.average_riding_speed)));
        tripMetrics.add(TRIP_TOP_SPEED.setFallbackText(context.getResources().getString(R.string.top_speed)));

        // Charger metrics reuse the current, power, voltage and energy_consumed strings from the
        // main list.
        chargerMetrics.add(CHARGER_CURRENT.setFallbackText(context.getResources().getString(R.string.current)));
        chargerMetrics.add(CHARGER_BATTERY_CURRENT.setFallbackText(context.getResources().getString(R.string.battery_current)));
        // Charger duration uses duration, the one time metric whose fallback is not ride_time,
        // charging_time or riding_time.
        chargerMetrics.add(CHARGER_DURATION.setFallbackText(context.getResources().getString(R.string.duration)));
        chargerMetrics.add(CHARGER_ENERGY_CONSUMED.setFallbackText(context.getResources().getString(R.string.energy_consumed)));
        chargerMetrics.add(CHARGER_POWER.setFallbackText(context.getResources().getString(R.string.power)));
        chargerMetrics.add(CHARGER_POWER_FACTOR.setFallbackText(context.getResources().getString(R.string.power_factor)));
        chargerMetrics.add(CHARGER_VOLTAGE.setFallbackText(context.getResources().getString(R.string.voltage)));

        // Pad, radar, heart-rate and wheel groups get one, five, one and one entries.
        padMetrics.add(PAD_BATTERY_LEVEL.setFallbackText(context.getResources().getString(R.string.battery_level)));

        // Radar battery level shares R.string.battery_level with the pad, wheel and every pack
        // level.
        radarMetrics.add(RADAR_BATTERY_LEVEL.setFallbackText(context.getResources().getString(R.string.battery_level)));
        radarMetrics.add(RADAR_OBJECT_DISTANCE.setFallbackText(context.getResources().getString(R.string.object_distance)));
        radarMetrics.add(RADAR_OBJECT_SPEED.setFallbackText(context.getResources().getString(R.string.object_speed)));
        radarMetrics.add(RADAR_OBJECT_SPEED_RELATIVE.setFallbackText(context.getResources().getString(R.string.object_speed_relative)));
        radarMetrics.add(RADAR_OBJECTS_COUNT.setFallbackText(context.getResources().getString(R.string.objects_count)));

        // HEART_RATE gets heart_rate; it is the INT-typed metric of this group.
        heartRateMetrics.add(HEART_RATE.setFallbackText(context.getResources().getString(R.string.heart_rate)));

        wheelMetrics.add(WHEEL_BATTERY_LEVEL.setFallbackText(context.getResources().getString(R.string.battery_level)));

        // Weather group, twelve entries.
        weatherMetrics.add(WEATHER_CLOUD_COVERAGE.setFallbackText(context.getResources().getString(R.string.cloud_coverage)));
        weatherMetrics.add(WEATHER_HUMIDITY.setFallbackText(context.getResources().getString(R.string.humidity)));
        weatherMetrics.add(WEATHER_PRESSURE.setFallbackText(context.getResources().getString(R.string.pressure)));
        weatherMetrics.add(WEATHER_RAINFALL.setFallbackText(context.getResources().getString(R.string.rainfall)));
        weatherMetrics.add(WEATHER_SNOWFALL.setFallbackText(context.getResources().getString(R.string.snowfall)));
        // Weather temperature and bounds reuse temperature, temperature_min and temperature_max
        // from the main list, so fallback text alone does not separate weather from vehicle
        // temperature.
        weatherMetrics.add(WEATHER_TEMPERATURE.setFallbackText(context.getResources().getString(R.string.temperature)));
        weatherMetrics.add(WEATHER_TEMPERATURE_MIN.setFallbackText(context.getResources().getString(R.string.temperature_min)));
        weatherMetrics.add(WEATHER_TEMPERATURE_MAX.setFallbackText(context.getResources().getString(R.string.temperature_max)));
        weatherMetrics.add(WEATHER_TEMPERATURE_FELT.setFallbackText(context.getResources().getString(R.string.temperature_felt)));
        weatherMetrics.add(WEATHER_VISIBILITY.setFallbackText(context.getResources().getString(R.string.visibility)));
        weatherMetrics.add(WEATHER_WIND_SPEED.setFallbackText(context.getResources().getString(R.string.wind_speed)));
        weatherMetrics.add(WEATHER_WIND_DIR.setFallbackText(context.getResources().getString(R.string.wind_dir)));
    }


    /**
     * Passes imperial to setImperial on GPS_ALTITUDE only; GPS_ACCURACY, which also has a
     * feet/metres pair, is not touched here.
     */
    public static final void setAltitudeEnabled(boolean imperial) {
        GPS_ALTITUDE.setImperial(imperial);
    }

    /**
     * Passes imperial unchanged to setImperial on the speed, distance, acceleration, energy-per-distance
     * and wind-speed metrics, for both the GPS and trip variants. Only the metrics named here
     * follow this switch. A new metric given both an imperial and a metric unit has to be added
     * here, or this switch will never reach it.
     */
    public static final void setSpeedAndDistanceEnabled(boolean imperial) {
        // GPS distance and speeds, including GPS_AVERAGE_STOP_SPEED, which is outside gpsMetrics
        // and so not expired by refreshGpsMetrics.
        GPS_DISTANCE.setImperial(imperial);
        GPS_SPEED.setImperial(imperial);
        GPS_TOP_SPEED.setImperial(imperial);
        GPS_AVERAGE_SPEED.setImperial(imperial);
        GPS_AVERAGE_RIDING_SPEED.setImperial(imperial);
        GPS_AVERAGE_STOP_SPEED.setImperial(imperial);
        // Trip metrics with a unit pair; TRIP_RIDE_TIME and the other trip times have none and are
        // not listed.
        TRIP_DISTANCE.setImperial(imperial);
        TRIP_TOP_SPEED.setImperial(imperial);
        TRIP_AVERAGE_SPEED.setImperial(imperial);
        TRIP_AVERAGE_RIDING_SPEED.setImperial(imperial);
        TRIP_ENERGY_CONSUMPTION_AVG.setImperial(imperial);
        // Acceleration uses mi/h⋅s and km/h⋅s, so it follows the speed setting.
        ACCELERATION.setImperial(imperial);
        ACCELERATION_MIN.setImperial(imperial);
        ACCELERATION_MAX.setImperial(imperial);
        // All four vehicle distances follow the same flag, so total and user distance switch
        // together with trip and GPS distance.
        DISTANCE.setImperial(imperial);
        TOTAL_DISTANCE.setImperial(imperial);
        USER_DISTANCE.setImperial(imperial);
        WHEEL_DISTANCE.setImperial(imperial);
        // Energy per distance switches with distance, keeping Wh/mi beside miles.
        ENERGY_CONSUMPTION.setImperial(imperial);
        ENERGY_CONSUMPTION_AVG.setImperial(imperial);
        ENERGY_CONSUMPTION_TOTAL_AVG.setImperial(imperial);
        // SPEED and the three speed limits; the radar speeds are not part of this list.
        SPEED.setImperial(imperial);
        TOP_SPEED.setImperial(imperial);
        AVERAGE_SPEED.setImperial(imperial);
        AVERAGE_RIDING_SPEED.setImperial(imperial);
        SPEED_LIMIT.setImperial(imperial);
        SPEED_LIMIT_MIN.setImperial(imperial);
        SPEED_LIMIT_MAX.setImperial(imperial);
        // Wind speed is the only weather metric switched here; pressure, rainfall, snowfall and
        // visibility are not.
        WEATHER_WIND_SPEED.setImperial(imperial);
    }

    /**
     * Passes imperial to setImperial on every temperature metric named here: wheel, CPU, IMU, mainboard,
     * motor, all five per-pack temperatures for packs one to four, and the weather temperatures. A
     * new metric with a °F/°C pair needs a line here to follow the setting.
     */
    public static final void setTemperatureMetricsEnabled(boolean imperial) {
        // Vehicle temperature with its bounds, then the vehicle battery temperature and its
        // bounds.
        TEMPERATURE.setImperial(imperial);
        TEMPERATURE_MIN.setImperial(imperial);
        TEMPERATURE_MAX.setImperial(imperial);
        TEMPERATURE_BATTERY.setImperial(imperial);
        TEMPERATURE_BATTERY_MIN.setImperial(imperial);
        TEMPERATURE_BATTERY_MAX.setImperial(imperial);
        // Five temperatures per pack, packs one to four in order, twenty calls in all.
        BATTERY1_TEMPERATURE.setImperial(imperial);
        BATTERY1_AMBIENT_TEMPERATURE.setImperial(imperial);
        BATTERY1_MOSFET_TEMPERATURE.setImperial(imperial);
        BATTERY1_CHARGE_MOSFET_TEMPERATURE.setImperial(imperial);
        BATTERY1_DISCHARGE_MOSFET_TEMPERATURE.setImperial(imperial);
        BATTERY2_TEMPERATURE.setImperial(imperial);
        BATTERY2_AMBIENT_TEMPERATURE.setImperial(imperial);
        BATTERY2_MOSFET_TEMPERATURE.setImperial(imperial);
        BATTERY2_CHARGE_MOSFET_TEMPERATURE.setImperial(imperial);
        BATTERY2_DISCHARGE_MOSFET_TEMPERATURE.setImperial(imperial);
        BATTERY3_TEMPERATURE.setImperial(imperial);
        BATTERY3_AMBIENT_TEMPERATURE.setImperial(imperial);
        BATTERY3_MOSFET_TEMPERATURE.setImperial(imperial);
        BATTERY3_CHARGE_MOSFET_TEMPERATURE.setImperial(imperial);
        BATTERY3_DISCHARGE_MOSFET_TEMPERATURE.setImperial(imperial);
        BATTERY4_TEMPERATURE.setImperial(imperial);
        BATTERY4_AMBIENT_TEMPERATURE.setImperial(imperial);
        BATTERY4_MOSFET_TEMPERATURE.setImperial(imperial);
        BATTERY4_CHARGE_MOSFET_TEMPERATURE.setImperial(imperial);
        BATTERY4_DISCHARGE_MOSFET_TEMPERATURE.setImperial(imperial);
        // CPU, IMU, mainboard and motor, three calls each.
        TEMPERATURE_CPU.setImperial(imperial);
        TEMPERATURE_CPU_MIN.setImperial(imperial);
        TEMPERATURE_CPU_MAX.setImperial(imperial);
        TEMPERATURE_IMU.setImperial(imperial);
        TEMPERATURE_IMU_MIN.setImperial(imperial);
        TEMPERATURE_IMU_MAX.setImperial(imperial);
        TEMPERATURE_MAINBOARD.setImperial(imperial);
        TEMPERATURE_MAINBOARD_MIN.setImperial(imperial);
        TEMPERATURE_MAINBOARD_MAX.setImperial(imperial);
        TEMPERATURE_MOTOR.setImperial(imperial);
        TEMPERATURE_MOTOR_MIN.setImperial(imperial);
        TEMPERATURE_MOTOR_MAX.setImperial(imperial);
        // Weather temperatures last; with these, all 42 metrics in the class that carry a °F/°C
        // pair are covered.
        WEATHER_TEMPERATURE.setImperial(imperial);
        WEATHER_TEMPERATURE_MIN.setImperial(imperial);
        WEATHER_TEMPERATURE_MAX.setImperial(imperial);
        WEATHER_TEMPERATURE_FELT.setImperial(imperial);
    }

    /**
     * Calls reset() on each entry of mainMetrics in list order; what reset clears is up to
     * Measurement. Does nothing before populateMetricLists. The iterator is fail-fast, so adding
     * to mainMetrics from inside reset() would throw ConcurrentModificationException. GPS, trip
     * and other group metrics are not reset here.
     */
    public static final void resetMainMetrics() {
        Iterator<Measurement> iterator = mainMetrics.iterator();
        while (iterator.hasNext()) {
            iterator.next().reset();
        }
    }

    /**
     * Same walk as resetMainMetrics but calling expire() instead of reset(); the three metrics
     * given an em-dash expired text are all in this list.
     */
    public static final void refreshMainMetrics() {
        Iterator<Measurement> iterator = mainMetrics.iterator();
        while (iterator.hasNext()) {
            iterator.next().expire();
        }
    }

    /**
     * This is the only non-static method here, so callers reach it through
     * MetricRegistry.instance. Like refreshMainMetrics, it calls expire() on each GPS metric. Only
     * metrics that populateMetricLists added to gpsMetrics are touched, and before that method
     * runs the loop does nothing.
     */
    public final void refreshGpsMetrics() {
        // ArrayList iteration is fail-fast, so changing gpsMetrics while this loop runs can throw
        // ConcurrentModificationException.
        Iterator<Measurement> iterator = gpsMetrics.iterator();
        while (iterator.hasNext()) {
            iterator.next().expire();
        }
    }

    // All metric groups joined into one list, built on first access
    private static final Lazy<List<? extends Measurement>> lazyMetrics = LazyKt.lazy(AllMetricsInitializer.instance);

    /**
     * Private and empty, so instance is the only object of this class; all state lives in static
     * fields.
     */
    private MetricRegistry() {}

    /**
     * Returns the value of lazyMetrics, built once by AllMetricsInitializer; the cast from List<?
     * extends Measurement> is unchecked and relies on that initializer returning Measurement
     * elements. Later additions to the group lists, a late populateMetricLists included, do not
     * show up here, since the joined list is not rebuilt. Kotlin's default lazy is synchronized,
     * so concurrent first calls build it once.
     */
    public static final List<Measurement> getAllMetrics() {
        return (List<Measurement>) lazyMetrics.getValue();
    }

    /**
     * Returns the live mainMetrics list, not a copy, so a caller that adds or removes entries
     * changes what resetMainMetrics and refreshMainMetrics walk.
     */
    public static final ArrayList<Measurement> getMainMetrics() {
        return mainMetrics;
    }

    /**
     * Live list; it is empty until populateMetricLists runs, and the lazy all-metrics list reads
     * it through this getter.
     */
    public static final ArrayList<Measurement> getTripMetrics() {
        return tripMetrics;
    }

    /**
     * Live list with HEART_RATE as its single entry after populateMetricLists.
     */
    public static final ArrayList<Measurement> getHeartRateMetrics() {
        return heartRateMetrics;
    }

    /**
     * Live radar list; AllMetricsInitializer reads it fourth.
     */
    public static final ArrayList<Measurement> getRadarMetrics() {
        return radarMetrics;
    }

    /**
     * Live weather list, read last when the all-metrics list is built.
     */
    public static final ArrayList<Measurement> getWeatherMetrics() {
        return weatherMetrics;
    }

    /**
     * Live wheel list, read just before weather by AllMetricsInitializer.
     */
    public static final ArrayList<Measurement> getWheelMetrics() {
        return wheelMetrics;
    }

    /**
     * Live pad list, read third, after charger and GPS.
     */
    public static final ArrayList<Measurement> getPadMetrics() {
        return padMetrics;
    }

    /**
     * Live charger list, the first group read by AllMetricsInitializer.
     */
    public static final ArrayList<Measurement> getChargerMetrics(){
        return chargerMetrics;
    }

    /**
     * Live GPS list; refreshGpsMetrics walks the same object.
     */
    public static final ArrayList<Measurement> getGpsMetrics(){
        return gpsMetrics;
    }

}
