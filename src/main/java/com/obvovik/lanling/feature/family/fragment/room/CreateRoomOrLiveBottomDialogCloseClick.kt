/*
 * Closes the create-room-or-live bottom dialog on click, whatever view was clicked.
 */
package com.obvovik.lanling.feature.family.fragment.room

import android.view.View
import app.family.room.dialog.CreateRoomOrLiveBottomDialog

class CreateRoomOrLiveBottomDialogCloseClick(
        private val dialog: CreateRoomOrLiveBottomDialog
) : (View) -> Unit {
    override fun invoke(p1: View) {
        dialog.dismissDialog()
    }
}
