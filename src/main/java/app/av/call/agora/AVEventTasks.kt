package app.av.call.agora

import app.call.listener.RtcEventListener
import app.call.model.room.AVRoomMessage

// Runnables that hand one engine or channel event to a listener (usually AVEventDispatcher) when
// they run; the voice-room proxy posts them to the main thread.

class ChannelJoinTask(private val listener: RtcEventListener, private val channelId: String, private val status: Int) : Runnable {
    override fun run() = listener.onChannelJoined(channelId, status)
}

class ChannelLeaveTask(private val listener: RtcEventListener, private val channelId: String, private val status: Int) : Runnable {
    override fun run() = listener.onChannelLeft(channelId, status)
}

class CallStartTask(private val listener: RtcEventListener) : Runnable {
    override fun run() = listener.onCallStarted()
}

class ConnectionStateTask(private val listener: RtcEventListener, private val state: Int, private val reason: Int) : Runnable {
    override fun run() = listener.onConnectionStateChanged(state, reason)
}

class UserOfflineTask(private val listener: RtcEventListener, private val uid: String) : Runnable {
    override fun run() = listener.onUserOffline(uid)
}

class UserCallEndTask(private val listener: RtcEventListener, private val uid: String) : Runnable {
    override fun run() = listener.onUserCallEnded(uid)
}

class VideoMuteTask(private val listener: RtcEventListener, private val mute: Boolean) : Runnable {
    override fun run() = listener.onVideoMuteChanged(mute)
}

class MuteTask(private val listener: RtcEventListener, private val mute: Boolean) : Runnable {
    override fun run() = listener.onAudioMuteChanged(mute)
}

class ClientRoleTask(private val listener: RtcEventListener, private val role: Int) : Runnable {
    override fun run() = listener.onClientRoleChanged(role)
}

class MessageReceivedTask(private val listener: RtcEventListener, private val message: AVRoomMessage) : Runnable {
    override fun run() = listener.onMessageReceived(message)
}

class MessageSentTask(private val listener: RtcEventListener, private val message: AVRoomMessage) : Runnable {
    override fun run() = listener.onMessageSent(message)
}
