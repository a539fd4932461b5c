/*
 * Shows a TextView-styled bar that draws either a temporary message or the current time, with
 * optional page-indicator dots below. A runnable on the main-thread handler fires every 100 ms,
 * refreshes clockText and counts messageTicks down, invalidating when the visible label changes.
 * messageTicks is shared state: above zero it counts down, zero shows the clock, and below zero it
 * holds the message. onSizeChanged stores the bounds that onDraw lays out against.
 */
package net.pelbetor.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

@SuppressLint({"AppCompatCustomView"})
public class StatusBar extends TextView {

    private String message = "";

    // Counted in 100 ms ticks.
    private int messageTicks;

    private int pageCount = 0;
    // The dot at this index is filled; -1 fills none.
    private int pageIndex;

    private String clockText = "12:00";

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Rect bounds = new Rect();
    private final Rect textBounds = new Rect();

    // Bound to the main looper so the ticker runs on the UI thread, where invalidate may be
    // called.
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Runnable ticker;

    // Example: a duration of 3000 ms gives 30 ticks, about 3 s. Durations of 0 to 99 give 0, so
    // the message is never shown.
    public void showMessage(String text, int duration) {
        messageTicks = duration / 100;
        message = text;
        invalidate();
    }

    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        handler.postDelayed(ticker = new Runnable() {
            @Override
            public void run() {
                String time = DateFormat.getTimeFormat(getContext()).format(Calendar.getInstance().getTime());

                if (!clockText.equals(time)) {
                    clockText = time;
                    // A clock change forces a redraw only while the clock is the visible label.
                    if (messageTicks == 0) {
                        invalidate();
                    }
                }

                if (messageTicks > 0) {
                    // Reaching zero swaps the message back to the clock.
                    if (--messageTicks == 0) {
                        invalidate();
                    }
                }

                handler.postDelayed(this, 100);
            }
        }, 100);

        // Editor preview: centred layout with no dots.
        if (isInEditMode()) {
            setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            clockText = "12:00";
            pageCount = 0;
            pageIndex = -1;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Horizontal spacing between dot centres in px.
        int dx = 10;
        int mColor = getTextColors().getDefaultColor();
        TextPaint paint = getPaint();
        int vo = getPaddingTop();

        String label;

        if (messageTicks != 0) {
            label = message;
        } else {
            label = clockText;
        }

        paint.setTextAlign(getTextAlignment() == View.TEXT_ALIGNMENT_CENTER ? Paint.Align.CENTER : Paint.Align.RIGHT);
        paint.setColor(mColor);

        // The shared paint's size is saved so the shrinking below is undone at the end of the
        // draw.
        float ts = paint.getTextSize();

        if (pageCount > 0) {
            paint.setTextSize(bounds.height() / 2f);
        }

        // Shrinks in 1 px steps until the label fits the width, stopping at 5 px.
        while (paint.measureText(label) > bounds.width() && paint.getTextSize() > 5f) {
            paint.setTextSize(paint.getTextSize() - 1f);
        }

        float vc;

        if (pageCount > 0) {
            dotPaint.setStrokeWidth(1);
            dotPaint.setColor(mColor);

            // Centres the dot row. Example: three dots give x = 20, so the dots sit at centerX -
            // 10, centerX and centerX + 10.
            float x = (pageCount - 1) * dx;

            for (int i = 0; i < pageCount; i++) {
                float xd = bounds.centerX() - x / 2 + i * dx;

                dotPaint.setStyle(i == pageIndex ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
                // Each dot has radius 3 and sits at three quarters of the height, below the label.
                canvas.drawCircle(xd, bounds.centerY() * 1.5f, 3, dotPaint);
            }

            vc = bounds.centerY();
        } else {
            paint.getTextBounds(label, 0, label.length(), textBounds);

            vc = (vo + bounds.exactCenterY() - textBounds.exactCenterY() / 2);
        }

        canvas.drawText(label, getTextAlignment() == View.TEXT_ALIGNMENT_CENTER ? bounds.centerX() : bounds.right, vc, paint);
        paint.setTextSize(ts);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting keeps at most one pending ticker after repeated attaches.
        handler.removeCallbacks(ticker);
        handler.postDelayed(ticker, 100);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    public void setMessage(String text) {
        // A negative tick count is never counted down, so the message stays until replaced.
        showMessage(text, -100);
    }

    public void setPageCount(int pageCount) {
        // Negative counts are ignored.
        if (this.pageCount != pageCount && pageCount >= 0) {
            this.pageCount = pageCount;
            invalidate();
        }
    }

    public void setPageIndex(int pageIndex) {
        if (this.pageIndex != pageIndex) {
            this.pageIndex = pageIndex;
            invalidate();
        }
    }
}
