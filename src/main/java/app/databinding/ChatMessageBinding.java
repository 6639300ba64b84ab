/*
 * Holds the views of one chat message row: an avatar, an infoPanel ConstraintLayout nested under
 * the root, a nickname, a time and the message text. The constructor only stores its arguments in
 * final fields, so the references never change after construction; getRoot returns the outer root,
 * not infoPanel.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.obvovik.lanling.view.UserAvatarDraweeView;

public final class ChatMessageBinding implements ViewBinding {
  public final ConstraintLayout root;
  public final UserAvatarDraweeView avatar;
  public final ConstraintLayout infoPanel;
  public final EmojiTextView nickname;
  public final TextView timeText;
  public final TextView messageText;

  public ChatMessageBinding(ConstraintLayout root, UserAvatarDraweeView avatar,
      ConstraintLayout infoPanel, EmojiTextView nickname,
      TextView timeText, TextView messageText) {
    this.root = root;
    this.avatar = avatar;
    this.infoPanel = infoPanel;
    this.nickname = nickname;
    this.timeText = timeText;
    this.messageText = messageText;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
