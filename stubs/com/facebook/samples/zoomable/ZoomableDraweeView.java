// Stand-in for Fresco's zoomable sample (com.facebook.samples.zoomable, not published to a registry):
// a Fresco DraweeView that scales its image with pinch and double-tap gestures and passes taps,
// double taps and (when enabled) long presses to a tap listener.
package com.facebook.samples.zoomable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class ZoomableDraweeView extends SimpleDraweeView {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final GestureDetector mTapDetector;
    private final ScaleGestureDetector mScaleDetector;
    private GestureDetector.SimpleOnGestureListener mTapListener;
    private float mScale = 1f;

    public ZoomableDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        mTapDetector = new GestureDetector(context, new TapForwarder());
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public ZoomableDraweeView(Context context) {
        this(context, (AttributeSet) null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTapDetector = new GestureDetector(context, new TapForwarder());
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener tapListener) {
        mTapListener = tapListener;
    }

    public void setIsLongpressEnabled(boolean enabled) {
        mTapDetector.setIsLongpressEnabled(enabled);
    }

    public float getScale() {
        return mScale;
    }

    /** Sets the zoom (clamped to 1..3) around the view centre. */
    public void setScale(float scale) {
        mScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        setScaleX(mScale);
        setScaleY(mScale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mScaleDetector.onTouchEvent(event);
        handled |= mTapDetector.onTouchEvent(event);
        if (mScale > MIN_SCALE && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        return handled || super.onTouchEvent(event);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            setScale(mScale * detector.getScaleFactor());
            return true;
        }
    }

    private class TapForwarder extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return mTapListener != null && mTapListener.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return mTapListener != null && mTapListener.onSingleTapUp(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return mTapListener != null && mTapListener.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return mTapListener != null && mTapListener.onDoubleTapEvent(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (mTapListener != null) mTapListener.onLongPress(e);
        }
    }
}
