package app.core.im.api.message

import app.buffer.AppMessage
import app.im.chatroom.nim.NimChatService
import app.im.log.ImCallback
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.obvovik.im.datamodel.exception.IMException

/**
 * Message calls into the IM client that are not tied to one conversation's local store.
 */
object MessageApi {

    /**
     * Pulls up to [limit] messages of chat room [roomId] older than [anchorTime] and hands them,
     * converted to [AppMessage]s, to [callback]. [queryType] names the kind of history asked for;
     * the callers ask for chat room history (2), the only kind the IM client serves here. Messages
     * the converter rejects are left out.
     */
    @JvmStatic
    fun fetchMessages(roomId: String, limit: Int, anchorTime: Long, queryType: Int,
                      callback: ImCallback<List<AppMessage>?>) {
        NIMClient.getService(ChatRoomService::class.java)
            .pullMessageHistory(roomId, anchorTime, limit)
            .setCallback(object : RequestCallback<List<ChatRoomMessage>> {
                override fun onSuccess(param: List<ChatRoomMessage>?) {
                    val converter = NimChatService.getInstance().helper
                    val messages = ArrayList<AppMessage>()
                    param?.forEach {
                        try {
                            messages.add(converter.convertMessage(it, roomId))
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                        }
                    }
                    callback.onResult(true, messages, null)
                }

                override fun onFailed(code: Int) {
                    callback.onResult(false, null, NimChatService.toException(code, null))
                }

                override fun onException(exception: Throwable?) {
                    callback.onResult(false, null, NimChatService.toException(-1, exception))
                }
            })
    }
}
