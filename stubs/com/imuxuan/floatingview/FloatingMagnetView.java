// Stand-in for FloatingView (com.imuxuan:floatingview, not served): a draggable view kept
// over the current activity's content; this is the view: dragged by touch, it snaps to the
// nearer side edge on release, and a tap (no drag) reports onClick.
package com.imuxuan.floatingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class FloatingMagnetView extends FrameLayout {
    private MagnetViewListener mMagnetViewListener;
    private float mOriginalRawX;
    private float mOriginalRawY;
    private float mOriginalX;
    private float mOriginalY;
    private boolean mDragged;
    private final int mTouchSlop;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        mMagnetViewListener = magnetViewListener;
    }

    public MagnetViewListener getMagnetViewListener() {
        return mMagnetViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mOriginalX = getX();
                mOriginalY = getY();
                mOriginalRawX = event.getRawX();
                mOriginalRawY = event.getRawY();
                mDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mOriginalRawX;
                float dy = event.getRawY() - mOriginalRawY;
                if (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) mDragged = true;
                if (mDragged) {
                    setX(mOriginalX + dx);
                    setY(mOriginalY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragged) {
                    moveToEdge();
                } else {
                    dealClickEvent();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    protected void dealClickEvent() {
        if (mMagnetViewListener != null) mMagnetViewListener.onClick(this);
    }

    /** Snaps to the left or right edge of the parent, whichever is nearer. */
    public void moveToEdge() {
        View parent = (View) getParent();
        if (parent == null) return;
        float center = getX() + getWidth() / 2f;
        float targetX = center < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
        animate().x(targetX).setDuration(200).start();
    }

    /** Takes the view out of its parent and reports onRemove. */
    public void onRemove() {
        if (getParent() instanceof android.view.ViewGroup) ((android.view.ViewGroup) getParent()).removeView(this);
        if (mMagnetViewListener != null) mMagnetViewListener.onRemove(this);
    }
}
