/*
 * Drives paged loading for a swipe-refresh layout and an optional load-more module. A pull or
 * startRefresh resets to page 0 and calls RefreshListener, while reaching the list end calls
 * LoadMoreListener with the current page. The caller must call finishLoad after every request so
 * the spinners stop and paging resumes. pageIndex counts pages loaded successfully, so it is also
 * the index of the next page to ask for.
 */
package com.obvovik.lanling.util

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.module.BaseLoadMoreModule

/**
 * @Description : 刷新工具
 */
class RefreshUtil(
    private val refreshLayout: SwipeRefreshLayout,
    private val refresh: RefreshListener,
    private val loadMoreModule: BaseLoadMoreModule?,
    private val loadMoreListener: LoadMoreListener?
) {

    private var pageIndex = 0
    private val mPageSize by lazy { 20 }

    init {
        refreshLayout.setOnRefreshListener {
            requestFirstPage()
        }

        if (loadMoreModule != null) {
            loadMoreModule.setOnLoadMoreListener {
                loadMoreListener?.onLoadMore(pageIndex, mPageSize)
            }

            loadMoreModule.isAutoLoadMore = true
            loadMoreModule.isEnableLoadMore = true
            // The load-more callback is not triggered while the list is shorter than the screen.
            loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        }
    }

    fun startRefresh() {
        refreshLayout.isRefreshing = true
        requestFirstPage()
    }

    fun isFirstPage(): Boolean {
        return pageIndex == 0
    }

    fun finishRefresh() {
        refreshLayout.isRefreshing = false
        // Stops the spinner and tells the load-more module that no further pages will load.
        loadMoreModule?.loadMoreEnd(true)
    }

    fun requestFirstPage() {
        // Disabled so a load-more cannot run alongside the refresh; finishLoad turns it back on.
        loadMoreModule?.isEnableLoadMore = false
        pageIndex = 0
        refresh.onRefresh(pageIndex, mPageSize)
    }

    fun finishLoad(success: Boolean) {
        // Example: page 0 loads, so pageIndex becomes 1 and the next load-more asks for page 1. If
        // page 0 fails, it stays 0.
        if (isFirstPage()) {
            refreshLayout.isRefreshing = false
            loadMoreModule?.isEnableLoadMore = true

            if (success) {
                pageIndex++
            }
        } else {
            refreshLayout.isRefreshing = false
            loadMoreModule?.let {
                it.isEnableLoadMore = true
                if (success) {
                    it.loadMoreComplete()
                    pageIndex++
                } else {
                    it.loadMoreFail()
                }
            }
        }
    }

    interface RefreshListener {
        fun onRefresh(pageIndex: Int, pageSize: Int)
    }

    interface LoadMoreListener {
        fun onLoadMore(pageIndex: Int, pageSize: Int)
    }
}
