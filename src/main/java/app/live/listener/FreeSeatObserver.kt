/*
 * Reads the free up-seat count from each LiveOpenInfo update and passes it to the fragment only
 * when the user info and count are both present.
 */
package app.live.listener

import androidx.lifecycle.Observer
import com.obvovik.lanling.event.live.LiveOpenInfo
import com.obvovik.lanling.feature.live.fragment.LiveRoomPlayerFragment

class FreeSeatObserver<T>(private val fragment: LiveRoomPlayerFragment) : Observer<T> {
    override fun onChanged(value: T) {
        (value as LiveOpenInfo).userInfo?.freeUpSeatCount?.toInt()?.also {
            fragment.updateUpMicTime(it)
        }
    }
}
