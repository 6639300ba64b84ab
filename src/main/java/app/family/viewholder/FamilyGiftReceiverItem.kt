/*
 * List row for choosing gift receivers among family members. createView inflates the row and
 * attaches one shared click listener. showData fills the avatar, name, sex and age, self marker,
 * role badge, verified badge and selection indicator from a MemberInfo. showData also stores that
 * MemberInfo as the row view's tag, which is how ReceiverClickListener finds the tapped member. A
 * tap flips the item's expanded flag and posts FamilyGiftReceiverItemChosenEvent; the indicator
 * shows the new state only once showData runs again for that row.
 */
package app.family.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.family.model.MemberInfo
import app.image.AvatarBinder
import app.track.ClickTracker
import app.util.ViewUtils
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.family.FamilyGiftReceiverItemChosenEvent
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class FamilyGiftReceiverItem : BaseItemViewHolder<Any>() {

    private val clickListener: View.OnClickListener = ReceiverClickListener

    /**
     * Stateless singleton, so every row shares this instance; all per-row data comes from the
     * tapped view's tag.
     */
    object ReceiverClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.trackClick(v)
            // Returns after tracking if the row has no tag yet or the tag is null.
            val info = ViewUtils.getViewTag(v) as MemberInfo? ?: return
            // expanded works as the chosen state here: showData turns it into the
            // member_select_indicator's selected state.
            info.expanded = !info.expanded
            FamilyGiftReceiverItemChosenEvent().post()
        }
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view: View = layoutInflater.inflate(
            R.layout.family_gift_receiver_list_item,
            parent,
            false
        )
        ViewUtils.setClickListener(view, clickListener)
        return view
    }

    override fun showData(position: Int, data: Any) {
        val item = data as MemberInfo
        AvatarBinder.bindAvatar(mCurrentView.findViewById<UserAvatarDraweeView>(id.avatar), item.avatarConfig)
        mCurrentView.findViewById<UserNameTextView>(id.name).setUser(item.user)
        mCurrentView.findViewById<UserSexAgeTextView>(id.sex_and_age).bindUser(item.user)
        mCurrentView.findViewById<TextView>(id.self).visibility =
            if (item.user.isSelf()) View.VISIBLE else View.GONE
        // Visibility is reset first because a recycled row may have hidden the badge; the else
        // branch hides it again for any role other than owner or co-owner.
        mCurrentView.findViewById<TextView>(id.role).visibility = View.VISIBLE
        when (item.role) {
            FamilyRole.OWNER.roleName -> {
                mCurrentView.findViewById<TextView>(id.role).setBackgroundResource(R.drawable.family_member_list_role_owner_background)
                mCurrentView.findViewById<TextView>(id.role).setText(R.string.family_role_owner)
            }
            FamilyRole.CO_OWNER.roleName -> {
                mCurrentView.findViewById<TextView>(id.role).setBackgroundResource(R.drawable.family_member_list_role_co_owner_background)
                mCurrentView.findViewById<TextView>(id.role).setText(R.string.family_role_co_owner)
            }
            else -> mCurrentView.findViewById<TextView>(id.role).visibility = View.GONE
        }
        mCurrentView.findViewById<TextView>(id.verify).visibility = if (item.verified) View.VISIBLE else View.GONE
        mCurrentView.findViewById<TextView>(id.verify).isSelected = item.verified

        mCurrentView.findViewById<ImageView>(id.member_select_indicator).isSelected = item.expanded

        ViewUtils.setViewTag(mCurrentView, item)
    }
}
