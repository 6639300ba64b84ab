/*
 * Start listener that advances the fragment's notice index and shows that notice, parsed as HTML,
 * in the lucky-man view.
 */
package f.a.a.a.b.s.dialog

import android.os.Build
import android.text.Html
import com.obvovik.lanling.feature.family.luckyou.fragment.LuckYouDialogFragment
import com.github.florent37.viewanimator.AnimationListener

class TextSwitchStarter(val animator: TextSwitchAnimator<*>) : AnimationListener.Start {
    override fun onStart() {
        // Move on to the next notice line, wrapping around at the end
        animator.fragment.let {
            // Wraps modulo the list size: with three texts, index 2 becomes 0.
            it.mNoticeIndex = ((it.mNoticeIndex) + 1) % animator.texts.size
        }
        animator.fragment.mSkyLightLuckyMan.value?.let {
            val value = animator.texts[animator.fragment.mNoticeIndex] as String
            // API 24 and later use the legacy-mode flag overload.
            it.text = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(value)
        }
    }
}
