/*
 * Close button for the unregister screen: after tracking the click, it finishes the activity.
 */
package app.login.listener

import android.view.View
import app.track.ClickTracker
import com.obvovik.lanling.feature.login.activity.LoginUnRegisterActivity

class UnRegisterCloseClickListener(private val activity: LoginUnRegisterActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickTracker.trackClick(v)

        activity.finish()
    }
}
