package com.obvovik.lanling.feature.live;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.lifecycle.Lifecycle;

import r1.o.a.c;
import r1.q.j;
import r1.q.l;
import r1.q.n;

/**
 * Resizes the content view to the visible window frame on every global layout change.
 */
public class WhatHellWorkaround implements j, ViewTreeObserver.OnGlobalLayoutListener {

    public c activity;

    public ViewGroup.LayoutParams contentLayoutParams;
    public View contentView;
    public int lastVisibleBottom;

    /**
     * When the content view is absent, nothing is registered and later callbacks would hit null
     * fields.
     */
    public WhatHellWorkaround(c activity) {
        this.activity = activity;
        View view = activity.findViewById(android.R.id.content);
        if (view != null) {
            activity.getLifecycle().a(this);
            this.contentView = view;
            this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            this.contentLayoutParams = contentView.getLayoutParams();
        }
    }

    @Override
    public void a(l source, Lifecycle.Event event) {
        // Both the lifecycle observer and the layout listener are removed on destroy so the
        // activity is not kept alive.
        if (event == Lifecycle.Event.ON_DESTROY) {
            n lifecycle = (n) activity.getLifecycle();
            lifecycle.a("removeObserver");
            lifecycle.b.remove(this);
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        // Visible frame shrinks when the soft keyboard is shown; its bottom becomes the new
        // content height.
        contentView.getWindowVisibleDisplayFrame(r);
        int visibleBottom = r.bottom;
        // Relayout only on change, otherwise requestLayout would retrigger global layout in a
        // loop. Example: keyboard opens, bottom 1920 to 1100, height set to 1100.
        if (visibleBottom != lastVisibleBottom) {
            contentLayoutParams.height = visibleBottom;
            contentView.requestLayout();
            lastVisibleBottom = visibleBottom;
        }
    }
}
