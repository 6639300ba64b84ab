package com.obvovik.base.view.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SafeLinearLayoutManager extends LinearLayoutManager {

    public SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(orientation, reverseLayout);
    }

    public SafeLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SafeLinearLayoutManager(Context context) {
        super(LinearLayoutManager.VERTICAL, false);
    }


    @Override
    public boolean p() {
        return false;
    }

    /**
     * 布局子View时捕获异常，避免崩溃
     */
    @Override
    public void c(RecyclerView.Recycler recycler, RecyclerView.State state) {

        try {
            super.c(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
