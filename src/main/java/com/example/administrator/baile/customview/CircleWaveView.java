/*
 * Draws one to four concentric rings that grow by one ring each period and then start over. A
 * self-reposting Runnable drives the growth, and setDuration restarts it.
 */
package com.example.administrator.baile.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circles that spread from the centre, one more ring each period set by setDuration.
 */
public class CircleWaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long duration = -1;
    private int step;
    private final Runnable spread = new Runnable() {
        @Override
        public void run() {
            step++;
            invalidate();
            // The Runnable reposts itself, so the waves continue until setDuration removes it.
            postDelayed(this, duration);
        }
    };

    public CircleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(0xFF3F51B5);
    }

    /**
     * The period of one step in ms; -1 stops the waves and clears them.
     */
    public void setDuration(long duration) {
        this.duration = duration;
        // Any change of period restarts the waves at a single ring.
        step = 0;
        removeCallbacks(spread);
        if (duration != -1) {
            postDelayed(spread, duration);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (duration == -1) {
            return;
        }
        // step % 4 cycles through 0 to 3, so one to four rings are drawn; for example, step 5
        // draws two. The radii are 1/8 to 4/8 of the shorter side.
        for (int i = 0; i <= step % 4; i++) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (i + 1) * Math.min(getWidth(), getHeight()) / 8f, paint);
        }
    }
}
