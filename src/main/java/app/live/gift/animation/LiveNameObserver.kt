/*
 * Shows the room name from a LiveRoomRandom on the anchor preview. A null name leaves the shown
 * name unchanged.
 */
package app.live.gift.animation

import com.obvovik.lanling.event.live.LiveRoomRandom
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity

internal class LiveNameObserver<T>(private val activity: LiveRoomActivity) : androidx.lifecycle.Observer<T> {
    override fun onChanged(result: T) {
        val random = result as LiveRoomRandom
        random.name?.let {
            activity.viewBinding.anchorPreview.setRoomName(it)
        }
    }
}
