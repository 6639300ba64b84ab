/*
 * Decides what a mic button click does: take a seat straight away, or open the room's mic queue
 * dialog.
 */
package com.obvovik.lanling.feature.room.controller

import android.view.View
import com.obvovik.lanling.feature.room.fragment.RoomMicQueueDialog

class MicClickListener(private val controller: RoomViewController) : (View) -> Unit {
    override fun invoke(it: View) {
        // Nothing happens while the controller holds no room.
        controller.room?.run {
            // 自由模式或普通成员直接上麦，其他情况打开麦序列表
            if (roomInfo.micMode == "MIC_MODE_FREEDOM") {
                controller.setSeat(controller.roomId, true, null)
                return@run
            }
            if (selfInfo.role == "member") {
                if (selfInfo.position == "ordinary") {
                    controller.setSeat(controller.roomId, true, null)
                    return@run
                }
                controller.run { RoomMicQueueDialog.showRoomQueue(activity.supportFragmentManager, roomId) }
                return@run
            }
            controller.run { RoomMicQueueDialog.showRoomQueue(activity.supportFragmentManager, roomId) }
        }
    }
}
