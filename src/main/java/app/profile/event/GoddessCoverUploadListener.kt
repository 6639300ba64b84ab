/*
 * Handles a successful image upload in two steps. It first shows the uploaded URL in the goddess
 * avatar view, then saves that URL as the profile's goddessCover through a request tagged with the
 * activity's requestTag.
 */
package app.profile.event

import app.font.ApiUrls
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.upload.UploadCallback
import app.util.ViewUtils
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.user.UserSetProfileEvent
import com.obvovik.lanling.feature.profile.activity.UserProfileActivity
import com.obvovik.lanling.view.UserAvatarDraweeView

class GoddessCoverUploadListener(private val owner: UserProfileActivity) : UploadCallback() {

    override fun onSuccess(url: String) {
        // 更新显示
        val request = DraweeImageRequest.Builder().run {
            setSource(url)
            // The image is requested at 48 by 48, with corners rounded by 8 dp converted to
            // pixels.
            setWidth(48)
            setHeight(48)
            cornerRadius = ViewUtils.dp(8).toFloat()
            build()
        }
        owner.findViewById<UserAvatarDraweeView>(R.id.goddess).apply {
            AvatarBinder.bindAvatar(this, request)
        }

        // 调用接口提交数据
        JsonEventRequest(owner.requestTag, UserSetProfileEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.SET_USER_PROFILE)
            // Asks for the event to be posted on failure too, so subscribers still get a reply;
            // the preview set above is not reverted here.
            setPostEventWhenFail(true)
            requestData.addPostData("goddessCover", url)
        }.enqueue()
    }
}
