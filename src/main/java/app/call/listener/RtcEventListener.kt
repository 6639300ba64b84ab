/*
 * Declares room media callbacks; AVEventDispatcher implements it and forwards each call to another
 * implementation held in its listener field.
 */
package app.call.listener

import app.call.model.room.AVRoomMessage

/**
 * Callbacks for room media events.
 */
interface RtcEventListener {
    fun onCallStarted()

    fun onClientRoleChanged(position: Int)

    fun onTimeChanged(time: Long)

    fun onMessageSent(data: AVRoomMessage)

    /**
     * AVEventDispatcher runs the runnable itself after its loop and calls its listener's version
     * without one, relying on this null default.
     */
    fun restoreAudioState(runnable: Runnable? = null)

    fun onUserOffline(uid: String)

    fun onChannelJoined(channelId: String, status: Int)

    fun onUserMuted(uid: String, mute: Boolean)

    fun onVolumeIndicator(data: Set<String>)

    fun onLocalMuteChanged(mute: Boolean)

    fun onCallEnded()

    fun onMessageReceived(data: AVRoomMessage)

    fun onUserJoined(uid: String?)

    fun onChannelLeft(channelId: String, status: Int)

    fun onAudioMuteChanged(mute: Boolean)

    fun onUserCallEnded(uid: String)

    fun onEngineMuteChanged(mute: Boolean)

    fun onVideoMuteChanged(mute: Boolean)

    fun onConnectionStateChanged(state: Int, reason: Int)

    fun onError(status: Int)
}
