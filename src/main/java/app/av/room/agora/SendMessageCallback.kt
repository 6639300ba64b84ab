/*
 * Completion callback for sending an RTM room message: on success it posts MessageSentTask with
 * the same AVRoomMessage to the main thread, and on failure it only shows a toast with the RTM
 * error code and description.
 */
package app.av.room.agora

import app.av.call.agora.AVEventDispatcher
import app.av.call.agora.MessageSentTask
import app.call.model.room.AVRoomMessage
import app.threading.AppExecutors
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

class SendMessageCallback(val proxy: AgoraRoomProxy, val message: AVRoomMessage) : ResultCallback<Void?> {
    override fun onSuccess(aVoid: Void?) {
        val mTag = proxy.tag2
        AppExecutors.executeOnMainThread(MessageSentTask(AVEventDispatcher, message))
    }

    override fun onFailure(errorInfo: ErrorInfo?) {
        proxy.showToast("AVRoom rtm sendMessage() failure, code=${errorInfo?.errorCode}, desc=${errorInfo?.errorDescription}")
    }
}
