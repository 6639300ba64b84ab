package app.moment.fragment

import android.view.View
import androidx.fragment.app.Fragment
import app.pager.listener.DefaultPagerListener
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.R

/**
 * Hides a moment list fragment's sollatix animation view (sollatix_svga) when playback finishes.
 */
class MomentListSvgaCallback(private val fragment: Fragment) : DefaultPagerListener() {
    override fun onFinished() {
        fragment.view?.findViewById<SVGAImageView>(R.id.sollatix_svga)?.visibility = View.GONE
    }
}
