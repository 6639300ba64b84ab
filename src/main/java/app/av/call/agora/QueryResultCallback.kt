/*
 * Adapts an RTM query to a RequestCallback2<Boolean>; failures become an Exception carrying the
 * error description.
 */
package app.av.call.agora

import app.request.RequestCallback2
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

class QueryResultCallback(val callback: RequestCallback2<Boolean>, val key: String) :
    ResultCallback<Any> {
    override fun onFailure(errorInfo: ErrorInfo) {
        callback.onError(Exception(errorInfo.errorDescription))
    }

    override fun onSuccess(result: Any) {
        val result = result as Map<String, Any>
        // A missing or null entry for key reports false.
        callback.onSuccess((result[key] as Boolean?) ?: false)
    }
}
