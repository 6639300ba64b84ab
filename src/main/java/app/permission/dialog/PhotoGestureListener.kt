/*
 * Handles gestures on one photo page. A long press opens a menu built from the adapter's
 * saveLabels, and each choice goes to PermissionDialogClickListener with this page's position. A
 * single tap finishes the activity.
 */
package app.permission.dialog

import android.view.MotionEvent
import androidx.appcompat.app.AlertDialog
import app.image2.ImageUrlBuilder

class PhotoGestureListener(
    private val pager: MomentPhotoPagerAdapter,
    private val position: Int) : android.view.GestureDetector.SimpleOnGestureListener() {
  override fun onLongPress(e: MotionEvent) {
    val activity = pager.activity
    // The menu opens only while the activity is alive, the position is non-negative, the list is
    // not empty, and ImageUrlBuilder does not consider the URL local.
    if (activity != null &&
        !activity.isFinishing &&
        !activity.isDestroyed &&
        position >= 0 &&
        !pager.imageUrls.isEmpty() &&
        !ImageUrlBuilder.getInstance()
            .isLocal(pager.imageUrls[position])) {
      AlertDialog.Builder(activity).setItems(pager.saveLabels, PermissionDialogClickListener(pager,
                                                                                           position))
          .show()
    }
    super.onLongPress(e)
  }

  override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
    pager.activity?.finish()
    // Returns false, reporting the tap as unhandled, after the finish call.
    return false
  }
}
