/*
 * Skip-button click handler that records the click, disposes the promotion subscription so its
 * callbacks stop, and then schedules navigation.
 */
package app.launch.promotion

import android.view.View
import com.obvovik.lanling.feature.launch.activity.LaunchActivity
import app.util.ViewUtils
import app.track.ClickTracker

class LaunchSkipListener constructor(private val activity: LaunchActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        ClickTracker.trackClick(v)
        ViewUtils.dispose(activity.promotionDisposable)
        activity.scheduleNavigation()
    }

}
