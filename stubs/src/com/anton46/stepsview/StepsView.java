package com.anton46.stepsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the StepsView library, which no registry serves: one marker per label on a bar, those
 * up to the completed position in the progress colour, the labels under them.
 */
public class StepsView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] labels = new String[0];
    private int barColor = Color.LTGRAY;
    private int progressColor = Color.DKGRAY;
    private int labelColor = Color.BLACK;
    private int completedPosition;

    public StepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StepsView setLabels(String[] labels) {
        this.labels = labels;
        return this;
    }

    public StepsView setBarColorIndicator(int color) {
        barColor = color;
        return this;
    }

    public StepsView setProgressColorIndicator(int color) {
        progressColor = color;
        return this;
    }

    public StepsView setLabelColorIndicator(int color) {
        labelColor = color;
        return this;
    }

    public StepsView setCompletedPosition(int position) {
        completedPosition = position;
        return this;
    }

    public void drawView() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float step = getWidth() / (float) Math.max(labels.length, 1);
        float barY = getHeight() / 3f;
        float radius = 8 * density;
        paint.setStrokeWidth(4 * density);
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(barColor);
        canvas.drawLine(step / 2, barY, getWidth() - step / 2, barY, paint);
        for (int i = 0; i < labels.length; i++) {
            float x = step * i + step / 2;
            paint.setColor(i <= completedPosition ? progressColor : barColor);
            canvas.drawCircle(x, barY, radius, paint);
            paint.setColor(labelColor);
            canvas.drawText(labels[i], x, barY + radius + 16 * density, paint);
        }
    }
}
