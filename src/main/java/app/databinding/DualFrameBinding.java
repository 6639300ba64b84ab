/*
 * Stores a ConstraintLayout root and two FrameLayouts passed to its constructor, and getRoot
 * returns the ConstraintLayout. The two frames share a type, so their order in the call alone
 * decides which one becomes leftFrame.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DualFrameBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final FrameLayout leftFrame;

    @NonNull
    public final FrameLayout rightFrame;

    public DualFrameBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout leftFrame,
            @NonNull FrameLayout rightFrame) {
        this.root = rootView;
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
