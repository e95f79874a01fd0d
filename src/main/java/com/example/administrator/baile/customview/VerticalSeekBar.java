/*
 * Turns a SeekBar on its side. It swaps width and height when measuring and sizing, rotates the
 * canvas before drawing, and maps the touch y to progress itself. Touches go to its own listener
 * type instead of SeekBar's. When the bar is disabled or has no listener, it ignores touches
 * entirely.
 */
package com.example.administrator.baile.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar shown and dragged vertically, 0 at the bottom. Only the user's drag reaches its
 * listener; setProgress does not.
 */
public class VerticalSeekBar extends SeekBar {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(VerticalSeekBar verticalSeekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(VerticalSeekBar verticalSeekBar);

        void onStopTrackingTouch(VerticalSeekBar verticalSeekBar);
    }

    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is offered as the bar's length and the width spec as its thickness. The
        // result is swapped back so the view fills the rotated box.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passing the swapped sizes makes the base class lay the track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 and then shifting by the height makes the horizontal track run from
        // bottom to top, with 0 at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || listener == null) {
            return false;
        }
        switch (event.getAction()) {
            // ACTION_DOWN falls through into ACTION_MOVE, so a press also moves the thumb to the
            // touch point.
            case MotionEvent.ACTION_DOWN:
                listener.onStartTrackingTouch(this);
            case MotionEvent.ACTION_MOVE:
                // The top of the view gives max and the bottom gives 0. For example, with max 100
                // and height 200, y 50 gives 100 - 25 = 75.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                // The thumb follows the rotated size.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                // fromUser is reported as true here, which is how a drag differs from a
                // setProgress call made in code.
                listener.onProgressChanged(this, getProgress(), true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onStopTrackingTouch(this);
                break;
        }
        // Returning true keeps the later MOVE and UP events of the gesture coming to this view.
        return true;
    }
}
