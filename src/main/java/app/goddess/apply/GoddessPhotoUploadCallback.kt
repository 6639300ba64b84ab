/*
 * Upload callback for the applicant photo: on success it stores the returned URL in the activity's
 * photoUrl, then loads that URL into the click_photo view at 136 by 136 with 8dp rounded corners.
 */
package app.goddess.apply

import app.goddess.apply.GoddessApplyEventHandler.GoddessApplyOwner
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.upload.UploadCallback
import app.util.ViewUtils
import kotlinx.android.synthetic.main.goddess_apply_activity.*

class GoddessPhotoUploadCallback(private val owner: GoddessApplyOwner): UploadCallback() {
    override fun onSuccess(url: String) {
        owner.outer.activity.photoUrl = url
        val avatarRequest = DraweeImageRequest
            .Builder()
            .apply {
                setSource(url)
                setWidth(136)
                setHeight(136)
                cornerRadius = ViewUtils.dp(8)
            }
            .build()
        with(AvatarBinder.instance) {
            bindAvatar(owner.outer.activity.click_photo, avatarRequest)
        }
    }
}
