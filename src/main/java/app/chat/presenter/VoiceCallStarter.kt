/*
 * Parses call parameters from the JSON response. Valid parameters open the voice call screen on
 * the presenter's activity with the chat's source, while invalid ones only log a failure analytics
 * event.
 */
package app.chat.presenter

import lib.base.core.callback.ResultConsumer
import app.util.ViewUtils
import chat.intent.ChatIntentModel
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import `in`.srain.cube.request.JsonData

internal class VoiceCallStarter<T : ChatMessagePresenter>(
    private val owner: T,
    private val chatModel: ChatIntentModel
) : ResultConsumer<JsonData> {

    override fun accept(data: JsonData) {
        val params = CallParams.fromJson(data)
        if (params.isInvalid()) {
            ViewUtils.logEvent(ViewUtils.newEvent("voice_call_get_call_param_request_failure"))
        } else {
            Router.getInstance().openVoiceCall(
                owner.activity,
                params,
                chatModel.fromType,
                true
            )
        }
    }


}
