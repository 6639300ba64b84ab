/*
 * Queues a JSON request for the sky light index, tagged with the caller's requestTag and bound to
 * the AVRoomSkyLightIndexEvent type for its result.
 */
package f.a.a.a.b.s.request

import app.font.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.family.luckyou.AVRoomSkyLightIndexEvent

/**
 * 天灯首页
 */
object SkyLightIndexLoader {
    @JvmStatic
    fun loadSkyLightIndex(requestTag: Any) {
        val request = JsonEventRequest(requestTag, AVRoomSkyLightIndexEvent::class.java)
        request.requestData.requestUrl = ApiUrls.SKY_LIGHT_INDEX
        request.enqueue()
    }
}
