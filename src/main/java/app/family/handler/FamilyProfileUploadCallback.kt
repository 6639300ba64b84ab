/*
 * Passes the URL of a successful icon upload to the edit activity's loadIcon, reached through the
 * owning handler.
 */
package app.family.handler

import app.upload.UploadCallback
import com.obvovik.lanling.feature.family.activity.FamilyProfileEditActivity

/**
 * 家族头像上传回调
 */
class FamilyProfileUploadCallback(private val parent: FamilyProfileEditEventHandler): UploadCallback() {
    override fun onSuccess(url: String) {
        parent.activity.loadIcon(url)
    }
}
