/*
 * Wraps layout live_gift_effect, whose binding holds only its root ConstraintLayout. inflate
 * creates the layout and hands it to bind, which looks nothing up and just casts the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bellenor.coudui.R;

public final class EmptyLayoutBinding2 implements ViewBinding {
  public final ConstraintLayout root;

  public EmptyLayoutBinding2(ConstraintLayout root) {
    this.root = root;
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static EmptyLayoutBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** Inflates layout live_gift_effect and binds it. */
  public static EmptyLayoutBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added by hand, so bind sees the same view whichever way
    // attachToParent is set.
    View root = inflater.inflate(R.layout.live_gift_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds layout live_gift_effect under rootView, its root ConstraintLayout. */
  public static EmptyLayoutBinding2 bind(View rootView) {
    // With no child lookups, bind can fail only on this cast, with ClassCastException when the
    // root is not a ConstraintLayout.
    return new EmptyLayoutBinding2((ConstraintLayout) rootView);
  }
}
