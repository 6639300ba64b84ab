/*
 * Holds the views of a message input bar under a LinearLayout root: an emoji edit field, two
 * lists, a ConstraintLayout Barrier, a send button and two text labels. The constructor only
 * stores them, and getRoot returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.emoji.widget.EmojiEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class InputBarBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final EmojiEditText messageInput;

    public final RecyclerView emojiList;

    /**
     * A ConstraintLayout Barrier sits at the outermost edge of the views it references and moves
     * as they resize; it draws nothing.
     */
    public final Barrier barrier;

    public final ImageButton sendButton;

    public final RecyclerView stickerList;

    public final TextView hintText;

    public final TextView counterText;

    public InputBarBinding(LinearLayout rootView,
            EmojiEditText messageInput,
            RecyclerView emojiList,
            Barrier barrier,
            ImageButton sendButton,
            RecyclerView stickerList,
            TextView hintText,
            TextView counterText) {
        // Every field is assigned as passed; nothing here finds or checks views.
        this.rootView = rootView;
        this.messageInput = messageInput;
        this.emojiList = emojiList;
        this.barrier = barrier;
        this.sendButton = sendButton;
        this.stickerList = stickerList;
        this.hintText = hintText;
        this.counterText = counterText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

}
