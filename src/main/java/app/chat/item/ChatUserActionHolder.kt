/*
 * Adds tap and long-press behavior to the avatar of a user chat message. The parent holder's
 * createView builds the views, and then the avatar gets both listeners. Both listeners read the
 * ChatMessage that the parent's bindItem stored on the avatar view. A tap opens a chatroom user
 * sheet, a user profile, a gift menu or a family room user dialog, depending on the chat kind and
 * chat info. A long press posts a ChatUserAtEvent for chatroom messages without chat info and for
 * messages with chat info that are not single chats.
 */
package app.chat.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.obvovik.base.app.App
import app.cache.ConversationManager
import app.chat.message.model.ChatMessage
import app.chatroom.userpanel.ChatroomUserBottomDialog
import app.family.room.dialog.FamilyRoomUserDialog
import app.track.ClickTracker
import app.util.ViewUtils
import com.obvovik.lanling.event.chat.ChatUserAtEvent
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R

abstract class ChatUserActionHolder<T : ChatMessage> : ChatUserMessageHolder<T>() {

    val avatarClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.trackViewOnClick(v)
            // Each early return makes the tap do nothing: no bound message, no top activity, or no
            // chat token.
            val model = ViewUtils.getItemData(v) as ChatMessage? ?: return
            val activity = App.getInstance().topActivity ?: return
            val chatToken = model.message.chatToken ?: return
            // conversations carrying status flag 16 offer the gift menu instead of the user dialog
            val isChatRoomMessage = chatToken.hasChatId() &&
                ConversationManager.instance.getConversation(chatToken.chatId)?.hasStatusFlag(16) == true
            val info = model.chatInfo
            // Without chat info only chatroom messages react, opening the chatroom user sheet;
            // other messages ignore the tap.
            if (info == null) {
                if (model.isChatRoom) {
                    val fm = activity.supportFragmentManager
                    ChatroomUserBottomDialog.showDialog(fm, chatToken.chatId, model.user)
                }
                return
            }
            if (model.isSingleChat) {
                Router.getInstance().openUserProfile(activity, model.user, false, "chat", null, null)
            } else {
                // The gift menu has a single entry, and its listener opens the family gift sheet
                // whichever entry is chosen; if parseExtra returns null, no menu appears.
                if (isChatRoomMessage) {
                    val items = arrayOfNulls<CharSequence>(1)
                    items[0] = ViewUtils.getString(R.string.family_action_send_gift)
                    val familyId = info.parseExtra()?.optString("familyId") ?: return
                    val listener = FamilyGiftClickListener(info.chatId, familyId, model.user)
                    AlertDialog.Builder(activity).setItems(items, listener).show()
                    return
                }
                val extra = info.parseExtra()
                val familyId = extra?.optString("familyId") ?: return
                val fm = activity.supportFragmentManager
                FamilyRoomUserDialog().apply {
                    arguments = android.os.Bundle().apply {
                        putString("family_id", familyId)
                        putString("chat_id", info.chatId)
                        putSerializable("user", model.user)
                    }
                }.show(fm, FamilyRoomUserDialog.tag)
            }
        }
    }

    /**
     * Returns true, consuming the long press, only when it posts the event; single chats and
     * non-chatroom messages without chat info return false.
     */
    object UserAtLongClickListener : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            val model = ViewUtils.getItemData(v) as ChatMessage?
            if (model == null) {
                return false
            } else if (model.chatInfo == null && model.isChatRoom) {
                ChatUserAtEvent(model.user, true).post()
                return true
            } else if (model.chatInfo == null) {
                return false
            } else if(model.isSingleChat) {
                return false
            } else {
                ChatUserAtEvent(model.user, true).post()
                return true
            }
        }

    }

    val longClickListener: View.OnLongClickListener = UserAtLongClickListener

    override fun bindItem(position: Int, item: T) {
        super.bindItem(position, item)
    }

    /**
     * Listeners are attached after super.createView because that call is what fills avatarView;
     * before it the field is still null.
     */
    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = super.createView(layoutInflater, parent)
        avatarView?.setOnClickListener(avatarClickListener)
        avatarView?.setOnLongClickListener(longClickListener)
        return view
    }

}
