/*
 * Pairs a UserAvatarDraweeView avatar and a name TextView with their ConstraintLayout root; the
 * constructor stores all three unchecked in final fields, and getRoot returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvovik.lanling.view.UserAvatarDraweeView;

public final class UserItemBinding implements ViewBinding {
  public final ConstraintLayout root;
  public final UserAvatarDraweeView avatar;
  public final TextView name;

  public UserItemBinding(ConstraintLayout root, UserAvatarDraweeView avatar,
      TextView name) {
    this.root = root;
    this.avatar = avatar;
    this.name = name;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
