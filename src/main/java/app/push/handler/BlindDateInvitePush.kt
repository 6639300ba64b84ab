/*
 * Relays a system blind-date invite push by posting a BlindDateSystemInviteEvent built from the
 * pushed JSON data.
 */
package app.push.handler

import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.event.live.BlindDateSystemInviteEvent
import `in`.srain.cube.request.JsonData

/**
 * @Description：系统推送相亲邀请
 */
class BlindDateInvitePush(val jsonData: JsonData) : ServerPushEvent(jsonData) {
    override fun onEventReceived() {
        BlindDateSystemInviteEvent(jsonData).post()
    }
}
