package com.example.administrator.baile.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circles that spread from the centre and fade, one step each period set by setDuration.
 */
public class CircleWaveView extends View {
    private static final int WAVES = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long duration = -1;
    private int step;
    private final Runnable spread = new Runnable() {
        @Override
        public void run() {
            step++;
            invalidate();
            postDelayed(this, duration);
        }
    };

    public CircleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    /**
     * The period of one step in ms; -1 stops the waves and clears them.
     */
    public void setDuration(long duration) {
        this.duration = duration;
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
        float max = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < WAVES; i++) {
            float radius = (step * max / 20 + i * max / WAVES) % max;
            paint.setARGB((int) (255 * (1 - radius / max)), 0x3F, 0x51, 0xB5);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
