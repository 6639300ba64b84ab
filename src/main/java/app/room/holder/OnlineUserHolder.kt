/*
 * Shows one room online user with an avatar, name, and sex and age. Tapping the row posts a
 * RoomClickDownSeatEvent for that user. Creation inflates the layout, looks up its child views and
 * gives the whole row one shared listener. Each bind stores only the User, not the surrounding
 * DownSetUser, as the row's tag, so the listener reads the tag back as a User. That event type is
 * the same one DownSeatHolder posts, so both lists feed the same receiver.
 */
package app.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.model.User
import com.obvovik.lanling.event.room.RoomClickDownSeatEvent
import com.obvovik.lanling.event.room.RoomDownSetUsersEvent
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.bellenor.coudui.R
import app.image.AvatarBinder
import app.track.ClickTracker
import app.util.ViewUtils

class OnlineUserHolder : app.list.BaseItemViewHolder<Any>() {
    /**
     * Each view field stays null if inflation or lookup yields nothing, and bind calls skip it
     * through ?. in that case.
     */
    private var itemView: View? = null
    private var avatarView: SimpleDraweeView? = null
    private var sexAgeView: UserSexAgeTextView? = null
    private var nameView: UserNameTextView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View? {
        itemView = layoutInflater.inflate(R.layout.item_room_online_user, parent, false)
        avatarView = itemView?.findViewById(R.id.avatar)
        nameView = itemView?.findViewById(R.id.name)
        sexAgeView = itemView?.findViewById(R.id.sex_and_age)
        itemView?.let {
            ViewUtils.setOnClickListener(it, clickListener)
        }
        return itemView
    }

    override fun showData(position: Int, data: Any) {
        // Only RoomDownSetUsersEvent.DownSetUser is accepted here. Any other type throws a
        // ClassCastException.
        val item = data as RoomDownSetUsersEvent.DownSetUser
        AvatarBinder.bindWithDefaults(avatarView, item.user, 40)
        nameView?.setUser(item.user)
        val user = item.user
        // The age is passed separately from the user object itself.
        sexAgeView?.bindUser(user, user.age)
        // The tag is a User, which must match the User::class.java lookup in the listener, or taps
        // would find nothing.
        ViewUtils.setItemTag(itemView, item.user)
    }

    private object OnlineUserClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.track(v)
            val user = ViewUtils.getItemTag(v, User::class.java)
            // With no User tag, the tap is still tracked but posts no event.
            if (user != null) {
                RoomClickDownSeatEvent(user).post()
            }
        }
    }

    companion object {
        /**
         * Private, unlike in the other holders, so only this holder attaches it.
         */
        private val clickListener: View.OnClickListener = OnlineUserClickListener
    }
}
