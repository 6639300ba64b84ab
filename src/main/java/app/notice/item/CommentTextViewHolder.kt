/*
 * Renders a CommentFeedItem for a comment on a text post as one list row, showing the post's text
 * where the image variant shows a picture. createView must run first: it inflates
 * comment_notice_text_item, fills the lateinit view fields and attaches the listeners. showData
 * rebinds every field for each item and stores the item on the avatar and on mCurrentView. On a
 * click, the nested listeners look the item up there and open either the user's profile or the
 * moment.
 */
package app.notice.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import com.obvovik.base.app.App
import com.obvovik.base.event.UserDecorateIconUpdateEvent
import com.obvovik.lanling.feature.view.DecorationLayout
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R
import app.image.AvatarBinder
import app.moment.card.feed.CommentFeedItem
import app.ui.click.ThrottledClickListener
import app.util.ViewUtils
import app.list.BaseItemViewHolder

class CommentTextViewHolder : BaseItemViewHolder<CommentFeedItem>() {

    private lateinit var avatar: UserAvatarDraweeView
    private lateinit var avatarDecoration: DecorationLayout
    private lateinit var name: UserNameTextView
    private lateinit var verify: TextView
    private lateinit var comment: EmojiTextView
    private lateinit var time: TextView
    private lateinit var feedText: EmojiTextView

    /**
     * Both listeners are created with the holder and attached once in createView; they take the
     * item from the clicked view, not from a field.
     */
    private val avatarClickListener = TextAvatarClickListener()
    private val itemClickListener = TextItemClickListener()

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val v = layoutInflater.inflate(R.layout.comment_notice_text_item, parent, false)
        avatar = v.findViewById(R.id.avatar)
        avatarDecoration = v.findViewById(R.id.avatar_decoration)
        name = v.findViewById(R.id.name)
        verify = v.findViewById(R.id.verify)
        comment = v.findViewById(R.id.comment)
        feedText = v.findViewById(R.id.feed_text)
        time = v.findViewById(R.id.time)
        avatar.setOnClickListener(avatarClickListener)
        v.setOnClickListener(itemClickListener)
        return v
    }

    override fun showData(position: Int, item: CommentFeedItem) {
        AvatarBinder.bindAvatar(avatar, item.avatarInfo)
        val user = item.user
        // Tag the decoration view with its user before posting the icon update
        avatarDecoration.setTag(R.id.decoration_view_bind_user, user)
        UserDecorateIconUpdateEvent(user).postSticky()
        name.setUser(user)
        // INVISIBLE, unlike GONE in the image variant, keeps the badge's space, so the row's
        // layout does not shift between verified and unverified users.
        verify.visibility = if (item.verified) View.VISIBLE else View.INVISIBLE
        verify.isSelected = item.verified
        // The post's own text comes from item.feed, while the comment text comes from the item
        // itself.
        feedText.text = item.feed.text
        comment.text = item.commentText
        time.text = item.commentTime
        // This is rewritten on each bind, so a reused row's listeners resolve to this item and not
        // the one shown before.
        ViewUtils.setItemData(avatar, item)
        ViewUtils.setItemData(mCurrentView, item)
    }

    class TextAvatarClickListener : ThrottledClickListener() {
        override fun onAcceptedClick(v: View) {
            val activity = App.getInstance().topActivity ?: return
            val data = ViewUtils.getItemData(v) as CommentFeedItem? ?: return
            val user = data.user
            Router.getInstance().openUserProfile(activity, user)
        }
    }

    class TextItemClickListener : ThrottledClickListener() {
        override fun onAcceptedClick(v: View) {
            val activity = App.getInstance().topActivity ?: return
            // A null result means no item was stored on the row, and the click is ignored rather
            // than opening a moment.
            val data = ViewUtils.getItemData(v) as CommentFeedItem?
            data ?: return
            Router.getInstance().openMomentDetail(activity, data.feed.id)
        }
    }

}
