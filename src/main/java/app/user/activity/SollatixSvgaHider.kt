package app.user.activity

import android.view.View
import android.widget.ImageView
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.user.UserActivity
import app.pager.listener.DefaultPagerListener

/**
 * Hides the sollatix animation view when its playback finishes.
 */
class SollatixSvgaHider(private val activity: UserActivity) : DefaultPagerListener() {

    override fun onFinished() {
        activity.findViewById<ImageView>(R.id.sollatix_svga).visibility = View.GONE
    }

}
