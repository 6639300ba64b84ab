/*
 * Binds one family member slot into a list row. A slot with a user shows the name, avatar and role
 * badge and opens that user's profile on tap, while a slot without a user shows an invite entry
 * instead. showData looks up views by id on each bind and stores the User as tag data on the
 * content layout, and the shared MemberClickListener reads it back on click. After every bind
 * exactly one of the content and invite layouts is visible.
 */
package app.family.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.family.model.RoleUserInfo
import app.image.AvatarBinder
import com.obvovik.base.app.App
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.feature.family.viewholder.FamilyInviteClickListener
import com.obvovik.lanling.R.id
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R
import app.util.ViewUtils
import app.track.ClickTracker
import app.list.BaseItemViewHolder

class FamilyProfileMemberViewHolder : BaseItemViewHolder<Any>() {

    override fun showData(position: Int, data: Any) {
        // The cast throws if data is not a RoleUserInfo; a null user is what selects the invite
        // layout.
        val roleInfo = data as RoleUserInfo
        val user = roleInfo.user
        if (user != null) {
            mCurrentView.findViewById<UserNameTextView>(id.name).setUser(user)
            AvatarBinder.bindAvatar(mCurrentView.findViewById<UserAvatarDraweeView>(id.avatar), user, 56)
            // The user is kept on the content layout for MemberClickListener, which holds no state
            // of its own.
            ViewUtils.setTagData(
                mCurrentView.findViewById<LinearLayout>(id.ll_profile_member_content),
                user
            )
            val roleName = roleInfo.role
            // A null role falls through to the plain-member branch, so the role view never keeps
            // the badge of whichever user this row showed last.
            run {
                val role = mCurrentView.findViewById<AppCompatTextView>(id.role)
                // The owner and co-owner branches each set text, colour, background and a start
                // icon, and the else branch resets all four, so no part of an earlier badge
                // remains.
                when (roleName) {
                    FamilyRole.OWNER.roleName -> { //群主
                        role.setText(R.string.family_role_owner)
                        role.setTextColor(ViewUtils.getColor(R.color.family_role_owner))
                        role.setBackgroundResource(R.drawable.family_member_list_role_owner_background)
                        role.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.family_role_owner_icon, 0, 0, 0
                        )
                    }

                    FamilyRole.CO_OWNER.roleName -> {  //副族长
                        role.setText(R.string.family_role_co_owner)
                        role.setTextColor(ViewUtils.getColor(R.color.family_role_co_owner))
                        role.setBackgroundResource(R.drawable.family_member_list_role_co_owner_background)
                        role.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.family_role_co_owner_icon, 0, 0, 0
                        )
                    }

                    else -> {
                        role.text = ""
                        role.setTextColor(ViewUtils.getColor(R.color.colorOnBackgroundDark))
                        role.setBackgroundResource(0)
                        role.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                    }
                }
            }
            ViewUtils.setClickListener(
                mCurrentView.findViewById<LinearLayout>(id.ll_profile_member_content),
                userClickListener
            )
        } else {
            // empty slot shows the invite entry
            ViewUtils.setClickListener(
                mCurrentView.findViewById<LinearLayout>(id.ll_profile_member_invite),
                View.OnClickListener(FamilyInviteClickListener(roleInfo))
            )
        }
        // Both visibility calls take opposite states from the same null check, so a row is either
        // a member or an invite entry, never both.
        mCurrentView.findViewById<LinearLayout>(id.ll_profile_member_content).setVisibility(
            if (user != null) View.VISIBLE else View.GONE
        )
        mCurrentView.findViewById<LinearLayout>(id.ll_profile_member_invite).setVisibility(
            if (user != null) View.GONE else View.VISIBLE
        )

    }

    /**
     * Every holder shares this one listener object, so the clicked user comes only from the view's
     * tag data.
     */
    val userClickListener: View.OnClickListener = MemberClickListener

    object MemberClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.trackViewClick(v)
            val user = ViewUtils.getTagData(v) as User?
            if (user != null) {
                // With no top activity the tap is tracked but opens nothing; when a profile opens,
                // it always gets the fixed from value family_ranking_list.
                val activity = App.getInstance().topActivity
                if (activity != null) {
                    Router.getInstance().openUserProfile(
                        activity, user,
                        from = "family_ranking_list"
                    )
                }
            }
        }
    }

    /**
     * Inflated with attachToRoot false so the list can attach the row itself.
     */
    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        return layoutInflater.inflate(R.layout.family_profile_member_item, parent, false)
    }
}
