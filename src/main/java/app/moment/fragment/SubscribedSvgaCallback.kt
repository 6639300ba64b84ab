package app.moment.fragment

import android.view.View
import app.pager.listener.DefaultPagerListener
import com.obvovik.lanling.feature.moment.fragment.SubscribedMomentFragment

/**
 * Hides the subscribed feed's sollatix animation view when playback finishes.
 */
class SubscribedSvgaCallback(private val fragment: SubscribedMomentFragment) : DefaultPagerListener() {
    override fun onFinished() {
        fragment.viewBinding.sollatixSvga.visibility = View.GONE
    }
}
