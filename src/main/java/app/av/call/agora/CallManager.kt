package app.av.call.agora

import android.view.ViewGroup
import app.av.room.agora.AgoraVideoControl
import app.util.ViewUtils
import app.call.listener.CallListener
import app.call.listener.ExtendedCallListener
import app.call.model.CallMessage
import app.callback.RequestCallback
import app.network.callback.ResultCallback
import app.storage.DiskFileUtils
import app.threading.AppExecutors
import com.obvovik.lib_av.AudioStateManager
import com.obvovik.lib_av.datamodel.CallParams

object CallManager : ExtendedCallListener {
    /** The object itself, for callers that write `CallManager.instance` (Kotlin and Java). */
    @JvmField
    val instance: CallManager = this

    /** The object itself, for callers that write `CallManager.getInstance()`. */
    @JvmStatic
    fun getInstance(): CallManager = this

  private val NONE: CallManager? = null
  private val callCache =
      DiskFileUtils.getDiskCache(ViewUtils.getAppContext(), "call-cache", 1048576L)
  /**
   * Must be assigned before any proxy-backed method runs, or access throws
   * UninitializedPropertyAccessException.
   */
  lateinit var mProxy: AgoraVideoControl
  /**
   * Must be assigned before any call event arrives; it receives state, invitation, token and
   * response events regardless of the per-screen listener.
   */
  lateinit var applicationCallLifecycleListener: CallListener
  private var callListener: CallListener? = null

  /**
   * A null argument is treated as false.
   */
  fun setProxyActive(activate: Boolean?) {
    mProxy.setSpeakerphoneEnabled(activate ?: false)
  }

  fun setProxyEnabled(enabled: Boolean = false) {
    // Clears the per-screen listener before changing the proxy, so later events reach only the
    // application listener.
    callListener = null
    mProxy.setVideoMuted(enabled)
  }

  fun isEngineReady() = mProxy.isSpeakerphoneEnabled()

  fun setCallListener(listener: CallListener?) {
    // The proxy is released before the new listener is stored, even when the same listener is set
    // again.
    mProxy.release()
    callListener = listener
  }

  fun playAudioEffect(soundId: Int, filepath: String, volume: Double) =
      mProxy.playEffect(soundId, filepath, volume)

  fun stopAudioEffect(soundId: Int) = mProxy.setPlaybackVolume(soundId)

  fun setLocalView(container: ViewGroup) = mProxy.setLocalView(container)

  fun setRemoteView(container: ViewGroup, fuid: String) = mProxy.setRemoteView(container, fuid)

  fun joinCall(params: CallParams, listener: ResultCallback<Boolean>?) {
    mProxy.startCall(params, listener)
  }

  fun respondToCall(callId: String?, responseType: String, listener: RequestCallback? = null) {
    mProxy.sendRemoteInvitation(callId, responseType, listener)
  }

  /**
   * Server hangups and single-audio-channel states both send the hangup type; otherwise the proxy
   * is called without it.
   */
  fun hangupCall(fuid: String, hangupType: String, listener: RequestCallback? = null) {
    // Server-initiated hangups always send the hangup type along.
    if ("server" == hangupType) {
      mProxy.sendInvitation(fuid, hangupType, listener)
    } else {
      if (AudioStateManager.hasSingleAudioChannel()) {
        mProxy.sendInvitation(fuid, hangupType, listener)
      } else {
        mProxy.acceptInvitation(fuid, listener)
      }
    }
  }

  override fun onAnswered(fuid: String) {
    if (callListener is ExtendedCallListener) {
      (callListener as ExtendedCallListener).onAnswered(fuid)
    }
  }

  /**
   * The application listener is notified before the per-screen listener.
   */
  override fun onCallStateChanged(callParams: CallParams) {
    applicationCallLifecycleListener.onCallStateChanged(callParams)
    callListener?.onCallStateChanged(callParams)
  }

  override fun onInvitationReceived(fromUserId: String, params: CallParams, runnable: Runnable?) {
    // The supplied runnable runs synchronously before the application listener is told, and is not
    // passed on.
    runnable?.run()
    applicationCallLifecycleListener.onInvitationReceived(fromUserId, params, null)
  }

  override fun onTokenExpired() {
    applicationCallLifecycleListener.onTokenExpired()
  }

  override fun onMuteChanged(enabled: Boolean) {
    callListener?.onMuteChanged(enabled)
  }

  override fun onMuteChangedFor(fuid: String, isMuted: Boolean) {
    // Copied to a local so the type check and the call see the same listener even if the field
    // changes between them.
    val listener = callListener
    if (listener is ExtendedCallListener) {
      listener.onMuteChangedFor(fuid, isMuted)
    }
  }

  override fun onReject(fuid: String) {
    callListener?.onReject(fuid)
  }

  override fun onResponse(params: CallParams, responseType: String, code: Int) {
    callListener?.onResponse(params, responseType, code)
    // Here the per-screen listener is notified first, the reverse of onCallStateChanged.
    applicationCallLifecycleListener.onResponse(params, responseType, code)
  }

  override fun onCallError(fuid: String, errorType: String) {
    callListener?.onCallError(fuid, errorType)
  }

  override fun onResponseFrom(fuid: String, responseType: String, flag: Int) {
    callListener?.onResponseFrom(fuid, responseType, flag)
  }

  override fun onStatusChanged(fuid: String, timeSeconds: Int?) {
    callListener?.onStatusChanged(fuid, timeSeconds)
  }

  override fun onHangup(fuid: String) {
    callListener?.onHangup(fuid)
  }

  override fun onHangupWithType(fuid: String, hangupType: String) {
    callListener?.onHangupWithType(fuid, hangupType)
  }

  override fun onAudioEffectFinished(effectId: Int) {
    callListener?.onAudioEffectFinished(effectId)
  }

  override fun onMessage(message: CallMessage) {
    // Dispatched to the main thread; the listener is read when the task runs, so a listener set in
    // between receives the message.
    AppExecutors.executeOnMainThread(CallMessageTask(message))
  }

  override fun onCallConnected() {
    if (callListener is ExtendedCallListener) {
      (callListener as ExtendedCallListener).onCallConnected()
    }
  }

  override fun onTick(duration: Long) {
    callListener?.onTick(duration)
  }

  override fun onRemoteStateChanged(isLoading: Boolean, uid: String) {
    callListener?.onRemoteStateChanged(isLoading, uid)
  }

  override fun onSpeakerphoneChanged(enabled: Boolean) {
    callListener?.onSpeakerphoneChanged(enabled)
  }

  override fun onVideoStateChanged(fuid: String, isVideoOn: Boolean) {
    callListener?.onVideoStateChanged(fuid, isVideoOn)
  }

  override fun logout() {
    callListener?.logout()
  }

  // Delivers a message to the current call listener on the main thread.
  class CallMessageTask(private val message: CallMessage) : Runnable {
    override fun run() {
      // If the listener was cleared before this runs, the message is dropped.
      CallManager.callListener?.onMessage(message)
    }
  }
}
