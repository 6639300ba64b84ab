/*
 * Starts RoomActivity from the given activity. It takes the room id, channel id and Agora token
 * from a successful entry check, and the entry source and red-packet flag from the
 * GetInRoomCheckHandler that made the check. GetInRoomCheckHandler passes it to
 * AudioStateManager.fromSomewhere2AVRoom instead of running it directly.
 */
package com.obvovik.lanling.feature.room.data

import android.app.Activity
import android.content.Intent
import com.obvovik.lanling.event.room.GetInRoomCheckEvent
import com.obvovik.lanling.feature.room.activity.RoomActivity

/**
 * Opens the room screen for a permitted room check.
 */
class EnterRoomTask(
    val activity: Activity,
    val handler: GetInRoomCheckHandler,
    val event: GetInRoomCheckEvent
) : Runnable {
    override fun run() {
        val intent = Intent(activity, RoomActivity::class.java)
        intent.putExtra("key_room_id", event.roomId)
        intent.putExtra("key_room_channelId", event.channelId)
        intent.putExtra("key_room_token", event.agoraToken)
        // from can be null, and in that case a null extra is stored under "from".
        intent.putExtra("from", handler.from)
        intent.putExtra("key_room_red_paper", handler.showRedPacket)
        activity.startActivity(intent)
    }
}
