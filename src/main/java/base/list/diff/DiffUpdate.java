package base.list.diff;

import java.util.List;

import app.list.diff.DiffListAdapter;

/** A new list for a {@link DiffListAdapter}'s differ, with an optional listener told once it is shown. */
public final class DiffUpdate<T> {

    private final List<T> list;
    private final DiffListAdapter.OnUpdatedListener listener;

    private DiffUpdate(List<T> list, DiffListAdapter.OnUpdatedListener listener) {
        this.list = list;
        this.listener = listener;
    }

    public static <T> DiffUpdate<T> create(List<T> list, DiffListAdapter.OnUpdatedListener listener) {
        return new DiffUpdate<>(list, listener);
    }

    public List<T> getList() {
        return list;
    }

    public DiffListAdapter.OnUpdatedListener getListener() {
        return listener;
    }
}
