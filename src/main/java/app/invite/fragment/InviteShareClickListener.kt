/*
 * Click listener for the invite button that shares the text from the fragment's latest
 * InviteIndexEvent and then logs an analytics event.
 */
package app.invite.fragment

import android.os.Bundle
import android.view.View

import app.analytics.EventLogger
import app.analytics.Analytics
import app.util.ViewUtils
import app.share.WeChatShareHelper
import app.track.ClickTracker

class InviteShareClickListener(private val invitationActivity: TabItem): View.OnClickListener {
    override fun onClick(it: View?) {
        ClickTracker.track(it)
        // Until an InviteIndexEvent has arrived, a click is tracked but nothing is shared or
        // logged.
        invitationActivity.inviteIndexEvent?.let {
            val shareText = it.share
            ViewUtils.prepare()
            WeChatShareHelper.instance.shareText(shareText, false)

            val params = Bundle()
            params.putString("from","list")

            // The cast is nullable, so when the tracker is null, logging is skipped.
            val logger: EventLogger? =
                Analytics.getInstance().tracker as EventLogger?
            logger?.logEvent("invite_share_v2", params)

            Analytics.getInstance().sendPending()
        }
    }
}
