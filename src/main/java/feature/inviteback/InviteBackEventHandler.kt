/*
 * Reacts on the main thread to invite-back events by updating the activity it holds. Events can
 * set the tip text, show the withdraw list or toggle the tip. A share success sends a JSON request
 * tagged with the activity's request tag. The resulting FirstShareSuccessEvent is stored on the
 * activity as a pending event.
 */
package feature.inviteback

import com.obvovik.lanling.feature.inviteback.InviteBackActivity
import android.widget.TextView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import app.context.CommonHelper
import app.font.ApiUrls
import app.util.ViewUtils
import com.obvovik.lanling.event.inviteback.FirstShareSuccessEvent
import com.obvovik.lanling.event.inviteback.InvitationWithDrawListEvent
import com.obvovik.lanling.event.inviteback.InviteTipEvent
import com.obvovik.lanling.event.inviteback.IsSharedEvent
import com.obvovik.lanling.share.ShareSuccessEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InviteBackEventHandler(
    private val activity: InviteBackActivity
) : SimpleEventHandler() {

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: InviteTipEvent) {
    val tip = activity.findViewById<TextView>(R.id.tip)
    ViewUtils.setText(tip, event.tips)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: InvitationWithDrawListEvent) {
    InviteBackActivity.showWithdrawList(activity, event)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: IsSharedEvent) {
    // The tip is made visible only while the user has not yet shared.
    InviteBackActivity.setTipVisibility(activity, !event.shared)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: ShareSuccessEvent) {
    val requestTag = activity.requestTag
    // FirstShareSuccessEvent is the same event type that the last onEvent below stores on the
    // activity.
    CommonHelper.newJsonEventRequest(requestTag, "requestTag", requestTag, FirstShareSuccessEvent::class.java).apply {
      requestData.setRequestUrl(ApiUrls.firstShareSuccessUrl)
    }.enqueue()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: FirstShareSuccessEvent) {
    activity.pendingShareEvent = event
  }
}
