package lib.common.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import app.util.ViewUtils

/**
 * Uri helpers: uris of the app's own resources, and checks of a uri's scheme.
 */
object UriUtils {

    /** android.resource://<package>/<id> for a resource (raw sound, drawable) of the app. */
    @JvmStatic
    fun getRawUri(context: Context, resId: Int): Uri =
        Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.packageName + "/" + resId)

    @JvmStatic
    fun getRawResourceUri(context: Context, resId: Int): Uri = getRawUri(context, resId)

    /** The resource's uri in the app's own package. */
    @JvmStatic
    fun getResourceUri(resId: Int): Uri = getRawUri(ViewUtils.getAppContext(), resId)

    /** http or https. */
    @JvmStatic
    fun isNetworkUri(uri: Uri?): Boolean {
        val scheme = uri?.scheme?.lowercase() ?: return false
        return scheme == "http" || scheme == "https"
    }

    @JvmStatic
    fun isWebUrl(uri: Uri?): Boolean = isNetworkUri(uri)

    /** A file: uri, or a bare path without a scheme. */
    @JvmStatic
    fun isFileUri(uri: Uri?): Boolean {
        if (uri == null) return false
        val scheme = uri.scheme
        return scheme == null || scheme.equals(ContentResolver.SCHEME_FILE, ignoreCase = true)
    }
}
