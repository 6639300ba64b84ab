/*
 * Bridges a voice room's Agora RTC engine and RTM channel to the app's room event dispatcher. RTC
 * engine callbacks arrive through rtcEventHandler, which createEventHandler returns, and RTM
 * channel events arrive through rtmListener. Most callbacks log a LogEvent, turn Agora int uids
 * into string user ids, and post a task to the main thread that calls AVEventDispatcher or its
 * listener. Joining is driven by JoinRoomCallback and JoinRoomRunnable, which add the channel id
 * to getPeerIds(); sendPeerMessage removes it again, resets role and leaves and releases
 * rtmChannel.
 */
package app.av.room.agora

import app.av.call.agora.InstanceHolder
import app.av.call.agora.AVEventDispatcher
import app.av.call.agora.ChannelJoinTask
import app.av.call.agora.CallStartTask
import app.av.call.agora.ChannelLeaveTask
import app.av.call.agora.ClientRoleTask
import app.av.call.agora.ConnectionStateTask
import app.av.call.agora.MessageReceivedTask
import app.av.call.agora.UserCallEndTask
import app.av.call.agora.MuteTask
import app.av.call.agora.AgoraSession
import app.call.model.room.AVRoomMessage
import com.obvovik.lanling.feature.room.controller.RoomViewController
import app.threading.AppExecutors
import app.ui.common.UserData
import com.obvovik.lib_av.log.AVLogClient
import `in`.srain.cube.request.JsonData
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmChannel
import io.agora.rtm.RtmChannelAttribute
import io.agora.rtm.RtmChannelListener
import io.agora.rtm.RtmChannelMember
import io.agora.rtm.RtmFileMessage
import io.agora.rtm.RtmImageMessage
import io.agora.rtm.RtmMessage
import logging.LogEvent

/**
 * Agora 语音房代理：处理 RTC 引擎回调与 RTM 频道消息
 */
class AgoraRoomProxy : AgoraEngineProxy(), AgoraExtendedControl {
    /**
     * Copied into local mTag values by the callbacks here and by the other callback classes of
     * this package.
     */
    val tag2 = "==>AgoraAVRoomProxy"
    /**
     * Set back to "audience" on each leave in sendPeerMessage.
     */
    var role = "audience"
    /**
     * Left and then released in sendPeerMessage; both calls are skipped while it is null.
     */
    var rtmChannel: RtmChannel? = null

    override fun onStart() {

    }

    override fun onStop() {

    }

    /**
     * Recreates the RTC engine with argument 1, sets client role 2 and registers this proxy as the
     * AgoraSession event hub. setVideoEnabled clears the hub again.
     */
    override fun release() {
        super.createRtcEngine(1)
        rtcEngine?.setClientRole(2)
        InstanceHolder.session.eventHub = this
    }

    /**
     * Leaves the room. When channelLeft is true, the RTC leave and the getPeerIds() removal are skipped
     * and only the RTM channel is left.
     */
    override fun sendPeerMessage(channelId: String, channelLeft: Boolean) {
        // An interval of 0 turns Agora volume indication off, so onAudioVolumeIndication stops
        // once leaving starts; JoinRoomRunnable turns it back on with 1000.
        rtcEngine?.enableAudioVolumeIndication(0, 3, true);

        if (!channelLeft) {
            // The result is null when rtcEngine is null, and it is logged as is.
            val leaveChannel = rtcEngine?.leaveChannel()
            val s = "leaveRoom($channelId) rtc leave $leaveChannel"
            LogEvent("leaveChannel").apply {
                put("channelId", channelId)
                put("result", leaveChannel)
            }.run {
                AVLogClient.getInstance().writeLog(this)
            }
            // Undoes the add done by JoinRoomRunnable for the same channelId.
            getPeerIds().remove(channelId)
        }
        role = "audience"
        // release() on the next line is called straight after leave is requested, without waiting
        // for either callback.
        rtmChannel?.leave(object : ResultCallback<Void?> {
            override fun onSuccess(aVoid: Void?) {
                val mTag = this@AgoraRoomProxy.tag2
            }

            override fun onFailure(errorInfo: ErrorInfo?) {
                // Only failures reach the user, as a toast with the RTM error code and
                // description; success only reads tag2.
                showToast("AVRoom rtm leaveRoom() failure, code=${errorInfo?.errorCode}, desc=${errorInfo?.errorDescription}")
                val mTag = this@AgoraRoomProxy.tag2
                errorInfo?.errorCode
                errorInfo?.errorDescription
            }
        })
        rtmChannel?.release()
    }

    override fun notifyMuteChanged(isMuted: Boolean) {
        // Does nothing while the dispatcher has no listener.
        AVEventDispatcher.listener?.onLocalMuteChanged(isMuted)
    }

    /**
     * The enabled value is not read: either value detaches this proxy from AgoraSession.
     */
    override fun setVideoEnabled(enabled: Boolean) {
        InstanceHolder.session.eventHub = null
    }

    override fun createEventHandler(): IRtcEngineEventHandler = rtcEventHandler

    /**
     * RTC engine callbacks. Most hand their work to the main thread through AppExecutors; the
     * role, audio route and join handlers post a second task from inside the first, so their
     * dispatcher task is queued from the main thread.
     */
    val rtcEventHandler: IRtcEngineEventHandler = object : IRtcEngineEventHandler() {

        override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
            AppExecutors.executeOnMainThread {
                LogEvent("onClientRoleChanged").apply {
                    put("proxy", "room")
                    put("oldRole", oldRole)
                    put("newRole", newRole)
                }.run {
                    AVLogClient.getInstance().writeLog(this)
                }
                val mTag = tag2
                // Only newRole is passed on; oldRole is only logged.
                AppExecutors.executeOnMainThread(ClientRoleTask(AVEventDispatcher, newRole))
            }
        }

        // Runs on the calling thread without a main-thread hop; a null speakers array sends
        // nothing.
        override fun onAudioVolumeIndication(speakers: Array<AudioVolumeInfo>?, totalVolume: Int) {
            speakers?.let {
                // The LinkedHashSet keeps speaker order and drops duplicate ids.
                val uids: HashSet<String> = LinkedHashSet()
                speakers.forEach {
                    // Agora reports the local user as uid 0, so it is replaced by the app's own
                    // uid; e.g. speakers (0, volume 30), (42, volume 0), (7, volume 12) give {own
                    // uid, "7"}.
                    val userId = if (it.uid == 0) UserData.getInstance().uid else it.uid.toString()
                    if (it.volume > 0) {
                        uids.add(userId)
                    }
                }
                // An empty set is still sent when every volume is 0.
                AVEventDispatcher.listener?.onVolumeIndicator(uids)
            }
        }

        override fun onAudioRouteChanged(routing: Int) {
            AppExecutors.executeOnMainThread {
                // Routing 0, 5 or 2 gives mute true and any other routing gives false; e.g.
                // routing 3 posts MuteTask with false.
                val mute = (0 == routing) || (5 == routing) || (2 == routing)
                AppExecutors.executeOnMainThread(MuteTask(AVEventDispatcher, mute))
                val mTag = tag2
            }
        }

        override fun onConnectionStateChanged(state: Int, reason: Int) {
            val mTag = tag2
            LogEvent("onConnectionStateChanged").apply {
                put("state", state)
                put("reason", reason)
                AVLogClient.getInstance().writeLog(this)
            }

            // The join-success reason starts the call and reason 9 ends it; every other reason is
            // forwarded along with its state.
            if (Constants.CONNECTION_CHANGED_JOIN_SUCCESS == reason) {
                AppExecutors.executeOnMainThread(CallStartTask(AVEventDispatcher))
            } else if (9 == reason) {
                // Unlike the other branches, this calls the dispatcher directly on the callback's
                // thread.
                AVEventDispatcher.onCallEnded()
            } else {
                AppExecutors.executeOnMainThread(ConnectionStateTask(AVEventDispatcher, state, reason))
            }
        }

        override fun onError(err: Int) {
            val mTag = tag2
            // Both the toast and the listener call run on the callback's thread.
            showToast("AVRoom rtc error: code=${err}")
            AVEventDispatcher.listener?.onError(err)
        }

        override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            AppExecutors.executeOnMainThread {
                val mTag = tag2
                AppExecutors.executeOnMainThread(ChannelJoinTask(AVEventDispatcher, channel, uid))
            }
        }

        override fun onLeaveChannel(stats: RtcStats?) {
            val mTag = tag2
            // Ends the call before logging; a null stats logs a null duration.
            AVEventDispatcher.onCallEnded()

            val totalDuration = stats?.totalDuration
            LogEvent("onLeaveChannel").apply {
                put("stats", totalDuration)
            }.run {
                AVLogClient.getInstance().writeLog(this)
            }
        }

        override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
            AppExecutors.executeOnMainThread {
                // Unlike onAudioVolumeIndication, uid 0 is passed on as "0", not mapped to the
                // local uid.
                val userId = uid.toString()
                AVEventDispatcher.onNetworkQuality(userId, txQuality, rxQuality)
            }
        }

        override fun onRejoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            val mTag = tag2
            // Same ChannelJoinTask as a first join, but posted once instead of from a nested
            // main-thread task.
            AppExecutors.executeOnMainThread(ChannelJoinTask(AVEventDispatcher, channel, uid))
        }

        override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
            AppExecutors.executeOnMainThread {
                LogEvent("onRemoteAudioStateChanged").apply {
                    put("fuid", uid)
                    put("state", state)
                    put("reason", reason)
                }.run {
                    AVLogClient.getInstance().writeLog(this)
                }
                // Only two state and reason pairs change mute: (0, 5) reports muted and (2, 6)
                // unmuted; every other pair is only logged.
                if (state == 0 && reason == 5) {
                    AVEventDispatcher.onUserMuted(uid.toString(), true)
                } else if (state == 2 && reason == 6) {
                    AVEventDispatcher.onUserMuted(uid.toString(), false)
                }
            }
        }

        override fun onRtcStats(stats: RtcStats?) {
            AppExecutors.executeOnMainThread {
                // A null stats or null totalDuration becomes 0, so the listener still gets a time
                // of 0.
                val callDuration = stats?.totalDuration?.toLong() ?: 0L

                AVEventDispatcher.listener?.onTimeChanged(callDuration)
            }
        }

        override fun onTokenPrivilegeWillExpire(token: String?) {
            val mTag = tag2
            // Only the voice room's controller renews its token; other listeners don't hold one.
            if (token != null) (AVEventDispatcher.listener as? RoomViewController)?.onTokenWillExpire(token)
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            AppExecutors.executeOnMainThread {
                val userId = uid.toString()
                val mTag = tag2
                AVEventDispatcher.onUserJoined(userId)
            }
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            AppExecutors.executeOnMainThread {
                val mTag = tag2
                // Only offline reasons 0 and 2 end that user's call; any other reason is ignored.
                if (reason == 0 || reason == 2) {
                    AppExecutors.executeOnMainThread(UserCallEndTask(AVEventDispatcher, uid.toString()))
                }
            }
        }
    }

    /**
     * RTM channel events; file, image and attribute events have empty bodies.
     */
    val rtmListener: RtmChannelListener = object : RtmChannelListener {
        override fun onFileMessageReceived(rtmFileMessage: RtmFileMessage?, rtmChannelMember: RtmChannelMember?) {
        }

        override fun onAttributesUpdated(attributeList: List<RtmChannelAttribute>?) {
        }

        override fun onMemberJoined(rtmChannelMember: RtmChannelMember) {
            val mTag = tag2
            rtmChannelMember.userId
        }

        override fun onMemberCountUpdated(count: Int) {
            // The RTM member count is the only channel event forwarded (to the room's online
            // count); member join and leave events only read the userId.
            AppExecutors.executeOnMainThread { (AVEventDispatcher.listener as? RoomViewController)?.onOnlineCountChanged(count) }
        }

        override fun onMemberLeft(rtmChannelMember: RtmChannelMember) {
            val mTag = tag2
            rtmChannelMember.userId
        }

        override fun onImageMessageReceived(rtmImageMessage: RtmImageMessage?, rtmChannelMember: RtmChannelMember?) {
            //NOOP
        }

        override fun onMessageReceived(message: RtmMessage?, member: RtmChannelMember?) {
            // The RTM text is parsed once, and the same JsonData is logged and wrapped in
            // AVRoomMessage.
            val jsonData = JsonData.create(message?.text)
            val roomMessage = AVRoomMessage(jsonData)
            LogEvent("onMessageReceived").apply {
                put("messageBody", jsonData)
            }.run {
                AVLogClient.getInstance().writeLog(this)
            }

            val mTag = tag2
            // Only the dispatch is posted to the main thread; parsing and logging run on the RTM
            // callback thread.
            AppExecutors.executeOnMainThread(MessageReceivedTask(AVEventDispatcher, roomMessage))
        }
    }
}
