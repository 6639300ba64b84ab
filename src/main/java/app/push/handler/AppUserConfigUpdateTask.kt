package app.push.handler

import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.event.AppUserConfigUpdateEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import `in`.srain.cube.request.JsonData

/**
 * Acknowledges at once, then loads the push's "data" object into UserExtra.
 */
class AppUserConfigUpdateTask(private val jsonData: JsonData) : ServerPushEvent(jsonData) {
    override fun onEventReceived() {
        sendReceipt()

        UserExtra.getInstance().updateFromConfig(jsonData.optJson("data"))
        // Posted after the update so subscribers read the refreshed config.
        AppUserConfigUpdateEvent().post()
    }
}
