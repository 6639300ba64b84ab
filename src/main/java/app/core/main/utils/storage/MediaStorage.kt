package app.core.main.utils.storage

import android.content.Context

/**
 * The folder the app keeps its media files in: the app's external files folder when [preferExternal]
 * and it is mounted, else the internal files folder.
 */
fun Context.getMediaStorePath(preferExternal: Boolean): String {
    val dir = (if (preferExternal) getExternalFilesDir(null) else null) ?: filesDir
    return dir.absolutePath
}
