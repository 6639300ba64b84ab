/*
 * Fans each engine callback out to every registered RTCCallbackAdapter, making one adapter usable
 * as the engine's single listener while several listeners receive its events. addCallback fills an
 * insertion-ordered set, and each override forwards its arguments unchanged to each member in
 * registration order. Nothing is filtered or transformed, nullable arguments included. An
 * exception thrown by one listener propagates and stops delivery to the listeners after it.
 */
package com.obvovik.lanling.live

import android.graphics.Rect
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo
import rtc.live.RTCCallbackAdapter

/**
 * 把收到的NERtc回调逐个分发给所有已注册的回调
 */
class MyNERtcCallbackCollection : RTCCallbackAdapter() {

    /**
     * Created on first access. LinkedHashSet keeps registration order for dispatch and ignores a
     * listener that is already present by equals, so registering the same instance twice delivers
     * each event to it only once.
     */
    val collection: MutableSet<RTCCallbackAdapter> by lazy { LinkedHashSet<RTCCallbackAdapter>() }

    /**
     * Nothing here removes listeners. Call this outside of dispatch, because forEach walks a
     * LinkedHashSet iterator that fails fast if the set changes mid-iteration.
     */
    fun addCallback(callback: RTCCallbackAdapter) {
        collection.add(callback)
    }

    /**
     * Each override follows this pattern: same method, same arguments, every listener. With an
     * empty set, an event is silently dropped.
     */
    override fun onAudioDeviceChanged(selected: Int) {
        collection.forEach {
            it.onAudioDeviceChanged(selected)
        }
    }

    override fun onAudioDeviceStateChange(deviceType: Int, deviceState: Int) {
        collection.forEach {
            it.onAudioDeviceStateChange(deviceType, deviceState)
        }
    }

    override fun onAudioEffectFinished(effectId: Int) {
        collection.forEach {
            it.onAudioEffectFinished(effectId)
        }
    }

    override fun onAudioMixingStateChanged(reason: Int) {
        collection.forEach {
            it.onAudioMixingStateChanged(reason)
        }
    }

    override fun onAudioMixingTimestampUpdate(timestampMs: Long) {
        collection.forEach {
            it.onAudioMixingTimestampUpdate(timestampMs)
        }
    }

    override fun onAudioRecording(code: Int, filePath: String?) {
        collection.forEach {
            it.onAudioRecording(code, filePath)
        }
    }

    /**
     * The Rect reference, possibly null, is handed to every listener as is, so a listener that
     * mutates it changes what later listeners see.
     */
    override fun onCameraExposureChanged(rect: Rect?) {
        collection.forEach {
            it.onCameraExposureChanged(rect)
        }
    }

    override fun onCameraFocusChanged(rect: Rect?) {
        collection.forEach {
            it.onCameraFocusChanged(rect)
        }
    }

    override fun onClientRoleChange(oldRole: Int, newRole: Int) {
        collection.forEach {
            it.onClientRoleChange(oldRole, newRole)
        }
    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
        collection.forEach {
            it.onConnectionStateChanged(state, reason)
        }
    }

    override fun onConnectionTypeChanged(newConnectionType: Int) {
        collection.forEach {
            it.onConnectionTypeChanged(newConnectionType)
        }
    }

    /**
     * Delivered in the same order as every other event, so listeners registered earlier always
     * react to a disconnect first.
     */
    override fun onDisconnect(reason: Int) {
        collection.forEach {
            it.onDisconnect(reason)
        }
    }

    override fun onError(code: Int) {
        collection.forEach {
            it.onError(code)
        }
    }

    override fun onFirstAudioDataReceived(uid: Long) {
        collection.forEach {
            it.onFirstAudioDataReceived(uid)
        }
    }

    override fun onFirstAudioFrameDecoded(uid: Long) {
        collection.forEach {
            it.onFirstAudioFrameDecoded(uid)
        }
    }

    override fun onFirstVideoDataReceived(uid: Long) {
        collection.forEach {
            it.onFirstVideoDataReceived(uid)
        }
    }

    override fun onFirstVideoFrameDecoded(uid: Long, width: Int, height: Int) {
        collection.forEach {
            it.onFirstVideoFrameDecoded(uid, width, height)
        }
    }

    /**
     * All four values are passed through untouched. Any interpretation of result, such as success
     * versus failure, is left to each listener.
     */
    override fun onJoinChannel(result: Int, channelId: Long, elapsed: Long, uid: Long) {
        collection.forEach {
            it.onJoinChannel(result, channelId, elapsed, uid)
        }
    }

    override fun onLeaveChannel(result: Int) {
        collection.forEach {
            it.onLeaveChannel(result)
        }
    }

    /**
     * Both strings may be null and are forwarded without checks.
     */
    override fun onLiveStreamState(taskId: String?, pushUrl: String?, liveState: Int) {
        collection.forEach {
            it.onLiveStreamState(taskId, pushUrl, liveState)
        }
    }

    override fun onLocalAudioVolumeIndication(volume: Int) {
        collection.forEach {
            it.onLocalAudioVolumeIndication(volume)
        }
    }

    override fun onReJoinChannel(result: Int, channelId: Long) {
        collection.forEach {
            it.onReJoinChannel(result, channelId)
        }
    }

    override fun onReconnectingStart() {
        collection.forEach {
            it.onReconnectingStart()
        }
    }

    override fun onRecvSEIMsg(uid: Long, seiMsg: String?) {
        collection.forEach {
            it.onRecvSEIMsg(uid, seiMsg)
        }
    }

    /**
     * The same array instance, or null, goes to every listener. Its contents are not copied per
     * listener.
     */
    override fun onRemoteAudioVolumeIndication(audioVolumeInfos: Array<out NERtcAudioVolumeInfo>?, totalVolume: Int) {
        collection.forEach {
            it.onRemoteAudioVolumeIndication(audioVolumeInfos, totalVolume)
        }
    }

    override fun onUserAudioMute(uid: Long, muted: Boolean) {
        collection.forEach {
            it.onUserAudioMute(uid, muted)
        }
    }

    override fun onUserAudioStart(uid: Long) {
        collection.forEach {
            it.onUserAudioStart(uid)
        }
    }

    override fun onUserAudioStop(uid: Long) {
        collection.forEach {
            it.onUserAudioStop(uid)
        }
    }

    override fun onUserJoined(uid: Long) {
        collection.forEach {
            it.onUserJoined(uid)
        }
    }

    override fun onUserLeave(uid: Long, reason: Int) {
        collection.forEach {
            it.onUserLeave(uid, reason)
        }
    }

    override fun onUserSubStreamVideoStart(uid: Long, maxProfile: Int) {
        collection.forEach {
            it.onUserSubStreamVideoStart(uid, maxProfile)
        }
    }

    override fun onUserSubStreamVideoStop(uid: Long) {
        collection.forEach {
            it.onUserSubStreamVideoStop(uid)
        }
    }

    override fun onUserVideoMute(uid: Long, muted: Boolean) {
        collection.forEach {
            it.onUserVideoMute(uid, muted)
        }
    }

    override fun onUserVideoProfileUpdate(uid: Long, maxProfile: Int) {
        collection.forEach {
            it.onUserVideoProfileUpdate(uid, maxProfile)
        }
    }

    override fun onUserVideoStart(uid: Long, maxProfile: Int) {
        collection.forEach {
            it.onUserVideoStart(uid, maxProfile)
        }
    }

    override fun onUserVideoStop(uid: Long) {
        collection.forEach {
            it.onUserVideoStop(uid)
        }
    }

    override fun onVideoDeviceStageChange(deviceState: Int) {
        collection.forEach {
            it.onVideoDeviceStageChange(deviceState)
        }
    }

    override fun onWarning(code: Int) {
        collection.forEach {
            it.onWarning(code)
        }
    }

    /**
     * Forwarded exactly like the engine events, so a room code reaches the same listeners in the
     * same order.
     */
    override fun handleRoomCode(code: Int) {
        collection.forEach {
            it.handleRoomCode(code)
        }
    }
}
