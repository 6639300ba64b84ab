// Stand-in for the NetEase NERTC SDK (com.netease.lava), which is not served (native only): nothing is
// captured, pushed or rendered; init, join and leave succeed and fire the callbacks the app waits for.
package com.netease.lava.nertc.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The engine (one per process). Results are 0 on success; callbacks are posted to the main looper,
 * as the SDK delivers them on the main thread.
 */
public class NERtcEx extends NERtc {
    public static final int OK = 0;
    /** Engine not initialised / wrong state. */
    public static final int ERR_INVALID_OPERATION = 30005;
    public static final int ERR_INVALID_PARAM = 30003;
    public static final int ERR_ALREADY_IN_CHANNEL = 30100;

    private static final NERtcEx INSTANCE = new NERtcEx();
    private static final Map<String, Long> channelIds = new HashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private NERtcCallback callback;
    private boolean initialized;
    private final NERtcParameters parameters = new NERtcParameters();
    private NERtcVideoConfig videoConfig;
    private int audioProfile;
    private int audioScenario;
    private int channelProfile;
    private boolean localAudio;
    private boolean localVideo;
    private boolean localAudioMuted;
    private boolean previewing;
    private NERtcVideoCallback videoCallback;
    private NERtcVideoView localCanvas;
    private final Map<Long, NERtcVideoView> remoteCanvases = new HashMap<>();
    private String channel;
    private long uid;
    private final Set<String> liveTasks = new HashSet<>();

    protected NERtcEx() {
    }

    public static NERtcEx getInstance() {
        return INSTANCE;
    }

    private void post(Runnable r) {
        main.post(r);
    }

    private NERtcCallbackEx ex() {
        return callback instanceof NERtcCallbackEx ? (NERtcCallbackEx) callback : null;
    }

    public synchronized void init(Context context, String appKey, NERtcCallback callback, NERtcOption option)
            throws Exception {
        if (initialized) throw new IllegalStateException("NERtc already initialised");
        if (appKey == null || appKey.isEmpty() || callback == null) throw new IllegalArgumentException("appKey/callback");
        this.callback = callback;
        initialized = true;
        NERtcCallbackEx ex = ex();
        if (ex != null) post(() -> ex.onInit(OK));
    }

    public synchronized void release() {
        if (channel != null) leaveChannel();
        initialized = false;
        callback = null;
        videoCallback = null;
        localCanvas = null;
        remoteCanvases.clear();
        previewing = false;
        liveTasks.clear();
    }

    public synchronized void setParameters(NERtcParameters parameters) {
        this.parameters.setAll(parameters);
    }

    public synchronized int setAudioProfile(int profile, int scenario) {
        this.audioProfile = profile;
        this.audioScenario = scenario;
        return OK;
    }

    public synchronized int setLocalVideoConfig(NERtcVideoConfig config) {
        this.videoConfig = config;
        return OK;
    }

    public synchronized int setChannelProfile(int profile) {
        if (channel != null) return ERR_INVALID_OPERATION;
        this.channelProfile = profile;
        return OK;
    }

    public synchronized int enableLocalAudio(boolean enable) {
        localAudio = enable;
        return OK;
    }

    public synchronized int enableLocalVideo(boolean enable) {
        localVideo = enable;
        return OK;
    }

    public synchronized int muteLocalAudioStream(boolean mute) {
        if (!initialized) return ERR_INVALID_OPERATION;
        localAudioMuted = mute;
        return OK;
    }

    public synchronized void setVideoCallback(NERtcVideoCallback callback, boolean textureWithI420) {
        this.videoCallback = callback;
    }

    public synchronized int setupLocalVideoCanvas(NERtcVideoView view) {
        if (!initialized) return ERR_INVALID_OPERATION;
        localCanvas = view;
        return OK;
    }

    /** Binds a view to a remote user's video (nothing is rendered); null unbinds. */
    public synchronized int setupRemoteVideoCanvas(NERtcVideoView view, long uid) {
        if (!initialized) return ERR_INVALID_OPERATION;
        if (view == null) remoteCanvases.remove(uid); else remoteCanvases.put(uid, view);
        return OK;
    }

    public synchronized int startVideoPreview() {
        if (!initialized) return ERR_INVALID_OPERATION;
        previewing = true;
        return OK;
    }

    public synchronized int stopVideoPreview() {
        previewing = false;
        return OK;
    }

    public synchronized int switchCamera() {
        return initialized ? OK : ERR_INVALID_OPERATION;
    }

    public synchronized int joinChannel(String token, String channelName, long uid) {
        if (!initialized) return ERR_INVALID_OPERATION;
        if (channelName == null || channelName.isEmpty()) return ERR_INVALID_PARAM;
        if (channel != null) return ERR_ALREADY_IN_CHANNEL;
        channel = channelName;
        this.uid = uid != 0 ? uid : (long) (Math.random() * Integer.MAX_VALUE) + 1;
        long channelId;
        synchronized (channelIds) {
            channelId = channelIds.computeIfAbsent(channelName, k -> (long) channelIds.size() + 1);
        }
        NERtcCallback cb = callback;
        long myUid = this.uid;
        post(() -> {
            NERtcCallbackEx ex = cb instanceof NERtcCallbackEx ? (NERtcCallbackEx) cb : null;
            if (ex != null) ex.onConnectionStateChanged(3, 0);
            cb.onJoinChannel(OK, channelId, 0, myUid);
        });
        return OK;
    }

    public synchronized int leaveChannel() {
        if (channel == null) return ERR_INVALID_OPERATION;
        channel = null;
        liveTasks.clear();
        NERtcCallback cb = callback;
        if (cb != null) post(() -> cb.onLeaveChannel(OK));
        return OK;
    }

    public synchronized int subscribeRemoteAudioStream(long uid, boolean subscribe) {
        return channel == null ? ERR_INVALID_OPERATION : OK;
    }

    public synchronized int subscribeRemoteVideoStream(long uid, NERtcRemoteVideoStreamType type, boolean subscribe) {
        return channel == null ? ERR_INVALID_OPERATION : OK;
    }

    /** Accepted while in a channel; nothing is pushed to taskInfo.url. */
    public synchronized int addLiveStreamTask(NERtcLiveStreamTaskInfo taskInfo, AddLiveTaskCallback cb) {
        if (channel == null) return ERR_INVALID_OPERATION;
        if (taskInfo == null || taskInfo.taskId == null || taskInfo.url == null) return ERR_INVALID_PARAM;
        liveTasks.add(taskInfo.taskId);
        String id = taskInfo.taskId;
        if (cb != null) post(() -> cb.onAddLiveStreamTask(id, OK));
        return OK;
    }

    public synchronized int updateLiveStreamTask(NERtcLiveStreamTaskInfo taskInfo, UpdateLiveTaskCallback cb) {
        if (channel == null) return ERR_INVALID_OPERATION;
        if (taskInfo == null || taskInfo.taskId == null) return ERR_INVALID_PARAM;
        String id = taskInfo.taskId;
        int error = liveTasks.contains(id) ? OK : ERR_INVALID_PARAM;
        if (cb != null) post(() -> cb.onUpdateLiveStreamTask(id, error));
        return OK;
    }

    public synchronized int removeLiveStreamTask(String taskId, DeleteLiveTaskCallback cb) {
        if (channel == null) return ERR_INVALID_OPERATION;
        int error = liveTasks.remove(taskId) ? OK : ERR_INVALID_PARAM;
        if (cb != null) post(() -> cb.onDeleteLiveStreamTask(taskId, error));
        return OK;
    }
}
