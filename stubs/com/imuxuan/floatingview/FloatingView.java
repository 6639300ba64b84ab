// Stand-in for FloatingView (com.imuxuan:floatingview, not served): a draggable view kept
// over the current activity's content; this singleton holds the view (mEnFloatingView) and the
// content layout it sits in (mContainer).
package com.imuxuan.floatingview;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public class FloatingView {
    private static volatile FloatingView mInstance;

    public FloatingMagnetView mEnFloatingView;
    public WeakReference<FrameLayout> mContainer;
    private ViewGroup.LayoutParams mLayoutParams; // none given: a 64 dp square at the side edge, in the lower half

    public static FloatingView get() {
        if (mInstance == null) {
            synchronized (FloatingView.class) {
                if (mInstance == null) mInstance = new FloatingView();
            }
        }
        return mInstance;
    }

    /** Removes the view from its layout and forgets it. */
    public FloatingView remove() {
        FloatingMagnetView view = mEnFloatingView;
        FrameLayout container = getContainer();
        if (view != null && container != null && view.getParent() == container) container.removeView(view);
        mEnFloatingView = null;
        return this;
    }

    /** Puts the current view into the current layout, if both are known and it is not already there. */
    public FloatingView add() {
        FloatingMagnetView view = mEnFloatingView;
        FrameLayout container = getContainer();
        if (view != null && container != null && view.getParent() != container) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            if (view.getLayoutParams() == null) view.setLayoutParams(mLayoutParams != null ? mLayoutParams : sideEdge(container));
            container.addView(view);
        }
        return this;
    }

    private static FrameLayout.LayoutParams sideEdge(FrameLayout container) {
        float dp = container.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (64 * dp), (int) (64 * dp),
                android.view.Gravity.BOTTOM | android.view.Gravity.END);
        params.bottomMargin = (int) (160 * dp);
        return params;
    }

    public FloatingView customView(FloatingMagnetView viewGroup) {
        mEnFloatingView = viewGroup;
        return this;
    }

    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        mLayoutParams = params;
        if (mEnFloatingView != null) mEnFloatingView.setLayoutParams(params);
        return this;
    }

    public FloatingView listener(MagnetViewListener magnetViewListener) {
        if (mEnFloatingView != null) mEnFloatingView.setMagnetViewListener(magnetViewListener);
        return this;
    }

    public FloatingView attach(Activity activity) {
        return attach(getActivityRoot(activity));
    }

    public FloatingView attach(FrameLayout container) {
        if (container == null) return this;
        FloatingMagnetView view = mEnFloatingView;
        if (view != null && view.getParent() != container) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            if (view.getLayoutParams() == null) view.setLayoutParams(mLayoutParams != null ? mLayoutParams : sideEdge(container));
            container.addView(view);
        }
        mContainer = new WeakReference<>(container);
        return this;
    }

    public FloatingView detach(Activity activity) {
        return detach(getActivityRoot(activity));
    }

    public FloatingView detach(FrameLayout container) {
        if (mEnFloatingView != null && container != null && mEnFloatingView.isAttachedToWindow()) {
            container.removeView(mEnFloatingView);
        }
        if (getContainer() == container) mContainer = null;
        return this;
    }

    public FloatingMagnetView getView() {
        return mEnFloatingView;
    }

    /** The layout the view is (to be) shown in, or null. */
    public FrameLayout getContainer() {
        return mContainer == null ? null : mContainer.get();
    }

    /** The activity's content layout (android.R.id.content), or null. */
    public FrameLayout getActivityRoot(Activity activity) {
        if (activity == null) return null;
        try {
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (ClassCastException e) {
            return null;
        }
    }
}
