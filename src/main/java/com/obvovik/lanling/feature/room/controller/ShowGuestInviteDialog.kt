/*
 * Shows a guest invite dialog when a room message targets the current user. The dialog's listener
 * is a SeatInviteAcceptListener built with this controller.
 */
package com.obvovik.lanling.feature.room.controller

import app.ui.common.UserData
import app.call.model.room.AVRoomMessage
import app.room.gift.SeatInviteAcceptListener
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.bellenor.coudui.R

fun RoomViewController.showGuestInviteDialog(message: AVRoomMessage) {
    if (UserData.getInstance().isCurrentUser(message.targetUid)) {
        LanLingNormalDialog.show(
            activity.supportFragmentManager, "嘉宾邀请",
            "主持人邀请你成为拍卖嘉宾\n点击“确认”立即上麦",
            activity.getString(R.string.room_invite_set_seat_dialog_refuse),
            activity.getString(R.string.room_invite_set_seat_dialog_confirm),
            SeatInviteAcceptListener(this)
        )
    }
}
