/*
 * Wraps a layout whose root is an EmojiTextView. bind casts the given view and uses it for both
 * fields, so root and secondText are one object, and a change made through either field shows
 * through the other.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

public final class EmojiPairBinding implements ViewBinding {
    @NonNull
    public final EmojiTextView root;

    @NonNull
    public final EmojiTextView secondText;

    public EmojiPairBinding(@NonNull EmojiTextView rootView, @NonNull EmojiTextView secondText) {
        this.root = rootView;
        this.secondText = secondText;
    }

    /** Binds a layout whose root is an EmojiTextView; that view also shows the second text. */
    @NonNull
    public static EmojiPairBinding bind(@NonNull View rootView) {
        // Any view that is not an EmojiTextView fails this cast with ClassCastException.
        EmojiTextView root = (EmojiTextView) rootView;
        return new EmojiPairBinding(root, root);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
