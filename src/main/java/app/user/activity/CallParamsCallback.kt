/*
 * Handles the result of a call parameters request on the profile screen. On success it opens a
 * video call through the router with the returned parameters. On failure it reports a perf event
 * that carries the error message as its reason.
 */
package app.user.activity

import app.request.RequestCallback2
import app.util.ViewUtils
import com.obvovik.lanling.feature.user.UserActivity
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams

class CallParamsCallback(private val activity: UserActivity): RequestCallback2<CallParams> {
    override fun onError(throwable: Throwable) {
        // A throwable without a message is still reported, with an empty reason.
        throwable.message.orEmpty().also {
            ViewUtils.newPerfEvent("video_call_get_call_param_request_failure")
                .apply { ViewUtils.putParam(this, "reason", it) }
                .apply { ViewUtils.report(this) }
        }
    }

    override fun onSuccess(callParams: CallParams) {
        Router.getInstance().openVideoCall(activity, callParams, "goddess_profile", true, null, false)
    }

}
