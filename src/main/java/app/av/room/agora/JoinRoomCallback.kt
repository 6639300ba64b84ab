/*
 * Completion callback for the RTM join of a room: on success it queues JoinRoomRunnable on the
 * main thread to join the RTC channel with the stored channelId, token and ownerId; on failure it
 * only shows a toast.
 */
package app.av.room.agora

import app.threading.AppExecutors
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

class JoinRoomCallback(
        val proxy: AgoraRoomProxy,
        val channelId: String,
        val token: String,
        val ownerId: String,
        val onJoined: Runnable?) : ResultCallback<Void?> {
    override fun onSuccess(aVoid: Void?) {
        // rtm join success, start rtc join
        AppExecutors.executeOnMainThread(JoinRoomRunnable(this))
    }

    override fun onFailure(errorInfo: ErrorInfo?) {
        val mTag = proxy.tag2
        errorInfo?.errorCode
        errorInfo?.errorDescription

        proxy.showToast("AVRoom rtm joinRoom($channelId) failure, code=${errorInfo?.errorCode}, desc=${errorInfo?.errorDescription}")
    }
}
