/*
 * Opens the user panel dialog for a user in the current room, passing an action factory only when
 * the room has a channel id.
 */
package com.obvovik.lanling.feature.room.controller

import app.room.gift.BaseActionFactory
import app.room.dialog.RoomUserPanelDialog
import com.obvovik.base.model.User

fun RoomViewController.openUserPannelDialog(user: User) {
    // If the room, its room info or its channel id is null, the factory is null and the dialog
    // still opens.
    val factory = if (room == null || room?.roomInfo == null || room?.roomInfo?.channelId == null) {
        null
    } else {
        BaseActionFactory(requestTag, "room", activity, user, roomId)
    }
    RoomUserPanelDialog.show(activity.supportFragmentManager, roomId, user, "room", "room", factory, false)
}
