/*
 * Draws the gauge from Measurement objects set one at a time. Each value setter passes through
 * bind, which subscribes the view and invalidates, while each flag and mode setter only stores its
 * value and invalidates. onDraw rebuilds all geometry from the current size on every pass. It then
 * paints the outer speed arc, the two inner side arcs and the text, reading vehicleMode, the
 * indicator modes and the alarm flags as they are at that moment. Two shared Paint objects are
 * reset for each element, so each drawing step sets its own stroke, style and colour first.
 */
package net.pelbetor.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.measure.Measurement;

/**
 * Round dashboard gauge: a 270 degree speed arc over 0..speedRange with speed-limit and top-speed
 * ticks, an optional acceleration cue, battery (left) and load (right) inner arcs, the speed in the
 * centre and rows of the other measurements below it. Every measurement set here redraws the
 * gauge when its value changes. Alarm flags draw the matching value in the alarm colour.
 */
public final class DashboardGauge extends View {

    /**
     * BATTERY_LEVEL reads batteryLevel as a percentage and adds min and max ticks.
     * AVG_CELL_VOLTAGE reads batteryAverageCellVoltage on the cell voltage scale and adds no
     * ticks.
     */
    public enum BatteryIndicatorMode { BATTERY_LEVEL, AVG_CELL_VOLTAGE }

    /**
     * RELATIVE_LOAD fills the right arc from load, with loadMax and loadMaxRegen ticks and
     * loadAlarm. SAFETY_MARGIN uses safetyMargin, a safetyMarginMin tick and safetyMarginAlarm.
     */
    public enum LoadIndicatorMode { RELATIVE_LOAD, SAFETY_MARGIN }

    /**
     * DISABLED draws nothing. CUE draws a dot at the tip of the speed fill. CUE_AND_BAR also draws
     * a bar out from the top of the inner ring.
     */
    public enum AccelerationCue { DISABLED, CUE, CUE_AND_BAR }

    /**
     * The speed arc starts at the lower left (135 degrees, clockwise from 3 o'clock) and sweeps
     * 270 degrees to the lower right.
     */
    private static final float START_ANGLE = 135f;
    /**
     * Example: with speedRange 50, a speed of 25 maps to 135 + 270 × 0.5 = 270 degrees, the top of
     * the gauge. A speed of 50 or more maps to 405 degrees, the lower right.
     */
    private static final float SWEEP_ANGLE = 270f;
    /**
     * The inner battery and load arcs each sweep 90 degrees on their side.
     */
    private static final float SIDE_SWEEP = 90f;
    /**
     * Average cell voltage mapped onto the battery arc: 3.0 V is empty and 4.2 V is full.
     */
    private static final float CELL_EMPTY_VOLTAGE = 3.0f;
    /**
     * Example: an average of 3.6 V fills (3.6 − 3.0) / 1.2 = half of the battery arc, 45 degrees.
     * The fraction is clamped, so below 3.0 V the arc is empty and above 4.2 V it is full.
     */
    private static final float CELL_FULL_VOLTAGE = 4.2f;
    /**
     * Acceleration (m/s²) that fills the acceleration bar.
     */
    private static final float FULL_BAR_ACCELERATION = 10f;
    /**
     * Mark drawn beside the battery while the wheel charges.
     */
    private static final String CHARGING_MARK = "\u26A1";

    /**
     * ARGB colours with full alpha. alarmColor replaces the normal colour of any element whose
     * alarm flag is set. warningColor is used only for the battery.
     */
    private int scaleColor = 0xFF444444;
    private int speedColor = 0xFF2196F3;
    private int textColor = 0xFFFFFFFF;
    private int secondaryTextColor = 0xFFAAAAAA;
    private int alarmColor = 0xFFFF0000;
    private int warningColor = 0xFFFF9800;
    private int batteryColor = 0xFF4CAF50;
    private int loadColor = 0xFFFFEB3B;
    private int accelerationColor = 0xFF4CAF50;
    private int decelerationColor = 0xFFFF5722;

    /**
     * Both paints serve every element drawn in onDraw. Width and colour are set again before each
     * use, and the style is put back to STROKE after the one filled shape. A new drawing step must
     * therefore set what it needs rather than rely on what the previous step left.
     */
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Rebuilt in each onDraw: arcRect bounds the speed arc, and innerRect bounds the battery, load
     * and acceleration arcs. drawTick takes its centre from arcRect, so arcRect must be set before
     * any tick is drawn.
     */
    private final RectF arcRect = new RectF();
    private final RectF innerRect = new RectF();

    private boolean speedAlarm;
    private boolean loadAlarm;
    private boolean temperatureAlarm;
    private boolean batteryAlarm;
    private boolean safetyMarginAlarm;
    private boolean batteryWarning;
    private boolean watchMode;
    private boolean vehicleMode;
    /**
     * The speed at the end of the arc, in the same unit as the speed values. speedAngle treats
     * zero or a negative range as 1 so it never divides by zero.
     */
    private int speedRange = 50;

    private BatteryIndicatorMode batteryIndicatorMode = BatteryIndicatorMode.BATTERY_LEVEL;
    private LoadIndicatorMode loadIndicatorMode = LoadIndicatorMode.RELATIVE_LOAD;
    private AccelerationCue accelerationCue = AccelerationCue.DISABLED;

    /**
     * Each field stays null until its setter is called. A null or empty measurement is left out of
     * the drawing, so callers may set any subset.
     */
    private Measurement acceleration;
    private Measurement batteryAverageCellVoltage;
    private Measurement batteryLevel;
    private Measurement batteryLevelMax;
    private Measurement batteryLevelMin;
    private Measurement current;
    private Measurement distance;
    private Measurement duration;
    private Measurement durationRiding;
    private Measurement energyConsumption;
    private Measurement energyConsumptionAvg;
    private Measurement safetyMargin;
    private Measurement safetyMarginMin;
    private Measurement load;
    private Measurement loadMax;
    private Measurement loadMaxRegen;
    private Measurement speed;
    private Measurement speedAvg;
    private Measurement speedAvgRiding;
    private Measurement speedMax;
    private Measurement speedLimit;
    private Measurement temperature;
    private Measurement temperatureMax;
    private Measurement temperatureMin;
    private Measurement voltage;
    private Measurement gpsAltitude;
    private Measurement gpsBearing;
    private Measurement gpsDistance;
    private Measurement gpsDuration;
    private Measurement gpsDurationRiding;
    private Measurement gpsSpeed;
    private Measurement gpsSpeedAvg;
    private Measurement gpsSpeedAvgRiding;
    private Measurement gpsSpeedMax;
    private Measurement batteryCharging;
    private Measurement fault;
    private Measurement userHeartRate;
    private Measurement phoneBatteryLevel;
    private Measurement watchBatteryLevel;

    public DashboardGauge(Context context) {
        this(context, null);
    }

    public DashboardGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Arcs and ticks are strokes with flat ends, so each fill stops exactly at its end angle
        // with no rounded overhang. Text is centred on the x passed to drawText.
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.BUTT);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Registers this view with the new measurement (and drops it from the old one), like
     * ValueView.setValue, so value changes redraw the gauge.
     */
    private Measurement bind(Measurement old, Measurement value) {
        // The same object again means nothing to re-register and no redraw. Passing null
        // unsubscribes from the old measurement, and the value disappears at the next draw.
        if (old != value) {
            if (old != null) {
                old.removeView(this);
            }
            if (value != null) {
                value.addView(this);
            }
            invalidate();
        }
        return value;
    }

    /**
     * Present means set and not empty. Every drawing step checks this before reading a float or
     * formatted value.
     */
    private static boolean hasValue(Measurement m) {
        return m != null && !m.isEmpty();
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    // Alarm flags and modes

    public void setSpeedAlarm(boolean speedAlarm) {
        // Like the other flag and mode setters, this only stores the value and invalidates; the
        // change shows at the next onDraw.
        this.speedAlarm = speedAlarm;
        invalidate();
    }

    public void setLoadAlarm(boolean loadAlarm) {
        this.loadAlarm = loadAlarm;
        invalidate();
    }

    public void setTemperatureAlarm(boolean temperatureAlarm) {
        this.temperatureAlarm = temperatureAlarm;
        invalidate();
    }

    public void setBatteryAlarm(boolean batteryAlarm) {
        this.batteryAlarm = batteryAlarm;
        invalidate();
    }

    public void setSafetyMarginAlarm(boolean safetyMarginAlarm) {
        this.safetyMarginAlarm = safetyMarginAlarm;
        invalidate();
    }

    public void setBatteryWarning(boolean batteryWarning) {
        this.batteryWarning = batteryWarning;
        invalidate();
    }

    /**
     * Watch mode adds a row with the heart rate and the phone and watch battery levels.
     */
    public void setWatchMode(boolean watchMode) {
        this.watchMode = watchMode;
        invalidate();
    }

    /**
     * Vehicle mode shows the wheel's speed, distance and times; otherwise the GPS ones are shown.
     */
    public void setVehicleMode(boolean vehicleMode) {
        this.vehicleMode = vehicleMode;
        invalidate();
    }

    /**
     * The speed that fills the whole speed arc.
     */
    public void setSpeedRange(int speedRange) {
        // Example: with 40, a speed of 30 fills 270 × 0.75 = 202.5 degrees of the arc, and any
        // speed of 40 or more fills all of it.
        this.speedRange = speedRange;
        invalidate();
    }

    public void setBatteryIndicatorMode(BatteryIndicatorMode batteryIndicatorMode) {
        this.batteryIndicatorMode = batteryIndicatorMode;
        invalidate();
    }

    public void setLoadIndicatorMode(LoadIndicatorMode loadIndicatorMode) {
        this.loadIndicatorMode = loadIndicatorMode;
        invalidate();
    }

    public void setAccelerationCue(AccelerationCue accelerationCue) {
        this.accelerationCue = accelerationCue;
        invalidate();
    }

    // Values

    public void setAcceleration(Measurement value) {
        // Each value setter passes the old and new measurement to bind and keeps what it returns,
        // so the field always matches the subscription.
        acceleration = bind(acceleration, value);
    }

    public void setBatteryAverageCellVoltage(Measurement value) {
        batteryAverageCellVoltage = bind(batteryAverageCellVoltage, value);
    }

    public void setBatteryLevel(Measurement value) {
        batteryLevel = bind(batteryLevel, value);
    }

    public void setBatteryLevelMax(Measurement value) {
        batteryLevelMax = bind(batteryLevelMax, value);
    }

    public void setBatteryLevelMin(Measurement value) {
        batteryLevelMin = bind(batteryLevelMin, value);
    }

    public void setCurrent(Measurement value) {
        current = bind(current, value);
    }

    public void setDistance(Measurement value) {
        distance = bind(distance, value);
    }

    public void setDuration(Measurement value) {
        duration = bind(duration, value);
    }

    public void setDurationRiding(Measurement value) {
        durationRiding = bind(durationRiding, value);
    }

    public void setEnergyConsumption(Measurement value) {
        energyConsumption = bind(energyConsumption, value);
    }

    public void setEnergyConsumptionAvg(Measurement value) {
        energyConsumptionAvg = bind(energyConsumptionAvg, value);
    }

    public void setSafetyMargin(Measurement value) {
        safetyMargin = bind(safetyMargin, value);
    }

    public void setSafetyMarginMin(Measurement value) {
        safetyMarginMin = bind(safetyMarginMin, value);
    }

    public void setLoad(Measurement value) {
        load = bind(load, value);
    }

    public void setLoadMax(Measurement value) {
        loadMax = bind(loadMax, value);
    }

    public void setLoadMaxRegen(Measurement value) {
        loadMaxRegen = bind(loadMaxRegen, value);
    }

    public void setSpeed(Measurement value) {
        speed = bind(speed, value);
    }

    public void setSpeedAvg(Measurement value) {
        speedAvg = bind(speedAvg, value);
    }

    public void setSpeedAvgRiding(Measurement value) {
        speedAvgRiding = bind(speedAvgRiding, value);
    }

    public void setSpeedMax(Measurement value) {
        speedMax = bind(speedMax, value);
    }

    public void setSpeedLimit(Measurement value) {
        speedLimit = bind(speedLimit, value);
    }

    public void setTemperature(Measurement value) {
        temperature = bind(temperature, value);
    }

    public void setTemperatureMax(Measurement value) {
        temperatureMax = bind(temperatureMax, value);
    }

    public void setTemperatureMin(Measurement value) {
        temperatureMin = bind(temperatureMin, value);
    }

    public void setVoltage(Measurement value) {
        voltage = bind(voltage, value);
    }

    public void setGpsAltitude(Measurement value) {
        gpsAltitude = bind(gpsAltitude, value);
    }

    public void setGpsBearing(Measurement value) {
        gpsBearing = bind(gpsBearing, value);
    }

    public void setGpsDistance(Measurement value) {
        gpsDistance = bind(gpsDistance, value);
    }

    public void setGpsDuration(Measurement value) {
        gpsDuration = bind(gpsDuration, value);
    }

    public void setGpsDurationRiding(Measurement value) {
        gpsDurationRiding = bind(gpsDurationRiding, value);
    }

    public void setGpsSpeed(Measurement value) {
        gpsSpeed = bind(gpsSpeed, value);
    }

    public void setGpsSpeedAvg(Measurement value) {
        gpsSpeedAvg = bind(gpsSpeedAvg, value);
    }

    public void setGpsSpeedAvgRiding(Measurement value) {
        gpsSpeedAvgRiding = bind(gpsSpeedAvgRiding, value);
    }

    public void setGpsSpeedMax(Measurement value) {
        gpsSpeedMax = bind(gpsSpeedMax, value);
    }

    public void setBatteryCharging(Measurement value) {
        batteryCharging = bind(batteryCharging, value);
    }

    public void setFault(Measurement value) {
        fault = bind(fault, value);
    }

    public void setUserHeartRate(Measurement value) {
        userHeartRate = bind(userHeartRate, value);
    }

    public void setPhoneBatteryLevel(Measurement value) {
        phoneBatteryLevel = bind(phoneBatteryLevel, value);
    }

    public void setWatchBatteryLevel(Measurement value) {
        watchBatteryLevel = bind(watchBatteryLevel, value);
    }

    // Drawing

    /**
     * Angle on the speed arc for a speed; speeds beyond the range stop at the arc's ends.
     */
    private float speedAngle(float value) {
        // Without this guard a range of 0 would give infinity, or NaN for a speed of 0. Negative
        // speeds clamp to the start angle.
        float range = speedRange > 0 ? speedRange : 1;
        return START_ANGLE + SWEEP_ANGLE * clamp(value / range, 0f, 1f);
    }

    private void drawTick(Canvas canvas, float angle, float inner, float outer, int color) {
        // Angles follow Canvas arcs: 0 degrees points right and angles grow clockwise because y
        // grows downwards. The same angle therefore puts a tick exactly where an arc fill of that
        // angle ends.
        double rad = Math.toRadians(angle);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        float cx = arcRect.centerX();
        float cy = arcRect.centerY();
        arcPaint.setColor(color);
        // A radial segment from the inner to the outer radius about the gauge centre. The caller
        // sets the stroke width first.
        canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + outer * cos, cy + outer * sin, arcPaint);
    }

    /**
     * Joins the formatted values that have one, or returns null when none has.
     */
    private static String join(Measurement... values) {
        // Example: a temperature of "35 °C", an empty temperatureMin and a temperatureMax of "41
        // °C" give "35 °C  41 °C", with two spaces between items. A null result lets callers drop
        // a whole row or label.
        StringBuilder sb = new StringBuilder();
        for (Measurement m : values) {
            if (hasValue(m)) {
                String text = m.getFormattedValue();
                if (text != null && !text.isEmpty()) {
                    if (sb.length() > 0) {
                        sb.append("  ");
                    }
                    sb.append(text);
                }
            }
        }
        return sb.length() > 0 ? sb.toString() : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes come from the area inside the padding. The gauge is a circle with the smaller side
        // as its diameter, centred in that area.
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        // Nothing is drawn before layout or when the padding leaves no room.
        if (size <= 0) {
            return;
        }
        // Example: a 320 px square gives a stroke of 20 and an outer radius of 160 − 20 = 140.
        // Ticks reach one stroke past the arc, to exactly 160, so they stay inside the view. The
        // inner radius is 140 − 30 = 110.
        float stroke = size / 16f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float radius = size / 2f - stroke;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float innerRadius = radius - 1.5f * stroke;
        innerRect.set(cx - innerRadius, cy - innerRadius, cx + innerRadius, cy + innerRadius);

        // Speed scale and speed
        Measurement speedValue = vehicleMode ? speed : gpsSpeed;
        // Vehicle mode reads the wheel's speed and top speed; otherwise the GPS ones are used. The
        // acceleration dot and the centre text follow the same choice.
        Measurement topSpeed = vehicleMode ? speedMax : gpsSpeedMax;
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(scaleColor);
        // The grey track is drawn over the full sweep first, so the coloured fill drawn next
        // covers its start.
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        if (hasValue(speedValue)) {
            arcPaint.setColor(speedAlarm ? alarmColor : speedColor);
            // The sweep is the fill's end angle less the start, which is 270 degrees times the
            // clamped fraction of speedRange.
            canvas.drawArc(arcRect, START_ANGLE, speedAngle(speedValue.getFloatValue()) - START_ANGLE, false, arcPaint);
        }
        arcPaint.setStrokeWidth(stroke / 4f);
        if (hasValue(topSpeed)) {
            drawTick(canvas, speedAngle(topSpeed.getFloatValue()), radius - stroke, radius + stroke, secondaryTextColor);
        }
        // The speed-limit tick is drawn only in vehicle mode. In GPS mode it is hidden even when
        // speedLimit is set.
        if (vehicleMode && hasValue(speedLimit)) {
            drawTick(canvas, speedAngle(speedLimit.getFloatValue()), radius - stroke, radius + stroke, alarmColor);
        }

        // Acceleration cue: a dot at the speed's end of the arc, with a bar at the top of the
        // inner ring when asked for. Its colour tells acceleration from braking.
        if (accelerationCue != AccelerationCue.DISABLED && hasValue(acceleration) && hasValue(speedValue)) {
            // Only the sign picks the colour, and zero counts as accelerating.
            float value = acceleration.getFloatValue();
            int color = value >= 0 ? accelerationColor : decelerationColor;
            double rad = Math.toRadians(speedAngle(speedValue.getFloatValue()));
            // The dot needs FILL, and the style returns to STROKE right after because every later
            // step draws strokes.
            arcPaint.setStyle(Paint.Style.FILL);
            arcPaint.setColor(color);
            canvas.drawCircle(cx + radius * (float) Math.cos(rad), cy + radius * (float) Math.sin(rad), stroke / 2f, arcPaint);
            arcPaint.setStyle(Paint.Style.STROKE);
            if (accelerationCue == AccelerationCue.CUE_AND_BAR) {
                arcPaint.setStrokeWidth(stroke / 2f);
                // The bar starts at the top (270 degrees) and sweeps at most 45 degrees either
                // way: clockwise for acceleration, anticlockwise for braking. Example: 5 m/s²
                // gives 45 × 0.5 = 22.5 degrees to the right, and −20 clamps to −1, giving 45
                // degrees to the left.
                canvas.drawArc(innerRect, 270f, 45f * clamp(value / FULL_BAR_ACCELERATION, -1f, 1f), false, arcPaint);
            }
        }

        // Battery on the left inner arc, filled upwards from its bottom end
        Measurement battery = batteryIndicatorMode == BatteryIndicatorMode.BATTERY_LEVEL ? batteryLevel : batteryAverageCellVoltage;
        // The alarm wins over the warning. The same colour tints both the battery fill and its
        // label.
        int batteryTextColor = batteryAlarm ? alarmColor : batteryWarning ? warningColor : textColor;
        arcPaint.setStrokeWidth(stroke / 2f);
        arcPaint.setColor(scaleColor);
        // The track runs from 135 degrees (lower left) clockwise to 225 degrees (upper left), so
        // the fill grows from the bottom up.
        canvas.drawArc(innerRect, 135f, SIDE_SWEEP, false, arcPaint);
        if (hasValue(battery)) {
            // Example: a level of 80 gives 0.8 and 72 degrees of fill; an average cell voltage of
            // 3.6 V gives 0.5 and 45 degrees.
            float fraction = batteryIndicatorMode == BatteryIndicatorMode.BATTERY_LEVEL
                    ? battery.getFloatValue() / 100f
                    : (battery.getFloatValue() - CELL_EMPTY_VOLTAGE) / (CELL_FULL_VOLTAGE - CELL_EMPTY_VOLTAGE);
            arcPaint.setColor(batteryAlarm || batteryWarning ? batteryTextColor : batteryColor);
            canvas.drawArc(innerRect, 135f, SIDE_SWEEP * clamp(fraction, 0f, 1f), false, arcPaint);
            // The min and max ticks use the percentage scale, so they are drawn only in level
            // mode.
            if (batteryIndicatorMode == BatteryIndicatorMode.BATTERY_LEVEL) {
                arcPaint.setStrokeWidth(stroke / 4f);
                if (hasValue(batteryLevelMin)) {
                    // The tick reaches half a stroke inward and outward from the ring's centre
                    // line, across the side arc.
                    drawTick(canvas, 135f + SIDE_SWEEP * clamp(batteryLevelMin.getFloatValue() / 100f, 0f, 1f), innerRadius - stroke / 2f, innerRadius + stroke / 2f, secondaryTextColor);
                }
                if (hasValue(batteryLevelMax)) {
                    drawTick(canvas, 135f + SIDE_SWEEP * clamp(batteryLevelMax.getFloatValue() / 100f, 0f, 1f), innerRadius - stroke / 2f, innerRadius + stroke / 2f, secondaryTextColor);
                }
            }
        }

        // Load (or safety margin) on the right inner arc, filled upwards from its bottom end
        boolean relativeLoad = loadIndicatorMode == LoadIndicatorMode.RELATIVE_LOAD;
        Measurement loadValue = relativeLoad ? load : safetyMargin;
        boolean loadIndicatorAlarm = relativeLoad ? loadAlarm : safetyMarginAlarm;
        arcPaint.setStrokeWidth(stroke / 2f);
        arcPaint.setColor(scaleColor);
        // A negative sweep runs from 45 degrees (lower right) anticlockwise to −45 degrees (upper
        // right). This mirrors the battery arc, so this arc also fills upwards.
        canvas.drawArc(innerRect, 45f, -SIDE_SWEEP, false, arcPaint);
        if (hasValue(loadValue)) {
            arcPaint.setColor(loadIndicatorAlarm ? alarmColor : loadColor);
            // The absolute value is taken, so a negative reading fills like a positive one: −40
            // and 40 both fill 0.4 × 90 = 36 degrees. The value is read as a percentage.
            canvas.drawArc(innerRect, 45f, -SIDE_SWEEP * clamp(Math.abs(loadValue.getFloatValue()) / 100f, 0f, 1f), false, arcPaint);
        }
        arcPaint.setStrokeWidth(stroke / 4f);
        // The marks follow the arc's mode: both load peaks for relative load, and the minimum
        // safety margin otherwise.
        Measurement[] loadMarks = relativeLoad ? new Measurement[]{loadMax, loadMaxRegen} : new Measurement[]{safetyMarginMin};
        for (Measurement mark : loadMarks) {
            if (hasValue(mark)) {
                drawTick(canvas, 45f - SIDE_SWEEP * clamp(Math.abs(mark.getFloatValue()) / 100f, 0f, 1f), innerRadius - stroke / 2f, innerRadius + stroke / 2f, secondaryTextColor);
            }
        }

        // Speed in the centre, battery and load values above it on their sides
        float bigText = size / 5f;
        // Example: for a size of 320, bigText is 64 px and smallText is about 17.8 px.
        float smallText = size / 18f;
        textPaint.setTextSize(bigText);
        textPaint.setColor(speedAlarm ? alarmColor : textColor);
        if (hasValue(speedValue)) {
            // A speed text wider than the inner ring is drawn smaller, so it stays inside it
            String speedText = speedValue.getFormattedValue();
            // The room for the speed is the inner ring's diameter less two strokes. Example: an
            // inner radius of 110 and a stroke of 20 give 180, so a text measuring 240 px at size
            // 64 is drawn at 64 × 180 / 240 = 48.
            float ringWidth = 2f * innerRadius - 2f * stroke;
            float speedWidth = textPaint.measureText(speedText);
            if (speedWidth > ringWidth) {
                textPaint.setTextSize(bigText * ringWidth / speedWidth);
            }
            // The baseline sits on the centre, so the speed digits stand just above it and the
            // rows below start under it.
            canvas.drawText(speedText, cx, cy, textPaint);
        }
        // Going back to the small size also undoes any shrinking applied to the speed text.
        textPaint.setTextSize(smallText);
        String batteryText = join(battery);
        // The charging mark is added only when there is battery text and the charging value is
        // above zero.
        if (batteryText != null && hasValue(batteryCharging) && batteryCharging.getIntValue() > 0) {
            batteryText += " " + CHARGING_MARK;
        }
        if (batteryText != null) {
            textPaint.setColor(batteryTextColor);
            // The battery and load labels sit one big-text height above the centre, half the inner
            // radius to the left and to the right.
            canvas.drawText(batteryText, cx - innerRadius / 2f, cy - bigText, textPaint);
        }
        if (hasValue(loadValue)) {
            textPaint.setColor(loadIndicatorAlarm ? alarmColor : textColor);
            canvas.drawText(loadValue.getFormattedValue(), cx + innerRadius / 2f, cy - bigText, textPaint);
        }

        // The other values in rows under the speed
        List<String> rows = new ArrayList<>();
        // Parallel lists: each added row must also add its colour, because the drawing loop pairs
        // them by index.
        List<Integer> colors = new ArrayList<>();
        String temperatureText = join(temperature, temperatureMin, temperatureMax);
        if (temperatureText != null) {
            rows.add(temperatureText);
            colors.add(temperatureAlarm ? alarmColor : textColor);
        }
        // Rows go in this order: temperature, then the rows for the current mode, then the fault,
        // then the watch row. A group whose values are all missing adds no row, so the rows after
        // it move up.
        String[] texts = vehicleMode
                ? new String[]{join(voltage, current), join(distance, duration, durationRiding), join(speedAvg, speedAvgRiding), join(energyConsumption, energyConsumptionAvg)}
                : new String[]{join(gpsDistance, gpsDuration, gpsDurationRiding), join(gpsSpeedAvg, gpsSpeedAvgRiding), join(gpsAltitude, gpsBearing)};
        for (String text : texts) {
            if (text != null) {
                rows.add(text);
                colors.add(secondaryTextColor);
            }
        }
        String faultText = join(fault);
        if (faultText != null) {
            rows.add(faultText);
            colors.add(alarmColor);
        }
        if (watchMode) {
            String watchText = join(userHeartRate, phoneBatteryLevel, watchBatteryLevel);
            if (watchText != null) {
                rows.add(watchText);
                colors.add(secondaryTextColor);
            }
        }
        float lineHeight = smallText * 1.2f;
        // The first row starts one and a half line heights below the centre baseline, under the
        // speed. Each later row is one line height (1.2 × smallText) lower.
        float y = cy + lineHeight * 1.5f;
        for (int i = 0; i < rows.size(); i++) {
            textPaint.setColor(colors.get(i));
            canvas.drawText(rows.get(i), cx, y, textPaint);
            y += lineHeight;
        }
    }
}
