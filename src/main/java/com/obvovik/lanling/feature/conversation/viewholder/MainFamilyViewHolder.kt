/*
 * Binds one family conversation row in the conversation list. createView inflates the row, caches
 * its child views and attaches shared listeners, then showData fills the views from a FamilyItem
 * and stores that item as the row's view tag. The companion's click and long-press listeners read
 * the item back from that tag, so showData must have run before a tap is handled. A tap opens the
 * family. A long press offers four actions: deleting the conversation happens at once, while the
 * other three only open a confirmation dialog.
 */
package com.obvovik.lanling.feature.conversation.viewholder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.emoji.widget.EmojiTextView
import app.cache.ConversationManager
import app.image.AvatarBinder
import app.chatroom.message.FamilyClearDialogListener
import app.chatroom.message.FamilyDeleteDialogListener
import app.chatroom.message.FamilyExitDialogListener
import app.chat.conversation.item.FamilyItem
import app.track.ClickTracker
import app.util.ViewUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.app.App
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.log.AppLogClient
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import logging.LogEvent
import app.list.BaseItemViewHolder

/**
 * The lateinit view fields are assigned only in createView, so showData touching them before
 * createView runs would throw.
 */
class MainFamilyViewHolder : BaseItemViewHolder<Any?>() {

    private lateinit var mIcon: SimpleDraweeView
    private lateinit var mName: EmojiTextView
    private lateinit var mUnreadCount: TextView
    private lateinit var mDesc: EmojiTextView
    private lateinit var mLabelIcon: TextView
    private lateinit var mMute: ImageView


    companion object {

        /**
         * One instance serves every row; a tap on a row whose tag holds no FamilyItem does
         * nothing.
         */
        private val sOnItemClickListener: (View) -> Unit = { view ->
            val item = ViewUtils.getViewTag(view) as FamilyItem?
            if (item != null) {
                Router.getInstance().openFamily(item.entity.chatId, item.familyId, "family")
            }
        }

        /**
         * Returns false, leaving the long press unconsumed, when there is no top activity or the
         * tag holds no item; otherwise it shows the menu.
         */
        private val onItemLongClickListener = View.OnLongClickListener { v ->
            val activity = App.getInstance().topActivity ?: return@OnLongClickListener false
            val item = ViewUtils.getViewTag(v) as FamilyItem? ?: return@OnLongClickListener false
            // The order of these labels fixes the `which` indexes handled below: 0 deletes, 1
            // reads all unread, 2 exits the family, 3 deletes all conversations.
            val items = arrayOf(
                    ViewUtils.getString(R.string.main_conversation_action_delete_conversation),
                    ViewUtils.getString(R.string.main_conversation_action_read_all_unread_title),
                    ViewUtils.getString(R.string.main_conversation_action_exit_family_title),
                    ViewUtils.getString(R.string.main_conversation_action_delete_all_conversation))
            AlertDialog.Builder(v.context).apply {
                val adapter = object : ArrayAdapter<String>(activity, R.layout.dialog_custom_item_layout, items) {}
                // Inflated without a parent because the dialog hosts it as its custom title, which
                // shows this family's conversation name.
                val titleView = activity.layoutInflater.inflate(R.layout.dialog_custom_title_layout, null)
                titleView.findViewById<TextView>(R.id.name).text = item.entity.name
                setCustomTitle(titleView)
                // The choice is tracked before it is acted on, so every pick is recorded even when
                // only a confirmation dialog follows.
                setAdapter(adapter) { dialog, which ->
                    ClickTracker.trackDialog(dialog, which)
                    // Only index 0 acts at once; indexes 1 to 3 hand the real work to the listener
                    // passed to LanLingNormalDialog, which runs after the user confirms.
                    when (which) {
                        0 -> {
                            // The conversation is deleted without confirmation, then a
                            // deleteConversation event records its id, peer uid, type, status and
                            // name.
                            ConversationManager.instance.deleteConversation(item.entity.chatId)
                            val entity = item.entity
                            val event = LogEvent("deleteConversation")
                            event.put("action", "singleDelete")
                            event.put("chatId", entity.chatId)
                            event.put("toUid", entity.toUid)
                            event.put("conversationType", entity.type)
                            event.put("status", entity.status)
                            event.put("conversationName", entity.name)
                            AppLogClient.instance.addLog(event)
                        }
                        1 -> {
                            LanLingNormalDialog.show(
                                    activity.supportFragmentManager,
                                    ViewUtils.getString(R.string.main_conversation_action_read_all_unread_title),
                                    ViewUtils.getString(R.string.main_conversation_action_read_all_unread_msg_dialog_message),
                                    ViewUtils.getString(R.string.action_confirm),
                                    ViewUtils.getString(R.string.action_cancel),
                                    FamilyClearDialogListener()
                            )
                        }
                        2 -> {
                             // Only this listener receives the item, so the exit applies to this
                             // particular family, while the clear and delete-all listeners take no
                             // item.
                             LanLingNormalDialog.show(
                                    activity.supportFragmentManager,
                                    ViewUtils.getString(R.string.main_conversation_action_exit_family_title),
                                    "将清除你的成员/游客身份<br/>并删除家族消息",
                                    "确定退出",
                                    "暂不退出",
                                    FamilyExitDialogListener(item)
                            )
                        }
                        3 -> {
                             LanLingNormalDialog.show(
                                    activity.supportFragmentManager,
                                    ViewUtils.getString(R.string.main_conversation_action_delete_all_conversation),
                                    "将清空消息列表所有会话",
                                    ViewUtils.getString(R.string.action_confirm),
                                    ViewUtils.getString(R.string.action_cancel),
                                    FamilyDeleteDialogListener()
                            )

                        }
                    }
                }
            }.show()
            // Returning true consumes the long press, so the row's click handler does not also
            // fire.
            true
        }


    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.main_conversation_family_item, parent, false)
        mIcon = view.findViewById(R.id.icon)
        mName = view.findViewById(R.id.name)
        mUnreadCount = view.findViewById(R.id.unread_count)
        mDesc = view.findViewById(R.id.desc)
        mLabelIcon = view.findViewById(R.id.label_icon)
        mMute = view.findViewById(R.id.mute)
        // Because the listeners are shared, one row is told apart from another only by the tag
        // that showData sets.
        ViewUtils.setOnClick(view, sOnItemClickListener)
        view.setOnLongClickListener(onItemLongClickListener)
        return view
    }

    override fun showData(pos: Int, data: Any?) {
        // A null value or any type other than FamilyItem throws here, since the cast is to a
        // non-null type.
        val item = data as FamilyItem
        AvatarBinder.bindAvatar(mIcon, item.avatarParam)
        mName.text = item.entity.name

        mDesc.text = item.lastContent.text
        val color = item.lastContent.color
        // White is drawn in the secondary text color instead; every other color from the last
        // content is used as given.
        if (color == Color.WHITE) {
            mDesc.setTextColor(ViewUtils.getColor(R.color.colorSecondaryText))
        } else {
            mDesc.setTextColor(color)
        }

        // Guest, none and an empty role all count as guest; any other role string, including an
        // unknown one, gets the member label, background and color.
        val guest = item.role == FamilyRole.GUEST.roleName ||
                item.role == FamilyRole.NONE.roleName ||
                item.role == ""
        mLabelIcon.setBackgroundResource(
                if (guest) R.drawable.main_conversation_family_label_guest_background else R.drawable.main_conversation_family_label_background)
        mLabelIcon.setText(
                if (guest) R.string.main_conversation_family_guest else R.string.main_conversation_family)
        mLabelIcon.setTextColor(ViewUtils.getColor(
                if (guest) R.color.chat_message_family_label_guest else R.color.chat_message_family_label))

        // Refreshed on every bind so a recycled row never hands the listeners the item it showed
        // before.
        ViewUtils.setViewTag(mCurrentView, item)

        // A muted row shows a blank 12dp dot instead of a number, whatever the count, together
        // with the mute icon.
        if (item.entity.isMuted) {
            mUnreadCount.text = ""
            mUnreadCount.width = ViewUtils.dpToPx(12).toInt()
            mUnreadCount.height = ViewUtils.dpToPx(12).toInt()
            // The dot appears for any count above zero, so 1 and 500 look the same here.
            mUnreadCount.visibility =
                    if (item.entity.unreadCount > 0) View.VISIBLE else View.GONE
            mMute.visibility = View.VISIBLE
        } else {
            // 16dp at least, and as wide and high as its number needs (a muted row set it to exactly 12dp)
            mUnreadCount.maxWidth = Int.MAX_VALUE
            mUnreadCount.minWidth = ViewUtils.dpToPx(16).toInt()
            mUnreadCount.maxHeight = Int.MAX_VALUE
            mUnreadCount.minHeight = ViewUtils.dpToPx(16).toInt()
            val count = item.entity.unreadCount
            if (count > 0) {
                mUnreadCount.visibility = View.VISIBLE
                // Counts above 999 are capped, so 1500 shows "999+" while 999 shows "999".
                mUnreadCount.text = if (count > 999) "999+" else "$count"
            } else {
                mUnreadCount.visibility = View.GONE
            }
            // Hidden explicitly because a recycled row may have been showing a muted conversation
            // before.
            mMute.visibility = View.GONE
        }

    }

}
