/*
 * Declares one-to-one call callbacks. EmptyCallListener stubs all but onCallRequested,
 * onCallStateChanged and logout, so its subclasses must supply only those three.
 */
package app.call.listener

import app.call.model.CallMessage
import com.obvovik.lib_av.datamodel.CallParams

/**
 * Callbacks for one-to-one call events.
 */
interface CallListener {
	fun onCallRequested(params: CallParams?)

	fun onCallStateChanged(params: CallParams?, payload: String?, state: Int)

	fun onMessageReceived(message: CallMessage)

	/**
	 * Unlike onCallRequested and onCallStateChanged, this callback takes non-null params; the
	 * runnable may be null.
	 */
	fun onCallStarted(fromUserId: String, params: CallParams, runnable: Runnable?)

	/**
	 * Implementations must accept a null status.
	 */
	fun onUserStatusChanged(fuid: String, status: Int?)

	fun onCallError(fuid: String, errorType: String)

	fun onCallResponse(fuid: String, responseType: String, count: Int)

	fun onUserMuted(fuid: String, mute: Boolean)

	fun onLocalMuteChanged(mute: Boolean)

	fun onUserOnlineChanged(isOnline: Boolean, uid: String)

	fun onUserHangup(fuid: String)

	fun onHangup(fuid: String, hangupType: String)

	fun onRemoteMuteChanged(mute: Boolean)

	fun onCallEndedBy(fuid: String)

	fun onTimeChanged(time: Long)

	fun logout()

	fun onAudioEffectFinished(soundId: Int)

	fun onTokenExpired()
}
