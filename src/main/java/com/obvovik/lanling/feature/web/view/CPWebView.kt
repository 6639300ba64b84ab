/*
 * Sets up a WebView subclass for in-app pages. Every constructor passes its context through the
 * shared helper, and the init block then applies settings, clients and login cookies before any
 * page loads. initSettings clears all cookies and writes the login-token and App-Key cookies again
 * for each domain in the user's login state, so the cookie store matches the current session each
 * time a view is built. Both loadUrl overloads ignore empty URLs and give "javascript:" URLs to
 * the helper, which runs the script instead of navigating. The nested clients report page start
 * and finish to ClickTracker and otherwise keep WebView's default behaviour.
 */
package com.obvovik.lanling.feature.web.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.webkit.CookieManager
import android.webkit.JsPromptResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.obvovik.base.AppConfig

import app.base.env.debug.DebugConfig
import app.track.ClickTracker
import app.ui.common.UserData

import java.util.Locale

class CPWebView : WebView {

    /**
     * The helper lives in the companion because the constructors call it inside their
     * super-constructor arguments, where no instance members are available yet.
     */
    companion object {
        @JvmField
        val helper = CPWebViewHelper()
    }

    constructor(context: Context) : super(helper.createCompatContext(context))

    constructor(context: Context, attrs: AttributeSet?) : super(helper.createCompatContext(context), attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(helper.createCompatContext(context), attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(helper.createCompatContext(context), attrs, defStyleAttr, defStyleRes)

    /**
     * The init block runs after whichever super constructor was chosen, so all four construction
     * paths get the same settings.
     */
    init {
        initSettings()
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initSettings() {
        // This call is static, so the debug flag applies to every WebView in the process, not only
        // this one.
        setWebContentsDebuggingEnabled(DebugConfig.debugEnabled)
        // The clients are set here during construction, so page start and finish tracking is
        // active from the first load.
        webViewClient = getWebViewClientImplement()
        webChromeClient = getWebChromeClientImplement()
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        isFocusable = true
        isFocusableInTouchMode = true
        // File access is off in all three forms while JavaScript and DOM storage are on, so pages
        // cannot read file: URLs.
        settings.allowFileAccess = false
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setAppCacheEnabled(true)
        settings.setAppCachePath(context.getDir("cache", Context.MODE_PRIVATE).path)
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.databaseEnabled = true
        settings.setGeolocationDatabasePath(context.getDir("database", Context.MODE_PRIVATE).path)
        settings.setGeolocationEnabled(true)

        // HTTPS pages will not load any HTTP subresources.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

        // 移除系统默认的javascript绑定
        try {
            removeJavascriptInterface("searchBoxJavaBridge_")
            removeJavascriptInterface("accessibility")
            removeJavascriptInterface("accessibilityTraversal")
        } catch (ex: Throwable) { ex.printStackTrace() }

        try {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            // Every cookie is cleared each time a CPWebView is built, so cookies from an earlier
            // login do not remain.
            cookieManager.removeAllCookie()

            val tokenInfo = UserData.getInstance().loginState
            // Cookies are written only when there is a login state with an access token; otherwise
            // the store stays empty after the clear.
            if (tokenInfo != null && tokenInfo!!.accessToken != null) {
                // cookieDomains is walked key by key, and the value for each key is the domain.
                // For a domain d this writes
                // "<cookieName>=<accessToken>;path=<cookiePath>;domain=d" and a matching App-Key
                // cookie.
                val it = tokenInfo!!.cookieDomains.keys()
                while (it.hasNext()) {
                    val key = it.next()
                    val domain = tokenInfo!!.cookieDomains.optString(key)
                    // 写入cookie到cookieManag中
                    cookieManager.setCookie(domain, tokenInfo!!.cookieName + "=" + tokenInfo!!.accessToken + ";path=" + tokenInfo!!.cookiePath + ";domain=" + domain)
                    cookieManager.setCookie(domain, "App-Key=" + AppConfig.appKey() + ";path=" + tokenInfo!!.cookiePath + ";domain=" + domain)
                }
            }

            // Third-party cookies are accepted for this view, and flush writes the cookies to
            // storage.
            cookieManager.setAcceptThirdPartyCookies(this, true)
            cookieManager.flush()
        } catch (ext: Exception) {
            ext.printStackTrace()
        }

    }

    /**
     * Children and clients are detached before super.destroy so no callbacks reach the old clients
     * afterwards; any exception is printed, not rethrown.
     */
    override fun destroy() {
        try {
            removeAllViews()
            webChromeClient = null
            webViewClient = null
            super.destroy()
        } catch (ext: Exception) {
            ext.printStackTrace()
        }

    }

    fun getWebChromeClientImplement(): WebChromeClient {
        return CPWebChromeClient()
    }

    fun getWebViewClientImplement(): WebViewClient {
        return CPWebViewClient()
    }

    /**
     * An empty URL returns without loading anything, and any exception from the helper or the load
     * is printed and swallowed.
     */
    override fun loadUrl(url: String) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        try {
            if (!helper.handleJavascriptUrl(this, url)) {
                super.loadUrl(url)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * The extra headers are used only for ordinary URLs; a javascript URL is evaluated and its
     * headers are dropped.
     */
    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        try {
            if (!helper.handleJavascriptUrl(this, url)) {
                super.loadUrl(url, additionalHttpHeaders)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    class CPWebViewClient : WebViewClient() {
        /**
         * Tracking runs before the default handling, for every page that finishes.
         */
        override fun onPageFinished(view: WebView, url: String) {
            ClickTracker.trackPageFinished(this, view, url)
            super.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            ClickTracker.trackPageStarted(this, view, url)
            super.onPageStarted(view, url, favicon)
        }

        /**
         * SSL errors are left to WebViewClient's default handling, which cancels the load.
         */
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            super.onReceivedSslError(view, handler, error)
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            super.onReceivedHttpError(view, request, errorResponse)
        }
    }

    class CPWebChromeClient : WebChromeClient() {
        /**
         * No custom prompt handling is done; super's result is returned unchanged.
         */
        override fun onJsPrompt(view: WebView, url: String, message: String, defaultValue: String, result: JsPromptResult): Boolean {
            return super.onJsPrompt(view, url, message, defaultValue, result)
        }
    }

    class CPWebViewHelper {

        // On API 22 and below the WebView gets a context with a fresh default configuration
        fun createCompatContext(context: Context): Context {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                val config = Configuration()
                return context.createConfigurationContext(config)
            } else {
                return context
            }
        }

        /**
         * Returns true when the URL was used up as script, and false when the caller should load
         * it normally.
         */
        fun handleJavascriptUrl(webView: WebView, url: String): Boolean {
            if (!TextUtils.isEmpty(url)) {
                val JS_PREFIX = "javascript:"
                // Both sides are lowercased with Locale.ROOT, so "JAVASCRIPT:foo()" matches. The
                // case-insensitive indexOf then finds the prefix at 0, and "foo()" is evaluated
                // with a null callback, so its result is discarded.
                if (url.lowercase(Locale.ROOT).startsWith(JS_PREFIX.lowercase(Locale.ROOT))) {
                    var js = url
                    if (!TextUtils.isEmpty(js)) {
                        // The third argument, true, means this search ignores case. If
                        // the prefix is not found, an empty script is evaluated.
                        val index = js.indexOf(JS_PREFIX, 0, true)
                        js = if (index == -1) "" else js.substring(index + JS_PREFIX.length)
                    }
                    webView.evaluateJavascript(js, null)
                    return true

                }
            }
            return false
        }

    }
}
