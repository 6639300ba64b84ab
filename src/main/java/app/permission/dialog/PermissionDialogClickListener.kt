/*
 * Reacts to a choice in a dialog tied to one image of the host adapter. Every click is tracked
 * first, and the dialog is dismissed at the end whatever was chosen. Only the first item (which ==
 * 0) acts: it requests external storage read and write permissions and, once they are granted,
 * hands that image's URL and the activity to CollectionUtils.
 */
package app.permission.dialog

import android.Manifest
import android.content.DialogInterface
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.track.ClickTracker
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task

class PermissionDialogClickListener(
    private val host: MomentPhotoPagerAdapter,
    private val index: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ClickTracker.trackDialogClick(dialog, which)
        if (which == 0) {
            val activity = host.activity as? FragmentActivity
            if (activity != null) {
                val url = host.imageUrls[index]
                // A null or empty URL skips the request, and so does a host activity that is not a
                // FragmentActivity.
                if (!TextUtils.isEmpty(url)) {
                    Task(activity, Permission.defaultMemory).apply {
                        addPermissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                        onGranted { CollectionUtils.handleGranted(url, activity) }
                        onDenied(CollectionUtils::handleDenied)
                        onHoldDoNotAskAgain(CollectionUtils::handleDoNotAskAgain)
                    }.also { it.request() }
                }
            }
        }
        dialog.dismiss()
    }
}
