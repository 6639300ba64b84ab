/*
 * Groups the views of one dialog layout, rooted in a QMUIConstraintLayout, so callers reach them
 * by field instead of by id. The class declares no bind or inflate, so each instance comes only
 * from the constructor, which stores its arguments without checks; a null argument leaves that
 * field null.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.qmuiteam.qmui.layout.QMUIConstraintLayout;

public final class ActionDialogBinding implements ViewBinding {
  public final QMUIConstraintLayout root;
  public final TextView titleText;
  public final EmojiTextView messageText;
  public final View divider;
  public final ImageButton closeButton;
  public final LinearLayout actionLayout;
  public final TextView firstActionText;
  public final TextView secondActionText;

  public ActionDialogBinding(QMUIConstraintLayout root, TextView titleText,
      EmojiTextView messageText, View divider, ImageButton closeButton,
      LinearLayout actionLayout, TextView firstActionText, TextView secondActionText) {
    this.root = root;
    this.titleText = titleText;
    this.messageText = messageText;
    this.divider = divider;
    this.closeButton = closeButton;
    this.actionLayout = actionLayout;
    this.firstActionText = firstActionText;
    this.secondActionText = secondActionText;
  }

  /**
   * Returns the QMUIConstraintLayout as a plain View, the form that ViewBinding callers attach to
   * a parent.
   */
  @Override
  public View getRoot() {
    return root;
  }
}
