/*
 * Shows the blocked-user dialog on the given activity's fragment manager, but only while the
 * visibility tracker reports the app as visible.
 */
package com.obvovik.lanling.net

import androidx.fragment.app.FragmentActivity
import app.ui.dialog.BlockedUserDialog
import visibility.ActivityVisibilityTracker

fun showBlockedDialog(topActivity: FragmentActivity) {
    if (!ActivityVisibilityTracker.getInstance().isVisible()) {
        return
    }

    BlockedUserDialog().show((topActivity as FragmentActivity).supportFragmentManager, "BlockedUserDialog")
}
