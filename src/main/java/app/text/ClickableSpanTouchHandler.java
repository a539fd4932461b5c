/*
 * Handles touches on clickable spans in a TextView. On press it finds the span under the finger
 * and marks it with a background-color span and a selection. It follows the finger while it moves,
 * and on release it clicks only if the finger is still on the span first pressed. The highlight
 * span is kept as a view tag so it can be removed later.
 */
package app.text;

import android.graphics.RectF;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableSpanTouchHandler extends LinkMovementMethod {
    /**
     * Lazily created by getInstance. The constructor is protected, so subclasses can also be made.
     */
    private static ClickableSpanTouchHandler instance = null;

    private final RectF lineBounds = new RectF();
    /**
     * Hash of the last view seen. A change triggers the one-time auto-link reset for the new view.
     */
    private int lastViewHash;
    private boolean highlighted;
    private boolean dragged;
    /**
     * The span under the finger at ACTION_DOWN. The release is judged against it.
     */
    private ClickableSpan pressedSpan;
    private PressRunnable pressRunnable;

    public static ClickableSpanTouchHandler getInstance() {
        if (instance == null) {
            instance = new ClickableSpanTouchHandler();
        }
        return instance;
    }

    protected ClickableSpanTouchHandler() {
    }

    /**
     * Ends a gesture: clears the pressed span and any highlight, then calls the hook.
     */
    private void reset(TextView textView) {
        dragged = false;
        pressedSpan = null;
        removeHighlight(textView);
        onHighlightCleared(textView);
    }

    protected void onHighlightCleared(TextView textView) {
    }

    /**
     * Wraps the span in SpanInfo and calls the wrapped span's onClick with the view.
     */
    protected void dispatchClick(TextView textView, ClickableSpan span) {
        ClickableSpan spanToDispatch = SpanInfo.create(textView, span).getSpan();
        spanToDispatch.onClick(textView);
    }

    /**
     * Maps the touch into layout coordinates by subtracting padding and adding scroll, then picks
     * the line and offset. A touch at x 120 with 20 px padding and no scroll becomes x 100. On a
     * line spanning 0 to 80 px, that fails the bounds test and returns null, even though the
     * offset would clamp to the line's last character.
     */
    protected ClickableSpan findTouchedSpan(TextView textView, Spannable spannable, MotionEvent motionEvent) {
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();
        x += textView.getScrollX();
        y += textView.getScrollY();
        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        float touchX = x;
        int offset = layout.getOffsetForHorizontal(line, touchX);
        // Only spans on the touched line count, not touches beyond the end of the line
        lineBounds.left = layout.getLineLeft(line);
        lineBounds.top = layout.getLineTop(line);
        lineBounds.right = layout.getLineWidth(line) + lineBounds.left;
        lineBounds.bottom = layout.getLineBottom(line);
        if (lineBounds.contains(touchX, y)) {
            Object[] items = spannable.getSpans(offset, offset, ClickableSpan.class);
            for (Object item : items) {
                if (item instanceof ClickableSpan)
                    return (ClickableSpan) item;
            }
        }
        return null;
    }

    /**
     * Adds a background span in the view's highlight color over the span's full range, and selects
     * that range.
     */
    protected void highlightSpan(TextView textView, ClickableSpan span, Spannable spannable) {
        // While a highlight is shown, further calls do nothing until removeHighlight resets the
        // flag.
        if (highlighted) {
            return;
        }
        highlighted = true;
        int start = spannable.getSpanStart(span);
        int end = spannable.getSpanEnd(span);
        BackgroundColorSpan spanToAdd = new BackgroundColorSpan(textView.getHighlightColor());
        spannable.setSpan(spanToAdd, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setTag(HighlightIds.highlightTagKey, spanToAdd);
        Selection.setSelection(spannable, start, end);
    }

    protected void removeHighlight(TextView textView) {
        if (!highlighted) {
            return;
        }
        highlighted = false;
        Spannable spannable = (Spannable) textView.getText();
        BackgroundColorSpan spanToRemove = (BackgroundColorSpan) textView.getTag(HighlightIds.highlightTagKey);
        spannable.removeSpan(spanToRemove);
        Selection.removeSelection(spannable);
    }

    @Override
    public boolean onTouchEvent(TextView view, Spannable spannable, MotionEvent event) {

        // Clearing the auto-link mask keeps a later setText on this view from linkifying its text
        // automatically.
        if (lastViewHash != view.hashCode()) {
            lastViewHash = view.hashCode();
            view.setAutoLinkMask(0);
        }

        ClickableSpan span = findTouchedSpan(view, spannable, event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = span;
        }
        // Returned for down, move and up events. It is true only when the gesture began on a span,
        // so presses on plain text are reported unhandled.
        boolean touched = pressedSpan != null;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (span != null)
                    highlightSpan(view, span, spannable);
                break;
            case MotionEvent.ACTION_MOVE:
                if (span != pressedSpan)
                    onHighlightCleared(view);
                if (!dragged) {
                    if (span != null) {
                        highlightSpan(view, span, spannable);
                    } else {
                        removeHighlight(view);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Pressing one link and lifting over another, or over plain text, gives no click.
                if (!dragged && touched && span == pressedSpan)
                    dispatchClick(view, span);
                reset(view);
                break;
            case MotionEvent.ACTION_CANCEL:
                reset(view);
                return false;
            default:
                return false;
        }

        return touched;
    }

    protected static class SpanInfo {
        private ClickableSpan span;
        private String label;

        protected SpanInfo(ClickableSpan clickableSpan, String string) {
            this.span = clickableSpan;
            this.label = string;
        }

        protected ClickableSpan getSpan() {
            return span;
        }

        /**
         * The label is the URL for a URLSpan, and otherwise the covered text: a span over "Help"
         * in "Need Help?" gives "Help".
         */
        protected static SpanInfo create(TextView textView, ClickableSpan span) {
            final Spanned buffer = (Spanned) textView.getText();
            String label;
            if (span instanceof URLSpan) {
                label = ((URLSpan) span).getURL();
            } else {
                int start = buffer.getSpanStart(span);
                int end = buffer.getSpanEnd(span);
                label = buffer.subSequence(start, end).toString();
            }
            return new SpanInfo(span, label);
        }
    }

    protected static final class PressRunnable implements Runnable {

        @Override
        public void run() {
        }
    }
}
