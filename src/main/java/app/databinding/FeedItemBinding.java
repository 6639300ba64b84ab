/*
 * Holds the views of one feed row in a ConstraintLayout root: an avatar with a badge image, a
 * title, emoji-capable content text and a time text. The constructor is the only way in and stores
 * every argument unchecked in a final field, so a null argument stays null for the binding's life.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.obvovik.lanling.view.UserAvatarDraweeView;

public final class FeedItemBinding implements ViewBinding {
  public final ConstraintLayout root;
  public final UserAvatarDraweeView avatar;
  public final ImageView badge;
  public final TextView titleText;
  public final EmojiTextView contentText;
  public final TextView timeText;

  public FeedItemBinding(ConstraintLayout root,
      UserAvatarDraweeView avatar, ImageView badge,
      TextView titleText, EmojiTextView contentText,
      TextView timeText) {
    this.root = root;
    this.avatar = avatar;
    this.badge = badge;
    this.titleText = titleText;
    this.contentText = contentText;
    this.timeText = timeText;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
