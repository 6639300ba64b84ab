/*
 * Handles a choice from a dialog's item list. Index 0 requests storage read and write permissions,
 * and the result is routed to the CollectionUtils handlers with filePath kept for the granted
 * case. Every choice closes the dialog.
 */
package app.moment.grid

import com.obvovik.lanling.feature.permission.Task
import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import app.permission.dialog.CollectionUtils
import app.track.ClickTracker
import com.obvovik.lanling.feature.permission.Permission

class StoragePermissionClickListener(
    private val context: Context, private val filePath: String) : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    ClickTracker.trackDialogClick(dialog, which)
    when (which) {
      // Other indexes, and contexts that are not a FragmentActivity, skip the request but still
      // fall through to dismiss.
      0 -> if (context is FragmentActivity) {
        val task = Task(context, Permission.defaultMemory)
        task.addPermissions(
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
        task.onGranted { CollectionUtils.handleGranted(filePath, context) }
        task.onDenied { CollectionUtils.handleDenied() }
        // The value the task hands to this callback is passed on unchanged.
        task.onHoldDoNotAskAgain { CollectionUtils.handleDoNotAskAgain(it) }
        task.request()
      }
    }
    dialog.dismiss()
  }
}
