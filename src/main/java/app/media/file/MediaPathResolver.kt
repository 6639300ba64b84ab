/*
 * Helpers for picked media: turning a URI into a file path and checking a picked Item against the
 * picker's settings. getPathFromUri reads the MediaStore DATA column for content URIs and uses the
 * URI's own path for any other scheme. validateItem first needs one configured MIME type to accept
 * the item, then runs each configured filter in order and returns the first error it gives; a null
 * result means the item passed.
 */
package app.media.file

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.provider.MediaStore.MediaColumns
import app.media.model.ValidationResult
import app.media.model.config.PickerConfig
import com.obvovik.media.R
import com.obvovik.media.matisse.internal.entity.Item
import media.mime.MimeTypeFilterError

object MediaPathResolver {
    @JvmStatic
    fun getPathFromUri(resolver: ContentResolver, uri: Uri?): String? {
        if (uri == null) {
            return null
        }

        var path: String? = null
        if ("content" == uri.scheme) {
            var cursor: Cursor? = null
            try {
                cursor = resolver.query(
                    uri,
                    arrayOf(MediaColumns.DATA),
                    null,
                    null,
                    null
                )
                // Only the first row is read; a null or empty cursor leaves the path null.
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                }
            } finally {
                // Closed in finally so the cursor is released even if reading the column throws.
                cursor?.close()
            }
        } else {
            path = uri.path
        }

        return path
    }

    @JvmStatic
    fun validateItem(context: Context, item: Item): ValidationResult? {
        val resolver = context.contentResolver
        // any stops at the first MIME type that accepts the item; with no configured types it is
        // false and the item is rejected as a wrong file type.
        val checkType = PickerConfig.settings.mimeTypes.any {
            it.checkType(resolver, item.uri)
        }

        if (!checkType) {
            return ValidationResult(context.getString(R.string.error_file_type))
        }

        if (PickerConfig.settings.filters != null) {
            PickerConfig.settings.filters?.forEach {
                // Each entry is cast to MimeTypeFilterError; the first non-null result is returned
                // and later filters are not run.
                val filter = (it as MimeTypeFilterError)
                val result = filter.filter(context, item)
                if (result != null) {
                    return result
                }
            }
        }

        return null
    }
}
