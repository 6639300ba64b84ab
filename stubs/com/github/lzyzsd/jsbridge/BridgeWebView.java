// Stand-in for JsBridge (com.github.lzyzsd:jsbridge, not served): a WebView whose pages call
// native handlers by name through window.WebViewJavascriptBridge.callHandler(name, data, cb)
// (added here as a JavaScript interface) and whose native side calls page handlers by name.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String BRIDGE_NAME = "AndroidJsBridge";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler;
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, BRIDGE_NAME);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) messageHandlers.put(handlerName, handler);
    }

    public void unregisterHandler(String handlerName) {
        messageHandlers.remove(handlerName);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Page -> native: runs the named handler (or the default one) on the main thread. */
    @JavascriptInterface
    public void callNative(final String handlerName, final String data, final String callbackId) {
        mainHandler.post(() -> {
            BridgeHandler handler = handlerName == null ? defaultHandler : messageHandlers.get(handlerName);
            if (handler == null) handler = defaultHandler;
            if (handler == null) return;
            handler.handler(data, responseData -> {
                if (callbackId == null) return;
                evaluateJavascript("window.WebViewJavascriptBridge && window.WebViewJavascriptBridge._handleResponse("
                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(responseData == null ? "" : responseData) + ")", null);
            });
        });
    }

    /** Page -> native: the answer to a callHandler made from native code. */
    @JavascriptInterface
    public void respond(final String callbackId, final String data) {
        mainHandler.post(() -> {
            CallBackFunction cb = responseCallbacks.remove(callbackId);
            if (cb != null) cb.onCallBack(data);
        });
    }

    /** Native -> page: calls the page's handler and hands its answer to the callback. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callbackId = null;
        if (callBack != null) {
            callbackId = "native_cb_" + (++uniqueId);
            responseCallbacks.put(callbackId, callBack);
        }
        evaluateJavascript("window.WebViewJavascriptBridge && window.WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(handlerName) + "," + JSONObject.quote(data == null ? "" : data) + ","
                + (callbackId == null ? "null" : JSONObject.quote(callbackId)) + ")", null);
    }

    public void send(String data) {
        callHandler(null, data, null);
    }

    public void send(String data, CallBackFunction responseCallback) {
        callHandler(null, data, responseCallback);
    }
}
