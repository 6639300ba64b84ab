package com.obvovik.lanling.feature.room.controller

import android.view.View
import com.obvovik.lanling.feature.room.fragment.AVRoomGameDialog2

/** The game button of the voice room: opens the room's game emoji panel. */
class TvGameClickListener(private val controller: RoomViewController) : View.OnClickListener {
    override fun onClick(v: View) {
        AVRoomGameDialog2.show(controller.activity.supportFragmentManager)
    }
}
