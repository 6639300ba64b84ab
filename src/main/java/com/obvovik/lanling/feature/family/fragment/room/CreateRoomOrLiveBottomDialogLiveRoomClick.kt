/*
 * Starts LiveRoomActivity from the dialog's context and then dismisses the dialog. If the dialog
 * has no context, no activity starts, but the dialog is still dismissed.
 */
package com.obvovik.lanling.feature.family.fragment.room

import android.app.Activity
import android.content.Intent
import android.view.View
import app.family.room.dialog.CreateRoomOrLiveBottomDialog
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity

class CreateRoomOrLiveBottomDialogLiveRoomClick(
        private val dialog: CreateRoomOrLiveBottomDialog
) : (View) -> Unit {
    override fun invoke(p1: View) {
        dialog.context?.let {
            val intent = Intent(it, LiveRoomActivity::class.java)
            // Android refuses to start an activity from a non-Activity context unless
            // FLAG_ACTIVITY_NEW_TASK is set.
            if (it !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            it.startActivity(intent)
        }
        dialog.dismissDialog()
    }
}
