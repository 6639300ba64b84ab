/*
 * Displays one invited-user row of the invite list. createView inflates it and caches the avatar,
 * name and time views, and showData fills them from an InviteRecordItem, ignoring the position.
 */
package app.invite.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R
import android.widget.TextView
import app.image.AvatarBinder
import app.invite.list.model.InviteRecordItem
import app.list.BaseItemViewHolder

class InviteRecordViewHolder : BaseItemViewHolder<InviteRecordItem>() {
    private lateinit var avatar: UserAvatarDraweeView
    private lateinit var name: UserNameTextView
    private lateinit var time: TextView

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val rootView = inflater.inflate(R.layout.invite_list_item, parent, false)
        avatar = rootView.findViewById(R.id.avatar)
        name = rootView.findViewById(R.id.user_name)
        time = rootView.findViewById(R.id.time)
        return rootView
    }

    override fun showData(position: Int, itemData: InviteRecordItem) {
        // itemInfo is the avatar request that InviteRecordItem builds once when it is parsed, so
        // rebinding only hands that prepared request to AvatarBinder.
        AvatarBinder.bindAvatar(avatar, itemData.itemInfo);
        name.setUser(itemData.user)
        time.text = itemData.inviteTime
    }
}
