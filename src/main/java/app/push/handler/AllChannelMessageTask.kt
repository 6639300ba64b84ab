/*
 * Handles a server push for an all-channel message. Unless allShow is set, every key in
 * visibleCondition must equal the user's extra config value for that key. Only then is an
 * AllChannelMessageItem built from the payload and posted for enqueueing, and only if its
 * countdown is not server-expired. A receipt is sent in every case.
 */
package app.push.handler

import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.event.chat.AllChannelMessageEnqueueEvent
import com.obvovik.lanling.feature.chat.model.boardcast.AllChannelMessageItem
import com.obvovik.lanling.feature.user.model.UserExtra
import `in`.srain.cube.request.JsonData

class AllChannelMessageTask(private val jsonData: JsonData) : ServerPushEvent(jsonData) {
    override fun onEventReceived() {
        // The do-while(false) runs once; a break skips ahead to the receipt.
        do {
            val userExtra = UserExtra.getInstance().extraConfig
            var enqueue = true
            // With no user extra config, the filter is skipped and the message passes.
            if (!allShow && userExtra != null) {
                val conditionKeys = visibleCondition.keys()
                while (conditionKeys.hasNext()) {
                    val conditionKey = conditionKeys.next()
                    // The first mismatching key rejects the message, and no further keys are
                    // checked.
                    if (visibleCondition.optJson(conditionKey).rawData != userExtra[conditionKey]) {
                        enqueue = false
                        break
                    }
                }
            }
            if (!enqueue) {
                break
            }
            val allChannelMessageItem = AllChannelMessageItem(jsonData)
            // An expired item is dropped silently, but the receipt below still goes out.
            if (!allChannelMessageItem.countDown.isExpiredByServers) {
                AllChannelMessageEnqueueEvent(allChannelMessageItem).post()
            }
        } while (false)
        sendReceipt()
    }
}
