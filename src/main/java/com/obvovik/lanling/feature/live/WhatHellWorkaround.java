/*
 * The constructor registers this object both as an activity lifecycle observer and as a
 * global-layout listener on the content view, but only when that view exists; ON_DESTROY removes
 * both registrations. Each layout pass compares the visible frame's bottom with the last value
 * applied and resizes only when it changes, so the layout that requestLayout triggers does not
 * trigger another resize.
 */
package com.obvovik.lanling.feature.live;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.lifecycle.Lifecycle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * Resizes the content view to the visible window frame on every global layout change.
 */
public class WhatHellWorkaround implements LifecycleEventObserver, ViewTreeObserver.OnGlobalLayoutListener {

    public FragmentActivity activity;

    public ViewGroup.LayoutParams contentLayoutParams;
    public View contentView;
    /**
     * Starts at 0, so the first layout pass with a nonzero visible bottom always applies a resize.
     */
    public int lastVisibleBottom;

    public WhatHellWorkaround(FragmentActivity activity) {
        this.activity = activity;
        View view = activity.findViewById(android.R.id.content);
        if (view != null) {
            activity.getLifecycle().addObserver(this);
            this.contentView = view;
            this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            this.contentLayoutParams = contentView.getLayoutParams();
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            LifecycleRegistry lifecycle = (LifecycleRegistry) activity.getLifecycle();
            lifecycle.removeObserver(this);
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int visibleBottom = r.bottom;
        if (visibleBottom != lastVisibleBottom) {
            // The bottom coordinate is used as the height; for example, a visible frame ending at
            // 1200 px makes the content 1200 px tall.
            contentLayoutParams.height = visibleBottom;
            contentView.requestLayout();
            lastVisibleBottom = visibleBottom;
        }
    }
}
