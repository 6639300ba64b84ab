/*
 * Holds the views of a user card rooted at a CardView: a UserAvatarDraweeView, an emoji content
 * text, an UnTouchableRecyclerView tag list, a cover image, a UserNameTextView and a nested
 * CardFooterBinding. The footer binding is the only @Nullable member, so it can be null, and
 * callers must check it before reaching into its views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.obvovik.lanling.view.UnTouchableRecyclerView;
import com.obvovik.lanling.view.UserAvatarDraweeView;
import com.obvovik.lanling.view.text.UserNameTextView;

public final class UserCardBinding implements ViewBinding {
    @NonNull
    public final CardView root;

    @NonNull
    public final UserAvatarDraweeView avatarView;

    @NonNull
    public final EmojiTextView contentText;

    @NonNull
    public final UnTouchableRecyclerView tagList;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final UserNameTextView nameView;

    @Nullable
    public final CardFooterBinding footerBinding;

    /**
     * All arguments are stored unchanged, and footerBinding may be passed as null.
     */
    public UserCardBinding(@NonNull CardView rootView, @NonNull UserAvatarDraweeView avatarView,
            @NonNull EmojiTextView contentText, @NonNull UnTouchableRecyclerView tagList,
            @NonNull ImageView coverImage, @NonNull UserNameTextView nameView,
            @Nullable CardFooterBinding footerBinding) {
        this.root = rootView;
        this.avatarView = avatarView;
        this.contentText = contentText;
        this.tagList = tagList;
        this.coverImage = coverImage;
        this.nameView = nameView;
        this.footerBinding = footerBinding;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
