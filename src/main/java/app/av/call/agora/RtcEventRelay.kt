/*
 * Receives RTC engine callbacks and passes each one on, with the same arguments, to the handler
 * returned by the session's eventHub.createEventHandler(). When eventHub is null, or
 * createEventHandler returns null, the event is dropped without notice. The handler is fetched
 * again for each event, not stored, so whatever eventHub returns at that moment gets the call. Two
 * callbacks, onAudioEffectFinished and onFacePositionChanged, run the superclass method before
 * passing the event on; the rest only forward. AgoraSession creates one relay as rtcListener,
 * passing itself in.
 */
package app.av.call.agora

import io.agora.rtc.IRtcEngineEventHandler

/**
 * Holds only the session; it keeps no event state, and eventHub is read on every call.
 */
class RtcEventRelay(private val session: AgoraSession) :
    io.agora.rtc.IRtcEngineEventHandler() {

  override fun onAudioEffectFinished(soundId: Int) {
    // The base handler runs first; the forward happens after it returns.
    super.onAudioEffectFinished(soundId)
    session.eventHub?.createEventHandler()?.onAudioEffectFinished(soundId)
  }

  override fun onAudioRouteChanged(routing: Int) {
    session.eventHub?.createEventHandler()?.onAudioRouteChanged(routing)
  }

  override fun onAudioVolumeIndication(
      speakers: Array<out AudioVolumeInfo>?,
      speakerNumber: Int
  ) {
    // Both the speaker array, which may be null, and speakerNumber are passed through unchanged;
    // nothing here checks that they agree.
    session.eventHub?.createEventHandler()?.onAudioVolumeIndication(speakers, speakerNumber)
  }

  override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
    session.eventHub?.createEventHandler()?.onClientRoleChanged(oldRole, newRole)
  }

  override fun onConnectionStateChanged(state: Int, reason: Int) {
    session.eventHub?.createEventHandler()?.onConnectionStateChanged(state, reason)
  }

  override fun onError(err: Int) {
    session.eventHub?.createEventHandler()?.onError(err)
  }

  override fun onFacePositionChanged(
      imageWidth: Int,
      imageHeight: Int,
      vecFace: Array<out AgoraFacePositionInfo>?
  ) {
    super.onFacePositionChanged(imageWidth, imageHeight, vecFace)
    // As with the audio effect callback, the base handler runs before the event is forwarded.
    session.eventHub?.createEventHandler()?.onFacePositionChanged(imageWidth, imageHeight, vecFace)
  }

  override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
    session.eventHub?.createEventHandler()?.onJoinChannelSuccess(channel, uid, elapsed)
  }

  override fun onLeaveChannel(stats: RtcStats?) {
    session.eventHub?.createEventHandler()?.onLeaveChannel(stats)
  }

  override fun onLocalAudioStateChanged(state: Int, error: Int) {
    session.eventHub?.createEventHandler()?.onLocalAudioStateChanged(state, error)
  }

  override fun onLocalVideoStateChanged(localVideoState: Int, error: Int) {
    session.eventHub?.createEventHandler()?.onLocalVideoStateChanged(localVideoState, error)
  }

  override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
    session.eventHub?.createEventHandler()?.onNetworkQuality(uid, txQuality, rxQuality)
  }

  override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
    session.eventHub?.createEventHandler()?.onRejoinChannelSuccess(channel, uid, elapsed)
  }

  override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
    session.eventHub?.createEventHandler()?.onRemoteAudioStateChanged(uid, state, reason, elapsed)
  }

  override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
    session.eventHub?.createEventHandler()?.onRemoteVideoStateChanged(uid, state, reason, elapsed)
  }

  override fun onRtcStats(stats: RtcStats?) {
    session.eventHub?.createEventHandler()?.onRtcStats(stats)
  }

  override fun onTokenPrivilegeWillExpire(token: String?) {
    // The token is passed on exactly as received, null included.
    session.eventHub?.createEventHandler()?.onTokenPrivilegeWillExpire(token)
  }

  override fun onUserJoined(uid: Int, elapsed: Int) {
    session.eventHub?.createEventHandler()?.onUserJoined(uid, elapsed)
  }

  override fun onUserOffline(uid: Int, reason: Int) {
    // The numeric uid and reason are passed on unchanged; this relay does not map them onto the
    // string uids kept in joinedUids.
    session.eventHub?.createEventHandler()?.onUserOffline(uid, reason)
  }

  override fun onWarning(warn: Int) {
    session.eventHub?.createEventHandler()?.onWarning(warn)
  }
}
