/*
 * Handles camera capture callbacks for a CameraActivity. A recorded video's path goes to the
 * activity's media scan. A captured bitmap is saved through a Single as a JPEG in the first
 * existing external media directory. Once the save succeeds, an ImageCaptureEvent with the file's
 * absolute path is posted and the activity finishes.
 */
package app.camera

import android.graphics.Bitmap
import camera.listener.CaptureListener
import com.obvovik.lanling.event.camera.ImageCaptureEvent
import com.obvovik.lanling.feature.camera.CameraActivity
import lib.ui.ext.saveBitmapToFile
import app.util.transformSingle
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Consumer

class CameraCaptureListener(val activity: CameraActivity) : CaptureListener {
    override fun onVideoRecorded(videoOutputFilePath: String, firstFrame: Bitmap) {
        CameraActivity.scanMediaFile(activity, videoOutputFilePath)
    }

    override fun saveImage(bitmap: Bitmap?) {
        with(activity) {
            val sdf = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.US)
            // Kotlin's first throws NoSuchElementException when none of the external media
            // directories exists.
            val videoDirectory = externalMediaDirs.first { it.exists() }
            val file = File(
                videoDirectory,
                "VID_${sdf.format(Date())}" + "." + "jpg"
            )
            // The subscription is stored in the activity's disposable field. If the save fails,
            // the stack trace is printed and the activity stays open.
            this.disposable = Single.create(SingleOnSubscribe<File> { emitter ->
                saveBitmapToFile(bitmap, file, emitter)
            })
                .compose(::transformSingle)
                .subscribe(Consumer<Any?> {
                    val event = ImageCaptureEvent((it as File).absolutePath)
                    event.post()

                    finish()
                }, Consumer<Throwable> { it.printStackTrace() })
        }
    }
}
