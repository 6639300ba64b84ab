/*
 * Handles the single-user quick launch on the main thread. On a recommendation event it either
 * shows a queue toast and logs "no_boy", when there is no user or the call parameters are invalid,
 * or it logs success and starts a video call through VideoCallManager. CallParamsCallback opens
 * the voice call screen with the returned parameters or logs the failure reason. A separate
 * auto-click event simulates a tap on the dialog's checkRule view.
 */
package app.sollatix.ui

import android.widget.FrameLayout
import app.util.ViewUtils
import app.core.ToastHelper
import app.videocall.request.VideoCallManager
import com.obvovik.base.app.App
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.sollatix.QuickSollatixSingleLaunchAutoClickEvent
import com.obvovik.lanling.event.sollatix.QuickSollatixSingleRecommendEvent
import com.obvovik.lanling.feature.sollatix.fragment.QuickSollatixLaunchDialog
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import app.request.RequestCallback2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuickSollatixLaunchHandler(val dialog: QuickSollatixLaunchDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: QuickSollatixSingleRecommendEvent) {
        // Either condition alone selects this branch. Both branches log the same event name, told
        // apart by the "result" parameter.
        if (event.user.isNobody || event.callParams.isInvalid()) {
            ToastHelper.getInstance().showToast("当前搭讪排队中，请稍后再试～", true)
            val params = ViewUtils.newEvent("video_greeting_start_click")
            ViewUtils.putParam(params, "result", "no_boy")
            ViewUtils.logEvent(params)
        } else {
            val params = ViewUtils.newEvent("video_greeting_start_click")
            ViewUtils.putParam(params, "result", "success")
            ViewUtils.logEvent(params)
            // A new callback is made for each call, and it holds no reference to the dialog, so
            // the result is handled even if the dialog is gone.
            VideoCallManager.startCall(event.user.uid, event.callParams, CallParamsCallback())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: QuickSollatixSingleLaunchAutoClickEvent) {
        // performClick runs checkRule's click listener as if the view were tapped. requireView()
        // throws if the dialog's view no longer exists.
        dialog.requireView().findViewById<FrameLayout>(R.id.checkRule).performClick()
    }
    class CallParamsCallback : RequestCallback2<CallParams> {
        override fun onSuccess(callParams: CallParams) {
            // The application context is used because the callback holds no activity. The fixed
            // string and the true flag are passed on unchanged.
            Router.getInstance().openVoiceCall(
                App.getInstance().application,
                callParams,
                "videoCallSollatix",
                true
            )
        }

        override fun onError(error: Throwable) {
            val reason = error.message
            val params = ViewUtils.newEvent("video_call_get_call_param_request_failure")
            // A null error message is logged as an empty reason.
            ViewUtils.putParam(params, "reason", reason?: "")
            ViewUtils.logEvent(params)
        }
    }
}
