package com.shuhart.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the StepView library (not served by any registry): a row of circles, one a step,
 * filled up to the current step, all filled once done.
 */
public class StepView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int stepCount = 1, currentStep;
    private boolean done;

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStepsNumber(int number) {
        stepCount = number;
        invalidate();
    }

    public int getStepCount() {
        return stepCount;
    }

    /**
     * The animate flag is ignored and the view redraws at once, while the library animates the
     * change when it is true.
     */
    public void go(int step, boolean animate) {
        currentStep = step;
        done = false;
        invalidate();
    }

    public void done(boolean isDone) {
        done = isDone;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) stepCount, radius = Math.min(cell, getHeight()) / 3;
        for (int i = 0; i < stepCount; i++) {
            boolean reached = done || i <= currentStep;
            paint.setStyle(reached ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(reached ? Color.rgb(0x62, 0x00, 0xEE) : Color.GRAY);
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, radius, paint);
        }
    }
}
