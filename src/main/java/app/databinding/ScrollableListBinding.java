package app.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obvovik.lanling.view.NestedScrollableHost;

/**
 * The root is a NestedScrollableHost wrapping a RecyclerView, so the list is reached through the
 * list field.
 */
public final class ScrollableListBinding implements ViewBinding {
  public final NestedScrollableHost root;
  public final RecyclerView list;

  public ScrollableListBinding(NestedScrollableHost root, RecyclerView list) {
    this.root = root;
    this.list = list;
  }

  /**
   * Returns the NestedScrollableHost, so callers attaching this view get the host, not the list.
   */
  @Override
  public View getRoot() {
    return root;
  }
}
