/*
 * Adds the bottom system window inset to user_layout's bottom margin once per view. A Boolean true
 * tag on the view marks that the inset was applied, so later inset dispatches return without
 * adding it again.
 */
package app.permission.dialog

import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.ViewUtils
import com.obvovik.lanling.R
import com.obvovik.lanling.widget.photo.MomentPhotoActivity

class PhotoWindowInsetsListener(
    private val activity: MomentPhotoActivity) : View.OnApplyWindowInsetsListener {
  override fun onApplyWindowInsets(
      view: View,
      insets: WindowInsets): WindowInsets {
    // Example: a margin of 16 plus an inset of 48 becomes 64 on the first call, and every later
    // call returns at this check.
    if (ViewUtils.getViewTagValue(view) as Boolean? == true) {
      return insets
    }
    val userLayout = activity.findViewById<ConstraintLayout>(R.id.user_layout)
    // Assumes user_layout sits in a FrameLayout; other layout params fail the cast.
    userLayout.layoutParams = (userLayout.layoutParams as FrameLayout.LayoutParams).apply {
      this.bottomMargin =
        bottomMargin + insets.systemWindowInsetBottom
    }
    ViewUtils.setViewTagSafe(view, true)
    // The insets are returned unconsumed.
    return insets
  }
}
