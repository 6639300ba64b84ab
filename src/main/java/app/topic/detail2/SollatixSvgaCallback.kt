/*
 * Hides the fragment's sollatix SVGA view when its playback finishes, so the finished animation
 * does not stay on screen.
 */
package app.topic.detail2

import android.view.View
import app.pager.listener.DefaultPagerListener
import kotlinx.android.synthetic.main.topic_feed_fragment.*

class SollatixSvgaCallback(private val fragment: TopicDetailFragment) : DefaultPagerListener() {

    override fun onFinished() {
        fragment.sollatix_svga?.visibility =
            View.GONE
    }
}
