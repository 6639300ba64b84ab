/*
 * Adapter for the NERTC NERtcCallbackEx interface. Most callbacks get empty bodies, so a subclass
 * overrides only the events it needs and the rest are ignored. The class stays abstract because of
 * handleRoomCode, which every concrete subclass must implement. That method is declared here, not
 * inherited from NERtcCallbackEx, and nothing in this class calls it.
 */
package rtc.live

import android.graphics.Rect
import com.netease.lava.nertc.sdk.NERtcCallbackEx
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo

abstract class RTCCallbackAdapter : NERtcCallbackEx {
    override fun onWarning(warning: Int) {}
    override fun onAudioDeviceStateChange(
        operationType: Int,
        deviceType: Int
    ) {
    }

    override fun onAudioDeviceChanged(
        selectedDevice: Int
    ) {
    }


    override fun onFirstVideoDataReceived(uid: Long) {}
    override fun onFirstAudioDataReceived(uid: Long) {}
    override fun onAudioMixingStateChanged(reason: Int) {}
    override fun onAudioMixingTimestampUpdate(timestampMs: Long) {}
    override fun onAudioEffectFinished(effectId: Int) {}

    /**
     * Channel and remote-user events. The empty defaults keep no state, so a subclass that needs
     * join or leave results must override these.
     */
    override fun onJoinChannel(result: Int, channelId: Long, elapsed: Long, uid: Long) {}
    override fun onLeaveChannel(result: Int) {}
    override fun onReJoinChannel(result: Int, channelId: Long) {}
    override fun onUserJoined(uid: Long) {}
    override fun onUserLeave(uid: Long, reason: Int) {}
    override fun onUserVideoStart(uid: Long, maxProfile: Int) {}
    override fun onUserVideoStop(uid: Long) {}
    override fun onUserVideoMute(uid: Long, mute: Boolean) {}
    override fun onUserVideoProfileUpdate(uid: Long, maxProfile: Int) {}
    override fun onAudioRecording(code: Int, filePath: String?) {}
    override fun onLiveStreamState(tag: String?, taskId: String?, code: Int) {}
    override fun onVideoDeviceStageChange(cameraStage: Int) {}
    /**
     * Disconnect, error and connection-state events are also ignored by default, so a failure goes
     * unnoticed unless a subclass overrides them.
     */
    override fun onDisconnect(reason: Int) {}
    override fun onError(error: Int) {}
    override fun onConnectionStateChanged(state: Int, reason: Int) {}
    override fun onReconnectingStart() {}
    override fun onLocalAudioVolumeIndication(volume: Int) {}
    /**
     * userVolumes is declared nullable, so an override must handle null as well as an empty array.
     */
    override fun onRemoteAudioVolumeIndication(
        userVolumes: Array<out NERtcAudioVolumeInfo>?,
        totalVolume: Int
    ) {
    }

    override fun onClientRoleChange(oldRole: Int, newRole: Int) {}

    override fun onFirstVideoFrameDecoded(uid: Long, width: Int, height: Int) {
    }

    override fun onCameraFocusChanged(rect: Rect?) {
    }

    override fun onCameraExposureChanged(rect: Rect?) {
    }

    override fun onFirstAudioFrameDecoded(uid: Long) {

    }

    override fun onUserAudioStart(uid: Long) {
    }

    override fun onUserAudioStop(uid: Long) {
    }

    override fun onUserAudioMute(uid: Long, mute: Boolean) {
    }

    override fun onUserSubStreamVideoStart(uid: Long, maxProfile: Int) {
    }

    override fun onUserSubStreamVideoStop(uid: Long) {
    }

    override fun onConnectionTypeChanged(newConnectionType: Int) {
    }

    override fun onRecvSEIMsg(uid: Long, message: String?) {
    }

    /**
     * Has no caller in this class; each concrete subclass supplies its own handling of a room
     * code.
     */
    abstract fun handleRoomCode(code: Int)

    override fun onMediaRelayStatesChange(state: Int, channelName: String?) {
        TODO("Not yet implemented")
    }

    override fun onMediaRelayReceiveEvent(event: Int, code: Int, channelName: String?) {
        TODO("Not yet implemented")
    }
}
