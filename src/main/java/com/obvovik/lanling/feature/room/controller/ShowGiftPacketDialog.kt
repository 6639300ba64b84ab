/*
 * Shows a gift packet dialog for an incoming room message, but only when the message targets the
 * current user.
 */
package com.obvovik.lanling.feature.room.controller

import app.ui.common.UserData
import app.call.model.room.AVRoomMessage
import app.gift.packet.GiftPacketDialog
import com.obvovik.lanling.feature.room.model.RoomPopupGiftPacket

fun RoomViewController.showGiftPacketDialog(message: AVRoomMessage) {
    if (UserData.getInstance().isCurrentUser(message.targetUid)) {
        // A message without attrs shows nothing. Otherwise the attrs are wrapped in a
        // RoomPopupGiftPacket, and the dialog gets the controller's room id.
        message.attrs?.run {
            val packet = RoomPopupGiftPacket(this)
            val dialog = GiftPacketDialog()
            dialog.packet = packet
            dialog.roomId = roomId
            dialog.show(activity.supportFragmentManager, GiftPacketDialog::class.java.simpleName)
        }
    }
}
