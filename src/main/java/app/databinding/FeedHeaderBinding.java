/*
 * Holds a header layout whose ConstraintLayout root carries three guidelines, two icons, a nested
 * ConstraintLayout and a RecyclerView. The constructor only stores these views, and getRoot
 * returns the outer root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FeedHeaderBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * The three Guideline fields are invisible anchor lines that other views are positioned
     * against; they draw nothing.
     */
    public final Guideline startGuideline;

    public final Guideline endGuideline;

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    /**
     * A second ConstraintLayout nested inside rootView, separate from the root that getRoot
     * returns.
     */
    public final ConstraintLayout contentLayout;

    public final Guideline bottomGuideline;

    public final RecyclerView listView;

    public FeedHeaderBinding(ConstraintLayout rootView, Guideline startGuideline, Guideline endGuideline,
            ImageView leftIcon, ImageView rightIcon, ConstraintLayout contentLayout,
            Guideline bottomGuideline, RecyclerView listView) {
        // Fields are stored as passed, with no null or type checks.
        this.rootView = rootView;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.contentLayout = contentLayout;
        this.bottomGuideline = bottomGuideline;
        this.listView = listView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

}
