/*
 * Acts as an RxJava error handler: on any error it empties the emoji frame and drops the throwable
 * without logging it.
 */
package app.room.gift

import com.obvovik.lanling.feature.room.controller.RoomViewController
import io.reactivex.functions.Consumer

class RemoveAllViewsConsumer(private val controller: RoomViewController) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        controller.viewBinding.emojiFrame.removeAllViews()
    }
}
