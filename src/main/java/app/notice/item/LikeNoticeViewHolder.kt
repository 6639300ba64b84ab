/*
 * Renders one like-notification row: avatar, decoration, user name, verified badge, the liked
 * feed's text and the update time. createView inflates the layout, caches the child views and
 * attaches the two click listeners. showData binds a LikeFeedItem and stores it as the tag of both
 * the avatar and the row view. The listeners hold no reference to the holder and read the item
 * back from the clicked view's tag. A click therefore does something only after showData has run.
 */
package app.notice.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import app.image.AvatarBinder
import app.moment.card.feed.LikeFeedItem
import app.ui.click.ThrottledClickListener
import app.util.ViewUtils
import com.obvovik.base.app.App
import com.obvovik.base.event.UserDecorateIconUpdateEvent
import com.obvovik.lanling.feature.view.DecorationLayout
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class LikeNoticeViewHolder : BaseItemViewHolder<Any>() {
    private lateinit var avatar: UserAvatarDraweeView
    private lateinit var avatarDecoration: DecorationLayout
    private lateinit var name: UserNameTextView
    private lateinit var verify: TextView
    private lateinit var time: TextView
    private lateinit var feedText: EmojiTextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.like_notice_text_item, parent, false)

        avatar = view.findViewById(R.id.avatar)
        avatarDecoration = view.findViewById(R.id.avatar_decoration)
        name = view.findViewById(R.id.name)
        verify = view.findViewById(R.id.verify)
        feedText = view.findViewById(R.id.feed_text)
        time = view.findViewById(R.id.time)

        avatar.setOnClickListener(avatarClickListener)
        view.setOnClickListener(itemClickListener)

        return view
    }

    override fun showData(position: Int, data: Any) {
        // An item that is not a LikeFeedItem throws ClassCastException here.
        val likeFeedItem = data as LikeFeedItem

        AvatarBinder.bindAvatar(avatar, likeFeedItem.avatarInfo)

        val user = likeFeedItem.user
        // tag the decoration view with the user, then post the decorate icon update
        avatarDecoration.setTag(687865856, user)
        UserDecorateIconUpdateEvent(user).postSticky()

        name.setUser(user)

        val verified = likeFeedItem.verified
        // INVISIBLE rather than GONE keeps the badge's space in the layout for unverified users.
        verify.visibility = if (verified) View.VISIBLE else View.INVISIBLE
        verify.isSelected = verified

        feedText.text = likeFeedItem.feed.text
        time.text = likeFeedItem.updateTime

        // The avatar tag feeds AvatarClickListener, and the row tag feeds ItemClickListener.
        ViewUtils.setViewTag(avatar, likeFeedItem)
        ViewUtils.setViewTag(mCurrentView, likeFeedItem)
    }


    private val avatarClickListener = AvatarClickListener()

    class AvatarClickListener : ThrottledClickListener() {
        public override fun onAcceptedClick(v: View) {
            // The click is ignored when there is no top activity or the clicked view has no tag.
            val activity = App.getInstance().topActivity ?: return

            val likeFeedItem = ViewUtils.getViewTag(v) as LikeFeedItem?
                    ?: return

            val user = likeFeedItem.user
            Router.getInstance().openUserProfile(activity, user)
        }
    }

    private val itemClickListener = ItemClickListener()

    class ItemClickListener : ThrottledClickListener() {
        public override fun onAcceptedClick(v: View) {
            val activity = App.getInstance().topActivity ?: return

            val likeFeedItem = ViewUtils.getViewTag(v) as LikeFeedItem? ?: return

            // A row click opens the liked feed's detail, while an avatar click opens the liker's
            // profile.
            Router.getInstance().openMomentDetail(activity, likeFeedItem.feed.id)
        }
    }
}
