// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc), which is not served (native only): nothing is captured,
// sent or rendered; joining and leaving succeed and fire the callbacks the app waits for.
package io.agora.rtc;

/** Engine callbacks; every method is a no-op unless overridden. */
public abstract class IRtcEngineEventHandler {
    /** Call statistics handed to onLeaveChannel / onRtcStats. */
    public static class RtcStats {
        public int totalDuration;
        public int users;
        public int txBytes;
        public int rxBytes;
    }

    /** One speaker of onAudioVolumeIndication; uid 0 is the local user. */
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
        public int vad;
        public String channelId;
    }

    /** One detected face of onFacePositionChanged. */
    public static class AgoraFacePositionInfo {
        public int x;
        public int y;
        public int width;
        public int height;
        public int distance;
    }

    public void onWarning(int warn) {}
    public void onError(int err) {}
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {}
    public void onLeaveChannel(RtcStats stats) {}
    public void onClientRoleChanged(int oldRole, int newRole) {}
    public void onUserJoined(int uid, int elapsed) {}
    public void onUserOffline(int uid, int reason) {}
    public void onConnectionStateChanged(int state, int reason) {}
    public void onTokenPrivilegeWillExpire(String token) {}
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {}
    public void onAudioRouteChanged(int routing) {}
    public void onAudioEffectFinished(int soundId) {}
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {}
    public void onRtcStats(RtcStats stats) {}
    public void onLocalAudioStateChanged(int state, int error) {}
    public void onLocalVideoStateChanged(int localVideoState, int error) {}
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {}
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {}
    public void onFacePositionChanged(int imageWidth, int imageHeight, AgoraFacePositionInfo[] vecFace) {}
}
