/*
 * Holds a LinearLayout root and one TextView given to the constructor. getRoot returns the
 * LinearLayout, and nothing is looked up or inflated.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MessageRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView messageText;

    public MessageRowBinding(@NonNull LinearLayout rootView, @NonNull TextView messageText) {
        this.root = rootView;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
