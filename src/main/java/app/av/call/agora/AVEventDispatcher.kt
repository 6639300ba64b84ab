/*
 * Relays room engine callbacks to one replaceable listener, and lets callers set the client role
 * or mute through a held room proxy. Twelve callbacks post to the main thread through AppExecutors
 * and read listener only when the task runs. The other seven call it at once on the calling
 * thread: onError, onEngineMuteChanged, onUserJoined, onVolumeIndicator, onLocalMuteChanged,
 * onUserMuted and onTimeChanged. A null listener drops the event.
 */
package app.av.call.agora

import app.av.room.agora.AgoraRoomProxy
import app.call.listener.RtcEventListener
import app.call.model.room.AVRoomMessage
import app.threading.AppExecutors
import com.obvovik.lib_av.AudioStateManager

/**
 * Forwards engine callbacks to the current listener.
 */
object AVEventDispatcher : RtcEventListener {
    /** The object itself, for callers that write `AVEventDispatcher.instance` (Kotlin and Java). */
    @JvmField
    val instance: AVEventDispatcher = this

    /** The object itself, for callers that write `AVEventDispatcher.getInstance()`. */
    @JvmStatic
    fun getInstance(): AVEventDispatcher = this

	/**
	 * Room proxy that setClientPosition, setAudioEnabled and restoreAudioState act on; while it is
	 * null the first two return at once and restoreAudioState sends nothing.
	 */
	var engine: AgoraRoomProxy? = null
	/**
	 * The only receiver of forwarded events; replacing it redirects every later callback,
	 * including tasks already posted but not yet run.
	 */
	var listener: RtcEventListener? = null

	// Agora client roles: 1 = broadcaster, 2 = audience
	fun setClientPosition(position: String) {
		val engine2 = engine ?: return
		// The role string is stored on the proxy for any value, but the engine role changes only
		// for known ones: "announcer" or "admin" gives 1, "audience" gives 2, and a value such as
		// "guest" leaves it as it was.
		engine2.role = position
		if ("announcer" != position && "admin" != position) {
			if ("audience" == position) {
				engine2.rtcEngine?.setClientRole(2)
			}
		} else {
			engine2.rtcEngine?.setClientRole(1)
		}
	}

	fun setAudioEnabled(enabled: Boolean) {
		val engine2 = engine ?: return
		engine2.muteLocalAudio(enabled)
	}

	override fun onUserOffline(uid: String) {
		AppExecutors.executeOnMainThread(Runnable { listener?.onUserOffline(uid) })
	}

	override fun onAudioMuteChanged(mute: Boolean) {
		AppExecutors.executeOnMainThread(Runnable { listener?.onAudioMuteChanged(mute) })
	}

	override fun onUserCallEnded(uid: String) {
		AppExecutors.executeOnMainThread(Runnable { listener?.onUserCallEnded(uid) })
	}

	override fun onConnectionStateChanged(state: Int, reason: Int) {
		AppExecutors.executeOnMainThread(Runnable { listener?.onConnectionStateChanged(state, reason) })
	}

	override fun onError(status: Int) {
		// Runs on the caller's thread, unlike the posted callbacks around it.
		listener?.onError(status)
	}

	override fun onChannelJoined(channelId: String, status: Int) {
		AppExecutors.executeOnMainThread(Runnable { listener?.onChannelJoined(channelId, status) })
	}

	override fun onChannelLeft(channelId: String, status: Int) {
		AppExecutors.executeOnMainThread(Runnable { listener?.onChannelLeft(channelId, status) })
	}

	override fun onEngineMuteChanged(mute: Boolean) {
		val listener2 = listener ?: return
		listener2.onEngineMuteChanged(mute = mute)
	}

	override fun onCallStarted() {
		AppExecutors.executeOnMainThread(Runnable { listener?.onCallStarted() })
	}

	override fun onCallEnded() {
		AppExecutors.executeOnMainThread(Runnable { listener?.onCallEnded() })
	}

	override fun onClientRoleChanged(role: Int) {
		AppExecutors.executeOnMainThread(Runnable { listener?.onClientRoleChanged(role) })
	}

	override fun onMessageReceived(data: AVRoomMessage) {
		AppExecutors.executeOnMainThread(Runnable { listener?.onMessageReceived(data) })
	}

	override fun onMessageSent(data: AVRoomMessage) {
		AppExecutors.executeOnMainThread(Runnable { listener?.onMessageSent(data) })
	}

	override fun onUserJoined(data: String?) {
		val listener2 = listener ?: return
		listener2.onUserJoined(data)
	}

	override fun onVolumeIndicator(data: Set<String>) {
		val listener2 = listener ?: return
		listener2.onVolumeIndicator(data)
	}

	override fun onLocalMuteChanged(mute: Boolean) {
		val listener2 = listener ?: return
		listener2.onLocalMuteChanged(mute = mute)
	}

	override fun onUserMuted(uid: String, mute: Boolean) {
		val listener2 = listener ?: return
		listener2.onUserMuted(uid = uid, mute = mute)
	}

	override fun onTimeChanged(time: Long) {
		val listener2 = listener ?: return
		listener2.onTimeChanged(time = time)
	}

	override fun restoreAudioState(runnable: Runnable?) {
		// Each queued group whose source is "voice_room" or "voice_family" sends its payload's
		// "audio_channel" through the engine and triggers the listener, so two matching groups
		// mean two listener calls; the runnable runs once afterwards, even when nothing matched.
		for (group in AudioStateManager.stateQueue) {
			val source = group.source
			if ("voice_room" == source || "voice_family" == source) {
				val engine2 = engine
				if (engine2 != null) {
					engine2.sendPeerMessage(
						group.payload
							.optString("audio_channel"), false
					)
				}
				val listener2 = listener
				if (listener2 != null) {
					// No runnable is passed, so the listener gets the interface's default of null.
					listener2.restoreAudioState()
				}
			}
		}
		if (runnable != null) {
			runnable.run()
		}
	}

	override fun onVideoMuteChanged(mute: Boolean) {
		AppExecutors.executeOnMainThread(Runnable { listener?.onVideoMuteChanged(mute) })
	}
}
