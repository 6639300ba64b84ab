/*
 * Keeps a ConstraintLayout root and one TextView handed to the constructor and returns the root
 * from getRoot; no views are looked up here.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LabelRowBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView labelText;

    public LabelRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView labelText) {
        this.root = rootView;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
