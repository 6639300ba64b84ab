/*
 * Inflates layout voice_room_recommend_dialog and returns its six child views in one binding.
 * inflate looks each child up in a fixed order inside a labeled block. The first missing view
 * records its field name and breaks out, and the code after the block throws, so a binding is
 * built only once all six are found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bellenor.coudui.R;

public final class LantaRenRecommendDialogBinding implements ViewBinding {
  public final ConstraintLayout rootView;
  public final SimpleDraweeView avatar;
  public final Button button;
  public final TextView cancel;
  public final TextView desc;
  public final TextView name;
  public final TextView userDesc;

  public LantaRenRecommendDialogBinding(ConstraintLayout rootView, SimpleDraweeView avatar,
      Button button, TextView cancel, TextView desc, TextView name, TextView userDesc) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.button = button;
    this.cancel = cancel;
    this.desc = desc;
    this.name = name;
    this.userDesc = userDesc;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static LantaRenRecommendDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then adding the root by hand means the lookups below search the same
    // tree either way; because addView runs first, a missing view throws after the root is already
    // in parent.
    View root = inflater.inflate(R.layout.voice_room_recommend_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    String missingId;
    missingView: {
      SimpleDraweeView avatar = root.findViewById(R.id.avatar);
      if (avatar == null) {
        missingId = "avatar";
        break missingView;
      }

      Button button = root.findViewById(R.id.button);
      if (button == null) {
        missingId = "button";
        break missingView;
      }

      TextView cancel = root.findViewById(R.id.cancel);
      if (cancel == null) {
        missingId = "cancel";
        break missingView;
      }

      TextView desc = root.findViewById(R.id.desc);
      if (desc == null) {
        missingId = "desc";
        break missingView;
      }

      TextView name = root.findViewById(R.id.name);
      if (name == null) {
        missingId = "name";
        break missingView;
      }

      TextView userDesc = root.findViewById(R.id.user_desc);
      if (userDesc == null) {
        missingId = "userDesc";
        break missingView;
      }

      return new LantaRenRecommendDialogBinding((ConstraintLayout) root, avatar, button, cancel,
          desc, name, userDesc);
    }
    // The message names the field, not the resource: a missing user_desc is reported as userDesc,
    // with no package or type prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
