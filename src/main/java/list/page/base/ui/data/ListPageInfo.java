package list.page.base.ui.data;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.request.RequestData;

/**
 * Paging state of one {@code ListData}: the items loaded so far, the server's total, whether the
 * request in flight is for the first page, and whether more pages remain.
 *
 * <p>Pages are asked for with the query parameters {@code start} (number of items already held,
 * 0 for the first page) and {@code count} (page size), the names the project's list requests use.
 *
 * @param <ItemType>    row model
 * @param <RequestType> extra request parameter type of the owning list (not read here)
 */
public class ListPageInfo<ItemType, RequestType> {

    public static final int DEFAULT_PAGE_SIZE = 20;

    private final ArrayList<ItemType> mDataList = new ArrayList<>();
    private int mPageSize;
    private int mTotal = -1;
    private boolean mHasMore = true;
    private boolean mFirstPageRequest = true;
    private boolean mLoading = false;
    private RequestType mRequestParams;

    public ListPageInfo() {
        this(DEFAULT_PAGE_SIZE);
    }

    public ListPageInfo(int pageSize) {
        this.mPageSize = pageSize > 0 ? pageSize : DEFAULT_PAGE_SIZE;
    }

    /** The loaded items; the adapter shows this same list, so edits here show after a notify. */
    public ArrayList<ItemType> getDataList() {
        return mDataList;
    }

    /** Same list as {@link #getDataList()}. */
    public ArrayList<ItemType> getItems() {
        return mDataList;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        if (pageSize > 0) {
            this.mPageSize = pageSize;
        }
    }

    /** Total count reported by the server, or -1 when the response carried none. */
    public int getTotal() {
        return mTotal;
    }

    /** Start of the next page: 0 while the first page is asked for, else the number of items held. */
    public int getOffset() {
        return mFirstPageRequest ? 0 : mDataList.size();
    }

    /** Start index of the page being requested; same as {@link #getOffset()}. */
    public int getStart() {
        return getOffset();
    }

    /** True while the request in flight (or the last one) is for the first page. */
    public boolean isFirstPage() {
        return mFirstPageRequest;
    }

    /** A first-page request replaces the list, so it is a refresh. */
    public boolean isRefresh() {
        return mFirstPageRequest;
    }

    public boolean isEmpty() {
        return mDataList.isEmpty();
    }

    public boolean hasMore() {
        return mHasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.mHasMore = hasMore;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public RequestType getRequestParams() {
        return mRequestParams;
    }

    public void setRequestParams(RequestType requestParams) {
        this.mRequestParams = requestParams;
    }

    /**
     * Starts a request. A first-page request (refresh) always starts, even over a running one, so
     * a request whose failure was never reported cannot block the list for good. A next-page
     * request is refused (false: the caller sends nothing) while another runs, or when the server
     * said there is no further page.
     */
    public boolean tryStart(boolean firstPage) {
        if (!firstPage && (mLoading || !mHasMore)) {
            return false;
        }
        mLoading = true;
        mFirstPageRequest = firstPage;
        return true;
    }

    /** Adds {@code start} and {@code count} for the page being requested. */
    public void addPageParams(RequestData requestData) {
        requestData.addQueryData("start", getOffset());
        requestData.addQueryData("count", mPageSize);
    }

    /**
     * Takes one page: a first page replaces the held items, a later one is appended. {@code total}
     * (the server's total, or a negative number when unknown) decides whether more pages remain;
     * without it a page shorter than the page size is taken as the last.
     */
    public void onPageLoaded(List<? extends ItemType> page, int total) {
        int size = page == null ? 0 : page.size();
        // An adapter showing this list copies it on the main thread while a page may arrive here.
        synchronized (mDataList) {
            if (mFirstPageRequest) {
                mDataList.clear();
            }
            if (page != null) {
                mDataList.addAll(page);
            }
        }
        this.mTotal = total;
        if (total >= 0) {
            mHasMore = mDataList.size() < total && size > 0;
        } else {
            mHasMore = size >= mPageSize;
        }
        mLoading = false;
    }

    /** The request failed: the held items stay and a later request may run. */
    public void onLoadFailed() {
        mLoading = false;
    }

    /** Drops every item and starts over from the first page. */
    public void clear() {
        mDataList.clear();
        mTotal = -1;
        mHasMore = true;
        mFirstPageRequest = true;
        mLoading = false;
    }
}
