package app.call.listener

import app.call.model.CallMessage
import com.obvovik.lib_av.datamodel.CallParams

/**
 * Base [CallListener] with empty bodies for most events.
 */
abstract class EmptyCallListener : CallListener {
	/**
	 * Subclasses must still implement onCallRequested, onCallStateChanged and logout, which have
	 * no body here.
	 */
	override fun onMessageReceived(message: CallMessage) {
		// default no-op
	}

	override fun onCallStarted(fromUserId: String, params: CallParams, runnable: Runnable?) {
		// default no-op
	}

	override fun onUserStatusChanged(fuid: String, status: Int?) {
		// default no-op
	}

	override fun onCallError(fuid: String, errorType: String) {
		// default no-op
	}

	override fun onCallResponse(fuid: String, responseType: String, count: Int) {
		// default no-op
	}

	override fun onUserMuted(fuid: String, mute: Boolean) {
		// default no-op
	}

	override fun onLocalMuteChanged(mute: Boolean) {
		// default no-op
	}

	override fun onUserOnlineChanged(isOnline: Boolean, uid: String) {
		// default no-op
	}

	override fun onUserHangup(fuid: String) {
		// default no-op
	}

	override fun onHangup(fuid: String, hangupType: String) {
		// default no-op
	}

	override fun onRemoteMuteChanged(mute: Boolean) {
		// default no-op
	}

	override fun onCallEndedBy(fuid: String) {
		// default no-op
	}

	override fun onTimeChanged(time: Long) {
		// default no-op
	}

	override fun onAudioEffectFinished(soundId: Int) {
		// default no-op
	}

	override fun onTokenExpired() {
		// default no-op
	}
}
