package app.live.gift.animation

import app.request.RequestCallback2
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity

/**
 * Answer to the anchor's fetch of its chat room info (after the room info changed): the room's
 * extension is shown in the top bar; a failed fetch reloads the live info instead.
 */
class ChatRoomInfoCallback(private val activity: LiveRoomActivity) : RequestCallback2<ChatRoomInfo> {
    override fun onError(throwable: Throwable) {
        activity.viewModel.getLiveInfo(activity.liveId, activity.roomType)
    }

    override fun onSuccess(data: ChatRoomInfo) {
        activity.viewBinding.liveTopView.bindExtension(data.extension)
    }
}
