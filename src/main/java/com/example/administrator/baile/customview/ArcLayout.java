/*
 * Lays out level buttons along the upper half of a circle. Each tap reports the level's index
 * together with a pulse period derived from it.
 */
package com.example.administrator.baile.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places its children, the levels 0..n, evenly on a half circle from left to right.
 */
public class ArcLayout extends ViewGroup {

    public interface OnMenuItemClickListener {
        /**
         * duration is the pulse period for the level: -1 for level 0, 1000 ms for level 1 and
         * 100 ms shorter for each level above.
         */
        void onClick(int position, long duration);
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
        // Listeners are attached only to the children present at this call.
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, position 3 gives 1100 - 300 = 800 ms, and position 0 gives -1.
                    listener.onClick(position, position == 0 ? -1 : 1100 - 100 * position);
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured at their natural size, since UNSPECIFIED imposes no limit. The
        // group itself takes the size its parent allows.
        measureChildren(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        // The first child's width serves as the button size for every inset below.
        int size = count == 0 ? 0 : getChildAt(0).getMeasuredWidth();
        int cx = (r - l) / 2;
        // The centre sits half a button above the bottom, and the radius keeps a whole button
        // inside the box. For example, a 400x300 box with 60 px buttons gives cx 200, cy 270 and
        // radius 170.
        int cy = b - t - size / 2;
        int radius = Math.min(cx, cy) - size / 2;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Angles run from 0 to pi across the children. With a single child, max(1, ...) avoids
            // dividing by zero and puts that child at angle 0.
            double angle = Math.PI * i / Math.max(1, count - 1);
            int x = cx - (int) (radius * Math.cos(angle)) - child.getMeasuredWidth() / 2;
            // Subtracting the sine makes the arc rise above the centre. Angle 0 gives x = cx -
            // radius, the left end.
            int y = cy - (int) (radius * Math.sin(angle)) - child.getMeasuredHeight() / 2;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
