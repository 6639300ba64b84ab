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

    private final ArrayList<ItemType> dataList = new ArrayList<>();
    private int pageSize;
    private int total = -1;
    private boolean hasMore = true;
    private boolean firstPageRequest = true;
    private boolean loading = false;
    private RequestType requestParams;

    public ListPageInfo() {
        this(DEFAULT_PAGE_SIZE);
    }

    public ListPageInfo(int pageSize) {
        this.pageSize = pageSize > 0 ? pageSize : DEFAULT_PAGE_SIZE;
    }

    /** The loaded items; the adapter shows this same list, so edits here show after a notify. */
    public ArrayList<ItemType> getDataList() {
        return dataList;
    }

    /** Same list as {@link #getDataList()}. */
    public ArrayList<ItemType> getItems() {
        return dataList;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        if (pageSize > 0) {
            this.pageSize = pageSize;
        }
    }

    /** Total count reported by the server, or -1 when the response carried none. */
    public int getTotal() {
        return total;
    }

    /** Start of the next page: 0 while the first page is asked for, else the number of items held. */
    public int getOffset() {
        return firstPageRequest ? 0 : dataList.size();
    }

    /** Start index of the page being requested; same as {@link #getOffset()}. */
    public int getStart() {
        return getOffset();
    }

    /** True while the request in flight (or the last one) is for the first page. */
    public boolean isFirstPage() {
        return firstPageRequest;
    }

    /** A first-page request replaces the list, so it is a refresh. */
    public boolean isRefresh() {
        return firstPageRequest;
    }

    public boolean isEmpty() {
        return dataList.isEmpty();
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isLoading() {
        return loading;
    }

    public RequestType getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(RequestType requestParams) {
        this.requestParams = requestParams;
    }

    /**
     * Starts a request. A first-page request (refresh) always starts, even over a running one, so
     * a request whose failure was never reported cannot block the list for good. A next-page
     * request is refused (false: the caller sends nothing) while another runs, or when the server
     * said there is no further page.
     */
    public boolean tryStart(boolean firstPage) {
        if (!firstPage && (loading || !hasMore)) {
            return false;
        }
        loading = true;
        firstPageRequest = firstPage;
        return true;
    }

    /** Adds {@code start} and {@code count} for the page being requested. */
    public void addPageParams(RequestData requestData) {
        requestData.addQueryData("start", getOffset());
        requestData.addQueryData("count", pageSize);
    }

    /**
     * Takes one page: a first page replaces the held items, a later one is appended. {@code total}
     * (the server's total, or a negative number when unknown) decides whether more pages remain;
     * without it a page shorter than the page size is taken as the last.
     */
    public void onPageLoaded(List<? extends ItemType> page, int total) {
        if (firstPageRequest) {
            dataList.clear();
        }
        int size = page == null ? 0 : page.size();
        if (page != null) {
            dataList.addAll(page);
        }
        this.total = total;
        if (total >= 0) {
            hasMore = dataList.size() < total && size > 0;
        } else {
            hasMore = size >= pageSize;
        }
        loading = false;
    }

    /** The request failed: the held items stay and a later request may run. */
    public void onLoadFailed() {
        loading = false;
    }

    /** Drops every item and starts over from the first page. */
    public void clear() {
        dataList.clear();
        total = -1;
        hasMore = true;
        firstPageRequest = true;
        loading = false;
    }
}
