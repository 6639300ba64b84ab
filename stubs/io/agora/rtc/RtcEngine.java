// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc), which is not served (native only): nothing is captured,
// sent or rendered; joining and leaving succeed and fire the callbacks the app waits for (and, while in a
// channel, onRtcStats with the call's duration every two seconds).
package io.agora.rtc;

import android.content.Context;
import android.view.TextureView;

import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The engine. Engines of this process that join the same channel see each other (onUserJoined /
 * onUserOffline). Callbacks run on one background thread, like the SDK's own callback thread;
 * setCallbackExecutor(Runnable::run) makes them synchronous (for tests).
 */
public class RtcEngine {
    private static final ExecutorService DEFAULT_CALLBACKS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "agora-rtc-callbacks");
        t.setDaemon(true);
        return t;
    });
    private static volatile Executor callbackExecutor = DEFAULT_CALLBACKS;
    /** Ticks the in-call statistics (onRtcStats every two seconds, as the SDK reports them). */
    private static final java.util.concurrent.ScheduledExecutorService STATS =
            Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "agora-rtc-stats");
                t.setDaemon(true);
                return t;
            });
    private java.util.concurrent.ScheduledFuture<?> statsTicks;
    private static final Map<String, List<RtcEngine>> channels = new HashMap<>();

    private final IRtcEngineEventHandler handler;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private int channelProfile;
    private boolean speakerphone = true;
    private boolean localAudioMuted;
    private int playbackVolume = 100;
    private String channel;
    private int uid;
    private long joinedAt;
    private String recordingFile;
    private IVideoSource videoSource;
    private boolean videoEnabled;
    private VideoEncoderConfiguration encoderConfiguration;
    private final IAudioEffectManager effects = new IAudioEffectManager() {
        @Override
        public int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain,
                boolean publish) {
            if (filePath == null) return -Constants.ERR_INVALID_ARGUMENT;
            post(() -> handler.onAudioEffectFinished(soundId));
            return Constants.ERR_OK;
        }

        @Override
        public int stopAllEffects() {
            return Constants.ERR_OK;
        }
    };

    protected RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        if (appId == null || appId.isEmpty()) throw new IllegalArgumentException("appId is empty");
        return new RtcEngine(handler == null ? new IRtcEngineEventHandler() {} : handler);
    }

    public static void setCallbackExecutor(Executor executor) {
        callbackExecutor = executor == null ? DEFAULT_CALLBACKS : executor;
    }

    public static TextureView CreateTextureView(Context context) {
        return new TextureView(context);
    }

    private void post(Runnable r) {
        callbackExecutor.execute(r);
    }

    public int setLogFile(String filePath) {
        return Constants.ERR_OK;
    }

    public int setLogFilter(int filter) {
        return Constants.ERR_OK;
    }

    public int setChannelProfile(int profile) {
        this.channelProfile = profile;
        return Constants.ERR_OK;
    }

    public synchronized int setClientRole(int role) {
        if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        int old = clientRole;
        clientRole = role;
        if (channel != null && old != role) post(() -> handler.onClientRoleChanged(old, role));
        return Constants.ERR_OK;
    }

    /** Joins channelName as uid (0 = pick one); onJoinChannelSuccess follows. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) return -Constants.ERR_INVALID_ARGUMENT;
        channelToken = token;
        List<RtcEngine> others;
        synchronized (RtcEngine.class) {
            if (channel != null) return -Constants.ERR_REFUSED;
            channel = channelName;
            uid = optionalUid != 0 ? optionalUid : (int) (Math.random() * Integer.MAX_VALUE) + 1;
            joinedAt = System.currentTimeMillis();
            List<RtcEngine> members = channels.computeIfAbsent(channelName, k -> new ArrayList<>());
            others = new ArrayList<>(members);
            members.add(this);
        }
        final int myUid = uid;
        if (videoSource != null) {
            videoSource.onInitialize();
            videoSource.onStart();
        }
        post(() -> {
            handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTING, 0);
            handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, Constants.CONNECTION_CHANGED_JOIN_SUCCESS);
            handler.onJoinChannelSuccess(channelName, myUid, 0);
            for (RtcEngine other : others) handler.onUserJoined(other.uid, 0);
        });
        for (RtcEngine other : others) other.post(() -> other.handler.onUserJoined(myUid, 0));
        final long since = joinedAt;
        statsTicks = STATS.scheduleAtFixedRate(() -> {
            IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = (int) ((System.currentTimeMillis() - since) / 1000);
            post(() -> handler.onRtcStats(stats));
        }, 2, 2, java.util.concurrent.TimeUnit.SECONDS);
        return Constants.ERR_OK;
    }

    /** The token last handed to joinChannel or renewToken. */
    private volatile String channelToken;

    /** Takes a fresh token for the joined channel; ERR_OK, or -ERR_INVALID_ARGUMENT for an empty one. */
    public int renewToken(String token) {
        if (token == null || token.isEmpty()) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        channelToken = token;
        return Constants.ERR_OK;
    }

    public int leaveChannel() {
        String left;
        int myUid;
        long duration;
        List<RtcEngine> others;
        synchronized (RtcEngine.class) {
            if (channel == null) return Constants.ERR_OK;
            left = channel;
            myUid = uid;
            duration = (System.currentTimeMillis() - joinedAt) / 1000;
            List<RtcEngine> members = channels.get(left);
            members.remove(this);
            if (members.isEmpty()) channels.remove(left);
            others = new ArrayList<>(members);
            channel = null;
            statsTicks.cancel(false);
        }
        recordingFile = null;
        if (videoSource != null) videoSource.onStop();
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) duration;
        stats.users = others.size() + 1;
        post(() -> {
            handler.onLeaveChannel(stats);
            handler.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, Constants.CONNECTION_CHANGED_LEAVE_CHANNEL);
        });
        for (RtcEngine other : others) other.post(() -> other.handler.onUserOffline(myUid, Constants.USER_OFFLINE_QUIT));
        return Constants.ERR_OK;
    }

    /** Channel joined, or null. */
    public synchronized String getCurrentChannel() {
        return channel;
    }

    /** Remembers the file name only: no audio is recorded. */
    public int startAudioRecording(String filePath, int sampleRate, int quality) {
        if (channel == null) return -Constants.ERR_NOT_READY;
        recordingFile = filePath;
        return Constants.ERR_OK;
    }

    public int stopAudioRecording() {
        recordingFile = null;
        return Constants.ERR_OK;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        if (speakerphone != enabled) {
            speakerphone = enabled;
            post(() -> handler.onAudioRouteChanged(enabled ? 3 : 1));
        }
        return Constants.ERR_OK;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        return Constants.ERR_OK;
    }

    public IAudioEffectManager getAudioEffectManager() {
        return effects;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        if (volume < 0 || volume > 400) return -Constants.ERR_INVALID_ARGUMENT;
        playbackVolume = volume;
        return Constants.ERR_OK;
    }

    public int adjustRecordingSignalVolume(int volume) {
        if (volume < 0 || volume > 400) return -Constants.ERR_INVALID_ARGUMENT;
        return Constants.ERR_OK;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return Constants.ERR_OK;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    /** Accepted; no volume is ever reported because nobody speaks. */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return Constants.ERR_OK;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return canvas == null ? -Constants.ERR_INVALID_ARGUMENT : Constants.ERR_OK;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        this.encoderConfiguration = configuration;
        return Constants.ERR_OK;
    }

    public boolean setVideoSource(IVideoSource source) {
        if (videoSource != null && videoSource != source) videoSource.onDispose();
        videoSource = source;
        return true;
    }

    public int enableVideo() {
        videoEnabled = true;
        return Constants.ERR_OK;
    }

    public static synchronized void destroy() {
    }
}
