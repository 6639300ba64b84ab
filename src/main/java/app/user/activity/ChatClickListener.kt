/*
 * Opens a chat with the profile's user on click. The click is tracked first, then the user's uid
 * yields a ChatToken whose chatId is passed to the router.
 */
package app.user.activity

import android.view.View
import app.im.log.ChatToken
import app.track.ClickTracker
import com.obvovik.lanling.feature.user.UserActivity
import com.obvovik.lanling.router.Router

class ChatClickListener(private val activity: UserActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        ClickTracker.trackClick(view)

        // Nothing opens while mUser is null.
        this@ChatClickListener.activity.mUser?.let {
            val token = ChatToken.forUid(it.uid)
            this@ChatClickListener.activity.run {
                Router.getInstance().openQuadeLio(this, it.uid, "", token.chatId, "user")
            }
        }
    }
}
