package app.measure;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Stores typed sensor or derived values together with formatting, validity, and view invalidation state.
 */
public class Measurement {

  /**
   * These are 5,000 and 1,800,000 ms. The cast to int is exact because both are far below
   * Integer.MAX_VALUE.
   */
  public static final int DEFAULT_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(5);
  public static final int WEATHER_TIMEOUT = (int) TimeUnit.MINUTES.toMillis(30);
  // A validity of 0 never expires, for values such as a fixed duration sample.
  public static final int DURATION = 0;

  /**
   * A timestamp of 0 means no value. A timestamp of 1, set by expire(), marks a value that is kept
   * but inactive. Any other value is the time the value was set.
   */
  private long timestamp;
  private ValueType valueType;
  private Aggregation aggregation;
  private String stringValue;
  private double doubleValue;
  private long longValue;
  private boolean hidden;
  private int validityMillis;
  private boolean active;
  private String label;
  private String format;
  private String placeholder = "—";
  private String expiredText;
  private String imperialUnit;
  private String metricUnit;
  private boolean imperial;
  private final ArrayList<View> attachedViews = new ArrayList<>();
  private double scale = 1.0;
  private String timeZoneId;
  private String fallbackText;
  private double[] rangeBounds = new double[2];
  private long[] longSamples = new long[2];
  private String rangeFormat;

  /**
   * Measurement's value types.
   */
  public enum ValueType {
    STRING,
    STRING_LONG,
    INT,
    LONG,
    FLOAT,
    DOUBLE,
    TEMPERATURE,
    SPEED,
    DISTANCE,
    PER_DISTANCE,
    DATE,
    ALTITUDE
  }

  /**
   * Measurement's aggregation types.
   */
  public enum Aggregation {
    NONE,
    AVERAGE,
    MIN,
    MAX
  }

  /**
   * Constructor.
   * @param validityMillis How long the measurement is valid after being set.
   */
  @SuppressWarnings("unused")
  public Measurement (int validityMillis) {
    this(validityMillis, null, null, null);
  }

  /**
   * Constructor
   * @param validityMillis Period of validity. The period starts from when the value is set.
   *                       Note that if the value is set again the clock is reset.
   *                       "0" designates an infinite period.
   * @param valueType The type of the sensor value.
   */
  @SuppressWarnings("unused")
  public Measurement (int validityMillis, ValueType valueType) {
    this(validityMillis, valueType, null, null);
  }

  /**
   * Constructor
   * @param validityMillis Period of validity. The period starts from when the value is set.
   *                       Note that if the value is set again the clock is reset.
   *                       "0" designates an infinite period.
   * @param valueType The type of the sensor value.
   * @param format The format of the display value.
   * @param label The label of the display value.
   */
  public Measurement (int validityMillis, ValueType valueType, String format, String label) {
    super();

    this.validityMillis = validityMillis;
    this.valueType = valueType;
    this.label = label;
    this.format = format;

    // Invalid timestamp
    timestamp = 0;
    // A new measurement is empty and inactive until a setter assigns a value.
    active = false;
    aggregation = Aggregation.NONE;
  }

  // Private methods

  private Measurement assign(double fvalue, ValueType vtype) {
    doubleValue = fvalue;
    timestamp = System.currentTimeMillis();
    aggregation = Aggregation.NONE;
    active = true;
    valueType = vtype;

    invalidateViews();
    return this;
  }

  /**
   * This stores several samples as one value: doubleValue holds the chosen aggregate and
   * rangeBounds the unscaled min and max.
   */
  private Measurement assignRange(List<Float> values,
                                  Aggregation groupType,
                                  ValueType vType) {
    // An empty list changes nothing: the timestamp, value, type and views stay as they were.
    if (values.size() > 0) {
      if (values.size() > 1) {
        double avg = 0;
        // These start at the long extremes so the first sample replaces both; float samples always
        // fall inside them.
        double min = Long.MAX_VALUE;
        double max = Long.MIN_VALUE;
        for (float value : values) {
          avg += value;
          if (value < min) {
            min = value;
          }
          if (value > max) {
            max = value;
          }
        }
        // Compute the values.
        switch (groupType) {
          // With NONE and two or more samples, doubleValue keeps its previous value, but the
          // bounds and aggregation are still updated.
          case NONE:
            break;
          case MAX:
            doubleValue = max;
            break;
          case MIN:
            doubleValue = min;
            break;
          case AVERAGE:
            // Example: samples 1, 2 and 6 with AVERAGE give 3.0, with bounds 1 and 6.
            doubleValue = avg / values.size();
            break;
        }
        // Hold onto min/max for other representations.
        rangeBounds[0] = min;
        rangeBounds[1] = max;
        aggregation = groupType;
      } else {
        // Values with a single member don't aggregate.
        doubleValue = values.get(0);
        aggregation = Aggregation.NONE;
      }
      timestamp = System.currentTimeMillis();
      active = true;
      valueType = vType;
      invalidateViews();
    }
    return this;
  }

  /**
   * Converts the temperature from Celsius to Fahrenheit.
   */
  public static float toFahrenheit(float celsius) {
    // Example: 100 °C gives 212 °F, and -40 stays -40.
    return celsius * 1.8f + 32.0f;
  }

  /**
   * Converts a value in meters into feet.
   */
  public static float toFeet(float meters) {
    // One foot is exactly 0.3048 m, so 3.048 m gives 10 ft.
    return meters / 0.3048f;
  }

  /**
   * Converts a value in kilometers into miles.
   */
  public static float toMiles(float kilometers) {
    // One mile is exactly 1.609344 km, so 1.609344 gives 1.
    return kilometers / 1.609344f;
  }

  /**
   * Converts a value in miles into kilometers.
   */
  public static float toKilometers(float miles) {
    return miles * 1.609344f;
  }

  /**
   * Converts a value in meters into yards.
   */
  public static float toYards(float meters) {
    // One yard is exactly 0.9144 m.
    return meters / .9144f;
  }

  // Getters

  /**
   * @return Returns the value type.
   */
  public ValueType getValueType() {
    return valueType;
  }

  /**
   * @return The validity period of the value.
   */
  public int getValidityMillis() {
    return validityMillis;
  }

  /**
   * @return The measurement's label to display.
   */
  public String getLabel() {
    return label;
  }

  /**
   * @return True if the display values should be in imperial units. False for metric units.
   */
  public boolean isImperial() {
    return imperial;
  }

  /**
   * @return The unit appended to imperial display values.
   */
  public String getImperialUnit() {
    return imperialUnit;
  }

  /**
   * @return The timezone ID to use to format date display values.
   */
  public String getTimeZoneId() {
    return timeZoneId;
  }

  /**
   * @return The unit appended to metric display values.
   */
  public String getMetricUnit() {
    return metricUnit;
  }

  /**
   * @return The fallback text, or an empty string if none is set.
   */
  public String getFallbackText() {
    return fallbackText == null ? "" : fallbackText;
  }

  /**
   * Expire the value immediately.
   * @return This measurement.
   */
  public Measurement expire() {
    // isActive() only recomputes while this is true, so once false, only a setter or refresh()
    // makes it active again.
    active = false;
    // Only a stored value is kept. An empty measurement stays empty with timestamp 0.
    if (timestamp > 0) {
      // Keep a non-zero timestamp so the measurement still counts as having a value.
      timestamp = 1;
    }
    invalidateViews();
    return this;
  }

  /**
   * Invalidates all measurement's views.
   */
  public void invalidateViews() {
    for (View view : attachedViews) {
      // postInvalidate may be called from any thread. Detached views stay registered but are
      // skipped until they are attached.
      if (view.getWindowToken() != null) {
        // The view is attached to a window.
        view.postInvalidate();
      }
    }
  }

  /**
   * @return True if the measurement has no value.
   */
  public boolean isEmpty() {
    // Every setter assigns a type, so valueType is null only when none was given to the
    // constructor and no setter has run.
    return valueType == null || timestamp == 0;
  }

  /**
   * @return Whether the measurement has a value or not.
   */
  public boolean hasValue() {
    return !isEmpty();
  }

  /**
   * @return True if the value is valid.
   */
  public boolean isActive() {
    if (active) {
      // Expired?
      active = (validityMillis <= 0) || (timestamp + validityMillis >= System.currentTimeMillis());
      // This getter mutates state, so views are invalidated once, on the first call that sees the
      // expiry.
      if (!active) {
        // Expired
        invalidateViews();
      }
    }
    return active;
  }

  // Fluent setters

  /**
   * Remove a registered view.
   * @param view The view.
   * @return This measurement.
   */
  public Measurement removeView(View view) {
    if (view != null) {
      attachedViews.remove(view);
    }
    return this;
  }

  /**
   * @param hidden True if display is hidden.
   * @return This measurement.
   */
  public Measurement setHidden(boolean hidden) {
    if (this.hidden != hidden) {
      this.hidden = hidden;
      invalidateViews();
    }
    return this;
  }

  /**
   * Sets the altitude value in meters.
   * @param fvalue The altitude measured in meters.
   * @return This measurement.
   */
  public Measurement setAltitude(double fvalue) {
    return assign(fvalue, ValueType.ALTITUDE);
  }

  /**
   * Sets the altitude value in meters.
   * @param fvalue The altitude measured in meters.
   * @return This measurement.
   */
  public Measurement setAltitude(float fvalue) {
    return assign(fvalue, ValueType.ALTITUDE);
  }

  /**
   * Sets the date value in UTC time.
   * @param value The number of milliseconds.
   * @return This measurement.
   */
  public Measurement setDate(long value) {
    longValue = value;
    timestamp = System.currentTimeMillis();
    aggregation = Aggregation.NONE;
    active = true;
    valueType = ValueType.DATE;
    invalidateViews();
    return this;
  }

  /**
   * Sets the distance value in kilometers.
   * @param fvalue The distance measured in kilometers.
   * @return This measurement.
   */
  public Measurement setDistance(double fvalue) {
    return assign(fvalue, ValueType.DISTANCE);
  }

  /**
   * Sets the distance value in kilometers.
   * @param fvalue The distance measured in kilometers.
   * @return This measurement.
   */
  public Measurement setDistance(float fvalue) {
    return assign(fvalue, ValueType.DISTANCE);
  }

  /**
   * Sets the double value.
   * @param dvalue The double value.
   * @return This measurement.
   */
  public Measurement setDouble(double dvalue) {
    doubleValue = dvalue;
    timestamp = System.currentTimeMillis();
    active = true;
    valueType = ValueType.DOUBLE;

    invalidateViews();
    return this;
  }

  /**
   * Sets the float value.
   * @param fvalue The float value.
   * @return This measurement.
   */
  public Measurement setFloat(float fvalue) {
    doubleValue = fvalue;
    timestamp = System.currentTimeMillis();
    aggregation = Aggregation.NONE;
    active = true;
    valueType = ValueType.FLOAT;

    invalidateViews();
    return this;
  }

  /**
   * Sets the integer value.
   * @param ivalue The integer value.
   * @return This measurement.
   */
  public Measurement setInt(int ivalue) {
    longValue = ivalue;
    timestamp = System.currentTimeMillis();
    aggregation = Aggregation.NONE;
    active = true;
    valueType = ValueType.INT;

    invalidateViews();
    return this;
  }

  /**
   * Sets the long integer value.
   * @param lvalue The long integer value.
   * @return This measurement.
   */
  public Measurement setLong(long lvalue) {
    longValue = lvalue;
    timestamp = System.currentTimeMillis();
    aggregation = Aggregation.NONE;
    active = true;
    valueType = ValueType.LONG;
    invalidateViews();
    return this;
  }

  /**
   * Sets a per-distance value.
   * @param fvalue The per-distance value.
   * @return This measurement.
   */
  public Measurement setPerDistance(double fvalue) {
    return assign(fvalue, ValueType.PER_DISTANCE);
  }

  /**
   * Sets a per-distance value.
   * @param fvalue The per-distance value.
   * @return This measurement.
   */
  public Measurement setPerDistance(float fvalue) {
    return assign(fvalue, ValueType.PER_DISTANCE);
  }

  /**
   * Sets a speed value in kilometers per hour.
   * @param fvalue The speed value in kilometers per hour.
   * @return This measurement.
   */
  public Measurement setSpeed(double fvalue) {
    return assign(fvalue, ValueType.SPEED);
  }

  /**
   * Sets a speed value in kilometers per hour.
   * @param fvalue The speed value in kilometers per hour.
   * @return This measurement.
   */
  public Measurement setSpeed(float fvalue) {
    return assign(fvalue, ValueType.SPEED);
  }

  /**
   * Sets the string value.
   * @param svalue The string value.
   * @return This measurement.
   */
  public Measurement setStringValue(String svalue) {
    stringValue = svalue;
    timestamp = System.currentTimeMillis();
    aggregation = Aggregation.NONE;
    active = true;
    valueType = ValueType.STRING;
    invalidateViews();
    return this;
  }

  /**
   * Register a view to invalidate when the measurement's value changes.
   * @param view The view.
   * @return This measurement.
   */
  public Measurement addView(View view) {
    if (view != null) {
      // A view is registered at most once, so repeated adds don't multiply invalidations.
      if (!attachedViews.contains(view)) {
        // Keep track of the view.
        attachedViews.add(view);
      }
      if (view.getWindowToken() != null) {
        // The view is attached to a window.
        view.postInvalidate();
      }
      // invalidate() must run on the UI thread, so addView must be called there.
      view.invalidate();
    }
    return this;
  }

  /**
   * Sets the string value together with a long integer value.
   * @param svalue The text value.
   * @param lvalue The long integer value.
   * @return This measurement.
   */
  @SuppressWarnings("unused")
  public Measurement setStringLong(String svalue, long lvalue) {
    stringValue = svalue;
    longValue = lvalue;
    timestamp = System.currentTimeMillis();
    aggregation = Aggregation.NONE;
    active = true;
    valueType = ValueType.STRING_LONG;
    invalidateViews();
    return this;
  }

  /**
   * Resets the measurement to its initial state.
   * @return This measurement.
   */
  public Measurement reset() {
    aggregation = Aggregation.NONE;
    active = false;
    // Stored values are kept but hidden: with timestamp 0, every format method returns the
    // placeholder.
    timestamp = 0;
    invalidateViews();
    return this;
  }

  /**
   * Sets the temperature value in Celsius degrees.
   */
  @SuppressWarnings("unused")
  public Measurement setTemperature(double celsius) {
    return assign(celsius, ValueType.TEMPERATURE);
  }

  /**
   * Sets the temperature value in Celsius degrees.
   */
  public Measurement setTemperature(float celsius) {
    return assign(celsius, ValueType.TEMPERATURE);
  }

  /**
   * @return The time in milliseconds of the measurement.
   */
  @SuppressWarnings("unused")
  public long getTimestamp() {
    return timestamp;
  }

  /**
   * @return True if the measurement is hidden.
   */
  public boolean isHidden() {
    return hidden;
  }

  /**
   * Sets the temperature from several Celsius values, aggregated as requested.
   */
  public Measurement setTemperatureRange(List<Float> values,
                                         Aggregation groupType) {
    return assignRange(values, groupType, ValueType.TEMPERATURE);
  }

  /**
   * @return The value of the measurement in feet.
   */
  @SuppressWarnings("unused")
  public double getValueInFeet() {
    // The value is converted only when imperial; otherwise the scaled value is returned unchanged.
    return imperial ? toFeet(getFloatValue()) : getFloatValue();
  }

  /**
   * @param format The format string.
   * @return This measurement.
   */
  public Measurement setFormat(String format) {
    // This compares references, so an equal but distinct string still triggers invalidation. The
    // other string setters behave the same way.
    if (this.format != format) {
      this.format = format;
      invalidateViews();
    }
    return this;
  }

  /**
   * Formats the altitude value in meters or feet.
   */
  public String formatAltitude() {
    if (isEmpty() && (placeholder != null)) {
      return placeholder;
    } else if (!isActive() && expiredText != null) {
      return expiredText;
    } else if (imperial) {
      // The unit is appended to the format string, so a percent sign in a unit must be written as
      // "%%". The format must consume one float argument.
      return String.format(format + (imperialUnit != null ? imperialUnit : ""), toFeet(getFloatValue()));
    } else {
      return String.format(format + (metricUnit != null ? metricUnit : ""), getFloatValue());
    }
  }

  /**
   * @param imperial True for Imperial measurement units.
   * @return This measurement.
   */
  public Measurement setImperial(boolean imperial) {
    if (this.imperial != imperial) {
      this.imperial = imperial;
      invalidateViews();
    }
    return this;
  }

  /**
   * Formats the date value in current locale format.
   */
  public String formatDate() {
    if (isEmpty() && placeholder != null) {
      return placeholder;
    } else if (!isActive() && expiredText != null) {
      return expiredText;
    } else {
      // A null or empty format falls back to the default SimpleDateFormat pattern for the default
      // locale.
      SimpleDateFormat sdf =
              format == null || format.isEmpty() ? new SimpleDateFormat() : new SimpleDateFormat(this.format, Locale.getDefault());
      // With no ID, the device's default zone is used. An unrecognised ID yields GMT.
      if (timeZoneId != null) {
        sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
      }
      // The date is read through getLongValue(), so the scale applies to it as well.
      return sdf.format(new Date(getLongValue()));
    }
  }

  /**
   * @param expiredText A representation for long expired values.
   * @return This measurement.
   */
  public Measurement setExpiredText(String expiredText) {
    if (this.expiredText != expiredText) {
      this.expiredText = expiredText;
      invalidateViews();
    }
    return this;
  }

  // Rounds the float value to the given number of decimal places (half-down).
  public double roundTo(int factor) {
    java.math.BigDecimal bigDecimal =
            java.math.BigDecimal.valueOf(getFloatValue());
    // Example: 2.125 with factor 2 gives 2.12, and a negative
    // factor rounds to the left of the decimal point.
    bigDecimal = bigDecimal.setScale(factor, java.math.RoundingMode.HALF_DOWN);
    return bigDecimal.doubleValue();
  }

  /**
   * @return The value in miles if the metric unit ends with "km", else in yards, when imperial;
   *         otherwise the unconverted value.
   */
  public float getValueInMilesOrYards() {
    if (imperial) {
      // metricUnit must be non-null when imperial. Example: 1.609344 with a "km" unit gives 1
      // mile, and 0.9144 with any other unit gives 1 yard.
      return metricUnit.endsWith("km") ? toMiles(getFloatValue()) : toYards(getFloatValue());
    }
    return getFloatValue();
  }

  /**
   * @param scale The factor applied to numeric values.
   * @return This measurement.
   */
  public Measurement setScale2(double scale) {
    if (this.scale != scale) {
      this.scale = scale;
      invalidateViews();
    }
    return this;
  }

  /**
   * @param rangeFormat The format string used for min/max ranges.
   * @return This measurement.
   */
  public Measurement setRangeFormat(String rangeFormat) {
    if (this.rangeFormat != rangeFormat) {
      this.rangeFormat = rangeFormat;
      invalidateViews();
    }
    return this;
  }

  /**
   * @return The scaled value of the measurement as a double.
   */
  public double getDoubleValue() {
    if (valueType == null) {
      return 0;
    }
    switch (valueType) {
      case ALTITUDE:
      case PER_DISTANCE:
      case DISTANCE:
      case SPEED:
      case FLOAT:
      case DOUBLE:
      case TEMPERATURE:
        // Example: 12.5 with scale 2.0 returns 25.0.
        return doubleValue * scale;
      case INT:
      case LONG:
      case DATE:
      case STRING_LONG:
        return longValue * scale;
      case STRING:
        // STRING values are parsed, not scaled, and a null or non-numeric string throws. The
        // float, int and long getters behave the same way.
        return Double.parseDouble(stringValue);
      default:
        return 0;
    }
  }

  /**
   * To override the locale's default behavior use this method to set the imperial units.
   * @param imperialUnit Overriding imperial unit.
   * @return This measurement.
   */
  public Measurement setImperialUnit(String imperialUnit) {
    if (this.imperialUnit != imperialUnit) {
      this.imperialUnit = imperialUnit;
      invalidateViews();
    }
    return this;
  }

  /**
   * To override the locale's default behavior use this method to set the metric units.
   * @param metricUnit Overriding metric unit.
   * @return This measurement.
   */
  public Measurement setMetricUnit(String metricUnit) {
    if (this.metricUnit != metricUnit) {
      this.metricUnit = metricUnit;
      invalidateViews();
    }
    return this;
  }

  /**
   * @return The scaled value of the measurement as a float.
   */
  public float getFloatValue() {
    if (valueType == null) {
      return 0;
    }
    switch (valueType) {
      case ALTITUDE:
      case PER_DISTANCE:
      case DISTANCE:
      case SPEED:
      case FLOAT:
      case DOUBLE:
      case TEMPERATURE:
        return (float) (doubleValue * scale);
      case INT:
      case LONG:
      case DATE:
      case STRING_LONG:
        return (float) (longValue * scale);
      case STRING:
        return Float.parseFloat(stringValue);
      default:
        return 0;
    }
  }

  /**
   * @param timeZoneId A time zone ID.
   * @return This measurement.
   */
  public Measurement setTimeZoneId(String timeZoneId) {
    if (this.timeZoneId != timeZoneId) {
      this.timeZoneId = timeZoneId;
      invalidateViews();
    }
    return this;
  }

  /**
   * @return The scaled value of the measurement as an int.
   */
  public int getIntValue() {
    if (valueType == null) {
      return 0;
    }
    switch (valueType) {
      case ALTITUDE:
      case PER_DISTANCE:
      case DISTANCE:
      case SPEED:
      case FLOAT:
      case DOUBLE:
      case TEMPERATURE:
        return (int)(doubleValue * scale);
      case INT:
      case LONG:
      case DATE:
      case STRING_LONG:
        return (int) (longValue * scale);
      case STRING:
        return Integer.parseInt(stringValue);
      default:
        return 0;
    }
  }

  /**
   * @param fallbackText A fallback representation.
   * @return This measurement.
   */
  public Measurement setFallbackText(String fallbackText) {
    if (this.fallbackText != fallbackText) {
      this.fallbackText = fallbackText;
      invalidateViews();
    }
    return this;
  }

  /**
   * @return The value of the measurement as a long.
   */
  public long getLongValue() {
    if (valueType == null) {
      return 0;
    }
    switch (valueType) {
      case ALTITUDE:
      case PER_DISTANCE:
      case DISTANCE:
      case SPEED:
      case FLOAT:
      case DOUBLE:
      case TEMPERATURE:
        return (long)(doubleValue * scale);
      case INT:
      case LONG:
      case DATE:
      case STRING_LONG:
        return scale == (long) scale ? longValue * (long) scale : (long) (longValue * scale);
      case STRING:
        return Long.parseLong(stringValue);
      default:
        return 0;
    }
  }

  /**
   * @param label The measurement's label.
   * @return This measurement.
   */
  public Measurement setLabel(String label) {
    // Unlike the other setters, this does not invalidate views.
    this.label = label;
    return this;
  }

  /**
   * @return The value of the measurement in kilometers.
   */
  public float getValueInKilometers() {
    return imperial ? toKilometers(getFloatValue()) : getFloatValue();
  }

  /**
   * Formats the per distance value in current locale unit.
   */
  public String formatPerDistance() {
    if (isEmpty() && placeholder != null) {
      return placeholder;
    } else if (!isActive() && expiredText != null) {
      return expiredText;
    } else if (imperial) {
      // When imperial, this multiplies by 1.609344, so 10 becomes about 16.09.
      return String.format(format + (imperialUnit != null ? imperialUnit : ""), toKilometers(getFloatValue()));
    } else {
      return String.format(format + (metricUnit != null ? metricUnit : ""), getFloatValue());
    }
  }

  /**
   * @return The value of the measurement in miles.
   */
  public float getValueInMiles() {
    return imperial ? toMiles(getFloatValue()) : getFloatValue();
  }

  /**
   * Formats the speed value in current locale unit of measurement.
   */
  public String formatSpeed() {
    if (isEmpty() && placeholder != null) {
      return placeholder;
    } else if (!isActive() && expiredText != null) {
      return expiredText;
    } else if (imperial) {
      // Example: 100 km/h is shown as about 62.14 when imperial.
      return String.format(format + (imperialUnit != null ? imperialUnit : ""), toMiles(getFloatValue()));
    } else {
      return String.format(format + (metricUnit != null ? metricUnit : ""), getFloatValue());
    }
  }

  /**
   * @return The formatted measurement.
   */
  public String getFormattedValue() {

    if (isEmpty() && placeholder != null) {
      return placeholder;
    } else if (!isActive() && expiredText != null) {
      return expiredText;
    } else if (valueType == null) {
      return "";
    }

    switch (valueType) {
      case STRING:
      case STRING_LONG:
        // The string is returned as stored, with no format or scale applied, and may be null.
        return stringValue;
      case DOUBLE:
      case FLOAT:
        // A null or empty format falls back to "%f", so 1.5 shows as "1.500000" in an English
        // locale.
        return String.format(Locale.getDefault(),
                             format == null || format.isEmpty() ? "%f" : format,
                             doubleValue * scale);
      case INT:
      case LONG:
        return String.format(Locale.getDefault(),
                             format == null || format.isEmpty() ? "%d" : format,
                             longValue * (long) scale);
      case TEMPERATURE:
        return formatTemperature();
      case DISTANCE:
        return formatDistance();
      case PER_DISTANCE:
        return formatPerDistance();
      case SPEED:
        return formatSpeed();
        case ALTITUDE:
          return formatAltitude();
      case DATE:
        return formatDate();
      default:
        return "";
    }
  }

  /**
   * @return The value of the measurement in Fahrenheit degrees.
   */
  public float getValueInFahrenheit() {
    return imperial ? toFahrenheit(getFloatValue()) : getFloatValue();
  }

  public Measurement refresh() {
    // Only a stored value is renewed, including one expired by expire(). An empty measurement
    // stays empty.
    if (timestamp > 0) {
      // Renew the timestamp.
      timestamp = System.currentTimeMillis();
      active = true;
      invalidateViews();
    }
    return this;
  }

  /**
   * Formats the distance value in kilometers or miles.
   */
  public String formatDistance() {
    if (isEmpty() && placeholder != null) {
      return placeholder;
    } else if (!isActive() && expiredText != null) {
      return expiredText;
    } else if (imperial) {
      return String.format(format + (imperialUnit != null ? imperialUnit : ""), toMiles(getFloatValue()));
    } else {
      return String.format(format + (metricUnit != null ? metricUnit : ""), getFloatValue());
    }
  }

  /**
   * Formats the temperature value in Celsius or Fahrenheit.
   * @return The formatted temperature.
   */
  public String formatTemperature() {
    if (isEmpty() && placeholder != null) {
      return placeholder;
    } else if (!isActive() && expiredText != null) {
      return expiredText;
    } else {
      // AVERAGE, MIN and MAX come only from setTemperatureRange(). NONE falls to the default
      // branch.
      switch (aggregation) {
        case AVERAGE:
          // This shows the average followed by the range, and rangeFormat must take two float
          // arguments, min then max. The bounds are unscaled, so the scale is applied here.
          // Example: "%.1f" and " (%.1f-%.1f)" give "20.0 (18.0-22.0)".
          return (imperial
                  ? String.format(format + (imperialUnit != null ? imperialUnit : ""), toFahrenheit(getFloatValue()))
                  + String.format(rangeFormat + (imperialUnit != null ? imperialUnit : ""),
                    toFahrenheit((float)(rangeBounds[0] * scale)),
                    toFahrenheit((float)(rangeBounds[1] * scale)))
                  : String.format(format + (metricUnit != null ? metricUnit : ""), getFloatValue())
                  + String.format(rangeFormat + (metricUnit != null ? metricUnit : ""),
                  (float)(rangeBounds[0] * scale),
                  (float)(rangeBounds[1] * scale))).trim();
        case MIN:
        // MIN and MAX both show the full range, not a single bound.
        case MAX: {
          // Each bound is formatted alone first so that equal renderings collapse into one.
          // Example: 20.01 and 20.04 with "%.1f" both give "20.0".
          String min = (imperial ?
                         String.format(format + (imperialUnit != null ? imperialUnit : ""), toFahrenheit((float)(rangeBounds[0] * scale))) :
                         String.format(format + (metricUnit != null ? metricUnit : ""), (float)(rangeBounds[0] * scale))).trim();
          String max = (imperial ?
                         String.format(format + (imperialUnit != null ? imperialUnit : ""), toFahrenheit((float)(rangeBounds[1] * scale))) :
                         String.format(format + (metricUnit != null ? metricUnit : ""), (float)(rangeBounds[1] * scale))).trim();
          // Eliminate duplicates.
          return min.equals(max) ? min :
            (imperial ?
              String.format(rangeFormat + (imperialUnit != null ? imperialUnit : ""), toFahrenheit((float)(rangeBounds[0] * scale)), toFahrenheit((float)(rangeBounds[1] * scale))) :
              String.format(rangeFormat + (metricUnit != null ? metricUnit : ""), (float)(rangeBounds[0] * scale), (float)(rangeBounds[1] * scale))).trim();
        }
        // This also covers NONE and a range built from a single sample.
        default:
          return (imperial ?
                         String.format(format + (imperialUnit != null ? imperialUnit : ""), toFahrenheit(getFloatValue())) :
                         String.format(format + (metricUnit != null ? metricUnit : ""), getFloatValue())).trim();
      }
    }
  }

  public long longValue() {
    return getLongValue();
  }

  public double doubleValue() {
    return getDoubleValue();
  }

  public int intValue() {
    return getIntValue();
  }

  public String getAsString() {
    return getFormattedValue();
  }

  public float getValueInLocalDistance() {
    return getValueInMilesOrYards();
  }

  // Sets a value reported by the wheel itself, such as its safety margin or CPU load.
  public Measurement setLimit(Number value) {
    return setFloat(value.floatValue());
  }
}
