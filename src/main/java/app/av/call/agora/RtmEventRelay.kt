/*
 * Listener given to RtmClient.createInstance in AgoraSession. It forwards connection state, peer
 * messages, online status and token expiry to the session's eventHub.mRtmClientListener, and drops
 * them when either of those is null. File, image and media progress callbacks have empty bodies,
 * so those events stop here.
 */
package app.av.call.agora

import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmFileMessage
import io.agora.rtm.RtmImageMessage
import io.agora.rtm.RtmMediaOperationProgress
import io.agora.rtm.RtmMessage

class RtmEventRelay(private val session: AgoraSession) : RtmClientListener {

  override fun onConnectionStateChanged(state: Int, reason: Int) {
    session.eventHub?.mRtmClientListener?.onConnectionStateChanged(state, reason)
  }

  override fun onFileMessageReceivedFromPeer(message: RtmFileMessage?, peerId: String?) {}

  override fun onImageMessageReceivedFromPeer(message: RtmImageMessage?, peerId: String?) {}

  override fun onMediaDownloadingProgress(progress: RtmMediaOperationProgress?, requestId: Long) {}

  override fun onMediaUploadingProgress(progress: RtmMediaOperationProgress?, requestId: Long) {}

  override fun onMessageReceived(rtmMessage: RtmMessage, s: String) {
    session.eventHub?.mRtmClientListener?.onMessageReceived(rtmMessage, s)
  }

  override fun onPeersOnlineStatusChanged(status: MutableMap<String, Int>?) {
    // The status map is passed on as received and may be null.
    session.eventHub?.mRtmClientListener?.onPeersOnlineStatusChanged(status)
  }

  override fun onTokenExpired() {
    session.eventHub?.mRtmClientListener?.onTokenExpired()
  }
}
