package app.live.listener

import androidx.lifecycle.Observer
import com.obvovik.lanling.feature.live.fragment.LiveRoomPlayerFragment

class StreamStateObserver<T>(
    private val fragment: LiveRoomPlayerFragment
): Observer<T> {
    override fun onChanged(value: T) {
        // The cast is unchecked; the first element selects showing the notice text or hiding the
        // network tip.
        value as Pair<Boolean, String>
        if (value.first) {
            fragment.showLoading(value.second)
        } else {
            fragment.hideLoading()
        }
    }
}
