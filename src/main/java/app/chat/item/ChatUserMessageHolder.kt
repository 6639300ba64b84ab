/*
 * Binds the sender header of a user chat message: avatar, decoration, name, and extra badges for
 * chatroom and group chat messages. createView inflates the subclass layout and looks up every
 * optional view, leaving a field null when the layout lacks that id, so each later access goes
 * through a null check. bindItem then fills those views from the message's payload attrs and shows
 * the chatroom block or the family block according to the chat kind. It stores the message on the
 * avatar and the family on the family info view so that click listeners can read them back.
 */
package app.chat.item

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.obvovik.base.app.App
import app.chat.message.model.ChatMessage
import app.gift.numpicker.DecorationLoadTask
import app.image.AvatarBinder
import app.track.ClickTracker
import app.util.ViewUtils
import app.threading.AppExecutors
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.feature.chatroom.model.ChatroomFamily
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.feature.view.DecorationLazyLayout
import com.obvovik.lanling.feature.vip.model.VipInfo
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData

abstract class ChatUserMessageHolder<T : ChatMessage> : ChatItemDataHolder<T>() {
    var avatarView: UserAvatarDraweeView? = null
    var nameView: UserNameTextView? = null
    var decorationLayout: DecorationLazyLayout? = null
    var familyExtraLayout: View? = null
    var extraInfoLayout: View? = null
    var sexAgeView: UserSexAgeTextView? = null
    var vipIconView: SimpleDraweeView? = null
    var familyRoleView: TextView? = null
    var familyLevelView: TextView? = null
    var sexAgeIcon: ImageView? = null
    var chatroomLevelView: TextView? = null
    var chatroomVipIconView: SimpleDraweeView? = null
    var locationView: TextView? = null
    var familyInfoView: TextView? = null
    var newUserIcon: ImageView? = null

    /**
     * Opens the family profile for the ChatroomFamily that bindItem stored on the family info
     * view; a null item, as stored for non-chatroom messages, makes the tap do nothing.
     */
    val familyClickListener = View.OnClickListener { v ->
        ClickTracker.trackViewOnClick(v)
        val family = ViewUtils.getItemData(v) as ChatroomFamily? ?: return@OnClickListener
        App.getInstance().topActivity?.let { Router.getInstance().openFamilyProfile(it, family.chatId, "chatroom") }
    }

    /**
     * Both branches set the extraInfoLayout visibility and the family info item data, so a rebind
     * replaces whatever the previous bind left there.
     */
    open fun bindItem(position: Int, item: T) {
        if (item.isChatRoom) {
            extraInfoLayout?.visibility = View.VISIBLE
            val extra = item.message.payload.attrs
            val generosityLevel = extra.optInt("generosity_level")
            val location = extra.optString("location")
            val family = ChatroomFamily(extra.optJson("family"))
            val vipInfo = VipInfo(extra.optJson("vip_icon"))
            // The family line shows only when the family id is non-empty, but its text is
            // formatted even while hidden.
            familyInfoView?.visibility = if (family.id.isNullOrEmpty()) View.GONE else View.VISIBLE

            familyInfoView?.text = ViewUtils.format(R.string.chatroom_message_family_name, family.name)
            // A level of 0 hides the badge; for example, level 5 shows Lv.5.
            chatroomLevelView?.visibility = if (generosityLevel == 0) View.GONE else View.VISIBLE
            chatroomLevelView?.text = "Lv.$generosityLevel"
            // isSelected carries the user's sex into the icon's view state.
            sexAgeIcon?.isSelected = item.user.isMale
            if (TextUtils.isEmpty(location).not()) {
                locationView?.visibility = View.VISIBLE
                locationView?.text = location
            } else {
                locationView?.visibility = View.GONE
            }
            chatroomVipIconView?.visibility = if (vipInfo.icon.isNullOrEmpty()) View.GONE else View.VISIBLE
            // bindAvatar runs even when the icon is hidden.
            AvatarBinder.instance.bindAvatar(chatroomVipIconView, vipInfo.getImageLoadParamWithIcon())
            familyInfoView?.let { ViewUtils.setItemData(it, family) }
        } else {
            extraInfoLayout?.visibility = View.GONE
            familyInfoView?.let { ViewUtils.setItemData(it, null) }
        }

        if (item.isGroupChat.not()) {
            familyExtraLayout?.visibility = View.GONE
        } else {
            familyExtraLayout?.visibility = View.VISIBLE
            val user = item.user
            val extra = item.message.payload.attrs
            // Group chat attrs are read as strings, and generosity_level defaults to "1", so a
            // missing level shows Lv.1.
            val generosityLevel = extra.optString("generosity_level", "1")
            val role = extra.optString("role", FamilyRole.NONE.roleName)
            val age = extra.optString("age", "") ?: ""
            val vipIcon = extra.optString("vip_icon", "")
            // Here vip_icon is a JSON string that gets parsed again, unlike the chatroom branch,
            // which reads it as a nested object through optJson.
            val vipInfo = VipInfo(JsonData.create(vipIcon))
            val isNewUser = extra.optBoolean("is_family_new_user")

            // An empty level or a level of 0 hides the badge; toInt throws NumberFormatException
            // for a non-numeric value such as "1a".
            if (TextUtils.isEmpty(generosityLevel) || generosityLevel.toInt() == 0) {
                familyLevelView?.visibility = View.GONE
            } else {
                familyLevelView?.visibility = View.VISIBLE
                familyLevelView?.text = "Lv.$generosityLevel"
            }

            if (vipInfo.iconWithTip.isNullOrBlank()) {
                vipIconView?.visibility = View.GONE
            } else {
                vipIconView?.visibility = View.VISIBLE
                AvatarBinder.instance.bindAvatar(vipIconView, vipInfo.getImageLoadParamWithIcon())
            }
            sexAgeView?.bindUser(user, age)

            // Owner, co-owner and guest each get their own background, text and color; the guest
            // badge clears the icon, and any other role, including the NONE default, hides the
            // badge.
            familyRoleView?.visibility = View.VISIBLE
            if (role == FamilyRole.OWNER.roleName) {
                familyRoleView?.setBackgroundResource(R.drawable.chat_family_role_owner_background)
                familyRoleView?.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.family_role_owner_icon, 0, 0, 0)
                familyRoleView?.setText(R.string.family_role_owner)
                familyRoleView?.setTextColor(ViewUtils.getColor(R.color.family_role_owner))
            } else if (role == FamilyRole.CO_OWNER.roleName) {
                familyRoleView?.setBackgroundResource(R.drawable.chat_family_role_co_owner_background)
                familyRoleView?.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.family_role_co_owner_icon, 0, 0, 0)
                familyRoleView?.setText(R.string.family_role_co_owner)
                familyRoleView?.setTextColor(ViewUtils.getColor(R.color.family_role_co_owner))

            } else if (role == FamilyRole.GUEST.roleName) {
                familyRoleView?.setBackgroundResource(R.drawable.chat_family_role_guest_background)
                familyRoleView?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                familyRoleView?.setText(R.string.family_role_guest)
                familyRoleView?.setTextColor(ViewUtils.getColor(R.color.colorPrimaryText))
            } else {
                familyRoleView?.visibility = View.GONE
            }

            // The icon is shown only for new family members.
            newUserIcon?.let { ViewUtils.visibleOrGone(it, isNewUser) }
        }
        // The avatar, decoration and name are bound for every chat kind.
        avatarView?.let { AvatarBinder.instance.bindAvatar(it, item.userAvatarParam) }
        val decorationKey = item.message.payload.attrs.optString("avatarDecorationKey", "")
        // A blank key makes the decoration INVISIBLE rather than GONE, so it still keeps its space
        // in the layout.
        if (decorationKey.isNullOrBlank()) {
            decorationLayout?.visibility = View.INVISIBLE
        } else {
            decorationLayout?.visibility = View.VISIBLE
            decorationLayout?.let { AppExecutors.executeOnMainThread(DecorationLoadTask(it, decorationKey)) }
        }
        // The stored message is what the avatar listeners in ChatUserActionHolder read back.
        avatarView?.let { ViewUtils.setItemData(it, item) }

        if (item.isSingleChat) {
            nameView?.visibility = View.GONE
        } else {
            nameView?.visibility = View.VISIBLE
            nameView?.text = item.remark
        }
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(getLayoutId(), parent, false)
        avatarView = view?.findViewById(R.id.chat_message_avatar)
        decorationLayout = view?.findViewById(R.id.chat_message_avatar_decorate)
        nameView = view?.findViewById(R.id.chat_message_name)
        familyExtraLayout = view?.findViewById(R.id.user_family_extra_info_layout)
        extraInfoLayout = view?.findViewById(R.id.chatroom_user_extra_info)
        sexAgeView = view?.findViewById(R.id.sex_and_age)
        vipIconView = view?.findViewById(R.id.user_vip_icon)
        familyRoleView = view?.findViewById(R.id.user_family_role)
        familyLevelView = view?.findViewById(R.id.user_family_generosity_level)
        chatroomLevelView = view?.findViewById(R.id.chatroom_user_generosity_level)
        sexAgeIcon = view?.findViewById(R.id.chatroom_user_sex_and_age)
        locationView = view?.findViewById(R.id.chatroom_user_location_desc)
        chatroomVipIconView = view?.findViewById(R.id.chatroom_user_vip_icon)
        familyInfoView = view?.findViewById(R.id.chatroom_message_family_info)
        newUserIcon = view?.findViewById(R.id.iv_family_new_user)
        // Only the family info view gets a listener here; subclasses add the avatar listeners.
        familyInfoView?.let { ViewUtils.setClickListener(it, familyClickListener) }
        return view
    }
}
