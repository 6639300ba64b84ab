/*
 * Receives the voice call parameter response and parses it into CallParams. It then either records
 * a failure event or opens the voice call screen on the top activity.
 */
package app.chatroom.message

import app.util.ViewUtils
import com.obvovik.base.app.App
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import `in`.srain.cube.request.JsonData
import lib.base.core.callback.ResultConsumer

object VoiceCallStarter : ResultConsumer<JsonData> {

    override fun accept(data: JsonData) {
        val params = CallParams.fromJson(data)
        // Invalid parameters stop here after the tracking event, and no screen is opened.
        if (params.isInvalid()) {
            ViewUtils.track(ViewUtils.createEvent("voice_call_get_call_param_request_failure"))
        } else {
            // When there is no top activity, the call screen is not opened and nothing is tracked.
            App.getInstance().topActivity?.let { activity ->
                Router.instance.openVoiceCall(
                    activity,
                    params,
                    "main_conversation_call_list",
                    true
                )
            }
        }
    }

}
