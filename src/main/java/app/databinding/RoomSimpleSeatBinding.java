/*
 * Inflates layout room_simple_seat, whose root is itself a SimpleDraweeView, and binds it together
 * with the view found under id avatar.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bellenor.coudui.R;

public final class RoomSimpleSeatBinding implements ViewBinding {
  public final SimpleDraweeView rootView;
  public final SimpleDraweeView avatar;

  public RoomSimpleSeatBinding(SimpleDraweeView rootView, SimpleDraweeView avatar) {
    this.rootView = rootView;
    this.avatar = avatar;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static RoomSimpleSeatBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.room_simple_seat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A SimpleDraweeView is not a ViewGroup, so findViewById can match only the root itself:
    // avatar is the root when the root's id is avatar, and otherwise the call returns null and
    // this throws.
    SimpleDraweeView avatar = root.findViewById(R.id.avatar);
    if (avatar == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("avatar"));
    }
    return new RoomSimpleSeatBinding((SimpleDraweeView) root, avatar);
  }
}
