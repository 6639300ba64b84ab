/*
 * Holds a FlexboxLayout root, a second FlexboxLayout and a tip TextView, all supplied by the
 * caller. The constructor accepts root and flexLayout as either one view or two separate views,
 * and getRoot returns the first.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FlexTagsBinding implements ViewBinding {
    @NonNull
    public final FlexboxLayout root;

    @NonNull
    public final FlexboxLayout flexLayout;

    @NonNull
    public final TextView tipText;

    public FlexTagsBinding(@NonNull FlexboxLayout rootView, @NonNull FlexboxLayout flexLayout,
            @NonNull TextView tipText) {
        this.root = rootView;
        this.flexLayout = flexLayout;
        this.tipText = tipText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
