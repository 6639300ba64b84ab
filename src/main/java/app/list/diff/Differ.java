package app.list.diff;

import base.list.diff.DiffUpdate;

/**
 * The update entry of a {@link DiffListAdapter}: applies a submitted list by diffing it against the
 * shown one, then tells the update's listener, if any.
 */
public final class Differ<T> {

    private final DiffListAdapter<T> adapter;

    Differ(DiffListAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void submit(DiffUpdate<T> update) {
        adapter.submitList(update.getList());
        if (update.getListener() != null) {
            update.getListener().onUpdated();
        }
    }
}
