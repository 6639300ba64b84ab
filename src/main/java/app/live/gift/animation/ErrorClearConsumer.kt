package app.live.gift.animation

import com.obvovik.lanling.feature.live.activity.LiveRoomActivity
import v1.b.e0.g

class ErrorClearConsumer<T>(val activity: LiveRoomActivity) : g<Any> {
    /**
     * Any load failure drops every SVGA view in the container, not just the failed one.
     */
    override fun accept(throwable: Any) {
        activity.viewBinding.svgaContainer.removeAllViews()
    }
}
