package app.web.bridge.js

import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction

/**
 * A native handler that web pages call by name through the JS bridge: handle gets the call's
 * JSON text and a callback that answers the page (null when the page passed none).
 */
interface JsHandler : BridgeHandler {
    fun handle(data: String?, callback: JsCallback?)

    override fun handler(data: String?, function: CallBackFunction?) {
        handle(data, function?.let { f -> JsCallback { result -> f.onCallBack(result) } })
    }
}
