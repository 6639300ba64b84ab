/*
 * A single object sits between the call screens and the Agora layer: commands go out through
 * mProxy, and call events come back through the ExtendedCallListener methods. Those events go to
 * the current screen listener (callListener), to the app-wide applicationCallLifecycleListener, or
 * to both. mProxy and applicationCallLifecycleListener are lateinit, so they must be assigned
 * before any method that uses them runs, or Kotlin throws UninitializedPropertyAccessException.
 * Events that only ExtendedCallListener defines reach callListener only when it implements that
 * interface. Incoming messages are moved to the main thread through CallMessageTask.
 */
package app.av.call.agora

import android.view.ViewGroup
import app.av.room.agora.AgoraVideoControl
import app.util.ViewUtils
import app.call.listener.CallListener
import app.call.listener.ExtendedCallListener
import app.call.model.CallMessage
import app.callback.RequestCallback
import app.request.RequestCallback2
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
  /**
   * Created when the object is first initialized, which is the first time any member of
   * CallManager is touched.
   */
  val callCache =
      DiskFileUtils.getDiskCache(ViewUtils.getAppContext(), "call-cache", 1048576L)
  lateinit var mProxy: AgoraVideoControl
  lateinit var applicationCallLifecycleListener: CallListener
  var callListener: CallListener? = null
    private set

  /**
   * A null argument counts as false, so the speakerphone is turned off.
   */
  fun setProxyActive(activate: Boolean?) {
    mProxy.setSpeakerphoneEnabled(activate ?: false)
  }

  /**
   * Clears the screen listener before passing the flag on to setVideoMuted; with no argument it
   * passes false.
   */
  fun setProxyEnabled(enabled: Boolean = false) {
    callListener = null
    mProxy.setVideoMuted(enabled)
  }

  fun isEngineReady() = mProxy.isSpeakerphoneEnabled()

  /**
   * The proxy is released before the new listener is stored; passing null detaches the current
   * screen.
   */
  fun setCallListener(listener: CallListener?) {
    mProxy.release()
    callListener = listener
  }

  fun playAudioEffect(soundId: Int, filepath: String, volume: Double) =
      mProxy.playEffect(soundId, filepath, volume)

  fun stopAudioEffect(soundId: Int) = mProxy.setPlaybackVolume(soundId)

  fun setLocalView(container: ViewGroup) = mProxy.setLocalView(container)

  fun setRemoteView(container: ViewGroup, fuid: String) = mProxy.setRemoteView(container, fuid)

  fun joinCall(params: CallParams, listener: RequestCallback2<Boolean>) {
    // The screens hand in callbacks typed for a non-null Boolean; the cast only widens that type.
    @Suppress("UNCHECKED_CAST")
    mProxy.startCall(params, listener as RequestCallback2<Boolean?>)
  }

  fun respondToCall(callId: String?, responseType: String, listener: RequestCallback? = null) {
    mProxy.sendRemoteInvitation(callId, responseType, listener)
  }

  /**
   * Non-server hangups go through the branch below, which depends on how many audio channels
   * AudioStateManager reports.
   */
  fun hangupCall(fuid: String, hangupType: String, listener: RequestCallback? = null) {
    // Server-initiated hangups always send the hangup type along.
    if ("server" == hangupType) {
      mProxy.sendInvitation(fuid, hangupType, listener)
    } else {
      // With a single channel, the type is sent along with the hangup; otherwise acceptInvitation
      // gets only fuid and listener. For example, a non-server type with two channels ends up in
      // acceptInvitation and the type is not passed on.
      if (AudioStateManager.hasSingleAudioChannel()) {
        mProxy.sendInvitation(fuid, hangupType, listener)
      } else {
        mProxy.acceptInvitation(fuid, listener)
      }
    }
  }

  override fun onUserCleared(fuid: String?) {
    // A local copy is needed because callListener is a mutable property, which Kotlin will not
    // smart-cast; the copy also stops a concurrent reset from landing between the check and the
    // call.
    val listener = callListener
    if (listener is ExtendedCallListener) {
      listener.onUserCleared(fuid)
    }
  }

  override fun onCallRequested(callParams: CallParams?) {
    // The app-wide listener is told first, then the screen, if one is set.
    applicationCallLifecycleListener.onCallRequested(callParams)
    callListener?.onCallRequested(callParams)
  }

  override fun onCallStarted(fromUserId: String, params: CallParams, runnable: Runnable?) {
    // The given runnable runs before the app-wide listener is told; that listener receives null
    // instead of the runnable, and the screen listener is not told.
    runnable?.run()
    applicationCallLifecycleListener.onCallStarted(fromUserId, params, null)
  }

  override fun onTokenExpired() {
    applicationCallLifecycleListener.onTokenExpired()
  }

  override fun onLocalMuteChanged(enabled: Boolean) {
    callListener?.onLocalMuteChanged(enabled)
  }

  override fun onPeerVideoChanged(fuid: String?, isMuted: Boolean) {
    val listener = callListener
    if (listener is ExtendedCallListener) {
      listener.onPeerVideoChanged(fuid, isMuted)
    }
  }

  override fun onCallEndedBy(fuid: String) {
    callListener?.onCallEndedBy(fuid)
  }

  override fun onCallStateChanged(params: CallParams?, responseType: String?, code: Int) {
    // The screen is told first here, the reverse of the order in onCallRequested.
    callListener?.onCallStateChanged(params, responseType, code)
    applicationCallLifecycleListener.onCallStateChanged(params, responseType, code)
  }

  override fun onCallError(fuid: String, errorType: String) {
    callListener?.onCallError(fuid, errorType)
  }

  override fun onCallResponse(fuid: String, responseType: String, flag: Int) {
    callListener?.onCallResponse(fuid, responseType, flag)
  }

  override fun onUserStatusChanged(fuid: String, timeSeconds: Int?) {
    callListener?.onUserStatusChanged(fuid, timeSeconds)
  }

  override fun onUserHangup(fuid: String) {
    callListener?.onUserHangup(fuid)
  }

  override fun onHangup(fuid: String, hangupType: String) {
    callListener?.onHangup(fuid, hangupType)
  }

  override fun onAudioEffectFinished(effectId: Int) {
    callListener?.onAudioEffectFinished(effectId)
  }

  override fun onMessageReceived(message: CallMessage) {
    // Delivery happens later on the main thread, and the listener is looked up only then.
    AppExecutors.executeOnMainThread(CallMessageTask(message))
  }

  override fun onCallCleared() {
    val listener = callListener
    if (listener is ExtendedCallListener) {
      listener.onCallCleared()
    }
  }

  override fun onTimeChanged(duration: Long) {
    callListener?.onTimeChanged(duration)
  }

  override fun onUserOnlineChanged(isLoading: Boolean, uid: String) {
    callListener?.onUserOnlineChanged(isLoading, uid)
  }

  override fun onRemoteMuteChanged(enabled: Boolean) {
    callListener?.onRemoteMuteChanged(enabled)
  }

  override fun onUserMuted(fuid: String, isVideoOn: Boolean) {
    callListener?.onUserMuted(fuid, isVideoOn)
  }

  override fun logout() {
    callListener?.logout()
  }

  // Delivers a message to the current call listener on the main thread.
  class CallMessageTask(private val message: CallMessage) : Runnable {
    override fun run() {
      // callListener is read when the task runs, so a listener set after posting gets the message,
      // and if it is null by then the message is dropped.
      CallManager.callListener?.onMessageReceived(message)
    }
  }
}
