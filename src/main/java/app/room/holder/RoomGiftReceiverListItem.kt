/*
 * Shows one candidate in a gift-receiver picker and toggles that candidate's selection on tap.
 * showData binds a VerifiedUserItem's profile, marks the current user, shows a verification badge
 * and reflects verifyFlag in the select indicator, then tags the row with the item. The shared
 * click listener flips verifyFlag on that same item and posts an event with no payload. The
 * indicator only changes once something rebinds the row.
 */
package app.room.holder

import app.track.ClickTracker
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.image.AvatarBinder
import app.lantaren.auction.model.VerifiedUserItem
import app.util.getViewTag
import app.util.setClickListener
import app.util.setViewTag
import com.obvovik.lanling.event.room.RoomGiftReceiverItemChosenEvent
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder
import com.obvovik.lanling.R as LanlingR

class RoomGiftReceiverListItem : BaseItemViewHolder<Any>() {
    companion object {
        @JvmField
        val itemClickListener: View.OnClickListener = GiftReceiverClickListener
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.room_gift_receiver_list_item, parent, false)
        view.setClickListener(itemClickListener)
        return view
    }

    override fun showData(position: Int, data: Any) {
        data as VerifiedUserItem
        AvatarBinder.bindAvatar(mCurrentView.findViewById<UserAvatarDraweeView>(LanlingR.id.avatar), data.profile)
        mCurrentView.findViewById<UserNameTextView>(LanlingR.id.name).setUser(data.user)
        mCurrentView.findViewById<UserSexAgeTextView>(LanlingR.id.sex_and_age).bindUser(data.user)
        // The self label shows only when the bound user is the current user; both states are set
        // because rows are reused.
        mCurrentView.findViewById<TextView>(LanlingR.id.self).visibility = if (data.user.isSelf) View.VISIBLE else View.GONE
        // Only "success" shows the badge, in its selected state; "verifying" and any other value
        // hide it and clear the selected state.
        when (data.verify) {
            "verifying" -> {
                mCurrentView.findViewById<TextView>(LanlingR.id.verify).isSelected = false
                mCurrentView.findViewById<TextView>(LanlingR.id.verify).visibility = View.GONE
            }
            "success" -> {
                mCurrentView.findViewById<TextView>(LanlingR.id.verify).isSelected = true
                mCurrentView.findViewById<TextView>(LanlingR.id.verify).visibility = View.VISIBLE
            }
            else -> {
                mCurrentView.findViewById<TextView>(LanlingR.id.verify).isSelected = false
                mCurrentView.findViewById<TextView>(LanlingR.id.verify).visibility = View.GONE
            }
        }
        // The indicator follows verifyFlag, the field that the click listener toggles.
        mCurrentView.findViewById<ImageView>(LanlingR.id.member_select_indicator).isSelected = data.verifyFlag
        mCurrentView.setViewTag(data)
    }

    object GiftReceiverClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.track(v)
            val item = (v.getViewTag() as? VerifiedUserItem) ?: return
            // Changes the item in place, so the new selection survives rebinding; listeners of the
            // event must re-read the items, since the event carries none.
            item.verifyFlag = !item.verifyFlag
            RoomGiftReceiverItemChosenEvent().post()
        }
    }
}
