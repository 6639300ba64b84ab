/*
 * SwipeRefreshLayout that stops intercepting a gesture once the finger has moved sideways past the
 * touch slop, so horizontal drags go to child views while vertical pulls still trigger refresh.
 */
package com.obvovik.base.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CPSwipeRefreshLayout  extends SwipeRefreshLayout {

    public int touchSlop;
    public float downX;

    public CPSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CPSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Slop in pixels from the device configuration; sideways movement must exceed it before
        // interception is dropped.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records where the gesture started so each move event can measure horizontal
                // distance from it.
                downX = MotionEvent.obtain(ev).getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Small or mostly vertical moves fall through to the default refresh interception
                // below.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    // 左右拉动时不拦截，交给子View处理
                    return false;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }

}
