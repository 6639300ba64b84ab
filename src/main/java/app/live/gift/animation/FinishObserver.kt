package app.live.gift.animation

import com.obvovik.lanling.feature.live.activity.LiveRoomActivity

internal class FinishObserver<T>(private val activity: LiveRoomActivity) : r1.q.s<T> {
    override fun a(result: T) {
        if (!activity.isFinishing) {
            activity.finish()
        }
    }
}
