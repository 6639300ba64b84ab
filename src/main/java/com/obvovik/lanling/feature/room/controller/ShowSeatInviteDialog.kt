/*
 * Shows a seat invite dialog when a room message targets the current user. RoomSeatActions, built
 * from this controller, is passed as the dialog's listener.
 */
package com.obvovik.lanling.feature.room.controller

import app.ui.common.UserData
import app.call.model.room.AVRoomMessage
import app.room.gift.RoomSeatActions
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.bellenor.coudui.R

fun RoomViewController.showSeatInviteDialog(message: AVRoomMessage) {
    if (UserData.getInstance().isCurrentUser(message.targetUid)) {
        LanLingNormalDialog.show(
            activity.supportFragmentManager, "",
            activity.getString(R.string.room_invite_set_seat_dialog_title),
            activity.getString(R.string.room_invite_set_seat_dialog_refuse),
            activity.getString(R.string.room_invite_set_seat_dialog_confirm),
            RoomSeatActions(this)
        )
    }
}
