/*
 * Shows each posted String as a toast, but only while the player fragment is resumed; values that
 * arrive at any other time are dropped, not queued.
 */
package app.live.listener

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import app.core.ToastHelper
import com.obvovik.lanling.feature.live.fragment.LiveRoomPlayerFragment

class MessageObserver<T>(
    private val fragment: LiveRoomPlayerFragment
): Observer<T> {
    override fun onChanged(value: T) {
        if (fragment.lifecycle.currentState == Lifecycle.State.RESUMED) {
            ToastHelper.getInstance().showToast(value as String, true)
        }
    }
}
