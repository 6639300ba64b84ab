/*
 * Shows one muted family member with avatar, name and mute time, plus an unmute button. showData
 * stores the MutedUserItem as the button's tag. The shared UnmuteClickListener reads that tag back
 * and calls MuteMemberListData.dismissMute with the item's familyId and the user's uid. createView
 * must run first, because the four lateinit views are bound there.
 */
package family.profile.member.mute

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import app.family.userinfo.MutedUserItem
import app.util.ViewUtils
import app.track.ClickTracker
import com.obvovik.lanling.feature.family.data.mutemember.MuteMemberListData
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class MuteMemberItem : BaseItemViewHolder<MutedUserItem>() {

    private lateinit var avatar: UserAvatarDraweeView
    private lateinit var name: UserNameTextView
    private lateinit var timeDesc: TextView
    private lateinit var unmuteButton: TextView

    private val unmuteClickListener: View.OnClickListener = UnmuteClickListener

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view =
            layoutInflater.inflate(R.layout.family_mute_member_item, parent, false)
        avatar = view.findViewById(R.id.avatar)
        name = view.findViewById(R.id.name)
        timeDesc = view.findViewById(R.id.time_desc)
        unmuteButton = view.findViewById(R.id.unmute_button)

        // Only the unmute button is clickable, so a click elsewhere on the row does nothing here.
        ViewUtils.setClickListener(unmuteButton, unmuteClickListener)
        return view
    }

    override fun showData(position: Int, itemData: MutedUserItem) {
        AvatarBinder.loadAvatar(avatar, itemData.user, 48)
        UserAvatarDraweeView.bindAvatar(avatar)
        name.setUser(itemData.user)
        timeDesc.text = itemData.muteTime
        // The tag is written on every bind, so a recycled button unmutes the member it now shows
        // and not an earlier one.
        ViewUtils.setTag(unmuteButton, itemData)
    }

    internal object UnmuteClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.trackClick(v)
            // A button that was never bound has no MutedUserItem tag, so the click is only tracked
            // and the listener returns.
            val data = ViewUtils.getTag(v) as MutedUserItem? ?: return
            val familyId = data.familyId
            val uid = data.user.uid
            MuteMemberListData.dismissMute(familyId, uid)
        }
    }
}
