/*
 * Confirm handler for the unsubscribe dialog. It records the click, then sends the
 * SUBSCRIBE_USER_URL request with subscribe=false for the owner's target user.
 */
package app.user.profile.action

import android.content.DialogInterface
import app.context.CommonHelper
import app.font.ApiUrls
import app.track.ClickTracker
import com.obvovik.lanling.event.user.SubscribeUserEvent

class SubscribeCancelListener(private val owner: SubscribeAction) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ClickTracker.trackDialogClick(dialog, which)
        // Reads requestTag and targetUid from owner, which is why SubscribeAction exposes both as
        // public vals.
        with(owner) {
            CommonHelper
                .newJsonEventRequestWithPair(requestTag, "requestTag", targetUid, "uid", requestTag, SubscribeUserEvent::class.java)
                .apply {
                    requestData.apply {
                        requestUrl = ApiUrls.SUBSCRIBE_USER_URL
                        addQueryData("uid", targetUid)
                        addQueryData("subscribe", false)
                    }
                    enqueue()
                }
        }
    }
}
