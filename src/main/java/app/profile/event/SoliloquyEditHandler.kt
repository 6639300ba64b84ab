/*
 * Closes the soliloquy edit screen once a profile-update reply tagged with its requestTag arrives
 * without failure.
 */
package app.profile.event

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.user.UserSetProfileEvent
import com.obvovik.lanling.feature.profile.activity.UserSoliloquyEditActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SoliloquyEditHandler(private val activity: UserSoliloquyEditActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserSetProfileEvent) {
        // Failed replies, and replies for other tags, return early and leave the activity open.
        if (event.isNotFromThisRequestTag(activity.requestTag) || event.isFailed) {
            return
        }
        activity.finish()
    }
}
