package app.vip.placeholder

import app.font.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.vip.VipMineEvent

/**
 * Sends the VIP screens' requests; each answer is posted as an event tagged with the caller's
 * request tag.
 */
class VipPlaceholder {

    /** Asks for the user's own membership; the answer arrives as VipMineEvent. */
    fun requestForVipMine(requestTag: Any) {
        val request = JsonEventRequest(requestTag, VipMineEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.MY_VIP_URL)
        request.enqueue()
    }
}
