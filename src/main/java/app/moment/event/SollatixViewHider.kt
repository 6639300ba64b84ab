package app.moment.event

import android.view.View
import android.widget.ImageView
import app.pager.listener.DefaultPagerListener
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.moment.MomentDetailActivity

class SollatixViewHider(val activity: MomentDetailActivity) : DefaultPagerListener() {

    /**
     * Uses the safe call so a layout without the sollatix view does nothing instead of failing.
     */
    override fun onFinished() {
        activity.findViewById<ImageView>(R.id.sollatix_svga)?.let { it.visibility = View.GONE }
    }

}
