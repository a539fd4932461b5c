/*
 * Draws a battery pack as a vertical stack of cell rows. Each row has a numbered index box, a
 * voltage bar labelled with the voltage, a delta box with the millivolt offset from the median, an
 * outline and a small tab at the right edge. Callers supply data through setCellVoltages and
 * setCellBalancing; each recomputes cellCount, then requests layout and a redraw. onMeasure must
 * run before onDraw because it sets both paints' text sizes and computes rowHeight and the three
 * column widths that onDraw reads. onDraw takes the median of the positive voltages and the
 * overall min and max, and those decide the colour of each part of each row.
 */
package net.pelbetor.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kotlin.random.Random;
import net.pelbetor.eucworld.R;
import java.util.Collections;
import kotlin.collections.CollectionsKt;

public final class BmsView extends View {
    /**
     * Colour defaults are packed ARGB ints. When the view is inflated with attributes, the
     * constructor replaces each one with the matching styleable value, keeping the default when
     * that attribute is absent.
     */
    private int textColor = -16777216;
    private int outlineColor = -7829368;
    private int indexColor = -7829368;
    private int voltageColor = -3355444;
    private int voltageTextColor = -16777216;
    private int voltageTextBalancingColor = -7829368;
    private int balanceColor = -3355444;
    private int imbalanceColor = -7829368;
    private int balancingColor = -65281;
    private int minCellVoltageColor = -16776961;
    private int maxCellVoltageColor = -256;
    private int failedCellColor = -65536;
    /**
     * Shared by every box, outline, tab and small label in a row, so style, colour, alignment and
     * stroke width are set again before each draw call.
     */
    private final Paint paint = new Paint();
    /**
     * Used only for the voltage text, so its larger text size never disturbs the shared paint.
     */
    private final Paint voltageTextPaint = new Paint();
    /**
     * Reused by measureTextWidth so measuring allocates nothing.
     */
    private final Rect textBounds = new Rect();
    /**
     * Set in onMeasure from the text sizes and view width; onDraw reads them as the x-extent of
     * each column.
     */
    private float labelWidth;
    private float barWidth;
    private float balanceLabelWidth;
    private float rowHeight;
    /**
     * The smaller of the two list sizes, or 0 if voltages are missing; onMeasure reads it only to
     * size the height.
     */
    private int cellCount;
    private List<Float> cellVoltages;
    private List<Boolean> cellBalancing;
    private float cellPadding;
    private float cellSpacing;
    private float textSize;
    private float voltageTextSize;
    private float positiveTabSize;
    private float outlineWidth;

    /**
     * Example: with display density 2.0, dpToPx(4f) returns 8 px.
     */
    private float dpToPx(float dp) {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Sorts a copy with the Kotlin sorted helper. For an even count it averages the two middle
     * values, for an odd count it takes the middle one. Example: 3.60, 3.62, 3.64, 3.70 gives
     * (3.64 + 3.62) / 2 = 3.63.
     */
    private float median(List<Float> values) {
        if (!values.isEmpty()) {
            List<Float> sorted = CollectionsKt.sorted(values);
            return sorted.size() % 2 == 0
                    ? (sorted.get(sorted.size() / 2) + sorted.get(sorted.size() / 2 - 1)) / 2
                    : sorted.get(sorted.size() / 2);
        } else {
            // NaN for an empty list; onDraw tests for NaN to skip every median-based colour rule
            // and the delta text.
            return Float.NaN;
        }
    }

    /**
     * Returns the ink bounds of the glyphs at the shared paint's current text size, so onMeasure
     * sets that size before calling this.
     */
    private float measureTextWidth(String text) {
        paint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds.width();
    }

    /**
     * Dimension defaults are applied only when attrs is non-null. Without attributes, padding,
     * spacing, text sizes, tab size and outline width stay 0, while colours keep their field
     * initialisers.
     */
    public BmsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BmsView);
            cellPadding = a.getDimension(R.styleable.BmsView_cellPadding, dpToPx(2f));
            cellSpacing = a.getDimension(R.styleable.BmsView_cellSpacing, dpToPx(4f));
            textSize = a.getDimension(R.styleable.BmsView_textSize, dpToPx(14f));
            voltageTextSize = a.getDimension(R.styleable.BmsView_voltageTextSize, dpToPx(16f));
            positiveTabSize = a.getDimension(R.styleable.BmsView_positiveTabSize, dpToPx(3f));
            outlineWidth = a.getDimension(R.styleable.BmsView_outlineWidth, dpToPx(1f));
            textColor = a.getColor(R.styleable.BmsView_textColor, textColor);
            outlineColor = a.getColor(R.styleable.BmsView_outlineColor, outlineColor);
            indexColor = a.getColor(R.styleable.BmsView_indexColor, indexColor);
            voltageColor = a.getColor(R.styleable.BmsView_voltageColor, voltageColor);
            voltageTextColor = a.getColor(R.styleable.BmsView_voltageTextColor, voltageTextColor);
            voltageTextBalancingColor = a.getColor(R.styleable.BmsView_voltageTextBalancingColor, voltageTextBalancingColor);
            balanceColor = a.getColor(R.styleable.BmsView_balanceColor, balanceColor);
            imbalanceColor = a.getColor(R.styleable.BmsView_imbalanceColor, imbalanceColor);
            balancingColor = a.getColor(R.styleable.BmsView_balancingColor, balancingColor);
            minCellVoltageColor = a.getColor(R.styleable.BmsView_minCellVoltageColor, minCellVoltageColor);
            maxCellVoltageColor = a.getColor(R.styleable.BmsView_maxCellVoltageColor, maxCellVoltageColor);
            failedCellColor = a.getColor(R.styleable.BmsView_failedCellColor, failedCellColor);
            // Releases the TypedArray; reading from it after this point is not allowed.
            a.recycle();
        }

        paint.setAntiAlias(true);
        // In the layout editor preview, fills 32 voltages in [3.4, 3.8) and random balancing flags
        // so rows are visible. Voltages are set first, while cellBalancing is still null, which
        // gives a count of 32; the second call then keeps min(32, 32) = 32.
        if (isInEditMode()) {
            ArrayList temp = new ArrayList(32);
            for (int i = 0; i < 32; i++) {
                temp.add(3.6f + (float) Random.Default.nextDouble(-0.2, 0.2));
            }

            setCellVoltages(temp);
            ArrayList temp2 = new ArrayList(32);

            for (int i = 0; i < 32; i++) {
                temp2.add(Random.Default.nextBoolean());
            }

            setCellBalancing(temp2);
        }
    }

    /**
     * Inflation constructor; passes defStyle 0 through to the full constructor.
     */
    public BmsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final int getBalanceColor() {
        return balanceColor;
    }

    public final int getBalancingColor() {
        return balancingColor;
    }

    public final List<Boolean> getCellBalancing() {
        return cellBalancing;
    }

    public final float getCellPadding() {
        return cellPadding;
    }

    public final float getCellSpacing() {
        return cellSpacing;
    }

    /**
     * Returns the same list reference the last setCellVoltages call stored.
     */
    public final List<Float> getCellVoltages() {
        return cellVoltages;
    }

    public final int getFailedCellColor() {
        return failedCellColor;
    }

    public final int getImbalanceColor() {
        return imbalanceColor;
    }

    public final int getIndexColor() {
        return indexColor;
    }

    public final int getMaxCellVoltageColor() {
        return maxCellVoltageColor;
    }

    public final int getMinCellVoltageColor() {
        return minCellVoltageColor;
    }

    public final int getOutlineColor() {
        return outlineColor;
    }

    public final float getOutlineWidth() {
        return outlineWidth;
    }

    public final float getPositiveTabSize() {
        return positiveTabSize;
    }

    public final int getTextColor() {
        return textColor;
    }

    public final float getTextSize() {
        return textSize;
    }

    public final int getVoltageColor() {
        return voltageColor;
    }

    public final int getVoltageTextBalancingColor() {
        return voltageTextBalancingColor;
    }

    public final int getVoltageTextColor() {
        return voltageTextColor;
    }

    public final float getVoltageTextSize() {
        return voltageTextSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a voltage list has been set.
        if (canvas != null && cellVoltages != null) {
            // Subtracting the font's negative top moves the voltage baseline down by the ascent,
            // measured from getBaseline().
            float voltageBaseline = getBaseline() - voltageTextPaint.getFontMetrics().top;
            float textHeight = paint.getFontMetrics().top;
            float baseline = getBaseline() - textHeight + voltageBaseline;
            // Half of the combined baseline value; the index and delta labels use it as their
            // vertical offset inside a row.
            float medianXOffset = baseline / 2f;
            // Only positive readings enter the median, so zero or negative cells do not pull it
            // down.
            ArrayList nonZeroMedianCellVoltages = new ArrayList();
            for (Float value : cellVoltages) {
                if (value > 0f) {
                    nonZeroMedianCellVoltages.add(value);
                }
            }
            float median = median(nonZeroMedianCellVoltages);
            // Min and max span all values, including zeros. NaN marks an empty list and disables
            // the min/max colour rules.
            float maxVoltage = cellVoltages.isEmpty() ? Float.NaN : Collections.max(cellVoltages);
            float minVoltage = cellVoltages.isEmpty() ? Float.NaN : Collections.min(cellVoltages);
            int index = 0;
            int n = cellVoltages.size();

            float balanceTextYOffset;
            String text;
            float balanceTextLeft;
            // Iterates over every voltage rather than cellCount, so the number of rows drawn
            // equals cellVoltages.size().
            for (; index < n; ++index) {
                // Each row occupies index * rowHeight to (index + 1) * rowHeight, inset by
                // cellSpacing. Example: rowHeight 40, spacing 4, index 2 gives top 84 and bottom
                // 116.
                float top = (float) index * rowHeight + cellSpacing;
                float right = labelWidth;
                float bottom = (float) index * rowHeight + rowHeight - cellSpacing;

                paint.setStyle(Paint.Style.FILL);

                // Cells out of the valid range or far from the median are marked as failed
                int color;
                // The first matching rule wins. Example with median 3.600: 4.30 is failed (above
                // 4.25); 3.75 is failed (more than 0.1 off); 3.605 is balanced (within 0.01);
                // 3.65, if it is the pack maximum, takes the max colour; anything else gets
                // indexColor.
                if (cellVoltages.get(index) > 4.25 || cellVoltages.get(index) < 2.5) {
                    color = failedCellColor;
                }
                else if (!Float.isNaN(median) && (cellVoltages.get(index) > median + 0.1 || cellVoltages.get(index) < median - 0.1)) {
                    color = failedCellColor;
                }
                else if (!Float.isNaN(median) && (cellVoltages.get(index) <= median + 0.01 && cellVoltages.get(index) >= median - 0.01)) {
                    color = balanceColor;
                }
                else if (!Float.isNaN(minVoltage) && !Float.isNaN(maxVoltage) && cellVoltages.get(index) >= maxVoltage && cellVoltages.get(index) > minVoltage) {
                    color = maxCellVoltageColor;
                }
                else if (!Float.isNaN(minVoltage) && !Float.isNaN(maxVoltage) && cellVoltages.get(index) <= minVoltage && cellVoltages.get(index) < maxVoltage) {
                    color = minCellVoltageColor;
                } else {
                    color = indexColor;
                }

                paint.setColor(color);

                canvas.drawRect(0f, top, right, bottom, paint);

                // Index labels are 1-based and centred in the label column.
                text = String.format("%d", index + 1);
                balanceTextLeft = labelWidth / 2f;
                balanceTextYOffset = ((float) index * rowHeight + medianXOffset) + cellSpacing + cellPadding;
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(textColor);
                canvas.drawText(text, balanceTextLeft, balanceTextYOffset, paint);

                // The voltage bar fills the column between the index box and the delta box.
                float voltageTextRight = labelWidth + barWidth;

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(voltageColor);
                canvas.drawRect(labelWidth, (float) index * rowHeight + cellSpacing, voltageTextRight, (float) index * rowHeight + rowHeight - cellSpacing, paint);

                // Three decimals followed by a thin space and V, for example 3.6 becomes "3.600
                // V". String.format uses the default locale, so the decimal separator follows it.
                text = String.format("%.3f\u2009V", cellVoltages.get(index));

                float voltageTextXOffset = labelWidth + barWidth / 2f;
                float voltageTextYOffset = ((float) index * rowHeight + voltageBaseline) + cellSpacing + cellPadding;
                voltageTextPaint.setTextAlign(Paint.Align.CENTER);
                voltageTextPaint.setStyle(Paint.Style.FILL);
                voltageTextPaint.setColor(voltageTextColor);
                canvas.drawText(text, voltageTextXOffset, voltageTextYOffset, voltageTextPaint);

                // The delta box runs from the end of the bar to the start of the positive tab.
                float deltaLeft = labelWidth + barWidth;
                float deltaRight = getWidth() - positiveTabSize;
                float deltaTop = (float) index * rowHeight + cellSpacing;
                float deltaBottom = (float) index * rowHeight + rowHeight - cellSpacing;

                paint.setStyle(Paint.Style.FILL);
                // Same rule chain as the index box; the same thresholds also appear in the outline
                // and tab chains, so a change must be made in all four places.
                if (cellVoltages.get(index) > 4.25 || cellVoltages.get(index) < 2.5) {
                    color = failedCellColor;
                }
                else if (!Float.isNaN(median) && (cellVoltages.get(index) > median + 0.1 || cellVoltages.get(index) < median - 0.1)) {
                    color = failedCellColor;
                }
                else if (!Float.isNaN(median) && (cellVoltages.get(index) <= median + 0.01 && cellVoltages.get(index) >= median - 0.01)) {
                    color = balanceColor;
                }
                else if (!Float.isNaN(minVoltage) && !Float.isNaN(maxVoltage) && cellVoltages.get(index) >= maxVoltage && cellVoltages.get(index) > minVoltage) {
                    color = maxCellVoltageColor;
                }
                else if (!Float.isNaN(minVoltage) && !Float.isNaN(maxVoltage) && cellVoltages.get(index) <= minVoltage && cellVoltages.get(index) < maxVoltage) {
                    color = minCellVoltageColor;
                } else {
                    color = indexColor;
                }

                paint.setColor(color);

                canvas.drawRect(deltaLeft, deltaTop, deltaRight, deltaBottom, paint);

                // Shown only for positive cells when a median exists. The offset is rounded to
                // signed whole millivolts, for example 3.612 against 3.600 becomes "+12 mV".
                if (cellVoltages.get(index) > 0f && !Float.isNaN(median)) {
                    text = String.format("%+.0f\u2009mV", (cellVoltages.get(index) - median) * 1000f);

                    balanceTextLeft = labelWidth + barWidth + balanceLabelWidth / 2f;
                    balanceTextYOffset = ((float) index * rowHeight + medianXOffset) + cellSpacing + cellPadding;
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(textColor);
                    canvas.drawText(text, balanceTextLeft, balanceTextYOffset, paint);
                }

                // The outline spans the whole row except the tab.
                float outlineLeft = 0f;
                float outlineRight = getWidth() - positiveTabSize;
                float outlineTop = (float) index * rowHeight + cellSpacing;
                float outlineBottom = (float) index * rowHeight + rowHeight - cellSpacing;

                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(outlineWidth);
                // A set balancing flag outranks every voltage rule. An index past the end of
                // cellBalancing counts as not balancing, and the fallback colour is outlineColor
                // rather than indexColor.
                if (cellBalancing != null && index < cellBalancing.size() && cellBalancing.get(index)) {
                    color = balancingColor;
                } else if (cellVoltages.get(index) > 4.25 || cellVoltages.get(index) < 2.5) {
                    color = failedCellColor;
                }
                else if (!Float.isNaN(median) && (cellVoltages.get(index) > median + 0.1 || cellVoltages.get(index) < median - 0.1)) {
                    color = failedCellColor;
                }
                else if (!Float.isNaN(median) && (cellVoltages.get(index) <= median + 0.01 && cellVoltages.get(index) >= median - 0.01)) {
                    color = balanceColor;
                }
                else if (!Float.isNaN(minVoltage) && !Float.isNaN(maxVoltage) && cellVoltages.get(index) >= maxVoltage && cellVoltages.get(index) > minVoltage) {
                    color = maxCellVoltageColor;
                }
                else if (!Float.isNaN(minVoltage) && !Float.isNaN(maxVoltage) && cellVoltages.get(index) <= minVoltage && cellVoltages.get(index) < maxVoltage) {
                    color = minCellVoltageColor;
                } else {
                    color = outlineColor;
                }

                paint.setColor(color);
                canvas.drawRect(outlineLeft, outlineTop, outlineRight, outlineBottom, paint);

                // The tab is positiveTabSize wide at the right edge and covers 10% to 90% of the
                // row, inset by spacing. Example: rowHeight 40, spacing 4, index 0 gives top 8 and
                // bottom 32.
                float pstvTabLeft = getWidth() - positiveTabSize;
                float pstvTabTop = ((float) index * rowHeight + rowHeight * 0.1f) + cellSpacing;
                float pstvTabRight = getWidth();
                float pstvTabBottom = (float) index * rowHeight + rowHeight * 0.9f - cellSpacing;

                paint.setStyle(Paint.Style.FILL);
                if (cellBalancing != null && index < cellBalancing.size() && cellBalancing.get(index)) {
                    color = balancingColor;
                } else if (cellVoltages.get(index) > 4.25 || cellVoltages.get(index) < 2.5) {
                    color = failedCellColor;
                }
                else if (!Float.isNaN(median) && (cellVoltages.get(index) > median + 0.1 || cellVoltages.get(index) < median - 0.1)) {
                    color = failedCellColor;
                }
                else if (!Float.isNaN(median) && (cellVoltages.get(index) <= median + 0.01 && cellVoltages.get(index) >= median - 0.01)) {
                    color = balanceColor;
                }
                else if (!Float.isNaN(minVoltage) && !Float.isNaN(maxVoltage) && cellVoltages.get(index) >= maxVoltage && cellVoltages.get(index) > minVoltage) {
                    color = maxCellVoltageColor;
                }
                else if (!Float.isNaN(minVoltage) && !Float.isNaN(maxVoltage) && cellVoltages.get(index) <= minVoltage && cellVoltages.get(index) < maxVoltage) {
                    color = minCellVoltageColor;
                } else {
                    color = outlineColor;
                }

                paint.setColor(color);
                canvas.drawRect(pstvTabLeft, pstvTabTop, pstvTabRight, pstvTabBottom, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Text sizes reach the paints only here, so setTextSize and setVoltageTextSize take effect
        // at the next measure pass.
        paint.setTextSize(textSize);
        voltageTextPaint.setTextSize(voltageTextSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // One row is the taller of the two fonts' line heights plus padding and spacing on both
        // sides. Example: line height 19, padding 2, spacing 4 gives 19 + 4 + 8 = 31.
        float textHeight = fontMetrics.bottom - fontMetrics.top + 2 * cellPadding + 2 * cellSpacing;
        fontMetrics = voltageTextPaint.getFontMetrics();
        rowHeight = Math.max(textHeight, fontMetrics.bottom - fontMetrics.top + 2 * cellPadding + 2 * cellSpacing);
        // Both terms are truncated to int before summing. Example: spacing 4, 16 cells, rowHeight
        // 31.6 gives 4 + 16 * 31 = 500. With no cells, the suggested minimum height is used.
        int desiredHeight = cellCount == 0 ? getSuggestedMinimumHeight() : (int) cellSpacing + cellCount * (int) rowHeight;
        // This branch handles AT_MOST.
        if (widthMode != MeasureSpec.UNSPECIFIED && widthMode != MeasureSpec.EXACTLY) {
            widthSize = Math.min(widthSize, widthSize);
        }

        // UNSPECIFIED takes the desired height, AT_MOST caps the desired height at the limit, and
        // EXACTLY keeps the given size.
        if (heightMode != MeasureSpec.UNSPECIFIED) {
            if (heightMode != MeasureSpec.EXACTLY) {
                heightSize = Math.min(heightSize, desiredHeight);
            }
        } else {
            heightSize = desiredHeight;
        }

        // The index column fits a three-digit sample and the delta column fits a sample millivolt
        // label, each with padding on both sides; the bar takes the remaining width.
        labelWidth = measureTextWidth("888") + 2 * cellPadding;
        balanceLabelWidth = measureTextWidth("-000\u2009mV") + 2 * cellPadding;
        barWidth = widthSize - labelWidth - balanceLabelWidth - positiveTabSize;
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Like the other style setters, this only stores the value; the change shows at the next
     * redraw triggered elsewhere.
     */
    public final void setBalanceColor(int balanceColor) {
        this.balanceColor = balanceColor;
    }

    public final void setBalancingColor(int balancingColor) {
        this.balancingColor = balancingColor;
    }

    /**
     * Count is the smaller of the two list sizes, or 0 if either list is null. Example: 16 flags
     * and 14 voltages give 14.
     */
    public final void setCellBalancing(List<Boolean> cellBalancing) {
        this.cellBalancing = cellBalancing;
        int count = 0;
        if (cellBalancing != null) {
            int size = cellBalancing.size();
            List<Float> voltages = cellVoltages;
            if (voltages != null) {
                count = voltages.size();
            }
            count = Math.min(size, count);
        }

        cellCount = count;
        // Layout is requested because cellCount drives the measured height; invalidate redraws the
        // rows.
        requestLayout();
        invalidate();
    }

    /**
     * Row height and column widths that depend on padding are recomputed only at the next
     * onMeasure.
     */
    public final void setCellPadding(float cellPadding) {
        this.cellPadding = cellPadding;
    }

    public final void setCellSpacing(float cellSpacing) {
        this.cellSpacing = cellSpacing;
    }

    /**
     * With no balancing list, every voltage counts; a null voltage list gives 0.
     */
    public final void setCellVoltages(List<Float> cellVoltages) {
        this.cellVoltages = cellVoltages;
        int count = 0;
        if (cellVoltages != null) {
            int size = cellVoltages.size();
            List<Boolean> balancing = cellBalancing;
            count = balancing != null ? balancing.size() : size;
            count = Math.min(size, count);
        }

        cellCount = count;
        requestLayout();
        invalidate();
    }

    public final void setFailedCellColor(int failedCellColor) {
        this.failedCellColor = failedCellColor;
    }

    public final void setImbalanceColor(int imbalanceColor) {
        this.imbalanceColor = imbalanceColor;
    }

    public final void setIndexColor(int indexColor) {
        this.indexColor = indexColor;
    }

    public final void setMaxCellVoltageColor(int maxCellVoltageColor) {
        this.maxCellVoltageColor = maxCellVoltageColor;
    }

    public final void setMinCellVoltageColor(int minCellVoltageColor) {
        this.minCellVoltageColor = minCellVoltageColor;
    }

    public final void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
    }

    public final void setOutlineWidth(float outlineWidth) {
        this.outlineWidth = outlineWidth;
    }

    public final void setPositiveTabSize(float positiveTabSize) {
        this.positiveTabSize = positiveTabSize;
    }

    public final void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public final void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public final void setVoltageColor(int voltageColor) {
        this.voltageColor = voltageColor;
    }

    public final void setVoltageTextBalancingColor(int voltageTextBalancingColor) {
        this.voltageTextBalancingColor = voltageTextBalancingColor;
    }

    public final void setVoltageTextColor(int voltageTextColor) {
        this.voltageTextColor = voltageTextColor;
    }

    public final void setVoltageTextSize(float voltageTextSize) {
        this.voltageTextSize = voltageTextSize;
    }
}
