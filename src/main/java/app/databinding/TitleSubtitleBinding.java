/*
 * Binds a TextView that is itself the root, plus a second TextView that is held alongside it.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TitleSubtitleBinding implements ViewBinding {
    public final TextView rootView;

    public final TextView subtitleText;

    public TitleSubtitleBinding(TextView rootView, TextView subtitleText) {
        // rootView and subtitleText are stored separately; nothing here requires them to be
        // different views.
        this.rootView = rootView;
        this.subtitleText = subtitleText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

}
