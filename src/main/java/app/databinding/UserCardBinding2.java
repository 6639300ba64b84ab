/*
 * Holds the views of a user card in a ConstraintLayout root: an avatar, a UserNameTextView, emoji
 * content text, a time and a SimpleDraweeView cover. The constructor only stores its arguments in
 * the matching final fields, with no checks, so a null argument leaves that field null; getRoot
 * returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obvovik.lanling.view.UserAvatarDraweeView;
import com.obvovik.lanling.view.text.UserNameTextView;

public final class UserCardBinding2 implements ViewBinding {
  public final ConstraintLayout root;
  public final UserAvatarDraweeView avatar;
  public final EmojiTextView content;
  public final TextView time;
  public final UserNameTextView userName;
  public final SimpleDraweeView cover;

  public UserCardBinding2(ConstraintLayout root, UserAvatarDraweeView avatar,
      EmojiTextView content, TextView time, UserNameTextView userName,
      SimpleDraweeView cover) {
    this.root = root;
    this.avatar = avatar;
    this.content = content;
    this.time = time;
    this.userName = userName;
    this.cover = cover;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
