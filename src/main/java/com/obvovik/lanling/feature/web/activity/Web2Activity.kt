/*
 * Shows the page named by the "url" intent extra in a BridgeWebView and links it to the app's
 * login, payment and file upload. On creation it normalizes the url, binds event handlers, sets up
 * the WebView, writes login cookies, loads the page with a uid query and common headers, and then
 * registers the JS handlers. A page payment arrives as a WebPayGetTransactionEvent. The activity
 * stores the order fields and the JS callback, requests PREPARE_PAY tagged with mRequestTag,
 * passes the matching PreparePayEvent to PayManager, and reports the final PayEvent back through
 * the stored callback. File inputs go from onShowFileChooser through a storage permission request
 * and an image chooser to onActivityResult, which answers the WebView's pending callback.
 */
package com.obvovik.lanling.feature.web.activity

import com.obvovik.lanling.feature.permission.Task
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.annotation.Keep
import androidx.core.content.FileProvider

import com.github.lzyzsd.jsbridge.BridgeWebView
import com.obvovik.base.AppConfig
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.lanling.event.web.WebPayGetTransactionEvent
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.pay.event.PayEvent
import com.bellenor.coudui.R

import org.greenrobot.eventbus.Subscribe

import app.core.ToastHelper
import app.ui.common.UserSession
import app.font.ApiUrls
import app.base.sheet.ToolbarActivity
import app.databinding2.PayManager
import app.network.api.ApiClient
import app.web.bridge.js.JsCallback

import java.io.File

import org.greenrobot.eventbus.ThreadMode

@Keep
class Web2Activity : ToolbarActivity() {

    private var mUid: String? = null
    private var mProductId: String? = null
    private var mPayWay: String? = null
    private var mWebUrl: String? = null
    private var mWebView: BridgeWebView? = null

    /**
     * Single-uri callback, answered and cleared together with mFilePathCallback; on success it
     * gets the first uri.
     */
    private var mUploadMessage: ValueCallback<Uri>? = null
    /**
     * Pending callback from the WebView's file chooser. The WebView waits for one value per
     * request, so every path answers it (null on failure) and then clears it.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * JS callback of the latest pay call. A new pay call replaces it, so only the most recent page
     * request hears the result.
     */
    private var mPayJSCallback: JsCallback? = null
    /**
     * Absolute path the camera was told to write to, used when the chooser result carries no data
     * uri.
     */
    private var mCameraPhotoPath: String? = null
    private var mSimpleEventHandler: SimpleEventHandler? = null
    private var mIsDeblock: Boolean = false
    private var mPayUtils: PayManager? = null
    private var mFrom: String? = null
    /**
     * Identity tag on prepare-pay requests, so the PreparePayEvent handler can ignore responses to
     * other requesters.
     */
    private val mRequestTag = Any()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)

        setContentView(R.layout.activity_web2)
        setLightStatusBar()
        mWebUrl = intent.getStringExtra("url")
        // Without a url there is nothing to show, so the activity closes before any view or
        // handler is set up.
        if (TextUtils.isEmpty(mWebUrl)) {
            finish()
            return
        }
        if (!mWebUrl.toString().startsWith("http")) {
            mWebUrl = StringBuilder("http:").append(mWebUrl).toString()
        }

        // initView must come first because initBaseSupport reads mWebView. If mWebView were still
        // null, every safe call there, including the page load, would be skipped.
        initView()
        initEvent()
        initBaseSupport()

    }


    private fun initEvent() {
        mSimpleEventHandler = AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {

            // All three subscribers are delivered on the main thread, so the pay fields and the JS
            // callback are only touched there.
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: WebPayGetTransactionEvent?) {
                if (event == null) {
                    return
                }
                onGetPayTransactionParams(event)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: PreparePayEvent) {
                // Responses tagged for other requests are skipped. A payWay other than the two
                // handled ones does nothing.
                if (event.isNotFromThisRequestTag(mRequestTag)) {
                    return
                }
                val payWay = event.payWay
                when (payWay) {
                    "ALI_PAY" -> if (mPayUtils != null) {
                        mPayUtils?.payWithAliPay(event.params)
                    }
                    "WECHAT_PAY" -> if (mPayUtils != null) {
                        mPayUtils?.payWithWeChat(event.params)
                    }
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: PayEvent) {
                // Every PayEvent is reported to the page without a tag check; payResult turns its
                // success flag into "1" or "0".
                payResult(event.payWay, event.isSuccess)
            }
        })
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initBaseSupport() {
        // All settings go through safe calls, so a missing web view leaves them unset instead of
        // failing.
        val webView = mWebView
        val webSettings = webView?.settings
        webSettings?.javaScriptEnabled = true
        webSettings?.domStorageEnabled = true
        webSettings?.builtInZoomControls = true
        webSettings?.displayZoomControls = false
        webSettings?.useWideViewPort = true
        webSettings?.loadWithOverviewMode = true
        webSettings?.setAppCacheEnabled(true)
        // The app cache and the geolocation database live in app-private directories created by
        // getDir.
        val appCacheDir = this.getDir("cache", Context.MODE_PRIVATE)
        val cacheDirPath = appCacheDir.path
        webSettings?.setAppCachePath(cacheDirPath)
        webSettings?.allowFileAccess = true
        webSettings?.cacheMode = WebSettings.LOAD_DEFAULT
        // 支持数据库
        webSettings?.setDatabaseEnabled(true)
        val appDatabaseDir = this.getDir("database", Context.MODE_PRIVATE)
        val databasePath = appDatabaseDir.path
        //启用地理定位
        webSettings?.setGeolocationEnabled(true)
        //设置定位的数据库路径
        webSettings?.setGeolocationDatabasePath(databasePath)
        // Cookies are written before the load, so the first request already carries the login
        // cookies.
        syncCookie()
        loadUrl(mWebView, mWebUrl)
        addJavascriptInterface()
        initWebChrome()
    }

    private fun initView() {
        mWebView = findViewById(R.id.web_view)
    }

    private fun initWebChrome() {
        val webChromeClient = object : WebChromeClient() {
            // A chooser still waiting is answered with null first, so it doesn't stay pending once
            // its callback is replaced. Returning true tells the WebView that the app owns this
            // request and will answer filePathCallback later.
            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
                if (mFilePathCallback != null) {
                    mFilePathCallback!!.onReceiveValue(null)
                }
                mFilePathCallback = filePathCallback
                permissions()
                return true
            }
        }
        val webView = findViewById<BridgeWebView>(com.obvovik.lanling.R.id.web_view)
        webView.webChromeClient = webChromeClient
    }

    private fun loadUrl(view: WebView?, url: String?) {
        if (TextUtils.isEmpty(Uri.parse(url).getQueryParameter("uid"))) {
            val builder = Uri.parse(url).buildUpon()
            builder.appendQueryParameter("uid", UserSession.getInstance().userId)
            val uri = builder.build()
            // The common headers go with this top-level load only; later requests made by the page
            // don't carry them.
            view?.loadUrl(uri.toString(), getCommonHeader())
        } else {
            view?.loadUrl(url, getCommonHeader())
        }
    }

    override fun onResumeSafelyAfterAppFinishInit(isFirstTimeResume: Boolean) {
        // Restarts the WebView and the JS timers stopped in onPause. pauseTimers acts on every
        // WebView in the process, so these calls must stay paired. tryToRegisterIfNot is then
        // called on the event handler.
        mWebView?.onResume()
        mWebView?.resumeTimers()
        mSimpleEventHandler?.tryToRegisterIfNot()
    }

    override fun onPause() {
        mWebView?.onPause()
        mWebView?.pauseTimers()
        super.onPause()
    }

    override fun onDestroy() {
        mWebView?.destroy()
        super.onDestroy()
    }

    private fun addJavascriptInterface() {
        // Handler names are the names the page's JS calls. The shared BridgeHandler instances need
        // no activity, while each NavigationCallback gets this activity as its target.
        mWebView?.registerHandler("pay", BridgeHandler.PAY)
        mWebView?.registerHandler("closeWindow", NavigationCallback(NavigationCallback.CLOSE_WINDOW, this@Web2Activity))
        mWebView?.registerHandler("route", NavigationCallback(NavigationCallback.ROUTE, this@Web2Activity))
        mWebView?.registerHandler("logEvent", BridgeHandler.LOG_EVENT)
        mWebView?.registerHandler("tryJoinLantaRen", BridgeHandler.JOIN_VOICE_ROOM)
        mWebView?.registerHandler("tryJoinLiveRoom", BridgeHandler.JOIN_LIVE_ROOM)
        mWebView?.registerHandler("shareWechat", BridgeHandler.SHARE_WECHAT)
    }

    @SuppressLint("NewApi")
    private fun syncCookie() {
        try {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            // All existing cookies are dropped first, so a state without an access token leaves
            // the WebView with no cookies at all.
            cookieManager.removeAllCookie()
            val lastLoginState = UserSession.getInstance().loginState
            if (lastLoginState?.accessToken != null) {
                // Each value of cookieDomains is a domain (the keys only serve for lookup). Every
                // such domain gets three cookies: the login token under cookieName, the app key
                // and the app version name.
                val it = lastLoginState.cookieDomains
                        .keys()
                while (it.hasNext()) {
                    val domain = lastLoginState.cookieDomains.optString(it.next())
                    val cookieValue = lastLoginState.cookieName + "=" +
                            lastLoginState.accessToken + ";"
                    cookieManager.setCookie(domain, cookieValue)
                    val key = "App-Key=" + AppConfig.appKey() + ";"
                    cookieManager.setCookie(domain, key)
                    val versionName = "version=" + packageManager.getPackageInfo(packageName, 0).versionName
                    cookieManager.setCookie(domain, versionName)
                }
            }
            // Third-party cookies are allowed for this web view, and flush writes the cookie store
            // out. Any exception, e.g. from getPackageInfo, is only printed, and the page loads
            // with whatever cookies were set.
            cookieManager.setAcceptThirdPartyCookies(mWebView, true)
            cookieManager.flush()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    private fun getCommonHeader(): Map<String, String> {
        // Copies ApiClient's common params as strings and drops null values, e.g. a value 5
        // becomes "5".
        val map = HashMap<String, String>()
        val commonParams = ApiClient.getInstance().commonParams
        for ((key, value) in commonParams) {
            if (value != null) {
                map[key] = value.toString()
            }
        }
        return map
    }

    private fun onGetPayTransactionParams(event: WebPayGetTransactionEvent) {
        // Stores the pay way and the order fields from params, and keeps the JS callback for
        // payResult. PayManager is created once and reused by later payments.
        mPayWay = event.payWay
        mProductId = event.params?.optString("product_id")
        mUid = event.params?.optString("uid")
        mFrom = event.params?.optString("from")
        mPayJSCallback = event.jsCallback
        mIsDeblock = true
        if (mPayUtils == null) {
            mPayUtils = PayManager()
        }
        getPayTransactionParams(mPayWay)
    }

    private fun getPayTransactionParams(payWay: String?) {
        // Both pay ways send the same PREPARE_PAY query except for payWay, with mFrom sent twice,
        // as from and as where. Any other pay way sends nothing. The response comes back as a
        // PreparePayEvent tagged with mRequestTag.
        when (payWay) {
            "ALI_PAY" -> {
                val request = JsonEventRequest(mRequestTag, PreparePayEvent::class.java)
                val requestData = request.requestData
                requestData.setRequestUrl(ApiUrls.PREPARE_PAY)
                requestData.addQueryData("productId", mProductId)
                requestData.addQueryData("payWay", "ALI_PAY")
                requestData.addQueryData("from", mFrom)
                requestData.addQueryData("where", mFrom)
                request.enqueue()
            }
            "WECHAT_PAY" -> {
                val request = JsonEventRequest(mRequestTag, PreparePayEvent::class.java)
                val requestData = request.requestData
                requestData.setRequestUrl(ApiUrls.PREPARE_PAY)
                requestData.addQueryData("productId", mProductId)
                requestData.addQueryData("payWay", "WECHAT_PAY")
                requestData.addQueryData("from", mFrom)
                requestData.addQueryData("where", mFrom)
                request.enqueue()
            }
        }

    }

    private fun payResult(payWay: String?, success: Boolean) {
        if (success) {
            // Before any pay call the callback is null, and the result is dropped.
            mPayJSCallback?.run("1")
        } else {
            mPayJSCallback?.run("0")
        }

    }

    private fun handleInputFileFailed() {
        // Each pending callback gets null, the failure value for a file input, and is cleared so a
        // later chooser starts fresh.
        if (mUploadMessage != null) {
            mUploadMessage!!.onReceiveValue(null)
        }
        mUploadMessage = null
        if (mFilePathCallback != null) {
            mFilePathCallback!!.onReceiveValue(null)
        }
        mFilePathCallback = null
    }

    private fun handleInputFileSuccess(results: Array<Uri>) {
        if (mUploadMessage != null) {
            // results holds exactly one uri on the only call path, so the single-uri callback
            // takes results[0].
            mUploadMessage!!.onReceiveValue(results[0])
        }
        mUploadMessage = null

        if (mFilePathCallback != null) {
            mFilePathCallback!!.onReceiveValue(results)
        }
        mFilePathCallback = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == INPUT_FILE_REQUEST_CODE) {
            // Only results for the image chooser are handled; a cancelled chooser answers the page
            // with a failure.
            if (resultCode == Activity.RESULT_OK) {
                if (mUploadMessage == null || mFilePathCallback == null) {
                    super.onActivityResult(requestCode, resultCode, intent)
                }
                var imageUri: Uri? = if (intent != null) {
                    intent.data
                } else {
                    null
                }
                // no data returned: fall back to the photo taken by the camera
                if (imageUri == null) {
                    // When no camera path is set, the File constructor throws, and the catch
                    // leaves imageUri null so the input fails. A found photo is announced to the
                    // media scanner.
                    try {
                        val file = File(mCameraPhotoPath)
                        if (file.exists()) {
                            imageUri = Uri.fromFile(file)
                            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                if (imageUri != null) {
                    val imagePath = imageUri.path
                    handleInputFileSuccess(arrayOf(imageUri))
                } else {
                    handleInputFileFailed()
                }
            } else {
                handleInputFileFailed()
            }
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    private fun permissions() {
        // No permission dialog is started once the activity is finishing or destroyed.
        if (isFinishing || isDestroyed) {
            return
        }
        val task = Task(this, Permission.defaultMemory)
        task.addPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Granted storage permission opens the chooser. Denial, including "don't ask again", first
        // fails the pending input so the page isn't left waiting, then shows a toast asking the
        // user to enable the permission in settings.
        task.onGranted {
            startChooseImage()
        }
        task.onDenied {
            handleInputFileFailed()
            ToastHelper.getInstance().showToast("请在 设置-应用管理 中开启此应用的授权", true)
        }
        task.onHoldDoNotAskAgain {
            handleInputFileFailed()
            ToastHelper.getInstance().showToast("请在 设置-应用管理 中开启此应用的授权", true)
        }
        task.request()
    }

    private fun startChooseImage() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        var takePictureIntentArz: Intent? = null
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            // Create the File where the photo should go
            val photoFile = createImageFile()
            // The camera app writes the photo through the app's file provider: a file uri may not leave the app.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, "$packageName.file.provider", photoFile))
            // The camera app may write through the content uri only with this grant flag.
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            mCameraPhotoPath = photoFile.absolutePath
            takePictureIntentArz = takePictureIntent
        }

        // The chooser's main intent picks any image from openable content; the camera capture,
        // when available, is offered as an extra entry.
        val imageFileIntent = Intent(Intent.ACTION_GET_CONTENT)
        imageFileIntent.addCategory(Intent.CATEGORY_OPENABLE)
        imageFileIntent.type = "image/*"

        var intentArray: Array<Intent>
        if (takePictureIntentArz != null) {
            intentArray = arrayOf(takePictureIntentArz)
        } else {
            intentArray = emptyArray()
        }

        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_INTENT, imageFileIntent)
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择图片")
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)// 设定选择列表
        // The request code lets onActivityResult tell this result apart from others.
        startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE)
    }

    private fun createImageFile(): File {
        // Create an image file name
        return File(Environment.getExternalStorageDirectory().toString() + File.separator + System.currentTimeMillis() + ".jpg")
    }

    companion object {
        const val TAG = "Web2Activity"

        /**
         * Must match the check in onActivityResult.
         */
        const val INPUT_FILE_REQUEST_CODE = 1
    }
}
