package app.quadelio

import android.view.View
import app.threading.AppExecutors
import app.util.ViewUtils
import com.tencent.qgame.animplayer.AnimView
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.quadelio.QuadeLioActivity
import com.tencent.qgame.animplayer.inter.IAnimListener

class GiftVapCallback(private val activity: QuadeLioActivity) : IAnimListener {
    override fun onVideoConfigReady(config: com.tencent.qgame.animplayer.AnimConfig): Boolean {
        ViewUtils.logConfig(config)
        // Returning true lets playback continue after the config is logged.
        return true
    }

    override fun onVideoStart() {

    }

    override fun onVideoRender(frameIndex: Int, config: com.tencent.qgame.animplayer.AnimConfig) {

    }

    override fun onVideoDestroy() {

    }

    override fun onVideoComplete() {

        // The player calls this on its own thread, so hiding the view, clearing animating and
        // starting the next gift are all posted to the UI thread.
        AppExecutors.executeOnMainThread {
            activity.findViewById<AnimView>(R.id.vap_animation_view).visibility = View.GONE
            activity.animating = false
            if (!activity.pendingGifts.isEmpty()) {
                activity.playGift(activity.pendingGifts.poll())
            }
        }
    }

    override fun onFailed(errorType: Int, errorMessage: String) {

        // On any playback error all animations are reset on the UI thread; the queued gifts are
        // not played from here.
        AppExecutors.executeOnMainThread {

            QuadeLioActivity.resetAnimations(activity)
        }
    }

}
