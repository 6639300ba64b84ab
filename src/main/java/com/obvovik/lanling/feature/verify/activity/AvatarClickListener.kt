/*
 * Click handler for the verify screen's avatar views: index 0 or 1 records the click, then opens
 * AvatarDemoBottomSheetDialog on the host activity's fragment manager.
 */
package com.obvovik.lanling.feature.verify.activity

import android.view.View

import app.profile.avatar.AvatarDemoBottomSheetDialog

import app.track.ClickTracker

class AvatarClickListener(val index: Int, val activity: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any other index throws, and activity must be a VerifyHumanActivity or the cast fails.
        when(index) {
            0 -> {
                ClickTracker.trackViewClick(v)
                AvatarDemoBottomSheetDialog.show((activity as VerifyHumanActivity).supportFragmentManager)
            }
            1 -> {
                ClickTracker.trackViewClick(v)
                AvatarDemoBottomSheetDialog.show((activity as VerifyHumanActivity).supportFragmentManager)
            }
            else -> throw NullPointerException()
        }
    }
}
