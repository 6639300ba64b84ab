/*
 * Binds one row of a moment's like list (liker's avatar, name and active time) from an
 * ActiveTimeItem. Only the avatar is clickable. The item is stored on it so one listener can open
 * that user's profile.
 */
package app.moment.detail.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.ViewUtils
import app.image.AvatarBinder
import app.moment.card.item.ActiveTimeItem
import app.ui.click.ThrottledClickListener
import com.obvovik.base.app.App
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class LikeItemHolder : BaseItemViewHolder<Any?>() {
    private lateinit var avatarView: UserAvatarDraweeView
    private lateinit var nameView: UserNameTextView
    private lateinit var timeView: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val rootView = layoutInflater.inflate(R.layout.moment_detail_like_item, parent, false)
        avatarView = rootView.findViewById<View>(R.id.avatar) as UserAvatarDraweeView
        nameView = rootView.findViewById<View>(R.id.name) as UserNameTextView
        timeView = rootView.findViewById<View>(R.id.time) as TextView
        avatarView.setOnClickListener(avatarClickListener)

        return rootView
    }

    override fun showData(position: Int, data: Any?) {
        // Any data that is not an ActiveTimeItem, including null, makes this cast throw.
        val item = data as ActiveTimeItem
        AvatarBinder.bindAvatar(avatarView, item.avatarInfo)
        nameView.text = item.user.name
        timeView.text = item.activeTime
        // Only the avatar carries the item, since it is the only view with a click listener.
        ViewUtils.setItemData(avatarView, item)
    }

    /**
     * Each guard returns silently, so a tap does nothing without a top activity, a stored item or
     * a user on that item.
     */
    private class LikeAvatarClickListener : ThrottledClickListener() {

        override fun onAcceptedClick(view: View) {
            val activity = App.getInstance().topActivity ?: return
            val item = ViewUtils.getItemData(view) as ActiveTimeItem? ?: return
            val user = item.user ?: return
            Router.instance.openUserProfile(activity, user)
        }
    }

    private val avatarClickListener = LikeAvatarClickListener()
}
