/*
 * Receives the voice call parameters as JSON and logs a failure event when they are invalid;
 * otherwise it opens the voice call screen with the stored source and closes the dialog. When the
 * dialog has no activity, neither step happens and the dialog stays open.
 */
package app.chat.dialog2

import app.common.ui.ext.behaviorEvent
import app.common.ui.ext.logBehavior
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import `in`.srain.cube.request.JsonData
import lib.base.core.callback.ResultConsumer

class CallParamConsumer<T>(private val dialog: CallOutDialog) : ResultConsumer<JsonData> {
    override fun accept(data: JsonData) {
        val params =
            CallParams.fromJson(data)
        if (params.isInvalid()) {
            logBehavior(behaviorEvent("voice_call_get_call_param_request_failure"))
        } else {
            dialog.activity?.also {
                Router.getInstance().openVoiceCall(it, params, CallOutDialog.fromSource, true)
                dialog.dismissDialog()
            }
        }
    }
}
