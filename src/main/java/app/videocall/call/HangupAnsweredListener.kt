package app.videocall.call

import app.request.LifecycleListener
import lib.base.core.util.task.TaskRunner
import `in`.srain.cube.request.FailData

/**
 * The server answered the hangup report (or it failed): only now does the call count as ended
 * there, so the after-call dialogs, which ask what the call earned, are shown from here.
 */
class HangupAnsweredListener(private val controller: VideoCallViewController) : LifecycleListener<Any> {
    override fun onRequestFinish(data: Any) {
        TaskRunner.runAsync(HangupTask(controller), HangupCallback(controller))
    }

    override fun onRequestFail(failData: FailData) {
        TaskRunner.runAsync(HangupTask(controller), HangupCallback(controller))
    }
}
