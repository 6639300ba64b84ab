/*
 * Adapts a LifecycleListener for NoReceiverJsonEvent requests to a RequestCallback2. A finished
 * request passes its data to onSuccess, and a failed one passes the FailData's exception to
 * onError.
 */
package app.gift.request

import com.obvovik.base.event.NoReceiverJsonEvent
import `in`.srain.cube.request.FailData
import app.request.RequestCallback2
import app.request.LifecycleListener

class JsonEventCallback(private val callback: RequestCallback2<NoReceiverJsonEvent?>) :
    LifecycleListener<NoReceiverJsonEvent> {

    override fun onRequestFinish(data: NoReceiverJsonEvent) {
        callback.onSuccess(data)
    }

    override fun onRequestFail(failData: FailData) {
        callback.onError(failData.exception)
    }
}
