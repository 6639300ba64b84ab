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
import app.chat.conversation.item.SingleChatItem
import app.image.AvatarBinder
import app.list.BaseItemViewHolder
import app.track.ClickTracker
import app.util.ViewUtils
import com.bellenor.coudui.R
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.app.App
import com.obvovik.lanling.router.Router

/**
 * Row of the conversation list for a single (or group) chat: avatar, online dot, name, preview of
 * the last message and unread count. A tap opens the chat; a long press offers to delete it.
 */
class MainConversationViewHolder : BaseItemViewHolder<Any?>() {

    private lateinit var mIcon: SimpleDraweeView
    private lateinit var mOnline: View
    private lateinit var mName: EmojiTextView
    private lateinit var mUnreadCount: TextView
    private lateinit var mDesc: EmojiTextView
    private lateinit var mMute: ImageView

    companion object {

        private val sOnItemClickListener: (View) -> Unit = { view ->
            val item = ViewUtils.getViewTag(view) as SingleChatItem?
            if (item != null) {
                Router.getInstance().openChat("", item.entity.chatId, "chat")
            }
        }

        private val onItemLongClickListener = View.OnLongClickListener { v ->
            val activity = App.getInstance().topActivity ?: return@OnLongClickListener false
            val item = ViewUtils.getViewTag(v) as SingleChatItem? ?: return@OnLongClickListener false
            val items = arrayOf(ViewUtils.getString(R.string.main_conversation_action_delete_conversation))
            AlertDialog.Builder(v.context).apply {
                val adapter = object : ArrayAdapter<String>(activity, R.layout.dialog_custom_item_layout, items) {}
                val titleView = activity.layoutInflater.inflate(R.layout.dialog_custom_title_layout, null)
                titleView.findViewById<TextView>(R.id.name).text = item.entity.name
                setCustomTitle(titleView)
                setAdapter(adapter) { dialog, which ->
                    ClickTracker.trackDialog(dialog, which)
                    if (which == 0) {
                        ConversationManager.instance.deleteConversation(item.entity.chatId)
                    }
                }
            }.show()
            true
        }
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.main_conversation_single_item, parent, false)
        mIcon = view.findViewById(R.id.icon)
        mOnline = view.findViewById(R.id.online_status)
        mName = view.findViewById(R.id.name)
        mUnreadCount = view.findViewById(R.id.unread_count)
        mDesc = view.findViewById(R.id.desc)
        mMute = view.findViewById(R.id.mute)
        ViewUtils.setOnClick(view, sOnItemClickListener)
        view.setOnLongClickListener(onItemLongClickListener)
        return view
    }

    override fun showData(pos: Int, data: Any?) {
        val item = data as SingleChatItem
        AvatarBinder.instance.bindAvatar(mIcon, item.avatarParam)
        // A single chat shows the peer as the user named them (remark); a group its own name.
        mName.text = if (item.isSingle) item.user.remark else item.entity.name
        mOnline.visibility = if (item.isNimOnline) View.VISIBLE else View.GONE

        mDesc.text = item.lastContent.text
        val color = item.lastContent.color
        mDesc.setTextColor(if (color == Color.WHITE) ViewUtils.getColor(R.color.colorSecondaryText) else color)

        ViewUtils.setViewTag(mCurrentView, item)

        val count = item.entity.unreadCount
        if (item.entity.isMuted) {
            // A muted chat only shows a dot for unread messages, with no number.
            mUnreadCount.text = ""
            mUnreadCount.width = ViewUtils.dpToPx(12).toInt()
            mUnreadCount.height = ViewUtils.dpToPx(12).toInt()
            mUnreadCount.visibility = if (count > 0) View.VISIBLE else View.GONE
            mMute.visibility = View.VISIBLE
        } else {
            // 16dp at least, and as wide and high as its number needs (a muted row set it to exactly 12dp)
            mUnreadCount.maxWidth = Int.MAX_VALUE
            mUnreadCount.minWidth = ViewUtils.dpToPx(16).toInt()
            mUnreadCount.maxHeight = Int.MAX_VALUE
            mUnreadCount.minHeight = ViewUtils.dpToPx(16).toInt()
            if (count > 0) {
                mUnreadCount.visibility = View.VISIBLE
                mUnreadCount.text = if (count > 999) "999+" else "$count"
            } else {
                mUnreadCount.visibility = View.GONE
            }
            mMute.visibility = View.GONE
        }
    }
}
