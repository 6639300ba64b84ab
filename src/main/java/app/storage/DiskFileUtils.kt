package app.storage

import android.content.Context
import app.permission.dialog.CollectionUtils
import java.io.File

/**
 * Cache directories and file checks; forwards to CollectionUtils.
 */
object DiskFileUtils {
    @JvmStatic
    fun getDiskCache(context: Context, name: String, size: Long): CacheFile = CollectionUtils.getCacheDir(context, name, size)

    @JvmStatic
    fun wantFilesPath(context: Context, external: Boolean): String = CollectionUtils.getDirPath(context, external)

    @JvmStatic
    fun getFileMd5(file: File?): String? = CollectionUtils.fileMd5(file)
}
