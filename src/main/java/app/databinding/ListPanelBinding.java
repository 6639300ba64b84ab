/*
 * Groups a title, a RecyclerView, a footer text and a FrameLayout container under a
 * ConstraintLayout root. The constructor only stores these views, and getRoot returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ListPanelBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TextView titleText;

    public final RecyclerView itemList;

    public final TextView footerText;

    /**
     * A FrameLayout that other views can be placed into at run time.
     */
    public final FrameLayout containerLayout;

    public ListPanelBinding(ConstraintLayout rootView,
            TextView titleText,
            RecyclerView itemList,
            TextView footerText,
            FrameLayout containerLayout) {
        // No checks are made, so a null argument stays null in the field.
        this.rootView = rootView;
        this.titleText = titleText;
        this.itemList = itemList;
        this.footerText = footerText;
        this.containerLayout = containerLayout;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

}
