/*
 * Turns a download started inside the WebView into a system DownloadManager job. It copies the
 * URL's cookies and the user agent into the request so the server sees the same session. The file
 * name is derived from the URL, Content-Disposition and MIME type, and the file is saved to the
 * public Downloads folder. A notification stays visible after completion.
 */
package app.web.client

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.URLUtil
import com.obvovik.lanling.feature.web.activity.WebActivity
import com.bellenor.coudui.R

/**
 *
 * <aside>
 * The Android WebView file download listener used by `WebActivity`
 *
 * </aside>
 *
 */
class WebActivityDownloadListener(val activity: WebActivity) : DownloadListener {
    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long,
    ) {
        val cookieManager = CookieManager.getInstance()
        // The cookies are read for the exact download URL, so only cookies that apply to that URL
        // are forwarded.
        val cookie = cookieManager.getCookie(url)
        val request = DownloadManager.Request(Uri.parse(url))
        request.apply {
            setMimeType(mimetype)
            addRequestHeader("cookie", cookie)
            addRequestHeader("User-Agent", userAgent)
            setDescription(activity.getString(R.string.webview_download_file_title))
            // The title and the destination file both use guessFileName with the same arguments,
            // so the notification shows the saved file's name.
            setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype))
            allowScanningByMediaScanner()
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                URLUtil.guessFileName(url, contentDisposition, mimetype)
            )
        }
        // The as? cast yields null if the service is unavailable, in which case nothing is
        // enqueued.
        val dm = activity.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
        dm?.enqueue(request)
    }
}
