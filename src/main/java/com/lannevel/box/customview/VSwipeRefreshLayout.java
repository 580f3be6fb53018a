/*
 * Stops the refresh layout from taking a gesture once it turns horizontal, so horizontally
 * scrolling children receive it. A move counts as horizontal when it goes farther sideways than
 * the touch slop and farther sideways than vertically. The state resets on DOWN and CANCEL.
 */
package com.lannevel.box.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VSwipeRefreshLayout extends SwipeRefreshLayout {

    public VSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public float downX;

    public float downY;

    public final int touchSlop;

    public boolean isHorizontalSwipe;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                isHorizontalSwipe = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // After a gesture is judged horizontal, every later event in it returns false
                // until the next DOWN.
                if (!isHorizontalSwipe) {
                    float moveX = ev.getX();
                    float moveY = ev.getY();
                    float dx = Math.abs(downX - moveX);
                    float dy = Math.abs(downY - moveY);
                    // Example with a slop of 16: dx 30 and dy 10 is horizontal, while dx 30 and dy
                    // 40 stays with the base vertical handling.
                    if (dx > touchSlop && dx > dy) {
                        isHorizontalSwipe = true;
                        return false;
                    }
                    break;
                } else {
                    return false;
                }
            // CANCEL clears the flag and then falls through to the base handling.
            case MotionEvent.ACTION_CANCEL:
                isHorizontalSwipe = false;

        }
        return super.onInterceptTouchEvent(ev);
    }
}
