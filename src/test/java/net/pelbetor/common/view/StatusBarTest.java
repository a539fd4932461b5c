/*
 * Checks StatusBar message timing by advancing the Robolectric main looper clock. A message shown
 * for 500 ms is gone after a second, while one set with setMessage is still drawn after the same
 * second.
 */
package net.pelbetor.common.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatusBarTest {

    /**
     * Draws into a fresh canvas each time, so each check sees only the current frame; the bar is
     * measured and laid out once by the test beforehand.
     */
    private static RecordingCanvas draw(StatusBar bar) {
        RecordingCanvas canvas = new RecordingCanvas(300, 50);
        bar.draw(canvas);
        return canvas;
    }

    @Test
    public void timedMessageGivesWayToTheClockWhileAPlainMessageStays() {
        StatusBar bar = new StatusBar(RuntimeEnvironment.getApplication(), null);
        bar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 300, 50);

        bar.showMessage("Saved", 500);
        assertTrue(draw(bar).texts.contains("Saved"));
        // One second of main-looper time is well past the 500 ms the message was given.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(draw(bar).texts.contains("Saved"));

        bar.setMessage("Connected");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(draw(bar).texts.contains("Connected"));
    }
}
