/*
 * Wraps a DialogFragment as a PriorityDialog with the given priority; onShow finds the current top
 * activity and shows the fragment there under the given tag.
 */
package com.obvovik.lanling.widget.prioritydialog.decorator

import app.priority.dialog.PriorityDialog
import app.context.CommonHelper
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope

/**
 * Priority-based dialog

 */
class PriorityDialogFragmentDecorator(
        private val dialog: DialogFragment,
        priority: Int,
        private val tag: String)
    : PriorityDialog(priority) {

    override fun onShow() {
        val topActivity = CommonHelper.getTopActivity("App.getInstance()")
        topActivity?.let {
            // Waits until the activity reaches at least CREATED; with no top activity, nothing is
            // shown.
            it.lifecycleScope.launchWhenCreated {
                dialog.show(topActivity.supportFragmentManager, tag)
            }
        }
    }
}
