/*
 * Cycles the description of a LantaRen row through texts on each accept call. The line slides up
 * 16dp and back in from 16dp below in two 300 ms steps, and LantaRenAnimationListener sets the new
 * text. The shared IntRef carries the position between calls, and the started animation is kept in
 * holder.messageTask.
 */
package app.chatroom.message

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import app.util.ViewUtils
import com.github.florent37.viewanimator.ViewAnimator
import com.obvovik.lanling.feature.conversation.viewholder.MainLantaRenViewHolder
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class LantaRenSlideAnimator(
    val holder: MainLantaRenViewHolder,
    val texts: List<String>,
    val index: Ref.IntRef
) : Consumer<Long> {

    override fun accept(ignore: Long) {
        // With 2 texts and element starting at 0, successive calls use indices 0, 1, 0, 1. texts
        // must not be empty, or the modulo throws ArithmeticException.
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
                LantaRenAnimationListener(holder, texts, i)
            )
            .start()
            .apply { holder.messageTask = this }
    }

}
