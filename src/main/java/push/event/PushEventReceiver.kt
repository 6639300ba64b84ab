package push.event

import app.core.ComponentManager
import app.deeplink.DeepLinkManager
import app.push2.PushEventListener
import app.util.KvStore
import app.util.ViewUtils
import `in`.srain.cube.request.JsonData
import logging.LogEvent

/**
 * Receives what the push agents report: the registered client id is kept per push type, a tapped
 * notification's payload link is opened (once the app's components are ready), and every callback
 * is logged.
 */
class PushEventReceiver private constructor() : PushEventListener {

    override fun onRegisterSuccess(pushType: String, clientID: String) {
        log("register_success", pushType, clientID)
        val kv = KvStore.MmkvFactory.getDefaultKv()
        kv.putString("push_client_id_$pushType", clientID)
        kv.apply()
    }

    override fun onRegisterFail(pushType: String, clientID: String) {
        log("register_fail", pushType, clientID)
    }

    override fun onNotificationArrived(pushType: String, data: String) {
        log("notification_arrived", pushType, data)
    }

    override fun onNotificationClickData(pushType: String, data: String) {
        log("notification_click", pushType, data)
        // The payload is JSON with the link to open under "url"; a payload without one opens nothing.
        val url = JsonData.create(data).optString("url")
        if (url.isEmpty()) return
        ComponentManager.getInstance().runWhenInitialized { openUrl(url) }
    }

    override fun onPassThroughMessage(pushType: String, data: String) {
        log("pass_through", pushType, data)
    }

    private fun log(op: String, pushType: String, value: String?) {
        val event = LogEvent("push-event")
        event.put("op", op)
        event.put("type", pushType)
        event.put("value", value)
        event.send()
    }

    companion object {
        private val instance = PushEventReceiver()

        @JvmStatic
        fun getInstance(): PushEventReceiver = instance

        /** Opens a tapped notification's link from the app's context. */
        @JvmStatic
        fun openUrl(url: String) {
            DeepLinkManager.getInstance().openUrl(ViewUtils.getAppContext(), url)
        }
    }
}
