/*
 * Posts a GirlGiftGuideEvent with a fresh Any() tag and the pushed JSON, then sends the receipt.
 */
package app.push.handler

import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.feature.chat.model.GirlGiftGuideEvent
import `in`.srain.cube.request.JsonData

class GirlGiftGuidePush(val jsonData: JsonData) : ServerPushEvent(jsonData)  {

    override fun onEventReceived() {
        GirlGiftGuideEvent(Any(), jsonData).post()
        sendReceipt()
    }

}
