/*
 * Offers subscribing to or unsubscribing from a user, with the title following the subscribed
 * flag. Subscribing sends the SUBSCRIBE_USER_URL request with subscribe=true at once.
 * Unsubscribing shows a dialog and hands the confirm click to SubscribeCancelListener, which sends
 * subscribe=false.
 */
package app.user.profile.action

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.cache.ConversationCache
import app.context.CommonHelper
import app.font.ApiUrls
import com.obvovik.lanling.event.user.SubscribeUserEvent
import com.bellenor.coudui.R

/**
 * 订阅或取消订阅
 */
class SubscribeAction(context: Context, val requestTag: Any, val targetUid: String, private val subscribed: Boolean) : UserAction(context) {
    private val targetKey : String? = ConversationCache.instance.getChatIdByUid(targetUid)

    override fun getTitle(): CharSequence {
        return context.getString(
            if (subscribed) {
                R.string.user_more_action_unsubscribe
            } else {
                R.string.user_more_action_subscribe
            }
        )
    }

    override fun execute() {
        // Unsubscribing needs confirmation; the cancel button goes to DismissClickListener, which
        // only records the click.
        if (subscribed) {
            AlertDialog.Builder(context)
                .run {
                    setMessage(this@SubscribeAction.context.getString(R.string.user_unsubscribe_dialog_message))
                    setPositiveButton(R.string.action_confirm, SubscribeCancelListener(this@SubscribeAction))
                    setNegativeButton(R.string.action_cancel, DismissClickListener)
                }
                .show()

        } else {
            // Subscribing is sent straight away, with no dialog, tagged with requestTag and tied
            // to SubscribeUserEvent.
            CommonHelper
                .newJsonEventRequestWithPair(requestTag, "requestTag", targetUid, "uid", requestTag, SubscribeUserEvent::class.java)
                .apply {
                    requestData.apply {
                        requestUrl = ApiUrls.SUBSCRIBE_USER_URL
                        addQueryData("uid", targetUid)
                        addQueryData("subscribe", true)
                    }
                    enqueue()
                }
        }
    }
}
