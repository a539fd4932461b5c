/*
 * Sets every input of DashboardGauge, draws it onto a RecordingCanvas, and compares the texts
 * drawn and their colours. The first draw uses vehicle mode with all alarms on. The second turns
 * vehicle mode and the speed alarm off, switches the battery and load indicators to cell voltage
 * and safety margin, and marks the battery as charging. Each draw checks which texts appear and
 * which share the alarm colour.
 */
package net.pelbetor.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.measure.Measurement;

@RunWith(RobolectricTestRunner.class)
public class DashboardGaugeTest {

    /**
     * Builds a FLOAT Measurement printed with the given format, so each value's text is
     * predictable: 42 with "%.0f km/h" gives "42 km/h".
     */
    private static Measurement value(String format, float v) {
        return new Measurement(0, Measurement.ValueType.FLOAT, format, null).setFloat(v);
    }

    /**
     * Each call lays the gauge out at 300 by 300 and draws onto a fresh canvas, so texts from
     * earlier draws don't mix in.
     */
    private static RecordingCanvas draw(DashboardGauge gauge) {
        gauge.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        gauge.layout(0, 0, 300, 300);
        RecordingCanvas canvas = new RecordingCanvas(300, 300);
        gauge.draw(canvas);
        return canvas;
    }

    @Test
    public void drawsGivenValuesInModeAndAlarmColours() {
        DashboardGauge gauge = new DashboardGauge(RuntimeEnvironment.getApplication(), null);
        gauge.setVehicleMode(true);
        gauge.setWatchMode(true);
        gauge.setSpeedRange(50);
        gauge.setAccelerationCue(DashboardGauge.AccelerationCue.CUE_AND_BAR);
        gauge.setSpeed(value("%.0f km/h", 42f));
        gauge.setGpsSpeed(value("%.0f gps", 40f));
        gauge.setAcceleration(value("%.1f", -2f));
        gauge.setBatteryLevel(value("%.0f%%", 15f));
        gauge.setBatteryCharging(new Measurement(0).setInt(0));
        gauge.setBatteryAverageCellVoltage(value("%.2f V", 3.4f));
        gauge.setLoad(value("load %.0f%%", 80f));
        gauge.setSafetyMargin(value("margin %.0f%%", 20f));
        gauge.setTemperature(value("%.0f °C", 70f));
        gauge.setUserHeartRate(value("%.0f bpm", 120f));
        gauge.setSpeedAlarm(true);
        gauge.setBatteryWarning(true);
        gauge.setTemperatureAlarm(true);
        gauge.setSafetyMarginAlarm(true);

        RecordingCanvas canvas = draw(gauge);
        // The speed alarm is on, so the speed text's colour is taken as the alarm colour; colorOf
        // throws if the text was never drawn, so it also checks presence.
        int alarm = canvas.colorOf("42 km/h");
        assertTrue(canvas.texts.toString(), canvas.texts.contains("15%"));
        assertTrue(canvas.texts.contains("load 80%"));
        assertTrue(canvas.texts.contains("120 bpm"));
        // In vehicle mode the GPS speed is not drawn.
        assertFalse(canvas.texts.contains("40 gps"));
        assertEquals(alarm, canvas.colorOf("70 °C"));
        int loadColour = canvas.colorOf("load 80%");
        // Battery warning, load and alarm each get a colour of their own.
        assertTrue(alarm != canvas.colorOf("15%") && alarm != loadColour && loadColour != canvas.colorOf("15%"));

        gauge.setVehicleMode(false);
        gauge.setBatteryIndicatorMode(DashboardGauge.BatteryIndicatorMode.AVG_CELL_VOLTAGE);
        gauge.setLoadIndicatorMode(DashboardGauge.LoadIndicatorMode.SAFETY_MARGIN);
        gauge.setSpeedAlarm(false);
        gauge.setBatteryCharging(new Measurement(0).setInt(1));
        canvas = draw(gauge);
        assertTrue(canvas.texts.toString(), canvas.texts.contains("40 gps"));
        // With charging set to 1, the average cell voltage text gains a lightning sign (U+26A1).
        assertTrue(canvas.texts.contains("3.40 V \u26A1"));
        // The safety margin alarm is still on, so the margin shows in the alarm colour; with the
        // speed alarm off, the GPS speed does not.
        assertEquals(alarm, canvas.colorOf("margin 20%"));
        assertTrue(alarm != canvas.colorOf("40 gps"));
    }
}
