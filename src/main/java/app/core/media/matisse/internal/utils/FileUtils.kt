package app.core.media.matisse.internal.utils

import android.content.Context
import android.net.Uri
import app.media.file.MediaPathResolver

/**
 * File helpers of the picker.
 */
object FileUtils {
    /** The local path of [uri]: the media store's DATA column for content uris, else the uri's path. */
    @JvmStatic
    fun getPath(context: Context, uri: Uri?): String? = MediaPathResolver.getPathFromUri(context.contentResolver, uri)
}
