/*
 * Handles the result of joining the IM chat room. On success it binds and opens the room
 * conversation, loads the room fragments and asks whether this is a first entry, which
 * FirstEnterCallback reports. On failure it closes the conversation and finishes. The activity
 * field is public so that callback can read liveId and roomType.
 */
package app.live.gift.animation

import app.ui.common.UserData
import app.cache.ConversationManager
import app.core.ToastHelper
import app.im.log.ChatToken
import com.obvovik.lanling.feature.live.LiveData
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity

internal class LiveEnterObserver<T>(val activity: LiveRoomActivity) : androidx.lifecycle.Observer<T> {
    override fun onChanged(result: T) {
        val enterResult = result as Pair<String?, Boolean?>? ?: return // null once the room is left
        // Both branches need the IM room id, so without it the result is dropped.
        val roomId = activity.imViewModel.currentImRoomId.value ?: return
        activity.dismissBanner()
        if (enterResult.second == true) {
            // The room id is used as both ids, bound under the LIVEROOM type.
            ConversationManager.instance.bindChatId(roomId, roomId, "LIVEROOM")
            ConversationManager.instance.onConversationOpen(ChatToken.create(roomId))
            // The host of the anchor's own room is the signed-in user.
            activity.loadFragments(roomId, UserData.getInstance().user, activity.liveId.toString())
            LiveData.hasFirstEnterLiveRoom(activity.liveId, FirstEnterCallback(this@LiveEnterObserver))
        } else if (!enterResult.second!!) {
            ToastHelper.getInstance().showToast("载入聊天室失败", true)
            ConversationManager.instance.onConversationClose(ChatToken.create(roomId))
            activity.finish()
        }
    }
}
