/*
 * Shows an uploaded avatar URL as a 96-by-96, 8dp-rounded image in the page's avatar view and
 * attaches the URL to its next button.
 */
package app.register

import android.view.View
import android.widget.Button
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.R
import app.util.ViewUtils
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.upload.UploadCallback

class AvatarPreviewUploadCallback(private val handler: RegisterFirstPageEventHandler) : UploadCallback() {
    override fun onSuccess(url: String) {
        val imageRequest = DraweeImageRequest.Builder().apply {
            setSource(url)
            setWidth(96)
            setHeight(96)
            cornerRadius = ViewUtils.dp(8)
        }.build()
        // With no root view, the safe casts yield null, and null is passed to the binder.
        AvatarBinder.bindAvatar(handler.page.view?.findViewById<View>(R.id.avatar) as SimpleDraweeView?, imageRequest)
        ViewUtils.attachData(handler.page.view?.findViewById<View>(R.id.next) as Button?, 14, url)
    }
}
