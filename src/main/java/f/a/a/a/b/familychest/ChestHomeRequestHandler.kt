/*
 * Turns the chest home request's outcome into ResultCallback calls: a failure passes its exception
 * to onError, and a finished response goes to onSuccess.
 */
package f.a.a.a.b.familychest

import com.obvovik.lanling.event.family.FamilyChestHomeEvent
import `in`.srain.cube.request.FailData
import app.request.LifecycleListener
import lib.base.core.service.callback.ResultCallback

class ChestHomeRequestHandler(@JvmField val callback: ResultCallback) : LifecycleListener<Any> {
    override fun onRequestFail(failData: FailData) {
        callback.onError(failData.getException())
    }

    override fun onRequestFinish(data: Any) {
        // The cast throws if the request delivers any other type.
        val event = data as FamilyChestHomeEvent
        callback.onSuccess(event)
    }
}
