/*
 * Holds the views of a panel: a frame layout root, an action button, header and footer frames, and
 * two recycler views for list and grid display. The constructor stores them as given, and getRoot
 * returns the root frame.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class GridPanelBinding implements ViewBinding {

  public final FrameLayout root;

  public final Button actionButton;

  public final FrameLayout header;

  public final FrameLayout footer;

  public final RecyclerView listView;

  public final RecyclerView gridView;

  public GridPanelBinding(FrameLayout root, Button actionButton,
      FrameLayout header, FrameLayout footer, RecyclerView listView,
      RecyclerView gridView) {
    this.root = root;
    this.actionButton = actionButton;
    this.header = header;
    this.footer = footer;
    this.listView = listView;
    this.gridView = gridView;
  }

  @Override
  public View getRoot() {
    return root;
  }

}
