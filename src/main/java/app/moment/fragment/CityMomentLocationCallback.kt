package app.moment.fragment

import app.font.ApiUrls
import com.amap.api.location.AMapLocation
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.location.AddressEvent
import com.obvovik.lanling.feature.moment.fragment.CityMomentFragment
import lib.base.core.callback.ResultConsumer

/**
 * Sends the position found for the city feed to the server, which picks the city's moments from
 * it. A missing fix or one without positive coordinates is not sent.
 */
class CityMomentLocationCallback(private val fragment: CityMomentFragment) : ResultConsumer<AMapLocation?> {
    override fun accept(result: AMapLocation?) {
        if (result != null && result.longitude > 0 && result.latitude > 0) {
            val request = JsonEventRequest(fragment.requestTag, AddressEvent::class.java)
            request.requestData.run {
                requestUrl = ApiUrls.locationAddress
                addQueryData("lon", result.longitude)
                addQueryData("lat", result.latitude)
            }
            request.enqueue()
        }
    }
}
