package app.list;

import java.util.List;

import in.srain.cube.request.JsonData;
import list.page.base.ui.data.ListPageInfo;

/**
 * Source of a paged list. A subclass sends the request for the page described by
 * {@link #getListPageInfo()} in {@link #doQueryData()} (adding the paging parameters with
 * {@code listPageInfo.addPageParams(requestData)}), and when the response arrives hands the parsed
 * rows to {@link #onDataLoaded(JsonData, List)} before posting its list event; on failure it calls
 * {@link #onDataLoadFailed()}.
 *
 * @param <ItemType>    row model
 * @param <RequestType> extra request parameters, kept in the page info
 */
public abstract class ListData<ItemType, RequestType> {

    private final ListPageInfo<ItemType, RequestType> mListPageInfo;

    public ListData() {
        this(ListPageInfo.DEFAULT_PAGE_SIZE);
    }

    public ListData(int pageSize) {
        mListPageInfo = new ListPageInfo<>(pageSize);
    }

    public ListPageInfo<ItemType, RequestType> getListPageInfo() {
        return mListPageInfo;
    }

    /**
     * Tag put on the list events of this source, so a receiver can tell them from those of
     * another list of the same kind; the source itself by default.
     */
    public Object getRequestTag() {
        return this;
    }

    /** Sends the request for the page described by the page info. */
    protected abstract void doQueryData();

    /** Reloads from the first page. Ignored while a request is running. */
    public void queryFirstPage() {
        if (mListPageInfo.tryStart(true)) {
            doQueryData();
        }
    }

    /** Asks for the next page; ignored while a request runs or when the last page was reached. */
    public void queryNextPage() {
        if (mListPageInfo.tryStart(false)) {
            doQueryData();
        }
    }

    public boolean hasMore() {
        return mListPageInfo.hasMore();
    }

    public boolean isLoading() {
        return mListPageInfo.isLoading();
    }

    /**
     * Takes the rows of one page. {@code data} is the response's "data" object: its {@code total}
     * (if present) gives the server's item count, and {@code hasMore} (if present) says outright
     * whether another page exists.
     */
    public void onDataLoaded(JsonData data, List<? extends ItemType> items) {
        int total = -1;
        if (data != null && data.has("total")) {
            total = data.optInt("total", -1);
        }
        mListPageInfo.onPageLoaded(items, total);
        if (data != null && data.has("hasMore") && !data.optBoolean("hasMore")) {
            // The server said this was the last page, whatever the counts say.
            mListPageInfo.setHasMore(false);
        }
    }

    /** The request failed; the loaded rows stay and a new request may run. */
    public void onDataLoadFailed() {
        mListPageInfo.onLoadFailed();
    }
}
