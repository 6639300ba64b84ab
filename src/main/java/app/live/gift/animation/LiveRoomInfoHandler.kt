package app.live.gift.animation

import androidx.lifecycle.Observer
import com.obvovik.lanling.event.live.LiveRoomInfo
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity

/** Shows a loaded (or renamed) room's info in the anchor screen's top bar. */
internal class LiveRoomInfoHandler(private val activity: LiveRoomActivity) : Observer<LiveRoomInfo> {
    override fun onChanged(value: LiveRoomInfo) {
        activity.viewBinding.topView.bindRoomInfo(value)
    }
}
