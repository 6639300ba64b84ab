package app.call.listener

import com.obvovik.lib_av.datamodel.CallParams

/**
 * Base listener with empty bodies for a few call events.
 */
abstract class DefaultCallListener : ExtendedCallListener {
	/**
	 * Only these four events get empty bodies; subclasses must still implement the rest of
	 * ExtendedCallListener.
	 */
	override fun onCallStarted(fromUserId: String, params: CallParams, runnable: Runnable?) {
		// default no-op
	}

	override fun onUserMuted(fuid: String, mute: Boolean) {
		// default no-op
	}

	override fun onLocalMuteChanged(mute: Boolean) {
		// default no-op
	}

	override fun onTokenExpired() {
		// default no-op
	}
}
