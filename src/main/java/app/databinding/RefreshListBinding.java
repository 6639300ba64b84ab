/*
 * Holds a FrameLayout root, a RecyclerView and a SwipeRefreshLayout given to the constructor, and
 * getRoot returns the FrameLayout. The binding does not wire up the refresh callback or the list;
 * it only keeps the references.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

public final class RefreshListBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    public RefreshListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView listView,
            @NonNull SwipeRefreshLayout swipeRefresh) {
        this.root = rootView;
        this.listView = listView;
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
