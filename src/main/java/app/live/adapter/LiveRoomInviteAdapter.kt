/*
 * Lists users who can be invited to the live room, each with an avatar, a name, a sex/age line and
 * an always-visible action button. The init block registers that button's clicks. Its selected
 * state and label come from the item's inviteStatus.
 */
package app.live.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.live.InviteUser
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.bellenor.coudui.R
import com.chad.library.adapter.base.module.LoadMoreModule
import com.bumptech.glide.Glide

class LiveRoomInviteAdapter :
    BaseQuickAdapter<InviteUser, BaseViewHolder>(R.layout.item_live_room_user), LoadMoreModule {
    init {
        addChildClickViewIds(R.id.action)
    }

    override fun convert(holder: BaseViewHolder, item: InviteUser) {
        val itemView = holder.itemView
        Glide.with(itemView.context).load(item.user.avatar)
            .into(itemView.findViewById<SimpleDraweeView>(id.avatar))
        itemView.findViewById<UserNameTextView>(id.name).text = item.user.getName()
        itemView.findViewById<UserSexAgeTextView>(id.sex_and_age).bindUser(item.user)
        itemView.findViewById<AppCompatTextView>(id.action).visibility = View.VISIBLE
        // Only the exact string "disable" counts as not yet invited: the button is selected and
        // reads "邀请" (invite). Any other value, null included, leaves it unselected with "已邀请"
        // (invited).
        itemView.findViewById<AppCompatTextView>(id.action).isSelected =
            item.inviteStatus == "disable"
        itemView.findViewById<AppCompatTextView>(id.action).text =
            if (item.inviteStatus == "disable") "邀请" else "已邀请"
    }
}
