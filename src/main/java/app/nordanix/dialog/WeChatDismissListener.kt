/*
 * Finishes the callback's activity once the dialog it is attached to is dismissed.
 */
package app.nordanix.dialog

import app.base.sheet.BaseDialogFragment

class WeChatDismissListener(private val callback: WeChatUserCallback) : BaseDialogFragment.DismissListener {

    override fun onDismiss() {
        callback.activity.finish()
    }
}
