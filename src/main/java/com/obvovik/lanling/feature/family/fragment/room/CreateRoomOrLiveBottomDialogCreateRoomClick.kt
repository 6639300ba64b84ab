/*
 * Opens the room profile editor from the dialog's context, then dismisses the dialog. With no
 * context, only the dismissal happens.
 */
package com.obvovik.lanling.feature.family.fragment.room

import android.view.View
import app.family.room.dialog.CreateRoomOrLiveBottomDialog
import com.obvovik.lanling.router.Router

class CreateRoomOrLiveBottomDialogCreateRoomClick(
        private val dialog: CreateRoomOrLiveBottomDialog
) : (View) -> Unit {
    override fun invoke(p1: View) {
        dialog.context?.let {
            Router.getInstance().openRoomProfileEdit(it, "")
        }
        dialog.dismissDialog()
    }
}
