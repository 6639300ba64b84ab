/*
 * Handles a profile-update reply tagged with the name screen's requestTag. If it arrives without
 * failure, the user is told the nickname is under review and the screen closes.
 */
package app.profile.event

import app.core.ToastHelper
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.user.UserSetProfileEvent
import com.obvovik.lanling.feature.profile.activity.UserNameEditActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserNameEditHandler(private val activity: UserNameEditActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserSetProfileEvent) {
        // Replies for other tags, and failed ones, are ignored.
        if (event.isNotFromThisRequestTag(activity.requestTag) || event.isFailed) {
            return
        }
        ToastHelper.getInstance().showToast("昵称审核中，通过后即可使用", true)
        activity.finish()
    }
}
