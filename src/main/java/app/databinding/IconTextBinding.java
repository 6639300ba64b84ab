/*
 * Binds an icon and a text label under a LinearLayout root, which getRoot returns.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class IconTextBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final ImageView iconImage;

    public final TextView labelText;

    public IconTextBinding(LinearLayout rootView,
            ImageView iconImage,
            TextView labelText) {
        // Stores the views as passed, with no null checks.
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

}
