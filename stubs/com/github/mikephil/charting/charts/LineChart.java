// Stand-in for the MPAndroidChart chart library (not served by Maven Central): a line chart view.
// It draws its values as one line, scaled to fill the view between their lowest and highest value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class LineChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] values = new float[0];

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(33, 150, 243));
    }

    /**
     * Takes a float array, unlike MPAndroidChart, whose setData takes a LineData.
     */
    public void setData(float[] values) {
        this.values = values.clone();
        invalidate();
    }

    /**
     * Draws only the line, with no axes, grid, legend or no-data text, all of which MPAndroidChart
     * draws by default.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (values.length < 2) {
            return;
        }
        float min = values[0];
        float max = values[0];
        for (float value : values) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        float range = max > min ? max - min : 1f;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        Path line = new Path();
        for (int i = 0; i < values.length; i++) {
            float x = getPaddingLeft() + width * i / (values.length - 1);
            float y = getPaddingTop() + height * (1f - (values[i] - min) / range);
            if (i == 0) {
                line.moveTo(x, y);
            } else {
                line.lineTo(x, y);
            }
        }
        canvas.drawPath(line, paint);
    }
}
