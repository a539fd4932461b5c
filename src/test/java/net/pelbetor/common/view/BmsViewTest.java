/*
 * Draws BmsView onto a RecordingCanvas and checks the texts and shape colours it produces. With
 * four cell voltages it shows cell numbers, each voltage, each cell's deviation from the median,
 * and the balancing colour. With no cells it draws no text at all.
 */
package net.pelbetor.common.view;

import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BmsViewTest {

    @Test
    public void showsEachCellVoltageItsDeviationFromTheMedianAndBalancing() {
        BmsView view = new BmsView(RuntimeEnvironment.getApplication(), null);
        view.setCellVoltages(Arrays.asList(3.600f, 3.620f, 3.650f, 3.700f));
        view.setCellBalancing(Arrays.asList(false, false, true, false));
        // Width is fixed at 400 and height left unspecified, then the view is laid out in a 400 by
        // 400 box to match the canvas.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 400, 400);

        RecordingCanvas canvas = new RecordingCanvas(400, 400);
        view.draw(canvas);

        String texts = canvas.texts.toString();
        // Median of the four cells is 3.635 V.
        for (String text : new String[]{"1", "4", "3.600\u2009V", "3.700\u2009V", "-35\u2009mV", "+15\u2009mV", "+65\u2009mV"}) {
            assertTrue(text + " in " + texts, canvas.texts.contains(text));
        }
        // Only the third cell is marked balancing, so some shape must be drawn in
        // getBalancingColor.
        assertTrue(canvas.shapeColors.contains(view.getBalancingColor()));
    }

    @Test
    public void drawsNoRowBeforeAnyCellIsRead() {
        BmsView view = new BmsView(RuntimeEnvironment.getApplication(), null);
        view.setCellVoltages(Collections.emptyList());
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 400, 400);

        RecordingCanvas canvas = new RecordingCanvas(400, 400);
        view.draw(canvas);
        assertTrue(canvas.texts.isEmpty());
    }
}
