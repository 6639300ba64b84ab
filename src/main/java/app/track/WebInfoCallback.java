/*
 * Forwards the string result of a page script to a Handler as a Message carrying the WebView as
 * obj and the string under the key web_info.
 */
package app.track;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import vendor.analytics.core.LogUtils;

public final class WebInfoCallback implements ValueCallback {
    public final Handler handler;
    public final WebView webView;

    public WebInfoCallback(Handler handler, WebView webView) {
        this.handler = handler;
        this.webView = webView;
    }

    @Override
    public void onReceiveValue(Object value) {
        String data = (String) value;
        // With no handler the result is discarded.
        if (handler != null) {
            // An empty or null result is logged but still forwarded.
            if (TextUtils.isEmpty(data)) {
                LogUtils.log("WebViewJsUtil getWebInfo:null!", null);
            }
            Message message = handler.obtainMessage();
            message.obj = webView;
            message.getData().putString("web_info", data);
            handler.sendMessage(message);
        }
    }
}
