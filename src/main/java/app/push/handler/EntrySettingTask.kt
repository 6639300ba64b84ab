package app.push.handler

import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.event.main.EntrySettingEvent
import `in`.srain.cube.request.JsonData

/**
 * Acknowledges the push, then posts an EntrySettingEvent carrying a new Any() instance and the
 * payload's "matchSetting" object.
 */
class EntrySettingTask(private val jsonData: JsonData) : ServerPushEvent(jsonData) {
    override fun onEventReceived() {
        sendReceipt()

        EntrySettingEvent(Any(), jsonData.optJson("matchSetting")).post()
    }
}
