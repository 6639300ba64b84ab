/*
 * Keeps a ConstraintLayout root, a RecyclerView and a TextView named emptyText, all supplied by
 * the constructor, and getRoot returns the ConstraintLayout. No views are looked up here, and
 * nothing here switches visibility between the list and the text.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerPanelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView emptyText;

    public RecyclerPanelBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView recyclerView, @NonNull TextView emptyText) {
        this.root = rootView;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
