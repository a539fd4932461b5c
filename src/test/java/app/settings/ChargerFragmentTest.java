/*
 * Shows ChargerFragment in a Robolectric activity, takes the activity through pause, stop,
 * restart, start and resume, and then reads the chart's private axes list by reflection to check
 * that it still holds three axes, so coming back does not add them again.
 */
package app.settings;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import charger.ChargerController;
import java.lang.reflect.Field;
import java.util.List;
import net.pelbetor.common.view.SimpleChart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChargerFragmentTest {

    @Test
    public void restartKeepsOneSetOfAxes() throws Exception {
        ChargerController.INSTANCE.initialize(RuntimeEnvironment.getApplication(), "shelly");
        ActivityController<FragmentActivity> activity = Robolectric.buildActivity(FragmentActivity.class).setup();
        ChargerFragment fragment = new ChargerFragment();
        // commitNow attaches the fragment at once, so its view exists before the lifecycle calls
        // below.
        activity.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        activity.pause().stop().restart().start().resume();
        SimpleChart chart = fragment.requireView().findViewById(net.pelbetor.eucworld.R.id.chart);
        Field axes = SimpleChart.class.getDeclaredField("_axes");
        axes.setAccessible(true);
        assertEquals(3, ((List<?>) axes.get(chart)).size());
    }
}
