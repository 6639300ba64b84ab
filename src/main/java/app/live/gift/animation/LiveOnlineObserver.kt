package app.live.gift.animation

import com.obvovik.lanling.event.live.LiveOnlineInfo
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity

internal class LiveOnlineObserver<T>(private val activity: LiveRoomActivity) : r1.q.s<T> {
    override fun a(result: T) {
        val info = result as LiveOnlineInfo
        activity.viewBinding.liveTopView.updateOnlineInfo(info)
    }
}
