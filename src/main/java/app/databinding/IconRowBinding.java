/*
 * Inflates layout icon_row and keeps its LinearLayout root and one ImageView. Apart from the
 * constructor, inflate is the only way to build this binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class IconRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView iconView;

    public IconRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView) {
        this.root = rootView;
        this.iconView = iconView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /** Inflates layout icon_row (no parent) and binds its image. */
    @NonNull
    public static IconRowBinding inflate(@NonNull LayoutInflater inflater) {
        // The cast requires icon_row's root element to be a LinearLayout, or it throws
        // ClassCastException. Because no parent is given, the row is not attached to any
        // container.
        LinearLayout rootView = (LinearLayout) inflater.inflate(com.bellenor.coudui.R.layout.icon_row, null, false);
        return new IconRowBinding(rootView, rootView.findViewById(com.bellenor.coudui.R.id.icon_view));
    }
}
