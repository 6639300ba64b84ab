/*
 * Casts each LiveData value to Boolean and shows it as the follow state in the player fragment's
 * top view.
 */
package app.live.listener

import androidx.lifecycle.Observer
import com.obvovik.lanling.feature.live.fragment.LiveRoomPlayerFragment

class BooleanObserver<T>(private val fragment: LiveRoomPlayerFragment) : Observer<T> {
    override fun onChanged(value: T) {
        val followExists = value as Boolean
        fragment.viewBinding.topView.setFollowState(followExists)
    }
}
