package com.obvovik.lanling.feature.web.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.core.content.FileProvider
import app.base.sheet.ToolbarActivity
import app.core.ToastHelper
import app.deeplink.DeepLinkManager
import app.web.client.WebActivityChromeClient
import app.web.client.WebActivityDownloadListener
import app.web.client.WebActivityPageClient
import com.bellenor.coudui.R
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebView
import `in`.srain.cube.request.JsonData
import java.io.File

/**
 * Plain web page screen (the "url" extra), open without login: http(s) links stay in the page,
 * other links (the app's own deep links, tel:, mailto: ...) go to the app or the system, files
 * are downloaded with the download manager and file inputs pick an image or take a photo.
 */
class WebActivity : ToolbarActivity() {

    /** The page's pending file input; answered once with the picked file or null. */
    var filePathCallback: ValueCallback<Array<Uri?>>? = null

    private var webView: BridgeWebView? = null
    private var cameraPhotoPath: String? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        val url = intent.getStringExtra("url")
        if (TextUtils.isEmpty(url)) {
            finish()
            return
        }
        setContentView(R.layout.activity_web)
        initToolbar()
        val view = findViewById<BridgeWebView>(R.id.web_view)
        webView = view
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.settings.useWideViewPort = true
        view.settings.loadWithOverviewMode = true
        view.webViewClient = WebActivityPageClient(this)
        view.webChromeClient = WebActivityChromeClient(this)
        view.setDownloadListener(WebActivityDownloadListener(this))
        loadUrl(view, if (url!!.startsWith("http")) url else "http:$url")
        addJavascriptInterface()
    }

    fun loadUrl(view: WebView?, url: String?) {
        if (url.isNullOrEmpty()) return
        findViewById<View>(R.id.progress_bar)?.visibility = View.VISIBLE
        view?.loadUrl(url)
    }

    /** The page may close this screen, or open a route of the app ({"url": ...}). */
    fun addJavascriptInterface() {
        webView?.registerHandler("closeWindow", BridgeHandler { _, _ -> finish() })
        webView?.registerHandler("route", BridgeHandler { data, _ ->
            val url = JsonData.create(data).optString("url")
            if (!url.isNullOrEmpty()) {
                DeepLinkManager.getInstance().openUrl(this, url)
            }
        })
    }

    fun updateTitle(title: String) {
        setTitle(title)
    }

    fun onPageFinished() {
        findViewById<View>(R.id.progress_bar)?.visibility = View.GONE
    }

    /** Offers the camera and the image pickers for the page's file input. */
    fun startChooseImage() {
        val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val initial = if (camera.resolveActivity(packageManager) != null) {
            val photo = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "${System.currentTimeMillis()}.jpg")
            cameraPhotoPath = photo.absolutePath
            // The camera app writes the photo through the app's file provider: a file uri may not leave the app.
            camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "$packageName.file.provider", photo))
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            arrayOf(camera)
        } else {
            emptyArray()
        }
        val pick = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*")
        val chooser = Intent(Intent.ACTION_CHOOSER)
            .putExtra(Intent.EXTRA_INTENT, pick)
            .putExtra(Intent.EXTRA_INITIAL_INTENTS, initial)
        startActivityForResult(chooser, INPUT_FILE_REQUEST_CODE)
    }

    /** The file input gets no file (picking refused or failed). */
    fun cancelFileInput() {
        filePathCallback?.onReceiveValue(null)
        filePathCallback = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != INPUT_FILE_REQUEST_CODE) return
        val uri: Uri? = if (resultCode == Activity.RESULT_OK) {
            data?.data ?: cameraPhotoPath?.let { File(it) }?.takeIf { it.exists() }?.let { Uri.fromFile(it) }
        } else {
            null
        }
        if (uri == null) {
            cancelFileInput()
        } else {
            filePathCallback?.onReceiveValue(arrayOf(uri))
            filePathCallback = null
        }
    }

    override fun onDestroy() {
        webView?.destroy()
        webView = null
        super.onDestroy()
    }

    companion object {
        const val INPUT_FILE_REQUEST_CODE = 1

        /**
         * Whether uri is taken out of the page: any link that is not http(s) goes to the app's
         * deep links, else to whatever app of the system opens it (nothing happens when none does).
         */
        @JvmStatic
        fun handleSpecialUri(activity: WebActivity, uri: Uri?): Boolean {
            val scheme = uri?.scheme?.lowercase() ?: return false
            if (scheme == "http" || scheme == "https") return false
            if (!DeepLinkManager.getInstance().openUrl(activity, uri.toString())) {
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
            return true
        }
    }
}

/** Storage access granted: the file input's pickers open. */
class WebActivityPermissionsGranted(private val activity: WebActivity) : () -> Unit {
    override fun invoke() {
        activity.startChooseImage()
    }
}

/** Storage access refused: the user is told where to allow it. */
object WebActivityPermissionsDenied : () -> Unit {
    override fun invoke() {
        ToastHelper.getInstance().showToast("请在 设置-应用管理 中开启此应用的授权", true)
    }
}

/** Storage access refused for good: the user is told where to allow it. */
object WebActivityPermissionsHoldDoNotAskAgain : (String) -> Unit {
    override fun invoke(permission: String) {
        ToastHelper.getInstance().showToast("请在 设置-应用管理 中开启此应用的授权", true)
    }
}
