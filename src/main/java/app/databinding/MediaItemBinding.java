/*
 * Holds the views of one media row in a ConstraintLayout root: an emoji title, a container
 * FrameLayout, a SimpleDraweeView cover, a count, an emoji description, a time and a divider. The
 * constructor stores every argument unchecked in its final field, so each reference is fixed once
 * the binding exists, and getRoot returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public final class MediaItemBinding implements ViewBinding {
  public final ConstraintLayout root;
  public final EmojiTextView titleText;
  public final FrameLayout container;
  public final SimpleDraweeView cover;
  public final TextView countText;
  public final EmojiTextView descText;
  public final TextView timeText;
  public final View divider;

  public MediaItemBinding(ConstraintLayout root, EmojiTextView titleText,
      FrameLayout container, SimpleDraweeView cover,
      TextView countText, EmojiTextView descText,
      TextView timeText, View divider) {
    this.root = root;
    this.titleText = titleText;
    this.container = container;
    this.cover = cover;
    this.countText = countText;
    this.descText = descText;
    this.timeText = timeText;
    this.divider = divider;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
