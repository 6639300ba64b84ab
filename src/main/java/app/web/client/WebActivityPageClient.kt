package app.web.client

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.track.ClickTracker
import com.obvovik.lanling.feature.web.activity.WebActivity

/**
 *
 * <aside>
 * The Android WebView client class used by `WebActivity`.
 *
 * </aside>
 *
 */
class WebActivityPageClient(val activity: WebActivity) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val uri = Uri.parse(url)
        return if (WebActivity.handleSpecialUri(activity, uri)) {
            // special URI, handled by the activity
            true
        } else {
            // any other URI is loaded by the activity
            activity.loadUrl(view, url)
            activity.addJavascriptInterface()
            // true keeps the WebView from loading the URL itself
            true
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return if (WebActivity.handleSpecialUri(activity, request.url)) {
            // special URI, handled by the activity
            true
        } else {
            // any other URI is loaded by the activity
            activity.loadUrl(view, request.url.toString())
            activity.addJavascriptInterface()
            // true keeps the WebView from loading the URL itself
            true
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        ClickTracker.onPageStarted(this, view, url)
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView, url: String) {
        ClickTracker.onPageFinished(this, view, url)
        super.onPageFinished(view, url)
        activity.onPageFinished()
    }
}
