/*
 * Rotates the description line of a chat room row on each accept call. The text slides up 16dp,
 * then slides back in from 16dp below in two 300 ms steps, and ChatRoomAnimationListener swaps in
 * the next text and the current time. A shared IntRef carries the position between calls, and the
 * started animation is stored on the holder as messageTask.
 */
package app.chatroom.message

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import app.util.ViewUtils
import com.github.florent37.viewanimator.ViewAnimator
import com.obvovik.lanling.feature.conversation.viewholder.MainChatRoomViewHolder
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class ChatRoomSlideAnimator(
    val holder: MainChatRoomViewHolder,
    val texts: List<String>,
    val index: Ref.IntRef
) : Consumer<Long> {

    /**
     * The emitted Long is ignored; only the call itself advances the rotation.
     */
    override fun accept(ignore: Long) {
        // Postfix increment: the old value is reduced modulo the size and then the counter moves
        // on, so with 3 texts and element 4, i is 1 and element becomes 5. An empty texts list
        // makes the modulo throw ArithmeticException.
        val i = index.element++ % texts.size
        ViewAnimator.animate(
            holder.viewBinding.desc
        )
            .property("translationY", 0f, ViewUtils.dp(-16))
            .duration(300)
            .interpolator(AccelerateInterpolator())
            .thenAnimate(
                holder.viewBinding.desc
            )
            .property("translationY", ViewUtils.dp(16), 0f)
            .duration(300)
            .interpolator(DecelerateInterpolator())
            .onStart(
                ChatRoomAnimationListener(holder, texts, i)
            )
            .start()
            .apply { holder.messageTask = this }
    }

}
