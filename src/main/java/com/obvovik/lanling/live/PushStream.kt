/*
 * Manages one live-stream push task for a fixed taskId. start2 builds the task info from the
 * layout rect and anchor parameters, then asks the engine to add it. stop asks the engine to
 * remove it. taskInfo being non-null is the running flag: it is set before the add request and
 * cleared on any add failure or on stop. Results come back as status strings through
 * StatusCallback, either from the engine's asynchronous callbacks or immediately when the engine
 * call returns nonzero.
 */
package com.obvovik.lanling.live

import android.graphics.Rect
import android.util.Log
import app.context.CommonHelper
import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo
import rtc.live.PushStreamParams

/**
 * 对一次推流任务的管理
 *
 * 同一个taskId同一时间内只能有一个任务
 * @param taskId 推流任务Id
 * @param layoutRect 推流内容的背景区域的WH
 * @param anchorParams 推流主播（有视频的人）的参数
 */
class PushStream(
    internal val taskId: String,
    internal val layoutRect: Rect,
    internal val anchorParams: PushStreamParams,
    internal val callback: StatusCallback) {

    /**
     * 网易推流对象
     */
    internal var taskInfo: NERtcLiveStreamTaskInfo? = null
    private var url: String? = null
    /**
     * True from the start of start2 until stop or an add failure. Note that it can be true while
     * the add is still pending.
     */
    internal val isActive get() = taskInfo != null

    internal fun stop() {
        if (taskInfo != null) {
            // Cleared before the removal request, so isActive turns false and start2 may run again
            // even if the removal later fails.
            taskInfo = null
            val ret = LiveManager.instance.withEngine {
                removeLiveStreamTask(taskId, object : DeleteLiveTaskCallback {
                    override fun onDeleteLiveStreamTask(taskId: String?, error: Int) {
                        if (error == 0) {
                            callback.onStatus("remove_task_success")
                        } else {
                            callback.onStatus("remove_task_failed")
                        }
                    }
                })
            }
            // A nonzero return is treated as a synchronous failure, separate from the error
            // reported through onDeleteLiveStreamTask.
            if (ret != 0) {
                callback.onStatus("remove_task_failed")
            }
        }
    }

    fun start2(url: String,layoutName: String?) {
        // Prevents a second task under the same taskId; the caller learns of it only via the
        // "task_running" status.
        if (isActive) {
            callback.onStatus("task_running")
            return
        }
        this.url = url

        // The layout is created first and then given the anchor's transcoding user, so
        // userTranscodingList must be set on that layout object.
        taskInfo = LiveManager.createTaskInfo(taskId,url).apply {
            layout=LiveManager.createLayout(layoutRect,layoutName)
            layout.userTranscodingList=LiveManager.createTranscodingUser(anchorParams)
        }
        Log.d("live-log", "start($url)")
        Log.d("live-log", "layoutRect${layoutRect.toShortString()}")
        Log.d("live-log", "anchorParams${anchorParams.rect.toShortString()}")
        val ret = LiveManager.instance.withEngine {
            addLiveStreamTask(
                taskInfo,
                object : AddLiveTaskCallback {
                    override fun onAddLiveStreamTask(taskId: String?, error: Int) {
                        CommonHelper.logErrorValue("addLiveStreamTask", error, "ne-live")
                        if (error == 0) {
                            callback.onStatus("add_task_success")
                        } else {
                            // An asynchronous add failure resets the running flag, allowing a
                            // retry through start2.
                            taskInfo = null
                            callback.onStatus("add_task_failed")
                        }
                    }
                })
        }
        CommonHelper.logErrorValue("addLiveStreamTask ret", ret, "ne-live")
        if (ret != 0) {
            // Same reset when the engine call itself rejects the request.
            taskInfo = null
            callback.onStatus("add_task_failed")
        }
    }

    fun interface StatusCallback {
        /**
         * "add_task_success" 添加任务成功回调。
         * "add_task_failed" 添加任务失败回调。
         * "remove_task_success" 删除任务成功回调。
         * "remove_task_failed" 删除任务失败回调。
         * "update_task_success" 更新任务成功回调。
         * "update_task_failed" 更新任务失败回调。
         * "task_running" 正在推流中。
         */
        fun onStatus(status: String)
    }
}
