/*
 * On upload success, draws the avatar, stores its URL on the page as uploaded, attaches it to the
 * next button and refreshes that button.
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

class AvatarUrlCallback(private val avatarConsumer: AvatarPathConsumer) : UploadCallback() {
    override fun onSuccess(url: String) {
        val imageRequest = DraweeImageRequest.Builder().apply {
            setSource(url)
            setWidth(96)
            setHeight(96)
            cornerRadius = ViewUtils.dp(8)
        }.build()
        // The avatar view is found through the activity, but the button is found through the
        // fragment view.
        AvatarBinder.bindAvatar(avatarConsumer.page.activity?.findViewById<SimpleDraweeView>(R.id.avatar), imageRequest)
        // These are set before updateNextButton, so that call runs with the new values.
        avatarConsumer.page.apply {
            avatarUrl = url
            avatarUploaded = true
        }
        ViewUtils.attachData(avatarConsumer.page.view?.findViewById<View>(R.id.next) as Button?, 14, url)

        avatarConsumer.page.updateNextButton()
    }
}
