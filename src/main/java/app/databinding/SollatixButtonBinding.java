package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding whose root is itself a TextView; rootView and sollatixButton may be the same view.
 */
public final class SollatixButtonBinding implements ViewBinding {
    public final TextView rootView;

    public final TextView sollatixButton;

    /**
     * No check is made that the two arguments differ or are non-null.
     */
    public SollatixButtonBinding(TextView rootView, TextView sollatixButton) {
        this.rootView = rootView;
        this.sollatixButton = sollatixButton;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

}
