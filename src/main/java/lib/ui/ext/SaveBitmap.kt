package lib.ui.ext

import android.graphics.Bitmap
import io.reactivex.SingleEmitter
import java.io.File
import java.io.FileOutputStream

/**
 * Writes the bitmap into the file as a JPEG (quality 100) and hands the file to the emitter; a
 * missing bitmap or a write failure reaches the emitter as an error.
 */
fun saveBitmapToFile(bitmap: Bitmap?, file: File, emitter: SingleEmitter<File>) {
    if (bitmap == null) {
        emitter.onError(IllegalArgumentException("no bitmap to save"))
        return
    }
    try {
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
        }
        emitter.onSuccess(file)
    } catch (e: Exception) {
        emitter.tryOnError(e)
    }
}
