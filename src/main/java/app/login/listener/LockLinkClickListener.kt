/*
 * Click listener for the lock screen: it records the click, then asks the Router to open the
 * appeal URL if one is known.
 */
package app.login.listener

import android.view.View
import app.track.ClickTracker
import com.obvovik.lanling.feature.login.activity.LockActivity
import com.obvovik.lanling.router.Router

class LockLinkClickListener(private val activity: LockActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickTracker.trackClick(v)

        // LockMessageHandler fills in helper; until that event arrives it is null, and clicks are
        // only tracked.
        val helper = activity.helper
        if (helper?.appealUrl != null) {
            Router.getInstance().openWeb(activity, helper.appealUrl)
        }
    }
}
