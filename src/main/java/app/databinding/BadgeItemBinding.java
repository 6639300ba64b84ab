/*
 * Holds the views of a badge item: a FrameLayout root with two image icons and a ConstraintLayout
 * info block that carries a title and a subtitle text. It only stores what its constructor
 * receives and returns the root through getRoot; finding the views is left to the caller.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class BadgeItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final AppCompatImageView leftIcon;

    @NonNull
    public final AppCompatImageView rightIcon;

    @NonNull
    public final ConstraintLayout infoLayout;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    /**
     * Arguments map one-to-one onto the fields in declaration order. Because the two icons share a
     * type, as do the two texts, swapping either pair still compiles.
     */
    public BadgeItemBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView leftIcon,
            @NonNull AppCompatImageView rightIcon, @NonNull ConstraintLayout infoLayout,
            @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText) {
        this.root = rootView;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.infoLayout = infoLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
