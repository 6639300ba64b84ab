/*
 * StaggeredGridLayoutManager that turns off predictive item animations and catches any Exception
 * thrown while laying out children, printing it instead of letting it escape the layout pass.
 */
package com.obvovik.base.view.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SafeStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public SafeStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public SafeStaggeredGridLayoutManager(Context context, AttributeSet attrs, int spanCount, int reverseLayout) {
        super(context, attrs, spanCount, reverseLayout);
    }


    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false makes RecyclerView skip the pre-layout pass used for predictive
        // animations.
        return false;
    }


    /**
     * 布局子View时捕获异常，避免崩溃
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            // Only Exception is caught and it is not rethrown, so the layout pass simply ends
            // early; an Error still propagates.
            e.printStackTrace();
        }
    }
}
