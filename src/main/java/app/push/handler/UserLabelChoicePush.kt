/*
 * Relays a server-pushed label choice by posting a UserLabelChoiceEvent with the pushed JSON, then
 * sending the receipt.
 */
package app.push.handler

import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.event.user.UserLabelChoiceEvent
import `in`.srain.cube.request.JsonData

/**
 * @Description：服务端推送的标签选择
 */
class UserLabelChoicePush(val jsonData: JsonData) : ServerPushEvent(jsonData) {
    override fun onEventReceived() {
        UserLabelChoiceEvent(jsonData).post()
        sendReceipt()
    }
}
