/*
 * Loads the caller's profile from UserCache for the given uid and paints it onto the call screen
 * held by the VoiceCallController: the round avatar, the blurred full-screen background and the
 * nickname. It runs as an Rx Action and changes views, so whatever runs it has to do so on the
 * main thread.
 */
package app.voicecall.ui

import app.image.AvatarBinder
import app.image.UserAvatarRequest
import app.ui.common.UserCache
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.bellenor.coudui.R
import app.util.ViewUtils
import io.reactivex.functions.Action
import app.display.DensityUtils

internal class CallAvatarLoader(
    private val presenter: VoiceCallController,
    private val uid: String
) : Action {

    override fun run() {
        UserCache.INSTANCE.getUser(uid).run {
            val user = this
            AvatarBinder.instance.bindWithDefaults(
                presenter.avatarView,
                this,
                96,
                borderWidth = 2,
                borderColor = R.color.user_info_avatar_border
            )
            val background = presenter.fragmentActivity
                .findViewById<UserAvatarDraweeView>(com.obvovik.lanling.R.id.background)
            // The background view is looked up in the activity and may be absent, in which case
            // the blurred load is skipped.
            background?.let {
                ViewUtils.loadBlurredAvatar(it, 11, this)
            }
            // A 56 by 56 copy, blurred by IterativeBoxBlurPostProcessor with 2 iterations and
            // radius 4, is built first so it can be set as lowResRequest of the screen-sized
            // request below, which uses the same blur.
            val lowResRequest = UserAvatarRequest.Builder().apply {
                setUserWithSizes(user, 56, 56)
                cacheStrategy = IterativeBoxBlurPostProcessor(2, 4)
            }.build()
            // Binds a request sized to the full screen to the same background view that
            // loadBlurredAvatar filled above.
            AvatarBinder.bindAvatar(background, UserAvatarRequest.Builder().apply {
                setUserWithSizes(user, DensityUtils.screenWidth, DensityUtils.screenHeight)
                cacheStrategy = IterativeBoxBlurPostProcessor(2, 4)
                this.lowResRequest = lowResRequest
            }.build())

            presenter.nicknameView?.setUser(this)
        }
    }
}
