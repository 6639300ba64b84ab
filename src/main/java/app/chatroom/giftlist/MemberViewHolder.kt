/*
 * Renders one member row of the gift receiver list and lets a tap toggle that member's selection.
 * createView inflates the row and attaches the click listener, and showData fills the avatar,
 * name, sex and age, the self and verify badges and the selection indicator, then stores the item
 * as the row's tag. The listener reads that tag back, flips the item's selected flag and posts a
 * GiftReceiverItemChosenEvent.
 */
package app.chatroom.giftlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.image.AvatarBinder
import app.track.ClickTracker
import app.util.ViewUtils
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.chatroom.gift.GiftReceiverItemChosenEvent
import com.obvovik.lanling.feature.chatroom.model.MemberItem
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class MemberViewHolder : BaseItemViewHolder<MemberItem>() {

    /**
     * A single object serves every row of every holder, so it keeps no state and finds the member
     * only through the tapped view's tag.
     */
    private val itemClickListener = SelectClickListener

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val rootView = layoutInflater.inflate(R.layout.chatroom_gift_receiver_list_item, parent, false)
        ViewUtils.setClickListener(rootView, itemClickListener)
        return rootView
    }

    override fun showData(position: Int, itemData: MemberItem) {
        val avatarDraweeView = mCurrentView.findViewById<UserAvatarDraweeView>(id.avatar)
        AvatarBinder.bindAvatar(avatarDraweeView, itemData.avatarLoadParam)
        mCurrentView.findViewById<UserNameTextView>(id.name).setUser(itemData.user)
        mCurrentView.findViewById<UserSexAgeTextView>(id.sex_and_age).bindUser(itemData.user)

        mCurrentView.findViewById<TextView>(id.self).visibility = if (itemData.user.isSelf) View.VISIBLE else View.GONE

        mCurrentView.findViewById<TextView>(id.verify).visibility = if (itemData.verified) View.VISIBLE else View.GONE
        mCurrentView.findViewById<TextView>(id.verify).isSelected = itemData.verified

        mCurrentView.findViewById<ImageView>(id.member_select_indicator).isSelected = itemData.selected
        // Needed on each bind: the listener reads the member from this tag, so without it a
        // recycled row would keep and toggle the member it showed before.
        ViewUtils.setTag(mCurrentView, itemData)
    }

    private object SelectClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            ClickTracker.track(view)
            // A view with no MemberItem tag leaves the tap tracked but otherwise ignored.
            val memberItem = ViewUtils.getTag(view) as MemberItem?
            memberItem?.let {
                // The item itself is changed in place, and the event carries no data about which
                // member was chosen.
                it.selected = !it.selected
                GiftReceiverItemChosenEvent().post()
            }
        }

    }
}
