/*
 * Passes each LiveOnlineInfo update to the top bar view. Any other value type makes the cast
 * throw.
 */
package app.live.gift.animation

import com.obvovik.lanling.event.live.LiveOnlineInfo
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity

internal class LiveOnlineObserver<T>(private val activity: LiveRoomActivity) : androidx.lifecycle.Observer<T> {
    override fun onChanged(result: T) {
        val info = result as LiveOnlineInfo
        activity.viewBinding.liveTopView.updateOnlineInfo(info)
    }
}
