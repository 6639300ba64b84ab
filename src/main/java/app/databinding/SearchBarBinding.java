/*
 * Holds the views of a search bar under a ConstraintLayout root: a Toolbar, back and clear image
 * buttons, an AppCompatEditText for input, and title, hint, subtitle and counter texts. The
 * constructor stores each argument unchecked in the same-named final field, and getRoot returns
 * the root.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SearchBarBinding implements ViewBinding {
  public final ConstraintLayout root;
  public final AppCompatTextView titleText;
  public final AppCompatImageButton backButton;
  public final AppCompatImageButton clearButton;
  /**
   * The field holds the edit view itself; the binding stores no text, so current input is read
   * from this view each time.
   */
  public final AppCompatEditText inputEdit;
  public final TextView hintText;
  public final TextView subtitleText;
  public final Toolbar toolbar;
  public final AppCompatTextView counterText;

  public SearchBarBinding(ConstraintLayout root, AppCompatTextView titleText,
      AppCompatImageButton backButton, AppCompatImageButton clearButton,
      AppCompatEditText inputEdit, TextView hintText,
      TextView subtitleText, Toolbar toolbar,
      AppCompatTextView counterText) {
    this.root = root;
    this.titleText = titleText;
    this.backButton = backButton;
    this.clearButton = clearButton;
    this.inputEdit = inputEdit;
    this.hintText = hintText;
    this.subtitleText = subtitleText;
    this.toolbar = toolbar;
    this.counterText = counterText;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
