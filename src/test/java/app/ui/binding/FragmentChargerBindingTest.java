package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.pelbetor.eucworld.R;

@RunWith(RobolectricTestRunner.class)
public class FragmentChargerBindingTest {

    @Test
    public void inflatesChargerScreenWithBothIncludesBound() {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        FragmentChargerBinding binding = FragmentChargerBinding.inflate(inflater, null, false);

        assertSame(binding.getRoot(), binding.swipeRefresh);
        assertNotNull(binding.chargerButton);
        assertNotNull(binding.chart);
        assertNotNull(binding.guideline);
        assertNotNull(binding.eucValues.eucVoltage);
        assertNotNull(binding.eucValues.eucCurrent);
        assertNotNull(binding.eucValues.chargerVoltage);
        assertNotNull(binding.eucValues.chargerCurrent);
        assertEquals(R.id.eucValues, binding.eucValues.eucContainer.getId());
        assertNotNull(binding.chargerValues.chargerPower);
        assertNotNull(binding.chargerValues.chargerPowerFactor);
        assertNotNull(binding.chargerValues.chargerEnergy);
        assertNotNull(binding.chargerValues.chargerDuration);
    }

    @Test
    public void namesTheFirstMissingView() {
        try {
            FragmentChargerBinding.bind(new FrameLayout(RuntimeEnvironment.getApplication()));
        } catch (NullPointerException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("id/chargerButton"));
            return;
        }
        throw new AssertionError("bind accepted a layout without its views");
    }
}
