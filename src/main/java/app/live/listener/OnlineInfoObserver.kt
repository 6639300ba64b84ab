/*
 * Forwards each LiveOnlineInfo value to the fragment's top view so it can refresh the online
 * information shown there.
 */
package app.live.listener

import androidx.lifecycle.Observer
import com.obvovik.lanling.event.live.LiveOnlineInfo
import com.obvovik.lanling.feature.live.fragment.LiveRoomPlayerFragment

class OnlineInfoObserver<T>(private val fragment: LiveRoomPlayerFragment) : Observer<T> {
    override fun onChanged(value: T) {
        val onlineInfo = value as LiveOnlineInfo
        fragment.viewBinding.topView.updateOnlineInfo(onlineInfo)
    }
}
