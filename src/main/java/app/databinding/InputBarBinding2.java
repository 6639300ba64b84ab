package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for an input bar with four AppCompatImageButtons, an EditText, a panel frame and a media
 * icon.
 */
public final class InputBarBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageButton backButton;

    @NonNull
    public final AppCompatImageButton emojiButton;

    @NonNull
    public final AppCompatImageButton moreButton;

    @NonNull
    public final AppCompatImageButton sendButton;

    @NonNull
    public final EditText inputEdit;

    @NonNull
    public final FrameLayout panelFrame;

    @NonNull
    public final ImageView mediaIcon;

    /**
     * The four buttons are passed consecutively with the same type, in the order back, emoji,
     * more, send. A swap compiles and wires the wrong button.
     */
    public InputBarBinding2(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageButton backButton, @NonNull AppCompatImageButton emojiButton,
            @NonNull AppCompatImageButton moreButton, @NonNull AppCompatImageButton sendButton,
            @NonNull EditText inputEdit, @NonNull FrameLayout panelFrame,
            @NonNull ImageView mediaIcon) {
        this.root = rootView;
        this.backButton = backButton;
        this.emojiButton = emojiButton;
        this.moreButton = moreButton;
        this.sendButton = sendButton;
        this.inputEdit = inputEdit;
        this.panelFrame = panelFrame;
        this.mediaIcon = mediaIcon;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
