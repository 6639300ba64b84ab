/*
 * List row showing a muted family member. createView looks up each view once and keeps it in a
 * lateinit field, so it must run before showData. showData binds a MemberInfo into those views:
 * avatar, name, age text with a sex icon, self and owner markers, and online status. It also shows
 * the kick-out button only when the item is selected. The kick-out and mute buttons each get a
 * ThrottledClickListener subclass, and showData tags both buttons with the MemberInfo so a handler
 * can read the member from the clicked view.
 */
package app.family.viewholder

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.family.model.MemberInfo
import app.image.AvatarBinder
import app.ui.click.ThrottledClickListener
import app.util.ViewUtils
import com.obvovik.lanling.R.id
import com.obvovik.lanling.view.OnlineView
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class MutedMemberItem : BaseItemViewHolder<Any>() {

    /**
     * Filled in createView; reading any of these before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var avatar: UserAvatarDraweeView
    private lateinit var name: UserNameTextView
    private lateinit var ageSex: TextView
    private lateinit var verifiedIcon: ImageView
    private lateinit var owner: TextView
    private lateinit var memberLevelView: TextView
    private lateinit var self: TextView
    private lateinit var kickOut: TextView
    private lateinit var online: OnlineView
    private lateinit var mute: TextView

    /**
     * One listener instance per holder, attached once in createView and kept as the row is rebound
     * to other members.
     */
    private val kickOutListener = KickOutClickListener()
    private val muteListener = MuteClickListener()

    class KickOutClickListener : ThrottledClickListener() {
        override fun onAcceptedClick(v: View) {
            // Intentionally does nothing.
        }
    }

    class MuteClickListener : ThrottledClickListener() {
        override fun onAcceptedClick(v: View) {
            // Intentionally does nothing.
        }
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view: View = layoutInflater.inflate(R.layout.family_member_list_muted_item, parent, false)
        avatar = view.findViewById(id.avatar)
        name = view.findViewById(id.name)
        ageSex = view.findViewById(id.sex_and_age)
        memberLevelView = view.findViewById(id.member_level)
        owner = view.findViewById(id.family_owner)
        verifiedIcon = view.findViewById(id.verified)
        self = view.findViewById(id.self)
        kickOut = view.findViewById(id.kick_out)
        online = view.findViewById(id.online_status)
        mute = view.findViewById(id.mute_button)
        ViewUtils.setClickListener(kickOut, kickOutListener)
        mute.setOnClickListener(muteListener)
        return view
    }

    override fun showData(position: Int, data: Any) {
        val item = data as MemberInfo
        AvatarBinder.bindAvatar(avatar, item.avatarConfig)
        name.setUser(item.user)
        // The icon depends on isMale alone, so any user not marked male gets the female shape.
        val sexIcon: Drawable? = if (item.user.isMale) {
            ViewUtils.getDrawable(R.drawable.shape_friend_sex_male)
        } else {
            ViewUtils.getDrawable(R.drawable.shape_friend_sex_female)
        }
        ageSex.text = item.age
        // The relative variant puts the icon at the start side, so it moves to the right in
        // right-to-left layouts.
        ageSex.setCompoundDrawablesRelative(sexIcon, null, null, null)
        self.visibility = if (item.user.isSelf) View.VISIBLE else View.GONE
        // Visibility is set on every bind, so a recycled row does not keep a kick-out button from
        // its previous member.
        kickOut.visibility = if (item.selected) View.VISIBLE else View.GONE
        online.bindInfo(item.onlineInfo)
        owner.visibility = if (item.owner) View.VISIBLE else View.GONE
        // Tags are rewritten on every bind so a recycled row's buttons point at the current
        // member, not the one shown before.
        ViewUtils.setViewTag(mute, item)
        ViewUtils.setViewTag(kickOut, item)
    }
}
