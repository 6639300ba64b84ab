/*
 * Finishes the video call path after the online check. An error is logged with its message as the
 * reason, empty when there is none, and leaves the dialog open. Success opens the video call
 * screen if the dialog still has an activity, and dismisses the dialog in either case.
 */
package app.chat.dialog2

import app.common.ui.ext.addBehaviorParam
import app.common.ui.ext.behaviorEvent
import app.common.ui.ext.logBehavior
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import app.request.RequestCallback2

class CallStatusCallback(val callOutDialog: CallOutDialog) : RequestCallback2<CallParams> {
    override fun onError(e: Throwable) {
        val event = behaviorEvent("video_call_get_call_param_request_failure")
        addBehaviorParam(event, "reason", e.message.orEmpty())
        logBehavior(event)
    }

    override fun onSuccess(params: CallParams) {
        callOutDialog.activity?.also {
            Router.getInstance().openVideoCall(it, params as CallParams, CallOutDialog.fromSource, true)
        }
        callOutDialog.dismissDialog()
    }
}
