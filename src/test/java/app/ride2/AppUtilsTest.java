package app.ride2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void lightToggleActionIsBroadcastToTheAppItself() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.dispatchAction(2, app, new Bundle());

        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("net.pelbetor.eucworld.requestLightToggle", sent.get(0).getAction());
        assertEquals(app.getPackageName(), sent.get(0).getPackage());
    }
}
