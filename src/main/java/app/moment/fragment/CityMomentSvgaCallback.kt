package app.moment.fragment

import android.view.View
import app.pager.listener.DefaultPagerListener
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.moment.fragment.CityMomentFragment

/**
 * Hides the city feed's sollatix animation view when playback finishes.
 */
class CityMomentSvgaCallback(private val fragment: CityMomentFragment) : DefaultPagerListener() {
    override fun onFinished() {
        fragment.view?.findViewById<SVGAImageView>(R.id.sollatix_svga)?.visibility = View.GONE
    }
}
