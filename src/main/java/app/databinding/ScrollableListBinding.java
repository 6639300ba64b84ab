/*
 * Binds layout live_chat_list, a RecyclerView under id message_list inside a NestedScrollableHost
 * root. inflate creates the layout and calls bind, and bind looks the list up and builds the
 * binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bellenor.coudui.R;

import com.obvovik.lanling.view.NestedScrollableHost;

public final class ScrollableListBinding implements ViewBinding {
  public final NestedScrollableHost root;
  public final RecyclerView list;
  /** The list under its id in layout live_chat_list. */
  public final RecyclerView messageList;

  /**
   * The constructor puts the same RecyclerView in both list and messageList, so the two fields
   * always refer to one object.
   */
  public ScrollableListBinding(NestedScrollableHost root, RecyclerView list) {
    this.root = root;
    this.list = list;
    this.messageList = list;
  }

  public static ScrollableListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** Inflates layout live_chat_list and binds it. */
  public static ScrollableListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_chat_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds layout live_chat_list under rootView, its root NestedScrollableHost. */
  public static ScrollableListBinding bind(View rootView) {
    RecyclerView messageList = rootView.findViewById(R.id.message_list);
    // A missing message_list throws with its full resource name; a root that is not a
    // NestedScrollableHost throws ClassCastException at the cast below.
    if (messageList == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.message_list));
    }
    return new ScrollableListBinding((NestedScrollableHost) rootView, messageList);
  }

  @Override
  public View getRoot() {
    return root;
  }
}
