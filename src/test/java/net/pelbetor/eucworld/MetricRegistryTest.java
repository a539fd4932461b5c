/*
 * Checks that the metric registry formats speed and temperature in metric or imperial units
 * depending on two static switches, and that the radar object count travels as an integer. The
 * switches are process-wide static state, so the @After method turns both off again after every
 * test to keep later tests on km/h and °C.
 */
package net.pelbetor.eucworld;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import org.json.JSONObject;

import app.measure.Measurement;
import app.ride2.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MetricRegistryTest {

    @After
    public void backToMetric() {
        MetricRegistry.setSpeedAndDistanceEnabled(false);
        MetricRegistry.setTemperatureMetricsEnabled(false);
    }

    @Test
    public void speedAndTemperatureFollowTheUnitSwitches() {
        // The US default locale fixes the dot as the decimal separator that the expected strings
        // use.
        Locale.setDefault(Locale.US);
        MetricRegistry.populateMetricLists(RuntimeEnvironment.getApplication());
        MetricRegistry.speed.setSpeed(100f);
        MetricRegistry.temperature.setTemperature(20f);

        assertEquals("100.0\u2009km/h", MetricRegistry.speed.getFormattedValue());
        assertEquals("20\u2009\u00b0C", MetricRegistry.temperature.getFormattedValue());
        assertEquals("Speed", MetricRegistry.speed.getFallbackText());

        // Worked conversion: 100 km/h times about 0.6214 gives 62.1 mph, and 20 °C times 9/5 plus
        // 32 gives 68 °F.
        MetricRegistry.setSpeedAndDistanceEnabled(true);
        MetricRegistry.setTemperatureMetricsEnabled(true);
        assertEquals("62.1\u2009mph", MetricRegistry.speed.getFormattedValue());
        assertEquals("68\u2009\u00b0F", MetricRegistry.temperature.getFormattedValue());
    }

    @Test
    public void radarObjectsCountIsSentAsAnInteger() throws Exception {
        // The watch and telemetry JSON carries the value type ("p") even before the first count.
        JSONObject json = AppUtils.INSTANCE.toJson(MetricRegistry.objectsCount, 1, true, 3);
        assertEquals(Measurement.ValueType.INT.ordinal(), json.getInt("p"));
        MetricRegistry.objectsCount.setInt(3);
        assertEquals("3", MetricRegistry.objectsCount.getFormattedValue());
    }
}
