/*
 * Pairs a LinearLayout root with one RecyclerView, both supplied by the caller. getRoot returns
 * the LinearLayout, and this class sets neither an adapter nor a layout manager on the list.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ListLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final RecyclerView listView;

    public ListLayoutBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView listView) {
        this.root = rootView;
        this.listView = listView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
