/*
 * Receives the string result of a script run in a WebView and only logs it when debug logging is
 * on.
 */
package app.track;

import android.webkit.ValueCallback;

import vendor.analytics.core.LogUtils;

public final class JsLogCallback implements ValueCallback {
    @Override
    public void onReceiveValue(Object value) {
        String data = (String) value;
        if (LogUtils.debug) {
            LogUtils.log("WebViewJsUtil onReceiveValue " + data, null);
        }
    }
}
