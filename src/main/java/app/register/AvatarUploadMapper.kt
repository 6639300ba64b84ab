/*
 * Turns each fetched avatar file into an AVATAR-category upload of its path, with success going to
 * AvatarUploadCallback; returns Unit once started, or null without a path.
 */
package app.register

import app.upload.MediaUploadParam
import com.obvovik.lanling.util.upload.UploadCategory
import io.reactivex.functions.Function
import java.io.File

class AvatarUploadMapper (val fragment:RegisterFirstFragment) :
Function<File, Any?> {
    override fun apply(file: File): Any? {
        file?.path?.let {
            MediaUploadParam(it, UploadCategory.AVATAR, "IMAGE", "",2)
                .upload(AvatarUploadCallback(this))
            return Unit
        }
        return null
    }

}
