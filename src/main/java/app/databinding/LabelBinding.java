/*
 * Pairs a ConstraintLayout root with its single label TextView; the constructor stores both
 * unchecked and getRoot returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LabelBinding implements ViewBinding {
  public final ConstraintLayout root;
  public final TextView label;

  public LabelBinding(ConstraintLayout root, TextView label) {
    this.root = root;
    this.label = label;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
