/*
 * Receives a location result and, when it is usable, asks the server for the matching address. The
 * result is cast to AMapLocation. The lookup is a JSON request to LOCATION_ADDRESS that parses
 * into an AddressEvent. It is created with the fragment's lock and queued with enqueue.
 */
package app.register

import lib.base.core.callback.ResultConsumer
import app.context.CommonHelper
import app.font.ApiUrls
import com.amap.api.location.AMapLocation
import com.obvovik.lanling.event.location.AddressEvent

class LocationCallback(private val fragment: RegisterFirstFragment) : ResultConsumer<Any?> {
    override fun accept(any: Any?) {
        val aMapLocation = any as AMapLocation?
        if (aMapLocation != null) {
            // A null result, or one where r or q is zero or negative, is dropped without any
            // request.
            if (!(aMapLocation.r <= 0.0) && !(aMapLocation.q <= 0.0)) {
                val synchronizedLock = fragment.lock
                val addressEventRequest = CommonHelper.newJsonEventRequest(
                    synchronizedLock, "requestTag",
                    synchronizedLock, AddressEvent::class.java
                )
                val requestData = addressEventRequest.requestData
                requestData.setRequestUrl(ApiUrls.LOCATION_ADDRESS)
                requestData.addQueryData("lon", aMapLocation.r)
                requestData.addQueryData("lat", aMapLocation.q)
                addressEventRequest.enqueue()
            }
        }
    }

}
