package app.list;

import java.util.List;

/**
 * {@link ListAdapter} with the list edits callers make most: each changes the items and tells
 * the RecyclerView which rows moved.
 */
public class ListAdapter2<T> extends ListAdapter<T> {

    /** Appends one item and shows it. */
    public void add(T item) {
        getItems().add(item);
        notifyItemInserted(getHeaderCount() + getItems().size() - 1);
    }

    /** Appends items and shows them. */
    public void addAll(List<? extends T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = getItems().size();
        getItems().addAll(list);
        notifyItemRangeInserted(getHeaderCount() + start, list.size());
    }

    /** Replaces the item at {@code index} and redraws its row; out-of-range indexes are ignored. */
    public void updateItem(int index, T item) {
        if (index < 0 || index >= getItems().size()) {
            return;
        }
        getItems().set(index, item);
        notifyItemChangedAt(index);
    }

    /** Redraws the row of the item at {@code index}. */
    public void refreshItem(int index) {
        if (index >= 0 && index < getItems().size()) {
            notifyItemChangedAt(index);
        }
    }

    /** Removes the item at {@code index} and its row; out-of-range indexes are ignored. */
    public void removeAt(int index) {
        if (index < 0 || index >= getItems().size()) {
            return;
        }
        getItems().remove(index);
        notifyItemRemovedAt(index);
    }

    /** Replaces every item and redraws the list. */
    public void replaceAll(List<T> list) {
        setItems(list);
        notifyDataSetChanged();
    }
}
