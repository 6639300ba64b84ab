// Stand-in for Fresco's zoomable sample (com.facebook.samples.zoomable, not published to a registry):
// double tap toggles the view between its normal size and 2x zoom.
package com.facebook.samples.zoomable;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final ZoomableDraweeView mDraweeView;

    public DoubleTapGestureListener(ZoomableDraweeView zoomableDraweeView) {
        mDraweeView = zoomableDraweeView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mDraweeView.setScale(mDraweeView.getScale() > 1f ? 1f : 2f);
        return true;
    }
}
