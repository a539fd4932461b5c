/*
 * Draws a SimpleChart with one red axis of eleven minute-by-minute values from 50 to 55 and a
 * fixed maximum of 60. It then checks the series colour, the value labels, and where the start and
 * end time labels sit.
 */
package net.pelbetor.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimpleChartTest {

    @Test
    public void drawsSeriesAndLabelsAcrossThePlotInsideThePadding() {
        SimpleChart chart = new SimpleChart(RuntimeEnvironment.getApplication(), null);
        chart.setTextSize(20f);
        // Only the left side is padded, by 40 px, which the edge check below measures against.
        chart.setPadding(40, 0, 0, 0);
        SimpleChart.Axis axis = chart.addAxis(new SimpleChart.Axis());
        axis.setColor(Color.RED);
        axis.setLabelAlign(SimpleChart.Axis.LabelAlign.CENTER);
        axis.setFixedMax(60f);
        for (long minute = 0; minute <= 10; minute++) {
            // Values rise half a unit per minute, from 50 at minute 0 to 55 at minute 10 (600000
            // ms).
            axis.addValue(minute * 60000L, 50f + minute / 2f);
        }
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);

        RecordingCanvas canvas = new RecordingCanvas(400, 300);
        chart.draw(canvas);

        assertTrue(canvas.shapeColors.contains(Color.RED));
        assertTrue(canvas.texts.toString(), canvas.texts.contains("60") && canvas.texts.contains("50"));
        // The start and end time labels sit on the plot's left and right edges, which are inset
        // equally from the padded left and the unpadded right side.
        float left = canvas.textX.get(canvas.texts.indexOf("0:00:00"));
        float right = canvas.textX.get(canvas.texts.indexOf("0:10:00"));
        // For example, a start label at x 70 is 30 px in from the padded edge at 40, so the end
        // label must sit at 370, 30 px in from 400.
        assertEquals(400f - (left - 40f), right, 0.01f);
    }
}
