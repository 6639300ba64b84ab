package app.moment.fragment

import android.view.View
import app.pager.listener.DefaultPagerListener
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.R

/**
 * Hides the sollatix SVGA view when its playback finishes.
 */
class SollatixSvgaCallback(private val fragment: RecommendMomentFragment) : DefaultPagerListener() {
    override fun onFinished() {
        fragment.view?.findViewById<SVGAImageView>(R.id.sollatix_svga)?.visibility = View.GONE
    }
}
