/*
 * Finishes the live room activity on any change to the observed value, unless the activity is
 * already finishing.
 */
package app.live.gift.animation

import com.obvovik.lanling.feature.live.activity.LiveRoomActivity

internal class FinishObserver<T>(private val activity: LiveRoomActivity) : androidx.lifecycle.Observer<T> {
    override fun onChanged(result: T) {
        if (!activity.isFinishing) {
            activity.finish()
        }
    }
}
