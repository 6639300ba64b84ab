package com.obvovik.base.view.list;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener that runs {@link #loadMoreCallback} when the user scrolls the last row of the
 * adapter into view; it fires once per new end of list (again only after the adapter grew).
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    public final Context context;
    public final RecyclerView.Adapter<?> adapter;
    public final LinearLayoutManager layoutManager;
    /** Asked to load the next page. */
    public Runnable loadMoreCallback;

    private int firedAtCount = -1;

    public LoadMoreScrollListener(Context context, RecyclerView.Adapter<?> adapter, LinearLayoutManager layoutManager) {
        this.context = context;
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    /** Lets the callback fire again for the current end, e.g. after a failed load. */
    public void reset() {
        firedAtCount = -1;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dx == 0 && dy == 0) {
            return;
        }
        int count = adapter.getItemCount();
        if (count == 0 || count == firedAtCount) {
            return;
        }
        if (layoutManager.findLastVisibleItemPosition() >= count - 1) {
            firedAtCount = count;
            if (loadMoreCallback != null) {
                loadMoreCallback.run();
            }
        }
    }
}
