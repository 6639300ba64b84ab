package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.faceunity.nama.ui.CircleImageView;

/**
 * Binds a card with two buttons, a circular avatar, two icons and a label.
 */
public final class ActionCardBinding implements ViewBinding {
  public final ConstraintLayout root;
  public final Button firstButton;
  public final CircleImageView avatar;
  public final ImageView iconLeft;
  public final ImageView iconRight;
  public final Button secondButton;
  public final AppCompatTextView label;

  /**
   * firstButton and secondButton share a type, as do iconLeft and iconRight; swapping either pair
   * compiles unnoticed.
   */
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

  /**
   * Returns the root layout.
   */
  @Override
  public View getRoot() {
    return root;
  }
}
