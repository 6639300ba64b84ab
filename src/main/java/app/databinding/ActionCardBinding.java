/*
 * Turns layout dialog_invite_blind_date into one object whose fields hold its six child views.
 * inflate creates the root and hands it to bind. bind looks each id up through find and passes the
 * views positionally to the constructor, so one missing id throws before any binding is built.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bellenor.coudui.R;

import com.faceunity.nama.ui.CircleImageView;

public final class ActionCardBinding implements ViewBinding {
  public final ConstraintLayout root;
  public final Button firstButton;
  public final CircleImageView avatar;
  public final ImageView iconLeft;
  public final ImageView iconRight;
  public final Button secondButton;
  public final AppCompatTextView label;

  public ActionCardBinding(ConstraintLayout root, Button firstButton,
      CircleImageView avatar, ImageView iconLeft,
      ImageView iconRight, Button secondButton,
      AppCompatTextView label) {
    this.root = root;
    this.firstButton = firstButton;
    this.avatar = avatar;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.secondButton = secondButton;
    this.label = label;
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static ActionCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** Inflates layout dialog_invite_blind_date and binds it. */
  public static ActionCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then adding the root by hand lets bind run on the same view either
    // way; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_invite_blind_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds layout dialog_invite_blind_date under rootView, its root ConstraintLayout. */
  public static ActionCardBinding bind(View rootView) {
    // Only position maps ids to fields: agree_button fills firstButton, refuse_button fills
    // secondButton, img_exclusive_coin_rule fills iconLeft and img_label fills iconRight.
    return new ActionCardBinding((ConstraintLayout) rootView,
        find(rootView, R.id.agree_button),
        find(rootView, R.id.img_avatar),
        find(rootView, R.id.img_exclusive_coin_rule),
        find(rootView, R.id.img_label),
        find(rootView, R.id.refuse_button),
        find(rootView, R.id.tv_content));
  }

  /**
   * The unchecked cast is checked where the result is assigned, so a view of the wrong type throws
   * ClassCastException in bind rather than here.
   */
  @SuppressWarnings("unchecked")
  private static <V extends View> V find(View rootView, int id) {
    View view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return (V) view;
  }
}
