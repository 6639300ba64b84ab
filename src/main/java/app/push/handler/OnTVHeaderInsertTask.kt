package app.push.handler

import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.event.ontv.OnTVHeaderInsertEvent
import `in`.srain.cube.request.JsonData

/**
 * Extracts the "onTvInfo" object from the push, posts it in an OnTVHeaderInsertEvent, then sends
 * the receipt.
 */
class OnTVHeaderInsertTask(private val jsonData: JsonData) : ServerPushEvent(jsonData) {
    override fun onEventReceived() {
        val data = jsonData.optJson("onTvInfo")
        OnTVHeaderInsertEvent(data).post()
        sendReceipt()
    }
}
