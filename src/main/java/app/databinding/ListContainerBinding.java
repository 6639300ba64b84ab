/*
 * Groups a FrameLayout root, a RecyclerView and a nested ListHeaderBinding, so the header's views
 * are reached through headerBinding, not through fields of this class. Nothing is looked up or
 * inflated here; the caller supplies all three.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ListContainerBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ListHeaderBinding headerBinding;

    @NonNull
    public final RecyclerView listView;

    public ListContainerBinding(@NonNull FrameLayout rootView, @NonNull ListHeaderBinding headerBinding,
            @NonNull RecyclerView listView) {
        this.root = rootView;
        this.headerBinding = headerBinding;
        this.listView = listView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
