package com.obvovik.lanling.live

import app.context.CommonHelper
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback

/**
 * 更新推流任务
 */
internal class UpdateLiveTaskFunction(
    private val stream: PushStream): (NERtcEx) -> Int {

    /**
     * The engine's return code is handed back so the caller can treat nonzero as the request not
     * being sent.
     */
    override fun invoke(it: NERtcEx): Int = it.updateLiveStreamTask(
            stream.taskInfo,
            object : UpdateLiveTaskCallback {
                override fun onUpdateLiveStreamTask(taskId: String?, error: Int) {
                    CommonHelper.logErrorValue("updateLiveStreamTask", error, "ne-live")
                    if (error == 0) {
                        stream.callback.onStatus("update_task_success")
                    } else {
                        // A failed update leaves the task running with its earlier layout, so
                        // taskInfo stays set and a later stop still removes the task.
                        stream.callback.onStatus("update_task_failed")
                    }
                }
            })
}
