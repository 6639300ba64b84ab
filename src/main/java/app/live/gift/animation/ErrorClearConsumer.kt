/*
 * Used as an error handler: whatever it receives, it empties the live room's auction animation
 * layout.
 */
package app.live.gift.animation

import com.obvovik.lanling.feature.live.activity.LiveRoomActivity
import io.reactivex.functions.Consumer

class ErrorClearConsumer<T>(val activity: LiveRoomActivity) : Consumer<Any> {
    override fun accept(throwable: Any) {
        activity.viewBinding.auctionAnimLayout.removeAllViews()
    }
}
