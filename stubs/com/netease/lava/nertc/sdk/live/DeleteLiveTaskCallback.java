// Stand-in for the NetEase NERTC SDK (com.netease.lava), which is not served (native only): nothing is
// captured, pushed or rendered; init, join and leave succeed and fire the callbacks the app waits for.
package com.netease.lava.nertc.sdk.live;

/** Result of deleteLiveStreamTask (error 0 = success). */
public interface DeleteLiveTaskCallback {
    void onDeleteLiveStreamTask(String taskId, int error);
}
