/*
 * Holds a section with a divider, a title, two RecyclerViews and a nested ConstraintLayout under a
 * LinearLayout root. The constructor only stores these views, and getRoot returns the
 * LinearLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class SectionListBinding implements ViewBinding {
    public final LinearLayout rootView;

    /**
     * Typed as a plain View, so callers get only View methods on the divider without a cast.
     */
    public final View divider;

    public final TextView titleText;

    public final RecyclerView firstList;

    /**
     * A ConstraintLayout nested under the LinearLayout root; it is not the view that getRoot
     * returns.
     */
    public final ConstraintLayout contentLayout;

    public final RecyclerView secondList;

    public SectionListBinding(LinearLayout rootView,
            View divider,
            TextView titleText,
            RecyclerView firstList,
            ConstraintLayout contentLayout,
            RecyclerView secondList) {
        // Views are stored as passed, with no lookup or null checks.
        this.rootView = rootView;
        this.divider = divider;
        this.titleText = titleText;
        this.firstList = firstList;
        this.contentLayout = contentLayout;
        this.secondList = secondList;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

}
