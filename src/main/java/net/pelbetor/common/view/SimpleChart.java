/*
 * Draws a time chart as an Android view: several value series plotted over one shared time axis,
 * shaded or marked events behind them, a grid with time labels, and min/max labels for each
 * series. Callers create Axis objects and an EventSet, attach them with addAxis and setEvents, and
 * then feed samples from any thread; each change calls postInvalidate on the chart. The axes and
 * event set are locked on themselves, both while they change and while onDraw reads them.
 * onSizeChanged computes the text metrics and the plot and clip rectangles that every draw method
 * reads, so it has to run before the first real draw. onDraw finds the time span covered by all
 * series, then paints events, grid, series and labels in that order.
 */
package net.pelbetor.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;

import net.pelbetor.eucworld.R;

/**
 * Holds no drawing state of its own apart from one shared Paint. Every draw helper recolors and
 * restyles that Paint before use, so no helper may count on the settings another helper left
 * behind.
 */
public final class SimpleChart extends View {

    // Candidate spacings between the vertical grid lines, smallest first.
    private final List<Long> _intervals;
    /**
     * Series in the order they were added; later axes are painted over earlier ones.
     */
    private final ArrayList<Axis> _axes;
    /**
     * The one Paint used for all drawing. drawSeries resets its alpha to 255 afterwards so that
     * later grid and text drawing stays opaque.
     */
    private final Paint _paint;
    /**
     * _plotRect is the grid area inside the padding and the label margins. _clipRect is the same
     * area widened by the thickest series stroke.
     */
    private final RectF _clipRect, _plotRect;
    /**
     * Scratch rectangle reused by measureText, so measuring text does not allocate.
     */
    private final Rect _textBounds;
    /**
     * Formats absolute epoch milliseconds as local HH:mm:ss for the TIME scale.
     */
    private final SimpleDateFormat _timeFormatter;

    /**
     * Selects how formatTime labels grid ticks: DURATION shows elapsed h:mm:ss since the first
     * sample, TIME shows the clock time.
     */
    private ChartScale _scale;
    /**
     * Smallest visible time span in milliseconds. onDraw stretches the axis end to at least first
     * sample plus this value, so a short recording does not fill the full width.
     */
    private long _intervalMin;

    /**
     * Set in onSizeChanged from the paint's font metrics. _maxLabelWidth is the pixel width of the
     * widest duration label and drives both the grid spacing and the horizontal plot inset.
     */
    private float _textSize, _lineHeight, _fontSpan, _labelOffset, _maxLabelWidth;
    private float _gridLineWidth;
    private int _gridColor, _gridBackgroundColor, _gridTextColor;

    private int _strokeColor;

    /**
     * Optional; onDraw skips event drawing while it is null.
     */
    private EventSet _eventSet;

    public enum ChartScale { DURATION, TIME }

    public final ChartScale getScale() {
        return this._scale;
    }

    public final void setScale(ChartScale chartScale) {
        this._scale = chartScale;
    }

    public final long getIntervalMin() {
        return this._intervalMin;
    }

    public final void setIntervalMin(long intervalMin) {
        this._intervalMin = intervalMin;
    }

    public final float getGridLineWidth() {
        return this._gridLineWidth;
    }

    public final void setGridLineWidth(float gridLineWidth) {
        this._gridLineWidth = gridLineWidth;
    }

    public final int getGridColor() {
        return this._gridColor;
    }

    public final void setGridColor(int gridColor) {
        this._gridColor = gridColor;
    }

    public final int getGridBackgroundColor() {
        return this._gridBackgroundColor;
    }

    public final void setGridBackgroundColor(int gridBackgroundColor) {
        this._gridBackgroundColor = gridBackgroundColor;
    }

    public final int getGridTextColor() {
        return this._gridTextColor;
    }

    public final void setGridTextColor(int gridTextColor) {
        this._gridTextColor = gridTextColor;
    }

    public final float getTextSize() {
        return this._textSize;
    }

    public final void setTextSize(float textSize) {
        this._textSize = textSize;
    }

    public final int getStrokeColor() {
        return this._strokeColor;
    }

    public final void setStrokeColor(int strokeColor) {
        this._strokeColor = strokeColor;
    }

    /**
     * One data series with its own value range, color and labels. times and values are parallel
     * lists filled by addValue, and the synchronized methods together with onDraw's lock on the
     * axis keep the two lists the same length whenever the chart reads them.
     */
    public static final class Axis {
        /**
         * Sample times in epoch milliseconds. onDraw reads only the first and last entries as the
         * series bounds, so samples must be added in increasing time order.
         */
        private final ArrayList<Long> times;
        /**
         * Sample values with the same index as times; a null entry marks a gap, and drawSeries
         * breaks the line there.
         */
        private final ArrayList<Float> values;

        private float strokeWidth;
        private int color;
        private String title;
        private String format;
        /**
         * fixedMin and fixedMax pin one or both ends of the display range. marginMin and marginMax
         * clamp the computed range after that step.
         */
        private Float fixedMin, fixedMax, marginMin, marginMax;
        private Float fixedRange;
        /**
         * padding is the smallest span the automatic range will show. alpha in 0..1 is scaled to
         * 0..255 for the line paint.
         */
        private float padding, alpha;
        private LabelAlign labelAlign;
        private long window;

        public enum LabelAlign { NONE, LEFT, CENTER, RIGHT }
        private AutoRange autoRange;
        public enum AutoRange { UP, DOWN, CENTER }
        /**
         * dataMin and dataMax track the extremes of all non-null values added since the last
         * clear. The display bounds derived from them stay null until the first non-null value
         * arrives, and drawing and labels are skipped while they are null.
         */
        private Float dataMin, dataMax, displayMin, displayMax;
        /**
         * View to invalidate after a change, set by addAxis.
         */
        private View view;

        public final ArrayList<Long> getTimes() {
            return this.times;
        }

        public final ArrayList<Float> getValues() {
            return this.values;
        }

        public final float getStrokeWidth() {
            return this.strokeWidth;
        }

        public final void setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
        }

        public final int getColor() {
            return this.color;
        }

        public final void setColor(int color) {
            this.color = color;
        }

        public final String getTitle() {
            return this.title;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final String getFormat() {
            return this.format;
        }

        public final void setFormat(String format) {
            this.format = format;
        }

        public final LabelAlign getLabelAlign() {
            return this.labelAlign;
        }

        public final void setLabelAlign(LabelAlign labelAlign) {
            this.labelAlign = labelAlign;
        }

        public final void setFixedMin(Float fixedMin) {
            this.fixedMin = fixedMin;
        }

        public final Float getFixedMin() {
            return this.fixedMin;
        }

        public final Float getFixedMax() {
            return this.fixedMax;
        }

        public final void setFixedMax(Float fixedMax) {
            this.fixedMax = fixedMax;
        }

        public final Float getFixedRange() {
            return this.fixedRange;
        }

        public final void setFixedRange(Float fixedRange) {
            this.fixedRange = fixedRange;
        }

        public final void setMarginMin(Float marginMin) {
            this.marginMin = marginMin;
        }

        public final void setMarginMax(Float marginMax) {
            this.marginMax = marginMax;
        }

        public final float getAlpha() {
            return this.alpha;
        }

        public final void setAlpha(float alpha) {
            this.alpha = alpha;
        }

        public final void setAutoRange(AutoRange autoRange) {
            this.autoRange = autoRange;
        }

        public final AutoRange getAutoRange() {
            return this.autoRange;
        }

        public final Float getDisplayMin() {
            return this.displayMin;
        }

        public final Float getDisplayMax() {
            return this.displayMax;
        }

        /**
         * Derives displayMin and displayMax from the data extremes, the fixed bounds and padding.
         * With only fixedMin set, for example fixedMin 0, padding 1 and dataMax 0.4, the range
         * becomes 0..1. With neither bound fixed, autoRange decides how padding is applied. CENTER
         * with data 2..2.4 and padding 1 centers on 2.2 and gives 1.7..2.7. Data wider than
         * padding keeps its own extremes.
         */
        private final void recomputeRange() {
            Float fixedMin = this.fixedMin;
            Float fixedMax = this.fixedMax;
            Float dataMin = this.dataMin;
            Float dataMax = this.dataMax;
            // No non-null sample has been added yet, so the display range stays unset.
            if ((dataMin == null) || (dataMax == null)) {
                return;
            }
            float min;
            float max;
            if ((fixedMin != null) && (fixedMax == null)) {
                min = fixedMin.floatValue();
                max = Math.max(dataMax.floatValue(), fixedMin.floatValue() + this.padding);
            } else if ((fixedMin == null) && (fixedMax != null)) {
                min = Math.min(dataMin.floatValue(), fixedMax.floatValue() - this.padding);
                max = fixedMax.floatValue();
            } else if ((fixedMin == null) || (fixedMax == null)) {
                switch (this.autoRange) {
                    case UP:
                        min = dataMin.floatValue();
                        max = Math.max(dataMax.floatValue(), dataMin.floatValue() + this.padding);
                        break;
                    case DOWN:
                        min = Math.min(dataMin.floatValue(), dataMax.floatValue() - this.padding);
                        max = dataMax.floatValue();
                        break;
                    case CENTER:
                        float divisor = 2;
                        float center = dataMin.floatValue() + ((dataMax.floatValue() - dataMin.floatValue()) / 2.0f);
                        min = Math.min(dataMin.floatValue(), center - (this.padding / divisor));
                        max = Math.max(dataMax.floatValue(), center + (this.padding / divisor));
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            } else {
                min = fixedMin.floatValue();
                max = fixedMax.floatValue();
            }
            // Margins only narrow the range: marginMin raises the lower bound, marginMax lowers
            // the upper. With marginMax 5 and a computed max of 8, the display max is 5.
            Float lowerLimit = this.marginMin;
            this.displayMin = lowerLimit != null ? Float.valueOf(Math.max(lowerLimit.floatValue(), min)) : Float.valueOf(min);
            Float upperLimit = this.marginMax;
            this.displayMax = upperLimit != null ? Float.valueOf(Math.min(upperLimit.floatValue(), max)) : Float.valueOf(max);
        }

        /**
         * Appends a sample under the axis lock, so a concurrent onDraw sees both lists updated
         * together. A null value is stored as a gap and leaves the ranges unchanged.
         * postInvalidate lets this be called from a non-UI thread.
         */
        public final synchronized void addValue(long time, Float value) {
            this.times.add(time);
            this.values.add(value);
            if (value != null) {
                float floatValue = value.floatValue();
                Float min = this.dataMin;
                // Running extremes: the first value seeds both dataMin and dataMax, and later
                // values can only widen them.
                this.dataMin = Float.valueOf(Math.min(floatValue, min != null ? min.floatValue() : floatValue));
                Float max = this.dataMax;
                this.dataMax = Float.valueOf(Math.max(floatValue, max != null ? max.floatValue() : floatValue));
                recomputeRange();
            }
            View view = this.view;
            if (view != null) {
                view.postInvalidate();
            }
        }

        /**
         * Drops all samples and resets every range to null, so the axis draws nothing until new
         * non-null data arrives.
         */
        public final synchronized void clear() {
            this.dataMin = null;
            this.dataMax = null;
            this.displayMin = null;
            this.displayMax = null;
            this.times.clear();
            this.values.clear();
            View view = this.view;
            if (view != null) {
                view.postInvalidate();
            }
        }

        public final void setView(View view) {
            this.view = view;
        }

        /**
         * Primary constructor. The sample window is set to 15 seconds here, and both lists start
         * empty.
         */
        public Axis(int axisColor, String title, String format, float strokeWidth, LabelAlign display, Float fixedMin, Float fixedMax, Float marginMin, Float marginMax, float padding, AutoRange autoRange, float alpha) {
            this.color = axisColor;
            this.title = title;
            this.format = format;
            this.strokeWidth = strokeWidth;
            this.labelAlign = display;
            this.fixedMin = fixedMin;
            this.fixedMax = fixedMax;
            this.marginMin = marginMin;
            this.marginMax = marginMax;
            this.padding = padding;
            this.autoRange = autoRange;
            this.alpha = alpha;
            this.window = TimeUnit.SECONDS.toMillis(15);
            this.times = new ArrayList<>();
            this.values = new ArrayList<>();
        }

        public Axis() {
            // Takes every default through the mask constructor: mask 4095 sets all twelve low
            // bits, so each argument is replaced by its default.
            this(0, null, null, 0.0f, null, null, null, null, null, 0.0f, null, 0.0f, 4095, null);
        }

        /**
         * Each set bit in mask swaps the matching argument for a default, from bit 1 for the color
         * up to bit 2048 for alpha. For example, mask 2016 (32 through 1024) clears the fixed
         * bounds and margins, sets padding to 1 and uses CENTER auto-ranging, while keeping the
         * given color, title, format, stroke width, label alignment and alpha.
         */
        public Axis(int axisColor, String title, String format, float strokeWidth, LabelAlign labelAlign, Float fixedMin, Float fixedMax, Float marginMin, Float marginMax, float padding, AutoRange autoRange, float alpha, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? -1 : axisColor, (mask & 2) != 0 ? null : title, (mask & 4) != 0 ? "%.0f" : format, (mask & 8) != 0 ? 1.0f : strokeWidth, (mask & 16) != 0 ? LabelAlign.NONE : labelAlign, (mask & 32) != 0 ? null : fixedMin, (mask & 64) != 0 ? null : fixedMax, (mask & 128) != 0 ? null : marginMin, (mask & 256) != 0 ? null : marginMax, (mask & 512) != 0 ? 1.0f : padding, (mask & 1024) != 0 ? AutoRange.CENTER : autoRange, (mask & 2048) != 0 ? 1.0f : alpha);
        }

    }

    /**
     * A marker on the time axis. MOMENT draws a vertical line at one time, and PERIOD fills the
     * span between start and end. Either bound may be null; see drawEvent for how a missing bound
     * is treated.
     */
    public static final class Event {
        private final Long start;
        private final Long end;
        private final int color;
        private final String label;
        private final Integer labelColor;

        private float alpha;
        private final EventType type;

        public enum EventType { MOMENT, PERIOD}

        public final Long getStart() {
            return this.start;
        }

        public final int getColor() {
            return this.color;
        }

        public final Long getEnd() {
            return this.end;
        }

        public final EventType getType() {
            return this.type;
        }

        public Event(EventType eventType, Long start, Long end, int color, String caption, Integer captionColor, float alpha) {
            this.start = start;
            this.end = end;
            this.type = eventType;
            this.color = color;
            this.label = caption;
            this.labelColor = captionColor;
            this.alpha = alpha;
        }

        /**
         * Mask constructor: bit 16 clears the caption, bit 32 sets the caption color default, and
         * bit 64 sets alpha to 1.
         */
        public Event(EventType eventType, Long start, Long end, int color, String caption, Integer captionColor, float alpha, int mask, DefaultConstructorMarker marker) {
            this(eventType, start, end, color, (mask & 16) != 0 ? null : caption, (mask & 32) != 0 ? Integer.valueOf(-16777216) : captionColor, (mask & 64) != 0 ? 1.0f : alpha);
        }
    }

    /**
     * Thread-safe holder for the events. Changes happen under the set's own lock, which onDraw
     * also holds while it iterates. The view is invalidated after the lock is released.
     */
    public static final class EventSet {
        private final ArrayList<Event> events;
        private View view;

        public final ArrayList<Event> getEvents() {
            return this.events;
        }

        public final void addEvent(Event event) {
            synchronized (this) {
                this.events.add(event);
            }
            View view = this.view;
            if (view != null) {
                view.postInvalidate();
            }
        }

        public final void setView(View view) {
            this.view = view;
        }

        public final void clear() {
            synchronized (this) {
                this.events.clear();
            }
            View view = this.view;
            if (view != null) {
                view.postInvalidate();
            }
        }

        public EventSet() {
            this.events = new ArrayList<>();
        }
    }

    /**
     * Scales density-independent pixels by the display density; at density 2, 4 dp gives 8 px.
     */
    private final float dpToPx(float dp) {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Draws the axis title at the top of the view, the formatted displayMax just below the plot
     * top edge and the formatted displayMin just below the plot bottom edge. labelAlign picks the
     * horizontal anchor, and NONE draws nothing. Each text is outlined in the chart's stroke color
     * by drawText.
     */
    private final void drawAxisLabels(Canvas canvas, Axis axis) {
        Float displayMin = axis.getDisplayMin();
        Float displayMax = axis.getDisplayMax();
        if ((canvas == null) || (displayMin == null) || (displayMax == null)) {
            return;
        }
        Object[] args = {displayMax};
        // format is a java.util.Formatter pattern applied to the Float bound; for example "%.1f"
        // with 2.5 gives "2.5" in a locale that uses a point.
        String s = String.format(Locale.getDefault(), axis.getFormat(), args);
        String format2 = String.format(Locale.getDefault(), axis.getFormat(), displayMin);

        float maxX;
        float minX;
        float baseline;
        float baseline2;
        switch (axis.getLabelAlign()) {
            case NONE:
            default:
                return;
            case LEFT:
                String title = axis.getTitle();
                if (title != null) {
                    // The title uses the view's clip bounds rather than the plot rectangle, so it
                    // can sit in the padding left of the plot.
                    drawText(canvas, title, canvas.getClipBounds().left + dpToPx(4.0f), this._labelOffset, Paint.Align.LEFT, (int) axis.getColor(), this._strokeColor);
                }
                minX = this._plotRect.left + dpToPx(4.0f);
                // The baseline sits 0.35 of the label offset below the edge, so the number hangs
                // just inside the edge line.
                baseline = this._plotRect.bottom + (0.35f * this._labelOffset);
                drawText(canvas, format2, minX, baseline, Paint.Align.LEFT, (int) axis.getColor(), this._strokeColor);
                maxX = this._plotRect.left + dpToPx(4.0f);
                baseline2 = this._plotRect.top + (0.35f * this._labelOffset);
                drawText(canvas, s, maxX, baseline2, Paint.Align.LEFT, (int) axis.getColor(), this._strokeColor);
                return;

            case CENTER:
                String title2 = axis.getTitle();
                if (title2 != null) {
                    // The title is centered over the plot and lies at the top of the view, at the
                    // label offset.
                    drawText(canvas, title2, this._plotRect.centerX(), this._labelOffset, Paint.Align.CENTER, (int) axis.getColor(), this._strokeColor);
                }
                minX = this._plotRect.centerX();
                baseline = this._plotRect.bottom + (0.35f * this._labelOffset);
                drawText(canvas, format2, minX, baseline, Paint.Align.CENTER, (int) axis.getColor(), this._strokeColor);
                maxX = this._plotRect.centerX();
                baseline2 = this._plotRect.top + (0.35f * this._labelOffset);
                drawText(canvas, s, maxX, baseline2, Paint.Align.CENTER, (int) axis.getColor(), this._strokeColor);
                return;

            case RIGHT:
                String title3 = axis.getTitle();
                if (title3 != null) {
                    // Mirror of LEFT: right-aligned text placed 4 dp inside the right edge.
                    drawText(canvas, title3, canvas.getClipBounds().right - dpToPx(4.0f), this._labelOffset, Paint.Align.RIGHT, (int) axis.getColor(), this._strokeColor);
                }
                minX = this._plotRect.right - dpToPx(4.0f);
                baseline = this._plotRect.bottom + (0.35f * this._labelOffset);
                drawText(canvas, format2, minX, baseline, Paint.Align.RIGHT, (int) axis.getColor(), this._strokeColor);
                maxX = this._plotRect.right - dpToPx(4.0f);
                baseline2 = this._plotRect.top + (0.35f * this._labelOffset);
                drawText(canvas, s, maxX, baseline2, Paint.Align.RIGHT, (int) axis.getColor(), this._strokeColor);
                return;
        }
    }

    /**
     * Fills and frames the plot area, draws three horizontal lines at the quarters, and then draws
     * vertical lines at a time step picked from _intervals. The time labels go under the bottom
     * edge, with the start and end labels centered on the plot's left and right edges.
     */
    private final void drawGrid(Canvas canvas, Long start, Long end) {
        if ((canvas == null) || (start == null) || (end == null)) {
            return;
        }

        RectF plotRect = this._plotRect;
        Paint paint0 = this._paint;
        paint0.setColor(this._gridBackgroundColor);
        paint0.setStyle(Paint.Style.FILL);
        canvas.drawRect(plotRect, this._paint);

        RectF plotRect2 = this._plotRect;
        Paint paint1 = this._paint;
        paint1.setColor(this._gridColor);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setStrokeCap(Paint.Cap.SQUARE);
        paint1.setStrokeJoin(Paint.Join.MITER);
        paint1.setStrokeWidth(this._gridLineWidth);
        canvas.drawRect(plotRect2, this._paint);

        // i = 1..3 splits the height into four equal bands; the outer edges come from the frame
        // drawn above.
        for (int i = 1; i < 4; i++) {
            float height = (this._plotRect.height() / 4) * i;
            RectF plotRect3 = this._plotRect;
            float y = height + plotRect3.top;
            canvas.drawLine(plotRect3.left, y, plotRect3.right, y, this._paint);
        }

        float duration = (float) (end.longValue() - start.longValue());
        // Number of labels that fit across the plot with 50% spacing each. With a 600 px plot and
        // 60 px labels, 600 / 90 gives about 6.67 slots.
        float width = this._plotRect.width() / (this._maxLabelWidth * 1.5f);
        // Raw milliseconds per slot. Ten minutes (600000 ms) over 6.67 slots gives about 90000 ms,
        // which the loop below rounds up to the 5-minute interval. If even the largest interval is
        // smaller, the raw step is kept.
        long step = (long) (duration / width);

        // Use the smallest predefined spacing that keeps the time labels apart.
        Iterator<Long> it = this._intervals.iterator();
        boolean intervalFound = false;
        while (it.hasNext() && !intervalFound) {
            long next = it.next().longValue();
            if (next >= step) {
                step = next;
                intervalFound = true;
            }
        }

        ArrayList<Pair<Long, Float>> ticks = new ArrayList<>();
        // Ticks run strictly between start and end, so no line is drawn over the frame; with a
        // 5-minute step over 10 minutes there is one tick at the midpoint.
        for (long time = start.longValue() + step; time < end.longValue(); time += step) {
            float scale = this._plotRect.width() / duration;
            float offset = scale * ((float) (time - start.longValue()));
            RectF plotRect4 = this._plotRect;
            float x = offset + plotRect4.left;
            canvas.drawLine(x, plotRect4.top, x, plotRect4.bottom, this._paint);
            ticks.add(new Pair<>(Long.valueOf(time), Float.valueOf(x)));
        }

        Paint paint2 = this._paint;
        paint2.setColor(this._gridTextColor);
        paint2.setStyle(Paint.Style.FILL);
        paint2.setTextAlign(Paint.Align.CENTER);
        // The end label is formatted against start, so in DURATION mode it shows the total span.
        canvas.drawText(formatTime(start, start), this._plotRect.left, this._plotRect.bottom + this._lineHeight, this._paint);
        canvas.drawText(formatTime(end, start), this._plotRect.right, this._plotRect.bottom + this._lineHeight, this._paint);

        for (Pair<Long, Float> tick : ticks) {
            float right = this._plotRect.right;
            // A tick label is drawn only if at least one label width remains to the right edge, so
            // it cannot overlap the end label centered on that edge.
            if (right - tick.second.floatValue() >= this._maxLabelWidth) {
                canvas.drawText(formatTime(tick.first.longValue(), start.longValue()), tick.second.floatValue(), this._plotRect.bottom + this._lineHeight, this._paint);
            }
        }
    }

    /**
     * Maps an event onto the plot using the same time-to-pixel scale as the series. current is the
     * latest sample time across all axes and closes periods that have no end. An event with
     * neither start nor end throws IllegalArgumentException.
     */
    private final void drawEvent(Canvas canvas, Event event, Long start, Long end, Long current) {
        float endX, startX;
        if ((canvas == null) || (start == null) || (end == null) || (current == null)) {
            return;
        }

        long duration = end - start;
        // Pixels per millisecond: with a 600 px plot over 600000 ms, 0.001 px/ms puts an event
        // 300000 ms after start at 300 px from the plot's left edge.
        float plotRectWidth = this._plotRect.width() / ((float) duration);
        if (event.getType() == Event.EventType.MOMENT) {
            Long time;
            // A moment uses its start time and falls back to its end.
            if (event.getStart() != null) {
                time = event.getStart();
            } else {
                if (event.getEnd() == null) {
                    throw new IllegalArgumentException("Undefined start and finish time");
                }
                time = event.getEnd();
            }
            float x = ((float) (time.longValue() - start.longValue())) * plotRectWidth + this._plotRect.left;
            // The clip keeps a moment outside the visible span from being drawn in the label
            // margins. The save and restore pair removes the clip again before later drawing.
            canvas.save();
            canvas.clipRect(this._plotRect);
            RectF rectF = this._plotRect;
            float top = rectF.top;
            float bottom = rectF.bottom;
            Paint paint = this._paint;
            paint.setColor(event.getColor());
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(x, top, x, bottom, this._paint);
            canvas.restore();
            return;
        }
        // A period without an end reaches up to the latest sample.
        if (event.getStart() != null && event.getEnd() == null) {
            startX = ((float) (event.getStart().longValue() - start.longValue())) * plotRectWidth;
            startX += this._plotRect.left;
            endX = ((float) (current.longValue() - start.longValue())) * plotRectWidth;
            endX += this._plotRect.left;
        } else if (event.getStart() != null && event.getEnd() != null) {
            startX = ((float) (event.getStart().longValue() - start.longValue())) * plotRectWidth;
            startX += this._plotRect.left;
            endX = ((float) (event.getEnd().longValue() - start.longValue())) * plotRectWidth;
            endX += this._plotRect.left;
        } else {
            if (event.getStart() != null || event.getEnd() == null) {
                throw new IllegalArgumentException("Undefined start and finish time");
            }
            // A period with only an end is drawn from the plot's left edge, as if it began before
            // the earliest data.
            startX = this._plotRect.left;
            endX = ((float) (event.getEnd().longValue() - start.longValue())) * plotRectWidth;
            endX += this._plotRect.left;
        }
        RectF rectF2 = this._plotRect;
        float top = rectF2.top;
        float bottom = rectF2.bottom;
        Paint paint5 = this._paint;
        paint5.setColor(event.getColor());
        paint5.setStyle(Paint.Style.FILL);
        canvas.drawRect(startX, top, endX, bottom, this._paint);
    }

    /**
     * Builds one Path for the series and strokes it in the axis color and alpha, clipped to
     * _clipRect so thick strokes at the edges keep their full width. Values map linearly from
     * displayMin..displayMax onto the plot's bottom..top.
     */
    private final void drawSeries(Canvas canvas, Axis axis, long start, long end) {
        Float displayMin = axis.getDisplayMin();
        Float displayMax = axis.getDisplayMax();
        if ((canvas == null) || (displayMin == null) || (displayMax == null)) {
            return;
        }
        canvas.save();
        canvas.clipRect(this._clipRect);
        Path path = new Path();
        float range = displayMax.floatValue() - displayMin.floatValue();
        // scaleX is pixels per millisecond over start..end. scaleY is pixels per value unit, for
        // example a 200 px plot over a range of 4 gives 50.
        float scaleX = this._plotRect.width() / ((float) (end - start));
        float scaleY = this._plotRect.height() / range;
        // Skip samples so that roughly one is drawn per pixel.
        int step = Math.max((int) ((float) Math.ceil(axis.getTimes().size() / this._plotRect.width())), 1);
        Paint paint = this._paint;
        paint.setColor(axis.getColor());
        paint.setAlpha((int) (axis.getAlpha() * 255.0f));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(dpToPx(axis.getStrokeWidth()));

        // Values are flipped so that larger ones are drawn nearer the top.
        Float first = axis.getValues().isEmpty() ? null : axis.getValues().get(0);
        if (first != null) {
            // For values inside the display range, (value - displayMin) * scaleY lies between 0
            // and the plot height, so subtracting it from the plot bottom flips the y axis. For
            // example, with height 200, displayMin 0 and scaleY 50, a value of 1 lands 150 px
            // below the plot top.
            path.moveTo(((float) (axis.getTimes().get(0).longValue() - start)) * scaleX + this._plotRect.left, this._plotRect.bottom - (first.floatValue() - displayMin.floatValue()) * scaleY);
        }

        int size = axis.getValues().size();
        // Each visited index is compared with the sample right before it, not the previous visited
        // one. A null current leaves the path unchanged, and the first non-null value after a null
        // starts a new subpath with moveTo, so gaps show as breaks in the line.
        for (int index = 1; index < size; index += step) {
            float x = ((float) (axis.getTimes().get(index).longValue() - start)) * scaleX + this._plotRect.left;
            Float previous = axis.getValues().get(index - 1);
            Float current = axis.getValues().get(index);
            if ((previous == null) && (current != null)) {
                path.moveTo(x, this._plotRect.bottom - (current.floatValue() - displayMin.floatValue()) * scaleY);
            } else if ((previous != null) && (current != null)) {
                path.lineTo(x, this._plotRect.bottom - (current.floatValue() - displayMin.floatValue()) * scaleY);
            } else if ((previous != null) && (current != null)) {
                canvas.drawPath(path, this._paint);
                path.reset();
            }
        }
        // One stroke call draws all subpaths at once.
        canvas.drawPath(path, this._paint);
        canvas.restore();
        // Restores full opacity on the shared paint for the drawing that follows.
        this._paint.setAlpha(255);
    }

    /**
     * Draws text twice at the same spot: first as a 4 dp stroke in strokeColor, then filled in
     * color. This gives a halo that keeps labels readable over grid lines and series. The
     * alignment is set even when the canvas is null.
     */
    private final void drawText(Canvas canvas, String text, float x, float y, Paint.Align align, int color, int strokeColor) {
        this._paint.setTextAlign(align);
        if (canvas != null) {
            Paint paint = this._paint;
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dpToPx(4.0f));
            canvas.drawText(text, x, y, paint);
        }

        if (canvas != null) {
            Paint paint = this._paint;
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(text, x, y, paint);
        }

    }

    /**
     * Returns the pixel width of the glyph bounds at the paint's current text size. onSizeChanged
     * sets that size before it measures.
     */
    private final float measureText(String text) {
        this._paint.getTextBounds(text, 0, text.length(), this._textBounds);
        return this._textBounds.width();
    }

    /**
     * In TIME mode this formats the absolute time and ignores origin. In DURATION mode it formats
     * time minus origin as hours:mm:ss, with hours not wrapped; 3725000 ms gives "1:02:05".
     */
    private final String formatTime(long time, long origin) {
        switch (this._scale) {
            case TIME:
                String formatterTime = this._timeFormatter.format(time);
                return formatterTime;

            case DURATION:
                long diff = time - origin;
                long sec = TimeUnit.MILLISECONDS.toSeconds(diff);
                long second = sec % 60;
                long minutes = TimeUnit.MILLISECONDS.toMinutes(diff) % 60;
                String format = String.format("%d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(diff), minutes, second);
                return format;

            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Links the axis to this view so that its addValue and clear calls redraw the chart. The axis
     * is returned for chaining.
     */
    public final Axis addAxis(Axis axis) {
        axis.setView(this);
        this._axes.add(axis);
        postInvalidate();
        return axis;
    }

    /**
     * Replaces any earlier event set. The old set keeps its view link, so its later changes still
     * invalidate this chart.
     */
    public final EventSet setEvents(EventSet eventSet) {
        eventSet.setView(this);
        this._eventSet = eventSet;
        postInvalidate();
        return eventSet;
    }

    /**
     * Takes a snapshot of each axis's first and last time under its lock, then draws only when at
     * least one axis has samples. The order matters: events first, so the grid, series and labels
     * are painted over them; series before labels, so text stays on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ArrayList<Long> firstTimes = new ArrayList<>();
        ArrayList<Long> lastTimes = new ArrayList<>();
        for (Axis axis : this._axes) {
            synchronized (axis) {
                if (axis.getTimes().size() > 0) {
                    firstTimes.add(axis.getTimes().get(0));
                    lastTimes.add(axis.getTimes().get(axis.getTimes().size() - 1));
                }
            }
        }
        // The axis starts at the earliest first sample of any series and ends at the latest last
        // sample.
        Long first = firstTimes.isEmpty() ? null : Collections.min(firstTimes);
        Long last = lastTimes.isEmpty() ? null : Collections.max(lastTimes);

        Long end = null;
        if (first != null && last != null) {
            // The end is pushed out to cover at least _intervalMin: samples spanning 2 minutes
            // with a 5-minute minimum give a 5-minute axis, with the data filling the left 40%.
            end = Long.valueOf(Math.max(last.longValue(), first.longValue() + this._intervalMin));
        }

        if ((first != null) && (end != null)) {
            EventSet eventSet = this._eventSet;
            if (eventSet != null) {
                // Holding the set's lock stops addEvent or clear from changing the list while it
                // is iterated.
                synchronized (eventSet) {
                    for (Event event : eventSet.getEvents()) {
                        // last is passed as the current time, so open periods end at the newest
                        // sample and not at the stretched axis end.
                        drawEvent(canvas, event, first, end, last);
                    }
                }
            }

            drawGrid(canvas, first, end);
            Iterator<Axis> seriesIterator = this._axes.iterator();
            while (seriesIterator.hasNext()) {
                Axis seriesAxis = seriesIterator.next();
                // Each axis is locked on its own while it is drawn, so samples added from another
                // thread cannot change the lists during the path build.
                synchronized (seriesAxis) {
                    drawSeries(canvas, seriesAxis, first, end);
                }
            }

            Iterator<Axis> labelIterator = this._axes.iterator();
            while (labelIterator.hasNext()) {
                Axis labelAxis = labelIterator.next();
                synchronized (labelAxis) {
                    drawAxisLabels(canvas, labelAxis);
                }
            }
        }
    }

    /**
     * Recomputes the text metrics and layout rectangles. These depend on the text size, padding
     * and the stroke widths of the axes added so far.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this._paint.setTextSize(this._textSize);
        Paint.FontMetrics fontMetrics = this._paint.getFontMetrics();
        // _lineHeight is the full glyph box height and places the time labels one line below the
        // plot. _fontSpan, from ascent to descent, sizes the vertical insets.
        this._lineHeight = fontMetrics.bottom - fontMetrics.top;
        this._fontSpan = fontMetrics.descent - fontMetrics.ascent;
        this._labelOffset = ((float) getBaseline()) - fontMetrics.ascent;
        // Sized for a duration label of up to two-digit hours. Half of this width is reserved on
        // each side so the centered start and end labels fit.
        this._maxLabelWidth = measureText("99:59:59");

        RectF plotRect = this._plotRect;
        RectF rect = new RectF(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        plotRect.set(rect);
        // Vertical inset of 1.5 font spans leaves room for the title and top label above the plot,
        // and for the time labels below it.
        this._plotRect.inset((this._maxLabelWidth / 2) + this._gridLineWidth, (1.5f * this._fontSpan) + this._gridLineWidth);

        ArrayList<Float> strokeWidths = new ArrayList<>(this._axes.size());
        Iterator<Axis> it = this._axes.iterator();
        while (it.hasNext()) {
            strokeWidths.add(Float.valueOf(it.next().getStrokeWidth()));
        }
        Float maxStrokeWidth = strokeWidths.isEmpty() ? null : Collections.max(strokeWidths);
        // With no axes the clip equals the plot rectangle.
        float strokeInset = dpToPx(maxStrokeWidth != null ? maxStrokeWidth.floatValue() : 0.0f);

        // Widen the clip area so that thick series lines are not cut at the plot edges.
        RectF clipRect = this._clipRect;
        RectF rect2 = this._plotRect;
        clipRect.set(rect2);
        this._clipRect.inset(-strokeInset, -strokeInset);
    }

    /**
     * Layout-inflation constructor; mask 4 makes the defStyle argument default to 0.
     */
    public SimpleChart(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public SimpleChart(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);

        _scale = ChartScale.DURATION;
        _intervalMin = TimeUnit.MINUTES.toMillis(5);
        // Must stay in ascending order: drawGrid takes the first entry that is at least the raw
        // step.
        _intervals = Arrays.asList(new Long[]{Long.valueOf(TimeUnit.MINUTES.toMillis(5)), Long.valueOf(TimeUnit.MINUTES.toMillis(10)), Long.valueOf(TimeUnit.MINUTES.toMillis(15)), Long.valueOf(TimeUnit.MINUTES.toMillis(30)), Long.valueOf(TimeUnit.HOURS.toMillis(1)), Long.valueOf(TimeUnit.HOURS.toMillis(2)), Long.valueOf(TimeUnit.HOURS.toMillis(3)), Long.valueOf(TimeUnit.HOURS.toMillis(4)), Long.valueOf(TimeUnit.HOURS.toMillis(6)), Long.valueOf(TimeUnit.HOURS.toMillis(12))});
        this._axes = new ArrayList<>();
        this._paint = new Paint();
        this._clipRect = new RectF();
        this._plotRect = new RectF();
        this._textBounds = new Rect();
        this._timeFormatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        if (attributeSet != null) {
            // Attributes missing from the layout fall back to 14 dp text, 1 dp grid lines, dark
            // gray grid and text, a background color of 0 (fully transparent) and a white text
            // outline.
            TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.SimpleChart);
            this._textSize = attributes.getDimension(R.styleable.SimpleChart_textSize, dpToPx(14.0f));
            this._gridLineWidth = attributes.getDimension(R.styleable.SimpleChart_gridLineWidth, dpToPx(1.0f));
            this._gridColor = attributes.getColor(R.styleable.SimpleChart_gridColor, Color.DKGRAY);
            this._gridBackgroundColor = attributes.getColor(R.styleable.SimpleChart_gridBackgroundColor, 0);
            this._gridTextColor = attributes.getColor(R.styleable.SimpleChart_gridTextColor, Color.DKGRAY);
            this._strokeColor = attributes.getColor(R.styleable.SimpleChart_strokeColor, Color.WHITE);
            attributes.recycle();
        }

        this._paint.setAntiAlias(true);
        // Sample data for the layout editor preview.
        if (isInEditMode()) {
            this._intervalMin = TimeUnit.MINUTES.toMillis(15);
            EventSet eventSet = new EventSet();
            // With no end time, this period reaches to the latest sample of the preview series.
            eventSet.addEvent(new Event(Event.EventType.PERIOD, 360000L, null, Color.argb(40, 0, 180, 0), null, null, 0.0f, 112, null));
            eventSet.addEvent(new Event(Event.EventType.MOMENT, 500000L, null, Color.RED, null, null, 3.0f, 48, null));
            setEvents(eventSet);
            Axis axis2 = addAxis(new Axis(Color.DKGRAY, "Noise", "%.1f\u2009A", 2.0f, Axis.LabelAlign.NONE, null, null, null, null, 0.0f, null, 0.4f, 2016, null));
            for (long j = 0; j < 360; j++) {
                axis2.addValue(1000 * j, Float.valueOf((float) ThreadLocalRandom.current().nextDouble(-1.0d, 1.0d)));
            }
            Axis axis3 = addAxis(new Axis(-65281, "Sine", "%.0f\u2009W", 2.0f, Axis.LabelAlign.CENTER, null, null, null, null, 0.0f, null, 0.9f, 2016, null));
            for (long j2 = 0; j2 < 360; j2++) {
                axis3.addValue(1000 * j2 + 135000, Float.valueOf((float) Math.sin((j2 / 180.0d) * Math.PI)));
            }
            Axis axis4 = addAxis(new Axis(Color.GREEN, "Cosine with nulls", "%.1f\u2009V", 2.0f, Axis.LabelAlign.RIGHT, null, null, null, null, 0.0f, null, 0.9f, 2016, null));
            for (long j3 = 0; j3 < 360; j3++) {
                // Indexes 80 to 90 are null, so the cosine line is drawn in two parts.
                axis4.addValue(1000 * j3 + 123800, (80 <= j3 && j3 < 91) ? null : Float.valueOf((float) Math.cos((j3 / 180.0d) * Math.PI)));
            }
            Axis axis5 = addAxis(new Axis(Color.YELLOW, "Sine with nulls", "%.1f\u2009A", 2.0f, Axis.LabelAlign.LEFT, null, null, null, null, 0.0f, null, 0.9f, 2016, null));
            for (long j4 = 0; j4 < 500; j4++) {
                axis5.addValue(1000 * j4, (30 <= j4 && j4 < 36) ? null : Float.valueOf((float) Math.sin((j4 / 180.0d) * Math.PI)));
            }
        }
    }

    /**
     * Mask constructor: bit 2 drops the attribute set and bit 4 makes defStyle default to 0.
     */
    public SimpleChart(Context ctx, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(ctx, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

}
