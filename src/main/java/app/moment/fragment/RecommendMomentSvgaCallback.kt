package app.moment.fragment

import android.view.View
import app.pager.listener.DefaultPagerListener
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.moment.fragment.RecommendMomentFragment

/**
 * Hides the sollatix animation view of a typed moment list (e.g. the chat list) when playback
 * finishes.
 */
class RecommendMomentSvgaCallback(private val fragment: RecommendMomentFragment) : DefaultPagerListener() {
    override fun onFinished() {
        fragment.view?.findViewById<SVGAImageView>(R.id.sollatix_svga)?.visibility = View.GONE
    }
}
