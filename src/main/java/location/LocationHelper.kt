/*
 * Wraps a one-shot AMap location request. The constructor builds a high-accuracy client with
 * several option fields and a callback. requestLocation stores the consumer and starts locating.
 * The callback then delivers either the location or, on any non-success error code, null.
 */
package location

import app.util.ViewUtils
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import lib.base.core.callback.ResultConsumer

class LocationHelper {

    private var client: AMapLocationClient? = null
    private var listener: ResultConsumer<in AMapLocation?>? = null
    private var listening: Boolean = false

    init {
        val appContext = ViewUtils.getAppContext()
        client = AMapLocationClient(appContext)
        client?.let {
            val clientOption = AMapLocationClientOption()
            clientOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            clientOption.c = true
            clientOption.d = false
            clientOption.b = 8000L
            it.setLocationOption(clientOption)
        }
        client?.setLocationListener(LocationCallback())
    }

    fun requestLocation(listener: ResultConsumer<in AMapLocation?>) {
        this.listener = listener
        this.listening = true
        client?.startLocation()
    }

    private inner class LocationCallback : AMapLocationListener {
        override fun onLocationChanged(location: AMapLocation) {
            // 收到定位结果后,关闭定位
            if (listening) {
                client?.stopLocation()
                client?.onDestroy()
                client = null
            }

            // 获取定位结果
            if (location.errorCode != AMapLocation.LOCATION_SUCCESS) {
                // Failures reach the consumer as null, so callers must handle a null argument.
                listener?.accept(null)
                location.a()
                return
            }
            listener?.accept(location)
        }
    }

}
