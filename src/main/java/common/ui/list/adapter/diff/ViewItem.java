package common.ui.list.adapter.diff;

/**
 * A list row model that a diffing adapter can compare with its new version: the same entry
 * ({@link #isSameItem}) and the same shown content ({@link #isSameItemContent}). Its view type
 * picks the row holder, as for {@link base.ui.list.ViewItem}.
 */
public interface ViewItem<T> extends base.ui.list.ViewItem {

    boolean isSameItem(T other);

    boolean isSameItemContent(T other);

    /**
     * A copy whose later changes do not show in this item, kept as the "old" side of the next
     * diff. Items that never change after creation may return themselves, the default.
     */
    @SuppressWarnings("unchecked")
    default T deepCopy() {
        return (T) this;
    }
}
