/*
 * Click handler for the promotion image that records the click and a trace for its traceKey,
 * disposes the promotion subscription, opens its url through the deep link manager and marks the
 * activity's data as ready.
 */
package app.launch.promotion

import android.view.View
import app.deeplink.DeepLinkManager
import com.obvovik.lanling.feature.launch.activity.LaunchActivity
import app.util.ViewUtils
import app.track.ClickTracker

class PromotingImageClickListener constructor(private val activity: LaunchActivity, private val promotingImage: PromotingImageModel) : View.OnClickListener {

    override fun onClick(view: View) {
        ClickTracker.trackClick(view)
        activity.trackLaunchPage(promotingImage.traceKey, true)
        ViewUtils.dispose(activity.promotionDisposable)
        DeepLinkManager.getInstance().openUrl(activity, promotingImage.url)
        activity.dataReady = true
    }

}
