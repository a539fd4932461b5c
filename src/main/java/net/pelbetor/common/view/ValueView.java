/*
 * Draws a label and a measurement's formatted value itself, either stacked with the label centered
 * above the value or side by side, split at splitRatio of the width. Style fields are read once
 * from XML attributes at construction. setValue moves the view's registration from the old
 * measurement to the new one and invalidates. onDraw reads the measurement's text and active state
 * on every pass, and onMeasure sizes the height for one text row, or for two when stacked.
 */
package net.pelbetor.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.measure.Measurement;
import net.pelbetor.eucworld.R;

public class ValueView extends AppCompatTextView
{
	Measurement value;

	/**
	 * Value color while the measurement reports active; secondaryColor replaces it otherwise.
	 */
	int primaryColor = Color.BLACK;
	int secondaryColor = 0xFF555555;
	/**
	 * Gap in pixels between label and value, vertical when stacked and horizontal otherwise; it
	 * stays 0 without XML attributes and is 8 px when attributes omit it.
	 */
	int spacing;
	float splitRatio = 0.5f;
	float secondaryTextScale = 0.8f;
	boolean stacked = false;

	/**
	 * Draws the label in the view's text color at the size scaled by secondaryTextScale; the
	 * secondary paint draws the value at full size.
	 */
	TextPaint primaryPaint;
	TextPaint secondaryPaint;
	Rect clipBounds;

	public ValueView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize(context, attrs);
	}

	private void initialize(Context context, AttributeSet attrs)
	{
		primaryPaint = new TextPaint();
		secondaryPaint = new TextPaint();
		clipBounds = new Rect();

		if (attrs != null) {
			TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ValueView, 0, 0);
			try {
				primaryColor = a.getColor(R.styleable.ValueView_primaryColor, primaryColor);
				secondaryColor = a.getColor(R.styleable.ValueView_secondaryColor, secondaryColor);
				spacing = a.getDimensionPixelSize(R.styleable.ValueView_spacing, 8);
				secondaryTextScale = a.getFloat(R.styleable.ValueView_secondaryTextScale, secondaryTextScale);
				splitRatio = a.getFloat(R.styleable.ValueView_splitRatio, splitRatio);
				stacked = a.getBoolean(R.styleable.ValueView_stacked, stacked);
			} finally {
				a.recycle();
			}
		}

		// Sample content for the layout editor preview
		if (isInEditMode()) {
			stacked = true;
			setValue(new Measurement(Measurement.DURATION).setDate(1234000L).setFormat("HH:mm:ss").setFallbackText("Duration"));
		}
	}

	public void setValue(Measurement value)
	{
		// The identity check keeps a repeated call from registering the view twice; passing null
		// fails at addView, so callers must give a measurement.
		if (this.value != value) {
			if (this.value != null)
				this.value.removeView(this);
			this.value = value;
			value.addView(this);
			invalidate();
		}
	}

	@Override protected void onDraw(Canvas canvas)
	{
		if (value == null)
			return;
		String strValue = value.getFormattedValue();
		if (strValue == null)
			return;
		// An empty view text falls back to the measurement's own fallback label.
		String strText = getText().toString().isEmpty() ? value.getFallbackText() : getText().toString();

		canvas.getClipBounds(clipBounds);

		primaryPaint.set(getPaint());
		primaryPaint.setColor(getCurrentTextColor());
		primaryPaint.setTextSize(getTextSize() * secondaryTextScale);

		secondaryPaint.set(getPaint());
		secondaryPaint.setColor(value.isActive() ? primaryColor : secondaryColor);

		if (stacked) {
			// Label above value, both centered
			primaryPaint.setTextAlign(Paint.Align.CENTER);
			secondaryPaint.setTextAlign(Paint.Align.CENTER);

			if (primaryPaint.measureText(strText) > clipBounds.width())
				strText = TextUtils.ellipsize(strText, primaryPaint, clipBounds.width(), TextUtils.TruncateAt.END).toString();

			if (secondaryPaint.measureText(strValue) > clipBounds.width())
				strValue = TextUtils.ellipsize(strValue, secondaryPaint, clipBounds.width(), TextUtils.TruncateAt.END).toString();

			// Both baselines count from the top padding: the label at textSize times scale, the
			// value one full textSize plus spacing lower. With 40 px text, scale 0.8 and spacing
			// 8, they sit at 32 and 80 px.
			canvas.drawText(strText, clipBounds.centerX(), getTextSize() * (secondaryTextScale) + getPaddingTop(), primaryPaint);
			canvas.drawText(strValue, clipBounds.centerX(), getTextSize() * (secondaryTextScale + 1) + spacing + getPaddingTop(), secondaryPaint);
		} else {
			// Label and value side by side, split at splitRatio of the width
			float width1 = (clipBounds.width() * splitRatio) - spacing / 2.0f;
			// With width 200, ratio 0.5 and spacing 8: width1 = 100 − 4 = 96 and width2 = 200 − 96
			// − 4 = 100, so the label ends at x 96 and the value starts at 104.
			float width2 = clipBounds.width() - width1 - spacing / 2.0f;

			if (width1 > 0 && primaryPaint.measureText(strText) > width1)
				strText = TextUtils.ellipsize(strText, primaryPaint, width1, TextUtils.TruncateAt.END).toString();

			if (width2 > 0 && secondaryPaint.measureText(strValue) > width2)
				strValue = TextUtils.ellipsize(strValue, secondaryPaint, width2, TextUtils.TruncateAt.END).toString();

			primaryPaint.setTextAlign(Paint.Align.RIGHT);
			secondaryPaint.setTextAlign(Paint.Align.LEFT);

			canvas.drawText(strText, width1, getTextSize() + getPaddingTop(), primaryPaint);
			canvas.drawText(strValue, width1 + spacing, getTextSize() + getPaddingTop(), secondaryPaint);
		}
	}

	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int height;
		Paint.FontMetrics metrics = getPaint().getFontMetrics();
		height = (int)(metrics.bottom - metrics.top);

		// For a 40 px row, scale 0.8 and spacing 8, the stacked height becomes 40 + 32 + 8 = 80
		// before padding.
		if (stacked)
			height += (int)(height * secondaryTextScale) + spacing;
		setMeasuredDimension(widthMeasureSpec, height + getPaddingTop() + getPaddingBottom());
	}
}
