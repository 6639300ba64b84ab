/*
 * Turns a call-parameter result into a voice-call screen opened from the presenter's activity,
 * passing the chat's fromType along.
 */
package app.chat.events

import chat.intent.ChatIntentModel
import app.util.ViewUtils
import com.obvovik.lanling.feature.chat.presenter.ChatPresenter
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import `in`.srain.cube.request.JsonData
import lib.base.core.callback.ResultConsumer

class CallParamsConsumer(
    private val presenter: ChatPresenter, private val intentModel: ChatIntentModel
) : ResultConsumer<Any?> {
    override fun accept(obj: Any?) {
        // The cast throws if the result is null or is not JsonData.
        val callParams = CallParams.fromJson(obj as JsonData)
        // An invalid call payload logs a failure event and never opens the call screen.
        if (callParams.isInvalid()) {
            ViewUtils.logEvent(ViewUtils.createEvent("voice_call_get_call_param_request_failure"))
            return
        }
        Router.getInstance().openVoiceCall(presenter.activity, callParams, intentModel.fromType, true)
    }
}
