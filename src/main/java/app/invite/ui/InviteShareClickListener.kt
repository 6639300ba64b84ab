/*
 * Handles the share button on the withdraw screen: once the index data has loaded, it shares that
 * data's share text, logs an invite_share_v2 event with from = cash, and flushes analytics.
 */
package app.invite.ui

import android.os.Bundle
import android.view.View
import app.analytics.EventLogger
import app.share.WeChatShareHelper
import app.analytics.Analytics
import app.track.ClickTracker
import app.util.ViewUtils
import com.obvovik.lanling.feature.invite.activity.InviteWithdrawActivity

class InviteShareClickListener(private val activity: InviteWithdrawActivity) : View.OnClickListener{
    override fun onClick(v: View?) {
        ClickTracker.track(v)
        // Before the index data arrives, the click is tracked but nothing is shared or logged.
        activity.indexEvent?.let {
            val share = it.share
            ViewUtils.prepare()
            WeChatShareHelper.instance.shareText(share, false)
            Bundle().apply {
                putString("from", "cash")
            }.also { bundle: Bundle ->
                val eventLogger: EventLogger? = Analytics.getInstance().tracker as EventLogger?
                eventLogger?.apply {
                    logEvent("invite_share_v2", bundle)
                }
            }
            Analytics.getInstance().flush()
        }
    }
}
