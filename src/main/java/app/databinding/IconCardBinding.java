/*
 * Holds the views of a card in a FrameLayout root: an icon, an action button, a close button and
 * three text views. Each field is final and set once by the constructor from its positional
 * arguments, which it stores without checks; getRoot hands back the FrameLayout, the view a caller
 * adds to its parent.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class IconCardBinding implements ViewBinding {
  public final FrameLayout root;
  public final AppCompatImageView icon;
  public final Button actionButton;
  public final ImageButton closeButton;
  public final TextView titleText;
  public final TextView subtitleText;
  public final TextView hintText;

  public IconCardBinding(FrameLayout root, AppCompatImageView icon,
      Button actionButton, ImageButton closeButton,
      TextView titleText, TextView subtitleText,
      TextView hintText) {
    this.root = root;
    this.icon = icon;
    this.actionButton = actionButton;
    this.closeButton = closeButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
