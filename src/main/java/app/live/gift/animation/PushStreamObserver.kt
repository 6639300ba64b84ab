/*
 * Stops the push stream when the observed code is anything other than 505, including null. A
 * stream that is inactive or null is left alone.
 */
package app.live.gift.animation

import com.obvovik.lanling.feature.live.activity.LiveRoomActivity

internal class PushStreamObserver<T>(private val activity: LiveRoomActivity) : androidx.lifecycle.Observer<T> {
    override fun onChanged(result: T) {
        val code = result as Int?
        // 除 505 以外的状态码都停止正在进行的推流
        if (code != 505) {
            if (activity.viewModel.pushStream?.isActive == true) {
                activity.viewModel.pushStream?.stop()
            }
        }
    }
}
