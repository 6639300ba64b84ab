package app.config

import android.util.Log
import app.request.LifecycleListener
import `in`.srain.cube.request.FailData

/**
 * End of a report request whose answer nobody reads (such as the app-active report): success is
 * dropped, a failure is logged.
 */
class GiftRequestListener : LifecycleListener<Any?> {
    override fun onRequestFinish(data: Any?) {
    }

    override fun onRequestFail(failData: FailData?) {
        Log.w("GiftRequestListener", "report failed: ${failData?.exception?.message}")
    }
}
