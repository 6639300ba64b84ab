/*
 * Builds the target file for a camera capture. The name comes from the current date and time, and
 * the directory is the public Pictures directory when the CaptureStrategy is public, otherwise the
 * activity's app-specific Pictures directory, with an optional subdirectory from the strategy.
 * currentPhotoPath, captureUri and pickerConfig are plain fields that callers fill;
 * createImageFile only reads pickerConfig.
 */
package app.media.file

import android.app.Activity
import android.net.Uri
import android.os.Environment
import androidx.fragment.app.Fragment
import app.core.media.matisse.internal.entity.CaptureStrategy
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CaptureFile(activity: Activity) {
    /**
     * Held weakly so this object does not keep the activity alive; once it is gone, the
     * app-specific directory resolves to null.
     */
    val activityRef: WeakReference<Activity> = WeakReference(activity)
    val fragmentRef: WeakReference<Fragment>? = null
    var currentPhotoPath: String? = null
    var captureUri: Uri? = null
    var pickerConfig: CaptureStrategy? = null

    @Throws(IOException::class)
    fun createImageFile(): File? {
        // Create an image file name
        val imageFileName = String.format(
            "JPEG_%s.jpg",
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        )
        // With no pickerConfig set, the app-specific directory is used.
        val storageDir: File? = if (pickerConfig != null && pickerConfig!!.isPublic) {
            val publicDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            )
            if (publicDir == null || !publicDir.exists()) {
                publicDir.mkdirs()
            }
            publicDir
        } else {
            activityRef.get()?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        }

        var mediaStorageDir: File? = storageDir
        if (pickerConfig?.directory != null) {
            // When storageDir is null, File(null, name) treats the subdirectory as a path relative
            // to the working directory.
            mediaStorageDir = File(mediaStorageDir, pickerConfig!!.directory!!)
            if (!mediaStorageDir!!.exists()) {
                mediaStorageDir.mkdirs()
            }
        }

        // Only hand out the file while external storage is mounted
        var image: File? = File(mediaStorageDir, imageFileName)
        // The check is on the storage that holds the file's path, so a mounted device with an
        // unmounted target still yields null.
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState(image)) {
            image = null
        }

        // Only directories are made on disk; the image file itself is not created here. Names only
        // change once per second, so two calls within the same second return the same file.
        return image
    }
}
