package app.videocall.call

import app.image.AvatarBinder
import app.ui.common.UserCache
import com.bellenor.coudui.R
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import io.reactivex.functions.Action

/** The peer was (re)loaded into the cache: its avatar and name are shown on the call screen. */
class UserInfoBindAction(private val controller: VideoCallViewController, private val uid: String?) : Action {
    override fun run() {
        val user = UserCache.INSTANCE.getUser(uid)
        val activity = controller.mFragmentActivity
        activity.findViewById<UserAvatarDraweeView>(com.obvovik.lanling.R.id.user_avatar)?.let {
            AvatarBinder.bindWithDefaults(it, user, 96, borderWidth = 2, borderColor = R.color.user_info_avatar_border)
        }
        activity.findViewById<UserNameTextView>(com.obvovik.lanling.R.id.user_nickname)?.setUser(user)
    }
}
