/*
 * Holds a RecyclerView list and an emptyText view under a ConstraintLayout root; the constructor
 * stores all three unchecked in final fields, and getRoot returns the root for attaching.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ListWithEmptyBinding implements ViewBinding {
  public final ConstraintLayout root;
  public final RecyclerView list;
  public final TextView emptyText;

  public ListWithEmptyBinding(ConstraintLayout root, RecyclerView list,
      TextView emptyText) {
    this.root = root;
    this.list = list;
    this.emptyText = emptyText;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
