/*
 * Adapts a LifecycleListener for NewPeopleExclusiveLotteryStatus requests to a RequestCallback2.
 * The finished status goes to onSuccess, and a failure passes the exception carried in FailData to
 * onError.
 */
package app.gift.request

import com.obvovik.lanling.event.gift.NewPeopleExclusiveLotteryStatus
import `in`.srain.cube.request.FailData
import app.request.RequestCallback2
import app.request.LifecycleListener

class LotteryStatusCallback(private val callback: RequestCallback2<NewPeopleExclusiveLotteryStatus?>) :
    LifecycleListener<NewPeopleExclusiveLotteryStatus> {
    override fun onRequestFinish(data: NewPeopleExclusiveLotteryStatus) {
        callback.onSuccess(data)
    }

    override fun onRequestFail(failData: FailData) {
        callback.onError(failData.exception)
    }
}
