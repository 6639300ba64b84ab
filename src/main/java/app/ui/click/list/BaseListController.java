package app.ui.click.list;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.list.ListAdapter;
import app.list.ListData;
import com.obvovik.base.event.BaseEvent;

/**
 * Ties a paged {@link ListData} to its {@link ListAdapter} and views: pull-to-refresh reloads the
 * first page, scrolling near the end asks for the next one, and each list event of the data
 * ({@link #onListEvent(Object)}) redraws the rows and the empty state.
 *
 * @param <ItemType>    row model
 * @param <RequestType> request parameter type of the list data
 */
public class BaseListController<ItemType, RequestType> {

    /** Rows left below the last visible one when the next page is asked for. */
    private static final int LOAD_MORE_THRESHOLD = 3;

    public final Context context;
    public final ListData<ItemType, RequestType> listData;
    public final ListAdapter<ItemType> adapter;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final RecyclerView recyclerView;
    public final View emptyLayout;

    /** Run after a list event that left the list empty. */
    public Runnable onEmptyChanged;
    /** Run after a list event that left rows on screen. */
    public Runnable loadingVisibilityCallback;
    /** Run when a pull-down refresh starts. */
    public Runnable dropdownRunnable;

    public BaseListController(Context context, ListData<ItemType, RequestType> listData, ListAdapter<ItemType> adapter,
                              SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView) {
        this(context, listData, adapter, swipeRefreshLayout, recyclerView, null);
    }

    public BaseListController(Context context, ListData<ItemType, RequestType> listData, ListAdapter<ItemType> adapter,
                              SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, View emptyLayout) {
        this.context = context;
        this.listData = listData;
        this.adapter = adapter;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.recyclerView = recyclerView;
        this.emptyLayout = emptyLayout;

        if (listData != null) {
            // The adapter shows the data's own list, so edits to the page info show after a notify.
            adapter.setItems(listData.getListPageInfo().getDataList());
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this::refresh);
        }
        if (recyclerView != null) {
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            }
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    if (dy > 0 || dx > 0) {
                        loadMoreIfNearEnd(view);
                    }
                }
            });
        }
    }

    /** First load of the list: asks for the first page, showing the refresh indicator. */
    public void start() {
        refresh();
    }

    /** Reloads the list from its first page. */
    public void refresh() {
        if (listData == null) {
            return;
        }
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        if (dropdownRunnable != null) {
            dropdownRunnable.run();
        }
        listData.queryFirstPage();
    }

    /** Asks for the next page when there is one and no request is running. */
    public void loadMore() {
        if (listData != null && listData.hasMore() && !listData.isLoading()) {
            listData.queryNextPage();
        }
    }

    private void loadMoreIfNearEnd(RecyclerView view) {
        RecyclerView.LayoutManager manager = view.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            // Other managers (grids built on staggered layouts) are checked by scroll direction:
            // the list can no longer scroll down means its end is on screen.
            if (!view.canScrollVertically(1)) {
                loadMore();
            }
            return;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        if (last >= adapter.getItemCount() - 1 - LOAD_MORE_THRESHOLD) {
            loadMore();
        }
    }

    /**
     * Applies a list event of the data: stops the refresh indicator, lets a new request run after
     * a failure, redraws the rows and the empty state.
     */
    public void onListEvent(Object event) {
        hideLoading();
        if (listData != null && event instanceof BaseEvent && ((BaseEvent) event).isFailed()) {
            listData.onDataLoadFailed();
        }
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /** Stops the pull-to-refresh indicator. */
    public void hideLoading() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /** Shows the empty layout when no row is loaded and hides it otherwise. */
    public void updateEmptyView() {
        boolean empty = adapter.getItems().isEmpty();
        if (emptyLayout != null) {
            emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        Runnable callback = empty ? onEmptyChanged : loadingVisibilityCallback;
        if (callback != null) {
            callback.run();
        }
    }
}
