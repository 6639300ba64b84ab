/*
 * RxJava consumer that animates the notice line in the fragment's lucky-man view each time it
 * receives an item, and ignores the item itself. The text changes through TextSwitchStarter when
 * the second phase starts, so the swap happens while the view is transparent and offset.
 */
package f.a.a.a.b.s.dialog

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.obvovik.lanling.feature.family.luckyou.fragment.LuckYouDialogFragment
import com.github.florent37.viewanimator.ViewAnimator
import io.reactivex.functions.Consumer

// Slides the current line up and out, then brings the next line in from below
class TextSwitchAnimator<T>(val fragment: LuckYouDialogFragment, val texts: List<Any>):
        Consumer<T> {
    override fun accept(t: T) {
        val fadeOut = ViewAnimator.animate(fragment.mSkyLightLuckyMan.value)
        fadeOut.duration(500L)
        fadeOut.dp()
        fadeOut.property("translationY", 0f, -32f)
        fadeOut.property("alpha", 1f, 0.75f, 0.5f, 0.25f, 0f)
        fadeOut.interpolator(AccelerateInterpolator())
        // thenAnimate chains this phase to run after fadeOut finishes.
        val fadeIn = fadeOut.thenAnimate(fragment.mSkyLightLuckyMan.value)
        fadeIn.onStart(TextSwitchStarter(this))
        fadeIn.property("alpha", 0f, 0.25f, 0.5f, 0.75f, 1f)
        fadeIn.dp()
        fadeIn.property("translationY", 32f, 0f)
        fadeIn.interpolator(DecelerateInterpolator())
        fadeIn.duration(500L)
        fadeIn.start()
    }
}
