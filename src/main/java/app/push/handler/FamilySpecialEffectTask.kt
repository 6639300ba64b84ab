/*
 * Tags a family entry-effect push and posts it as an EntrySpecialEffectOrMountEvent before sending
 * the receipt.
 */
package app.push.handler

import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.feature.chat.model.EntrySpecialEffectOrMountEvent
import `in`.srain.cube.request.JsonData

class FamilySpecialEffectTask(data: JsonData) : ServerPushEvent(data) {

    private val data: JsonData

    init {
        this.data = data
    }

    override fun onEventReceived() {
        // The from tag is written into the same JsonData object that the event carries, so
        // listeners see it in the payload.
        data.put("from", "family")
        EntrySpecialEffectOrMountEvent(Any(), data).post()
        sendReceipt()
    }
}
