/*
 * Shows the room announcement in a dialog when a view is clicked. The text comes from the clicked
 * view's tag, and the controller's activity supplies the strings and the fragment manager.
 */
package com.obvovik.lanling.feature.room.controller

import android.view.Gravity
import android.view.View
import app.util.ViewUtils
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.bellenor.coudui.R

class AnnouncementClickListener(private val controller: RoomViewController) : (View) -> Unit {
    override fun invoke(it: View) {
        // 房间公告
        val message = ViewUtils.getTag(it) as String?
        if (message != null) {
            LanLingNormalDialog.show(
                controller.activity.supportFragmentManager, controller.activity.getString(
                    R.string.family_room_announcement_dialog_title
                ), message, "", controller.activity.getString(R.string.action_confirm),
                AnnouncementConfirmListener(), Gravity.START
            )
        }
    }
}
