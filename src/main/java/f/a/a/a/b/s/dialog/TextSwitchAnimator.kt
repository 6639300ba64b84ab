package f.a.a.a.b.s.dialog

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.obvovik.lanling.feature.family.luckyou.fragment.LuckYouDialogFragment
import f.r.a.a.e
import io.reactivex.functions.Consumer

// Slides the current line up and out, then brings the next line in from below
class TextSwitchAnimator<T>(val fragment: LuckYouDialogFragment, val texts: List<Any>):
        Consumer<T> {
    /**
     * Both halves last 500 ms and move 32 pixels, so the line leaves upward and the next enters
     * from below.
     */
    override fun accept(t: T) {
        val fadeOut = e.a(LuckYouDialogFragment.getLuckyManView(fragment))
        fadeOut.a.b = 500L
        fadeOut.d = true
        fadeOut.a("translationY", 0f, -32f)
        fadeOut.a("alpha", 1f, 0.75f, 0.5f, 0.25f, 0f)
        fadeOut.a.d = AccelerateInterpolator()
        val fadeIn = fadeOut.a(LuckYouDialogFragment.getLuckyManView(fragment))
        // The text is swapped when the fade-in starts, while the view is still invisible.
        fadeIn.a.i = TextSwitchStarter(this)
        fadeIn.a("alpha", 0f, 0.25f, 0.5f, 0.75f, 1f)
        fadeIn.d = true
        fadeIn.a("translationY", 32f, 0f)
        val fadeInAnimator = fadeIn.a
        fadeInAnimator.d = DecelerateInterpolator()
        fadeInAnimator.b = 500L
        fadeIn.a()
    }
}
