/*
 * Forwards an ImCallback result to a RequestCallback2. It calls onError with the exception when
 * success is false, and otherwise onSuccess with data cast to a nullable list.
 */
package app.chat.messages

import app.chat.message.item.BaseChatItem
import app.im.log.ImCallback
import com.obvovik.im.datamodel.exception.IMException

class ResultCallbackAdapter(private val callback: app.request.RequestCallback2<List<BaseChatItem>?>) : ImCallback<Any?> {
    override fun onResult(success: Boolean, data: Any?, exception: IMException?) {
        val list = data as List<BaseChatItem>?
        if (!success) {
            callback.onError(exception)
        } else {
            callback.onSuccess(list)
        }
    }
}
