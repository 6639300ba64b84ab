/*
 * Groups the views of a chat panel under a ConstraintLayout root: three text labels, an
 * emoji-capable text view, a loading bar, the message list and an emoji-capable input field. The
 * constructor only stores them, and getRoot returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiEditText;
import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ChatPanelBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView countText;

    /**
     * EmojiTextView and EmojiEditText come from the androidx emoji library, which renders emoji
     * through EmojiCompat.
     */
    public final EmojiTextView contentText;

    public final ProgressBar loadingBar;

    public final RecyclerView messageList;

    public final EmojiEditText inputField;

    public ChatPanelBinding(ConstraintLayout rootView,
            TextView titleText,
            TextView subtitleText,
            TextView countText,
            EmojiTextView contentText,
            ProgressBar loadingBar,
            RecyclerView messageList,
            EmojiEditText inputField) {
        // Every field is assigned exactly as passed; nothing is looked up or checked here.
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.countText = countText;
        this.contentText = contentText;
        this.loadingBar = loadingBar;
        this.messageList = messageList;
        this.inputField = inputField;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

}
