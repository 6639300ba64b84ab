/*
 * Turns a CommentFeedItem for a comment on an image post into one list row. createView inflates
 * the row, finds its child views once into the lateinit fields and attaches the two click
 * listeners, so it must run before showData touches those fields. showData refills every view on
 * each bind and stores the item on the avatar and on mCurrentView. The nested listeners read the
 * item back from the clicked view: a tap on the avatar opens the profile of item.user, and a tap
 * elsewhere on the row opens the moment the comment is on.
 */
package app.notice.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import com.facebook.drawee.view.SimpleDraweeView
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

class CommentImageViewHolder : BaseItemViewHolder<CommentFeedItem>() {

    private lateinit var avatar: UserAvatarDraweeView
    private lateinit var avatarDecoration: DecorationLayout
    private lateinit var name: UserNameTextView
    private lateinit var verify: TextView
    private lateinit var comment: EmojiTextView
    private lateinit var time: TextView
    private lateinit var feedImage: SimpleDraweeView

    /**
     * Neither listener holds an item of its own, so one instance serves every item this holder is
     * bound to.
     */
    private val avatarClickListener = AvatarClickListener()
    private val itemClickListener = ItemClickListener()
    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.comment_notice_image_item, parent, false)
        avatar = view.findViewById(R.id.avatar)
        avatarDecoration = view.findViewById(R.id.avatar_decoration)
        name = view.findViewById(R.id.name)
        verify = view.findViewById(R.id.verify)
        comment = view.findViewById(R.id.comment)
        feedImage = view.findViewById(R.id.feed_image)
        time = view.findViewById(R.id.time)
        // The avatar has its own listener, so taps on it open the profile and do not fall through
        // to the row's listener.
        avatar.setOnClickListener(avatarClickListener)
        view.setOnClickListener(itemClickListener)
        return view
    }

    override fun showData(position: Int, item: CommentFeedItem) {
        AvatarBinder.bindAvatar(avatar, item.avatarInfo)
        val user = item.user
        // Tag the decoration view with its user before posting the icon update
        avatarDecoration.setTag(R.id.decoration_view_bind_user, user)
        UserDecorateIconUpdateEvent(user).postSticky()
        AvatarBinder.bindAvatar(feedImage, item.imageParam)
        name.setUser(user)
        // GONE frees the badge's space in the row when the item is not verified.
        verify.visibility = if (item.verified) View.VISIBLE else View.GONE
        verify.isSelected = item.verified
        time.text = item.commentTime
        comment.text = item.commentText
        // Storing the item on each bind keeps clicks pointed at the item shown now, even after
        // this row is reused for another item.
        ViewUtils.setItemData(avatar, item)
        ViewUtils.setItemData(mCurrentView, item)
    }

    class AvatarClickListener : ThrottledClickListener() {
        override fun onAcceptedClick(v: View) {
            // The click is dropped when there is no top activity to navigate from, or when the
            // clicked view carries no item.
            val activity = App.getInstance().topActivity ?: return
            val data = ViewUtils.getItemData(v) as CommentFeedItem? ?: return
            val user = data.user
            Router.getInstance().openUserProfile(activity, user)
        }
    }

    class ItemClickListener : ThrottledClickListener() {
        override fun onAcceptedClick(v: View) {
            val activity = App.getInstance().topActivity ?: return
            val data = ViewUtils.getItemData(v) as CommentFeedItem?
            data ?: return
            Router.getInstance().openMomentDetail(activity, data.feed.id)
        }
    }
}
