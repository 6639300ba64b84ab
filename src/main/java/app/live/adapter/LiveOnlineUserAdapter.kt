/*
 * Binds each online user row in a live room. The avatar loads through Glide, and the name and
 * sex/age views are filled from the item. Tapping the row goes to a LiveOnlineUserClickListener
 * built for that row's item. LoadMoreModule adds the library's paging support.
 */
package app.live.adapter

import app.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.SimpleUser
import com.obvovik.lanling.event.toUser
import com.obvovik.lanling.feature.live.adapter.LiveOnlineUserClickListener
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.bellenor.coudui.R
import com.chad.library.adapter.base.module.LoadMoreModule
import com.bumptech.glide.Glide

class LiveOnlineUserAdapter :
    BaseQuickAdapter<SimpleUser, BaseViewHolder>(R.layout.item_room_online_user), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: SimpleUser) {
        val itemView = holder.itemView
        Glide.with(itemView.context).load(item.avatar)
            .into(itemView.findViewById<SimpleDraweeView>(id.avatar))
        itemView.findViewById<UserNameTextView>(id.name).text = item.name
        // bindUser is given the converted user object, not the SimpleUser itself.
        itemView.findViewById<UserSexAgeTextView>(id.sex_and_age)
            .bindUser(item.toUser())
        ViewUtils.setOnClick(
            itemView,
            LiveOnlineUserClickListener(item)
        )
    }
}
