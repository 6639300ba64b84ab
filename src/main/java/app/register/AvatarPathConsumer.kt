/*
 * Uploads each emitted file path as an avatar image and passes the result to AvatarUrlCallback
 * with this consumer.
 */
package app.register

import com.obvovik.lanling.util.upload.UploadCategory
import app.upload.MediaUploadParam
import io.reactivex.functions.Consumer

class AvatarPathConsumer(val page: RegisterFirstFragment) : Consumer<Any?> {
    override fun accept(path: Any?) {
        MediaUploadParam(path as String, UploadCategory.AVATAR, "IMAGE", "", 1).upload(AvatarUrlCallback(this))
    }
}
