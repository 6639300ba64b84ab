package app.core.media.matisse.ui

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.widget.Toast
import app.media.file.MediaPathResolver
import app.media.model.config.PickerConfig
import com.obvovik.media.matisse.MimeType
import com.obvovik.media.matisse.internal.entity.Item
import com.obvovik.media.matisse.internal.entity.SelectionItem
import com.obvovik.media.matisse.internal.entity.SelectionResult

/**
 * The picker screen Matisse opens. It lets the system's document picker list the files of the
 * configured types, checks each picked file against PickerConfig (type, filters, count) and answers
 * RESULT_OK with a SelectionResult, or RESULT_CANCELED when nothing usable was picked.
 */
class MatisseActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val settings = PickerConfig.settings
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, settings.mimeTypes.map { it.mimeTypeName }.toTypedArray())
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, settings.maxSelectable > 1)
        try {
            startActivityForResult(intent, REQUEST_PICK)
        } catch (e: android.content.ActivityNotFoundException) {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PICK) return
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        val settings = PickerConfig.settings
        val items = ArrayList<SelectionItem>()
        for (uri in pickedUris(data.clipData, data.data)) {
            if (items.size >= settings.maxSelectable) break
            val item = Item(uri, contentResolver.getType(uri), sizeOf(uri))
            val refusal = MediaPathResolver.validateItem(this, item)
            if (refusal != null) {
                Toast.makeText(this, refusal.message, Toast.LENGTH_SHORT).show()
                continue
            }
            // Images and videos are not mixed when the picker is exclusive: the first kind wins.
            if (settings.mediaTypeExclusive && items.isNotEmpty() &&
                MimeType.isVideo(items[0].mimeType) != MimeType.isVideo(item.mimeType)) continue
            items.add(SelectionItem(MediaPathResolver.getPathFromUri(contentResolver, uri), item.mimeType))
        }
        if (items.size < settings.minSelectable) {
            setResult(RESULT_CANCELED)
        } else {
            setResult(RESULT_OK, Intent()
                .putExtra(EXTRA_RESULT_SELECTION, SelectionResult(items))
                .putExtra(EXTRA_RESULT_ORIGINAL_ENABLE, settings.originalChecked))
        }
        finish()
    }

    private fun pickedUris(clip: ClipData?, single: Uri?): List<Uri> {
        if (clip == null) return listOfNotNull(single)
        return (0 until clip.itemCount).mapNotNull { clip.getItemAt(it).uri }
    }

    private fun sizeOf(uri: Uri): Long {
        contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) return cursor.getLong(0)
        }
        return -1L
    }

    companion object {
        const val EXTRA_RESULT_SELECTION = "extra_result_selection"
        const val EXTRA_RESULT_ORIGINAL_ENABLE = "checkState"
        private const val REQUEST_PICK = 1
    }
}
