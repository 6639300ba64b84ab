/*
 * Footer that follows a load-more container's callbacks: the spinner shows while loading and hides
 * while waiting. After each load the whole footer stays visible only if more data remains, and the
 * next onLoading call shows it again.
 */
package com.obvovik.base.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obvovik.base.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;

/**
 * 加载更多的底部View
 */
public class LoadMoreFooterView extends RelativeLayout implements LoadMoreUIHandler {

    /**
     * 加载进度框
     */
    public ProgressBar progressBar;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates the footer layout into this view, so the progress bar lookup must come after
        // it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_load_more_footer_view, this);

        progressBar = (ProgressBar) findViewById(R.id.views_load_more_footer_view_progress_bar);
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer status) {
        // Hides only the spinner; the footer's own visibility is left as the last callback set it.
        progressBar.setVisibility(GONE);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer status, boolean isAutoLoadMore, boolean hasMore) {
        progressBar.setVisibility(GONE);
        // Without more data the whole footer is hidden until a later onLoading makes it visible
        // again.
        if (hasMore) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onLoading(LoadMoreContainer status) {
        // Shows the footer itself first, since a finished load with no more data may have hidden
        // it.
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
    }
}
