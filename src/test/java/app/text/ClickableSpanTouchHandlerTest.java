/*
 * Lays out a TextView whose first four characters are a ClickableSpan, with
 * ClickableSpanTouchHandler as its movement method. It then sends down and up touches at measured
 * text positions. A tap on the link must fire onClick once and be reported as handled, while a tap
 * past the link fires nothing.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClickableSpanTouchHandlerTest {

    /**
     * Builds an event whose down time and event time are both now, with no meta state, and hands
     * it to the shared handler with the view's text; the cast holds because the text is set as
     * SPANNABLE.
     */
    private static boolean touch(TextView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        return ClickableSpanTouchHandler.getInstance().onTouchEvent(view, (Spannable) view.getText(), event);
    }

    @Test
    public void tapOnALinkClicksItOnceAndTapElsewhereDoesNot() {
        final int[] clicks = {0};
        SpannableString text = new SpannableString("link and more text");
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                clicks[0]++;
            }
        }, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(1000, 200));
        view.setText(text, TextView.BufferType.SPANNABLE);
        view.setMovementMethod(ClickableSpanTouchHandler.getInstance());
        // Measuring and laying out at 1000 by 200 creates the Layout that the positions below are
        // read from.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 200);
        // Character 1 lies inside the span's range 0 to 4; character 15 falls in "text", outside
        // it.
        float linkX = view.getLayout().getPrimaryHorizontal(1);
        float endX = view.getLayout().getPrimaryHorizontal(15);
        // Two pixels above the first line's baseline keeps the touch inside that line.
        float y = view.getLayout().getLineBaseline(0) - 2;

        assertTrue(touch(view, MotionEvent.ACTION_DOWN, linkX, y));
        assertTrue(touch(view, MotionEvent.ACTION_UP, linkX, y));
        assertEquals(1, clicks[0]);

        // The second tap's return values are not checked, only that no further click followed.
        touch(view, MotionEvent.ACTION_DOWN, endX, y);
        touch(view, MotionEvent.ACTION_UP, endX, y);
        assertEquals(1, clicks[0]);
    }
}
