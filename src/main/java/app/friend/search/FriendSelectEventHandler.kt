/*
 * Decides what a tap on a fan or friend in FriendListActivity does, and reports the result of a
 * family invite. In select mode with a non-blank family id, the user is invited to the family
 * through FamilyData. Outside select mode, a fan gets a subscribe request and a friend opens the
 * user profile. A FamilyInviteEvent shows a success toast and closes the activity, or shows a
 * failure toast.
 */
package app.friend.search

import app.core.ToastHelper
import app.font.ApiUrls
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.family.FamilyInviteEvent
import com.obvovik.lanling.event.friend.FansOrFriendSelectEvent
import com.obvovik.lanling.event.user.SubscribeUserEvent
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.friend.activity.FriendListActivity
import com.obvovik.lanling.router.Router
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class FriendSelectEventHandler(private val activity: FriendListActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FansOrFriendSelectEvent) {
        // In select mode a blank family id makes the tap do nothing.
        if (activity.selectMode) {
            if (activity.familyId.isNotBlank()) {
                FamilyData.inviteJoinFamily(activity.lock, event.item.user.uid, activity.familyId)
            }
        } else if (event.isFans) {
            // The request takes SubscribeUserEvent as its event class, and its query carries the
            // item's uid and subscribe=true.
            val request2 = JsonEventRequest(Any(), SubscribeUserEvent::class.java)
            request2.getRequestData().requestUrl = ApiUrls.USER_SUBSCRIBE
            request2.getRequestData().addQueryData("uid", event.item.user.uid)
            request2.getRequestData().addQueryData("subscribe", true)
            request2.enqueue()
        } else {
            Router.getInstance().openUserProfile(activity, event.item.user, from = "contact")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyInviteEvent) {
        if (event.result) {
            ToastHelper.getInstance().showToast("邀请成功!", true)
            activity.finish()
        } else {
            ToastHelper.getInstance().showToast("邀请好友失败!", true)
        }
    }
}
