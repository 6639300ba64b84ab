/*
 * Listens on the main thread for LockMessageEvent and ignores any event whose request tag does not
 * match the activity's anonymousOpenId. It then fills the lock screen with the returned reason and
 * unlock time.
 */
package app.login.listener

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.login.LockMessageEvent
import com.obvovik.lanling.feature.login.activity.LockActivity
import com.bellenor.coudui.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LockMessageHandler(private val activity: LockActivity) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LockMessageEvent) {
        if (event.isNotFromThisRequestTag(activity.anonymousOpenId)) {
            return
        }

        // Stored on the activity so that LockLinkClickListener can later read the appeal URL from
        // the same model.
        activity.helper = event.model

        activity.findViewById<TextView>(id.reason).text = event.model.disableMessage
        // An empty or null unlockTime hides the description, but its text is still set below
        // either way.
        activity.findViewById<TextView>(id.unlock_time_desc).visibility =
            if (TextUtils.isEmpty(event.model.unlockTime)) View.GONE else View.VISIBLE
        activity.findViewById<TextView>(id.unlock_time_desc).text =
            activity.getString(R.string.login_lock_unlock_time, event.model.unlockTime)
    }
}
