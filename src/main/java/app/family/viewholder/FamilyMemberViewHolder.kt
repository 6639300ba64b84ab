/*
 * Renders one family-member row and turns taps on it into events or dialogs. createView attaches
 * three listeners once. showData binds the avatar, name, level, role badge and online state, then
 * stores the MemberInfo on both buttons and the User on the root as extra tags. The listeners read
 * those tags on click, so each must match the type its cast expects. The selected flag switches a
 * row between showing online status and showing the kick-out and role-action buttons.
 */
package app.family.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.obvovik.base.app.App
import app.family.model.MemberInfo
import app.image.AvatarBinder
import app.track.ClickTracker
import app.util.ViewUtils
import com.obvovik.base.event.UserDecorateIconUpdateEvent
import com.obvovik.base.model.User
import com.obvovik.lanling.event.family.FamilyMemberClickEvent
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.feature.view.DecorationLayout
import com.obvovik.lanling.view.OnlineView
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder
import com.obvovik.lanling.R as LanlingR

class FamilyMemberViewHolder : BaseItemViewHolder<MemberInfo>() {

    /**
     * Both action listeners are the same class with a kind switch, and each keeps this holder so
     * it can pass it on to RoleAppointListener.
     */
    private val actionClickListener: View.OnClickListener = FamilyMemberActionListener(1, this)
    private val memberClickListener = FamilyMemberClickListener()
    private val kickOutClickListener: View.OnClickListener = FamilyMemberActionListener(0, this)

    /**
     * Views are looked up again on each bind rather than cached, and the listeners set here stay
     * fixed while the tags carry the per-row data.
     */
    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val rootView = layoutInflater.inflate(R.layout.family_member_list_item, parent, false)
        ViewUtils.setClickListener(rootView.findViewById<AppCompatTextView>(LanlingR.id.kick_out_button), this.kickOutClickListener)
        ViewUtils.setClickListener(rootView.findViewById<AppCompatTextView>(LanlingR.id.action_button), this.actionClickListener)
        ViewUtils.setClickListener(rootView, this.memberClickListener)
        return rootView
    }

    override fun showData(position: Int, itemData: MemberInfo) {
        val familyMemberInfo = itemData
        AvatarBinder.bindAvatar(this.mCurrentView.findViewById<UserAvatarDraweeView>(LanlingR.id.avatar), familyMemberInfo.avatarConfig)
        val decorateDraweeView = this.mCurrentView.findViewById<DecorationLayout>(LanlingR.id.avatar_decoration)
        val user = familyMemberInfo.user
        // the decoration view picks up its user from this tag when the sticky event arrives
        decorateDraweeView.setTag(LanlingR.id.decorationUser,user)
        // The event is built and posted only after the tag is set above, so the decoration view
        // can read this user when the event arrives.
        val decorateIconUpdateEvent = UserDecorateIconUpdateEvent(user)
        decorateIconUpdateEvent.postSticky()
        this.mCurrentView.findViewById<UserNameTextView>(LanlingR.id.name).setUser(familyMemberInfo.user)
        // A level of 0 hides the badge, while level 3, for example, shows "Lv.3". VISIBLE must be
        // set again in the else branch because a recycled row may still hold GONE from an earlier
        // member.
        if (familyMemberInfo.generosityLevel == 0) {
            this.mCurrentView.findViewById<TextView>(LanlingR.id.user_family_generosity_level).visibility = View.GONE
        } else {
            this.mCurrentView.findViewById<TextView>(LanlingR.id.user_family_generosity_level).visibility = View.VISIBLE
            this.mCurrentView.findViewById<TextView>(LanlingR.id.user_family_generosity_level).text = StringBuilder().append("Lv.").append(familyMemberInfo.generosityLevel).toString()
        }

        // The text is a fixed label followed by the prestige number, with no formatting or
        // grouping.
        this.mCurrentView.findViewById<TextView>(LanlingR.id.generosityLevel).text = StringBuilder().append("总贡献值：").append(familyMemberInfo.prestige).toString()
        this.mCurrentView.findViewById<UserSexAgeTextView>(LanlingR.id.sex_and_age).bindUser(familyMemberInfo.user)

        this.mCurrentView.findViewById<TextView>(LanlingR.id.self).visibility = if (familyMemberInfo.user.isSelf) View.VISIBLE else View.GONE
        // The badge is reset to VISIBLE first because recycled rows may have hidden it, and the
        // final else below hides it again for plain members.
        this.mCurrentView.findViewById<TextView>(LanlingR.id.role).visibility = View.VISIBLE
        this.mCurrentView.findViewById<TextView>(LanlingR.id.verify).visibility = if (familyMemberInfo.verified) View.VISIBLE else View.GONE
        this.mCurrentView.findViewById<TextView>(LanlingR.id.verify).isSelected = familyMemberInfo.verified
        val role = familyMemberInfo.role
        // The role string is compared against the enum's roleName, so any value matching neither
        // OWNER nor CO_OWNER falls to the hidden branch.
        if (role == FamilyRole.OWNER.roleName) {
            this.mCurrentView.findViewById<TextView>(LanlingR.id.role).setBackgroundResource(R.drawable.family_member_list_role_owner_background)
            this.mCurrentView.findViewById<TextView>(LanlingR.id.role).setText(R.string.family_role_owner)
        } else if (role == FamilyRole.CO_OWNER.roleName) {
            this.mCurrentView.findViewById<TextView>(LanlingR.id.role).setBackgroundResource(R.drawable.family_member_list_role_co_owner_background)
            this.mCurrentView.findViewById<TextView>(LanlingR.id.role).setText(R.string.family_role_co_owner)
        } else {
            this.mCurrentView.findViewById<TextView>(LanlingR.id.role).visibility = View.GONE
        }

        // Worked cases for a selected row: when the viewer is OWNER and the row is someone else,
        // both buttons show. When the viewer is not OWNER and the row is someone else, only
        // kick-out shows. On the viewer's own row, neither button shows.
        if (familyMemberInfo.selected) {
            // only the owner gets the role actions, and never on their own entry
            val isSelfFamilyOrSelf = !familyMemberInfo.user.isSelf && familyMemberInfo.myRole == FamilyRole.OWNER
            this.mCurrentView.findViewById<AppCompatTextView>(LanlingR.id.action_button).visibility = if (isSelfFamilyOrSelf) View.VISIBLE else View.GONE
            this.mCurrentView.findViewById<AppCompatTextView>(LanlingR.id.kick_out_button).visibility = if (familyMemberInfo.user.isSelf) View.GONE else View.VISIBLE
            this.mCurrentView.findViewById<OnlineView>(LanlingR.id.online_status).visibility = View.GONE
        } else {
            // Unselected rows show online status and always hide both buttons, so a recycled row
            // never keeps buttons from an earlier selected bind.
            this.mCurrentView.findViewById<OnlineView>(LanlingR.id.online_status).bindInfo(familyMemberInfo.onlineInfo)
            this.mCurrentView.findViewById<OnlineView>(LanlingR.id.online_status).visibility = View.VISIBLE
            this.mCurrentView.findViewById<AppCompatTextView>(LanlingR.id.action_button).visibility = View.GONE
            this.mCurrentView.findViewById<AppCompatTextView>(LanlingR.id.kick_out_button).visibility = View.GONE
        }
        // The buttons get the MemberInfo and the root gets the User, which are the exact types the
        // action and member listeners cast to.
        ViewUtils.setExtraTag(this.mCurrentView.findViewById<AppCompatTextView>(LanlingR.id.kick_out_button), familyMemberInfo)
        ViewUtils.setExtraTag(this.mCurrentView.findViewById<AppCompatTextView>(LanlingR.id.action_button), familyMemberInfo)
        ViewUtils.setExtraTag(this.mCurrentView, familyMemberInfo.user)
    }

    // kind 0: kick-out confirmation, kind 1: role management options
    private class FamilyMemberActionListener(private val kind: Int,
                                             private val owner: FamilyMemberViewHolder) : View.OnClickListener {
        /**
         * The when has no else branch, so a listener built with any kind other than 0 or 1 only
         * swallows the click.
         */
        override fun onClick(view: View) {
            when(kind) {
                0 -> {
                    ClickTracker.trackClick(view)
                    var memberInfo = ViewUtils.getExtraTag(view)
                    // After this reassignment the null check smart-casts memberInfo to MemberInfo,
                    // and a wrong non-null tag type would throw at the cast.
                    memberInfo = memberInfo as MemberInfo?
                    if (memberInfo != null) {
                        val context = view.context
                        val builder = AlertDialog.Builder(context)
                        builder.setMessage(R.string.family_kick_out_confirm_dialog)
                        // Only the confirm button acts, handing the member to
                        // RemoveMemberConfirmListener, while cancel just closes the dialog.
                        builder.setPositiveButton(R.string.action_confirm, RemoveMemberConfirmListener(memberInfo))
                        builder.setNegativeButton(R.string.action_cancel, EmptyDialogListener)
                        builder.show()
                    }
                }
                1 -> {
                    ClickTracker.trackClick(view)
                    var memberInfo = ViewUtils.getExtraTag(view)
                    memberInfo = memberInfo as MemberInfo?
                    if (memberInfo != null) {
                        val context = view.context
                        // The dialog uses the clicked view's context, but the adapter needs the
                        // top activity, so with no top activity no dialog appears.
                        val activity = App.getInstance().topActivity
                        if (activity != null) {
                            val isCoOwner = memberInfo.role == FamilyRole.CO_OWNER.roleName
                            // The first option toggles the role: a CO_OWNER member gets the unset
                            // text, and anyone else gets the set text.
                            val changeRole = if (isCoOwner) ViewUtils.getString(R.string.family_manage_co_owner_unset) else ViewUtils.getString(R.string.family_manage_co_owner_set)
                            // The array order fixes the list positions the adapter shows and
                            // RoleAppointListener receives, with the role toggle at index 0 and
                            // the fixed second option at index 1.
                            val options = arrayOf(changeRole, "转移族长")
                            val dialog = AlertDialog.Builder(context)
                            val dataAdapter = RoleArrayAdapter(activity, options, activity, R.layout.dialog_custom_item_layout2, options)
                            dialog.setAdapter(dataAdapter, RoleAppointListener(activity, owner, memberInfo, context))
                            dialog.show()
                        }
                    }
                }
            }
        }
    }

    private class FamilyMemberClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            ClickTracker.trackClick(view)
            // A tap on the row body only posts an event with the User, leaving any navigation to
            // whoever handles FamilyMemberClickEvent, and a missing tag is ignored.
            val user = ViewUtils.getExtraTag(view) as User?
            if (user != null)  FamilyMemberClickEvent(user).post()
        }
    }
}
