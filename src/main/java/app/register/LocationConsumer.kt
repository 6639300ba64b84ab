/*
 * Turns a location fix into an address lookup request tagged with the page's lock, so handlers can
 * match the returned AddressEvent to that page.
 */
package app.register

import com.amap.api.location.AMapLocation
import com.obvovik.lanling.event.location.AddressEvent
import app.context.CommonHelper
import app.font.ApiUrls
import lib.base.core.callback.ResultConsumer

class LocationConsumer(private val page: RegisterSecondFragment) : ResultConsumer<Any?> {
    override fun accept(location: Any?) {
        val aMapLocation = location as AMapLocation?
        if (aMapLocation != null && aMapLocation.longitude > 0 && aMapLocation.latitude > 0) {
            val request = CommonHelper.newJsonEventRequest(page.lock, "requestTag", page.lock, AddressEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(ApiUrls.LOCATION_ADDRESS)
            requestData.addQueryData("lon", aMapLocation.longitude)
            requestData.addQueryData("lat", aMapLocation.latitude)
            request.enqueue()
        }
    }
}
