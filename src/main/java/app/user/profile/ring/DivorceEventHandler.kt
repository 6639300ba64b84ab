/*
 * Closes the ChangeRingDialog on the main thread when a UserDismissRelation event arrives for that
 * dialog's own request tag; events from other requests are ignored.
 */
package app.user.profile.ring

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.user.UserDismissRelation
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DivorceEventHandler(private val fragment: ChangeRingDialog) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserDismissRelation) {
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }
        fragment.notifyDismiss()
    }
}
