package app.room.gift

import com.obvovik.lanling.feature.room.controller.RoomViewController

class RoomAllChannelAnimStartListener(private val controller: RoomViewController) : f.r.a.a.b {

    override fun onStart() {
        // Set while the all-channel animation runs. The end listener clears it.
        controller.initialized = true
    }
}
