/*
 * Receives, on the main thread, the events that concern one ChatroomUserBottomDialog and applies
 * them to its view. Each handler first ignores events whose request tag is not the dialog's
 * requestTag. The panel response fills the header, location, bio, three stat blocks with bold
 * prefixes, and the action grid. A follow result shows a toast and requests the panel again. An
 * action click builds an action from the dialog's factory and runs it.
 */
package app.chatroom.userpanel

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.view.list.SafeGridLayoutManager
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.family.room.RoomUserPanelActionClickEvent
import com.obvovik.lanling.event.family.room.RoomUserPanelEvent
import com.obvovik.lanling.event.user.SubscribeUserEvent
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.bellenor.coudui.R
import app.image.AvatarBinder
import app.core.ToastHelper
import app.util.ViewUtils
import app.common.ListUtilsHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserPanelEventHandler(val dialog: ChatroomUserBottomDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomUserPanelEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        // Stored on the dialog so buildActionPanel and ChatClickListener can read the room id
        // later.
        dialog.chatId = event.chatRoomId
        // 是否开启 更多按钮
        dialog.requireView().findViewById<TextView>(id.more_button).visibility = if (event.moreActionList.isNotEmpty()) View.VISIBLE else View.GONE
        ViewUtils.bindMoreActions(dialog.requireView().findViewById<TextView>(id.more_button), event.moreActionList)
        AvatarBinder.bindFromUser(dialog.requireView().findViewById<UserAvatarDraweeView>(id.avatar), event.user, 72)

        dialog.requireView().findViewById<UserNameTextView>(id.name).setUser(event.user)
        dialog.requireView().findViewById<UserSexAgeTextView>(id.sex_and_age).bindUser(event.user)

        // 地址
        if (ListUtilsHelper.hasEmpty(arrayOf(event.province, event.city))) {
            dialog.requireView().findViewById<TextView>(id.location_desc).visibility = View.GONE
        } else {
            dialog.requireView().findViewById<TextView>(id.location_desc).text = StringBuilder()
                .append(event.province)
                .append(Char(0xB7))
                .append(event.city)
                .toString()
            dialog.requireView().findViewById<TextView>(id.location_desc).visibility = View.VISIBLE
        }

        if (event.soliloquy.isNullOrBlank()) {
            dialog.requireView().findViewById<TextView>(id.soliloquy).visibility = View.GONE
        } else {
            dialog.requireView().findViewById<TextView>(id.soliloquy).text = event.soliloquy
        }

        // 前缀加粗，换行后接描述
        val charmPrefix = dialog.getString(R.string.family_room_user_bottom_dialog_charm_prefix)
        // The prefix, a newline and the description form one string, so a bold span from 0 to the
        // prefix length covers only the prefix. For example, a 2-character prefix bolds only
        // indices 0 and 1.
        val charmText = SpannableString(
            StringBuilder().append(charmPrefix).append('\n').append(event.charmDesc).toString()
        )
        charmText.setSpan(StyleSpan(Typeface.BOLD), 0, charmPrefix.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        dialog.requireView().findViewById<TextView>(id.charming_layout).text = charmText

        val generosityPrefix = dialog.getString(R.string.family_room_user_bottom_dialog_generosity_prefix)
        val generosityText = SpannableString(
            StringBuilder().append(generosityPrefix).append('\n').append(event.generosityDesc).toString()
        )
        generosityText.setSpan(StyleSpan(Typeface.BOLD), 0, generosityPrefix.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        dialog.requireView().findViewById<TextView>(id.generosity_layout).text = generosityText

        val giftText = SpannableString(
            StringBuilder().append("礼物墙").append('\n').append(event.giftLightUp).toString()
        )
        // The end index 3 is the length of the hard-coded three-character label, so only the label
        // is bold.
        giftText.setSpan(StyleSpan(Typeface.BOLD), 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        dialog.requireView().findViewById<TextView>(id.gift_panel_layout).text = giftText

        dialog.requireView().findViewById<TextView>(id.gift_panel_layout).setOnClickListener(ChatClickListener(dialog, event))

        (dialog.requireView().findViewById<RecyclerView>(id.action_recyclerview).layoutManager as? SafeGridLayoutManager)?.spanCount = event.actionList.size
        dialog.itemDecoration.spanCount = event.actionList.size
        dialog.adapter.setItems(event.actionList)
        // Full refresh, because the whole list is replaced.
        dialog.adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribeUserEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }

        if (event.subscribe) {
            // The toast appears only on a follow, but every result still refreshes the panel
            // below.
            ToastHelper.getInstance().showToast("关注成功", true)
        }
        dialog.requestUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomUserPanelActionClickEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }

        // A null factory, from a missing context or missing arguments, means the action is
        // silently skipped.
        val actionFactory = dialog.buildActionPanel()
        val action = actionFactory?.createAction(event.action)
        action?.execute()

        // Only the atUser action closes the dialog after it runs.
        if ("atUser" == event.action) {
            dialog.dismissDialog()
        }
    }
}
