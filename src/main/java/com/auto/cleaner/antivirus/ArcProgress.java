/*
 * Draws a gauge: a grey 270-degree track and, on the same oval, an accent arc sweeping the
 * progress share of 270, with the percentage centred as text. setProgress stores the value and
 * invalidates so onDraw repaints, and each size is recomputed from the view's current size.
 */
package com.auto.cleaner.antivirus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** The RAM wheel: an arc filled to its progress (0-100), with the percentage in the middle. */
public class ArcProgress extends View {
    private static final float SWEEP = 270;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the width and the oval is inset by it; width 200 gives stroke
        // 20 and an oval from 20 to 180.
        float stroke = getWidth() / 10f;
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 135, SWEEP, false, paint);
        paint.setColor(getResources().getColor(R.color.accent));
        // Starting at 135 degrees, progress 50 sweeps 135 of the 270.
        canvas.drawArc(oval, 135, SWEEP * progress / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getHeight() / 5f);
        canvas.drawText(progress + "%", getWidth() / 2f, (getHeight() + paint.getTextSize() / 2) / 2, paint);
    }
}
