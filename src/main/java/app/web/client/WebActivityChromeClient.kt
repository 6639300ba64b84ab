/*
 * Routes the WebView's chrome callbacks to WebActivity. Non-empty page titles update the
 * activity's title. A file-chooser request stores the page's callback on the activity and then
 * asks for external-storage read and write permissions, with separate handlers for the granted,
 * denied and do-not-ask-again outcomes. This class never answers the new callback itself.
 */
package app.web.client

import android.Manifest
import android.net.Uri
import android.text.TextUtils
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.feature.web.activity.WebActivity
import com.obvovik.lanling.feature.web.activity.WebActivityPermissionsDenied
import com.obvovik.lanling.feature.web.activity.WebActivityPermissionsGranted
import com.obvovik.lanling.feature.web.activity.WebActivityPermissionsHoldDoNotAskAgain

/**
 *
 * <aside>
 * The Android WebView chrome client class used by `WebActivity`.
 *
 * </aside>
 *
 */
class WebActivityChromeClient(val activity: WebActivity) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
    }

    override fun onReceivedTitle(view: WebView, webTitle: String) {
        // Null or empty titles are skipped, so the previously shown title stays in place.
        if (!TextUtils.isEmpty(webTitle)) {
            activity.updateTitle(webTitle)
        }
        super.onReceivedTitle(view, webTitle)
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri?>>,
        fileChooserParams: FileChooserParams,
    ): Boolean {
        // Only one chooser result can be pending. The earlier callback is answered with null,
        // which cancels it, before being replaced; otherwise that earlier request would never
        // complete.
        if (activity.filePathCallback != null) {
            activity.filePathCallback!!.onReceiveValue(null)
        }
        activity.filePathCallback = filePathCallback
        // request storage permissions
        if (!activity.isFinishing && !activity.isDestroyed) {
            // The permission request is skipped while the activity is finishing or destroyed.
            Task(activity, Permission.defaultMemory).addPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ).onGranted(WebActivityPermissionsGranted(activity))
                .onDenied(WebActivityPermissionsDenied)
                .onHoldDoNotAskAgain(WebActivityPermissionsHoldDoNotAskAgain).request()
        }
        // Returning true tells WebView that this client takes charge of delivering the result
        // through filePathCallback.
        return true
    }
}
