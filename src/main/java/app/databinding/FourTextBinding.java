/*
 * Holds four TextViews and a divider under a FrameLayout root. The constructor stores them
 * positionally in final fields, so textOne through textFour keep the order of the arguments, and
 * getRoot returns the FrameLayout for attaching.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class FourTextBinding implements ViewBinding {
  public final FrameLayout root;
  public final TextView textOne;
  public final TextView textTwo;
  public final TextView textThree;
  public final TextView textFour;
  public final View divider;

  public FourTextBinding(FrameLayout root, TextView textOne,
      TextView textTwo, TextView textThree, TextView textFour,
      View divider) {
    this.root = root;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.divider = divider;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
