/*
 * Handles the chat room info request for the player fragment. On success it binds the room's
 * extension data to the top view, and on error it falls back to reloading the live info through
 * the view model.
 */
package app.live.listener

import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo
import com.obvovik.lanling.feature.live.fragment.LiveRoomPlayerFragment
import app.request.RequestCallback2

class RoomInfoCallback(private val fragment: LiveRoomPlayerFragment) : RequestCallback2<ChatRoomInfo> {
    override fun onError(throwable: Throwable) {
        fragment.viewModel.getLiveInfo(fragment.liveId, fragment.type)
    }

    override fun onSuccess(data: ChatRoomInfo) {
        val message = "fetchChatRoomInfo success : ${data.extension}"
        fragment.viewBinding.topView.bindExtension(data.extension)
    }
}
