/*
 * Receives a location result and, when it is non-null with both r and q above zero, sends r as the
 * "lon" query value and q as "lat" to the location address endpoint, tagged with the fragment's
 * lock.
 */
package app.fate.list

import app.font.ApiUrls
import com.amap.api.location.AMapLocation
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.location.AddressEvent
import com.obvovik.lanling.feature.fate.MainFateFragment
import lib.base.core.callback.ResultConsumer

/**
 * 获取到地理位置后回调
 * 更新到后台
 */
class FateLocationCallback(val fragment: MainFateFragment) : ResultConsumer<Any?> {
    override fun accept(result: Any?) {
        // A null result passes this cast and is then skipped by the check below, so no request is
        // sent.
        val location = result as AMapLocation?
        if (location != null && !(location.r <= 0) && !(location.q <= 0)) {
            val request = JsonEventRequest(fragment.lock, AddressEvent::class.java)
            request.requestData.run {
                requestUrl = ApiUrls.locationAddress
                addQueryData("lon", location.r)
                addQueryData("lat", location.q)
            }
            request.enqueue()
        }
    }
}
