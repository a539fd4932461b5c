/*
 * Checks that ValueView draws its label and a DISTANCE measurement formatted with one decimal and
 * a metric unit.
 */
package net.pelbetor.common.view;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.measure.Measurement;

@RunWith(RobolectricTestRunner.class)
public class ValueViewTest {

    @Test
    public void showsLabelAndFormattedValueWithUnit() {
        ValueView view = new ValueView(RuntimeEnvironment.getApplication(), null);
        view.setText("Distance");
        // 12.34 with "%.1f" and the " km" unit is expected to print as "12.3 km".
        view.setValue(new Measurement(0, Measurement.ValueType.DISTANCE, "%.1f", null).setMetricUnit(" km").setDistance(12.34f));
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Laid out at the height the view measured for itself under an unspecified height spec.
        view.layout(0, 0, 400, view.getMeasuredHeight());

        RecordingCanvas canvas = new RecordingCanvas(400, 100);
        view.draw(canvas);

        assertTrue(canvas.texts.toString(), canvas.texts.contains("Distance"));
        assertTrue(canvas.texts.toString(), canvas.texts.contains("12.3 km"));
    }
}
