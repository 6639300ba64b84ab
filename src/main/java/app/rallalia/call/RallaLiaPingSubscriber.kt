package app.rallalia.call

import app.image.AvatarBinder
import app.ui.common.UserCache
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import io.reactivex.functions.Action

/** The matched user was (re)loaded into the cache: its avatar and name are shown. */
class RallaLiaPingSubscriber(private val controller: RallaLiaCallViewController, private val uid: String) : Action {
    override fun run() {
        val user = UserCache.INSTANCE.getUser(uid)
        val activity = controller.fragmentActivity
        activity.findViewById<UserAvatarDraweeView>(com.obvovik.lanling.R.id.user_avatar)?.let {
            AvatarBinder.bindWithDefaults(it, user, 96, circle = true)
        }
        activity.findViewById<UserNameTextView>(com.obvovik.lanling.R.id.user_nickname)?.setUser(user)
    }
}
