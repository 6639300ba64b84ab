package app.location

import app.font.ApiUrls
import com.amap.api.location.AMapLocation
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.location.AddressEvent
import lib.base.core.callback.ResultConsumer

/**
 * Reports a location fix to the server's address lookup (lon/lat), tagged with this request, so
 * the server keeps the user's current place. A failed fix (null) or a non-positive coordinate
 * sends nothing.
 */
class LocationRequest : ResultConsumer<AMapLocation?> {
    override fun accept(location: AMapLocation?) {
        if (location == null || location.longitude <= 0 || location.latitude <= 0) return
        val request = JsonEventRequest(this, AddressEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.LOCATION_ADDRESS)
        request.requestData.addQueryData("lon", location.longitude)
        request.requestData.addQueryData("lat", location.latitude)
        request.enqueue()
    }
}
