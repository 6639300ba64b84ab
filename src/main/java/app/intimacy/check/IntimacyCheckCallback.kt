/*
 * Adapts a RequestCallback2 to lifecycle listening for a CheckIntimacyEvent request: a finished
 * request passes its data to onSuccess, and a failed one passes only the FailData's exception to
 * onError.
 */
package app.intimacy.check

import app.request.LifecycleListener
import app.request.RequestCallback2
import com.obvovik.lanling.event.chat.intimacy.CheckIntimacyEvent
import `in`.srain.cube.request.FailData

class IntimacyCheckCallback(private val callback: RequestCallback2<CheckIntimacyEvent>) : LifecycleListener<CheckIntimacyEvent> {

    override fun onRequestFinish(data: CheckIntimacyEvent) {
        callback.onSuccess(data)
    }

    override fun onRequestFail(failData: FailData) {
        callback.onError(failData.exception)
    }
}
