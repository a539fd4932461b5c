package net.pelbetor.common.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/** A bitmap canvas that also keeps the texts, their colours and x positions, and the colours of shapes drawn on it. */
class RecordingCanvas extends Canvas {
    final List<String> texts = new ArrayList<>();
    final List<Integer> textColors = new ArrayList<>();
    final List<Float> textX = new ArrayList<>();
    final List<Integer> shapeColors = new ArrayList<>();

    RecordingCanvas(int width, int height) {
        super(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        texts.add(text);
        textColors.add(paint.getColor());
        textX.add(x);
    }

    @Override
    public void drawPath(Path path, Paint paint) {
        shapeColors.add(paint.getColor());
    }

    @Override
    public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
        shapeColors.add(paint.getColor());
    }

    @Override
    public void drawRect(float left, float top, float right, float bottom, Paint paint) {
        shapeColors.add(paint.getColor());
    }

    /** The colour the given text was drawn in. */
    int colorOf(String text) {
        return textColors.get(texts.indexOf(text));
    }
}
