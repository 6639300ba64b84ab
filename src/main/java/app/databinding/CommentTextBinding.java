/*
 * Pairs two emoji-capable text views with their ConstraintLayout root and returns that root from
 * getRoot.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

public final class CommentTextBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * Both text views use EmojiTextView, so emoji in either line are drawn through EmojiCompat.
     */
    public final EmojiTextView primaryText;

    public final EmojiTextView secondaryText;

    public CommentTextBinding(ConstraintLayout rootView,
            EmojiTextView primaryText,
            EmojiTextView secondaryText) {
        this.rootView = rootView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

}
