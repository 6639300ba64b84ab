package app.list.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

import app.list.ListAdapter2;

/**
 * List adapter that moves to a new list by diffing it against the shown one, so only the changed
 * rows are redrawn and moves/inserts animate. Subclasses supply the item comparison.
 */
public abstract class DiffListAdapter<T> extends ListAdapter2<T> {

    /** Called once a submitted list has been applied to the adapter. */
    public interface OnUpdatedListener {
        void onUpdated();
    }

    /** Takes {@link base.list.diff.DiffUpdate}s and applies them to this adapter. */
    public final Differ<T> differ = new Differ<>(this);

    public abstract DiffCallback<T> createDiffCallback(List<T> oldDataList, List<T> newDataList);

    /** Shows {@code newList}, notifying only the rows that differ from the current list. */
    public void submitList(List<T> newList) {
        List<T> oldList = new ArrayList<>(getItems());
        List<T> target = newList == null ? new ArrayList<>() : new ArrayList<>(newList);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(createDiffCallback(oldList, target));
        setItems(target);
        result.dispatchUpdatesTo(this);
    }
}
