package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a layout whose only bound view is its root.
 */
public final class EmptyLayoutBinding2 implements ViewBinding {
  public final ConstraintLayout root;

  public EmptyLayoutBinding2(ConstraintLayout root) {
    this.root = root;
  }

  /**
   * Returns the stored root unchanged.
   */
  @Override
  public View getRoot() {
    return root;
  }
}
