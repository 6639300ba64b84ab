package app.web.bridge.js

/**
 * Answers one call a web page made to a native handler; run hands the result text back to the
 * page's callback.
 */
fun interface JsCallback {
    fun run(data: String?)
}
