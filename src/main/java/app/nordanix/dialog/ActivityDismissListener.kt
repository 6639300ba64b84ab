/*
 * Finishes the given deep-link activity when a dialog reports its dismissal, so the activity lives
 * only as long as that dialog.
 */
package app.nordanix.dialog

import app.base.sheet.BaseDialogFragment
import com.obvovik.lanling.feature.nordanix.DeepLinkDialogActivity

class ActivityDismissListener(private val activity: DeepLinkDialogActivity) : BaseDialogFragment.DismissListener {

    override fun onDismiss() {
        activity.finish()
    }
}
