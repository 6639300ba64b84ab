package lib.ui.ext

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.request.ImageRequest

/**
 * Loads the image at [url] through Fresco's pipeline and shows it as this view's background (for
 * views that are not drawee views, such as a server-styled button). An empty url, an uninitialised
 * pipeline or a failed load leave the background as it is.
 */
fun View.loadImage(url: String?) {
    if (url.isNullOrEmpty() || !Fresco.hasBeenInitialized()) return
    val view = this
    Fresco.getImagePipeline()
        .fetchDecodedImage(ImageRequest.fromUri(Uri.parse(url)), view)
        .subscribe(object : BaseBitmapDataSubscriber() {
            override fun onNewResultImpl(bitmap: Bitmap?) {
                // The pipeline recycles its bitmap after this call, so a copy is kept.
                val copy = bitmap?.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false) ?: return
                view.background = BitmapDrawable(view.resources, copy)
            }

            override fun onFailureImpl(dataSource: DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>>) {
            }
        }, UiThreadImmediateExecutorService.getInstance())
}
