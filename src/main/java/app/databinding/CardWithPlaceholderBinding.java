/*
 * Holds the views of a card in a ConstraintLayout root, including a nested contentLayout and a
 * ConstraintLayout Placeholder. Instances come only from the constructor, which stores each
 * argument in the same-named final field without checks, so the caller decides which view fills
 * which slot.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public final class CardWithPlaceholderBinding implements ViewBinding {
  public final ConstraintLayout root;
  public final Button actionButton;
  public final TextView titleText;
  public final SimpleDraweeView image;
  public final ImageView iconOne;
  public final ImageView iconTwo;
  public final TextView descText;
  public final TextView hintText;
  /**
   * A Placeholder shows whichever view its content id points to, so this field holds the slot
   * rather than content of its own.
   */
  public final Placeholder placeholder;
  public final ConstraintLayout contentLayout;

  public CardWithPlaceholderBinding(ConstraintLayout root, Button actionButton,
      TextView titleText, SimpleDraweeView image, ImageView iconOne, ImageView iconTwo,
      TextView descText, TextView hintText, Placeholder placeholder,
      ConstraintLayout contentLayout) {
    this.root = root;
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.image = image;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.descText = descText;
    this.hintText = hintText;
    this.placeholder = placeholder;
    this.contentLayout = contentLayout;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
