/*
 * Fills the call screen with the user cached under uid when run. It binds the avatar and the
 * nickname, and it gives the background view a user effect. The background also gets a full-screen
 * blurred picture of the user, loaded from a request that carries a 56×56 blurred request as its
 * low-res stage. Views that are missing are skipped, except for the final background bind.
 */
package app.lorsafen.call

import app.support.common.util.AppContext
import app.image.AvatarBinder
import app.image.UserAvatarRequest
import app.display.DensityUtils
import app.ui.common.UserCache
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import io.reactivex.functions.Action

class CallUserInfoBinder(
    private val owner: LorsaFenCallController,
    private val uid: String
) : Action {

    override fun run() {

        val user = UserCache.INSTANCE.getUser(this.uid)
        // Avatar is bound with a 2-wide border in the avatar border colour; the rest are defaults.
        AvatarBinder.bindWithDefaults(
            this.owner.activity.findViewById<UserAvatarDraweeView>(com.obvovik.lanling.R.id.user_avatar),
            user, 96, borderWidth = 2, borderColor = R.color.user_info_avatar_border
        )
        val background = this.owner.activity.findViewById<UserAvatarDraweeView>(com.obvovik.lanling.R.id.background)
        if (background != null) {
            // The effect is applied only when the layout has a background view.
            AppContext.applyUserEffect(background, 11, user)
        }
        val effectResource: Int = R.drawable.chat_call_background_overlay_shape
        // small, blurred request shown while the full-screen one loads
        val lowResBuilder = UserAvatarRequest.Builder()
        lowResBuilder.setUserWithSizes(user, 56, 56)
        // Both requests use the same box blur (2 iterations, radius 4). This keeps the small
        // preview and the full image alike, so the swap is not visible.
        lowResBuilder.cacheStrategy = IterativeBoxBlurPostProcessor(2, 4)
        // The overlay drawable resource is passed as fadeEnabled on both builders.
        lowResBuilder.fadeEnabled = effectResource
        val lowResRequest = lowResBuilder.build()
        val fullBuilder = UserAvatarRequest.Builder()
        fullBuilder.setUserWithSizes(user, DensityUtils.screenWidth, DensityUtils.screenHeight)
        fullBuilder.cacheStrategy = IterativeBoxBlurPostProcessor(2, 4)
        fullBuilder.fadeEnabled = effectResource
        // The full-size request points at the small one as its low-res stage, so only one bind
        // call is needed.
        fullBuilder.lowResRequest = lowResRequest
        AvatarBinder.bindAvatar(background, fullBuilder.build())
        val nicknameView = this.owner.activity.findViewById<UserNameTextView>(com.obvovik.lanling.R.id.user_nickname)
        // If the layout has no nickname view, the name is not shown.
        if (nicknameView != null) {
            nicknameView.setUser(user)
        }
    }
}
