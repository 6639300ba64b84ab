/*
 * Shows a LikeFeedItem as one list row: who liked a post, when, and a thumbnail of that post, with
 * taps routed the same way as in the comment rows. createView inflates like_notice_image_item,
 * fills the lateinit fields and attaches the listeners, and must come before showData. showData
 * picks the thumbnail loader by post type, using Glide for video posts and AvatarBinder for all
 * others. The non-video path first clears any Glide request on the view. The item is kept on the
 * avatar and on mCurrentView for the listeners to read on click.
 */
package app.notice.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.app.App
import com.obvovik.base.event.UserDecorateIconUpdateEvent
import com.obvovik.lanling.feature.view.DecorationLayout
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R
import app.image.AvatarBinder
import app.moment.card.feed.LikeFeedItem
import app.ui.click.ThrottledClickListener
import app.util.ViewUtils
import app.list.BaseItemViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class LikeImageViewHolder : BaseItemViewHolder<LikeFeedItem>() {

    private lateinit var avatar: UserAvatarDraweeView
    private lateinit var avatarDecoration: DecorationLayout
    private lateinit var name: UserNameTextView
    private lateinit var verify: TextView
    private lateinit var time: TextView
    private lateinit var feedImage: SimpleDraweeView

    private val avatarClickListener = LikeAvatarClickListener()
    private val itemClickListener = LikeItemClickListener()

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val v = layoutInflater.inflate(R.layout.like_notice_image_item, parent, false)
        avatar = v.findViewById(R.id.avatar)
        avatarDecoration = v.findViewById(R.id.avatar_decoration)
        name = v.findViewById(R.id.name)
        verify = v.findViewById(R.id.verify)
        feedImage = v.findViewById(R.id.feed_image)
        time = v.findViewById(R.id.time)
        avatar.setOnClickListener(avatarClickListener)
        v.setOnClickListener(itemClickListener)
        return v
    }

    override fun showData(position: Int, item: LikeFeedItem) {
        AvatarBinder.bindAvatar(avatar, item.avatarInfo)
        val user = item.user
        // Tag the decoration view with its user before posting the icon update
        avatarDecoration.setTag(R.id.decoration_view_bind_user, user)
        UserDecorateIconUpdateEvent(user).postSticky()
        // Only the exact string "video" selects the Glide path; any other value falls through to
        // AvatarBinder.
        val isVideo = item.feed.type == "video"
        if (isVideo) {
            // Video feeds show their first image as the cover
            val builder = Glide.with(feedImage).asBitmap()
            builder.load(item.feed.images.first())
            // CenterCrop fills the frame before RoundedCorners cuts the 8 dp corners, so the
            // rounding applies to the cropped image rather than to the original.
            val transformed = builder.transform(CenterCrop(), RoundedCorners(ViewUtils.dpToPx(8).toInt()))
            val size = ViewUtils.dpToPx(80).toInt()
            // Decoding to a fixed 80 dp square keeps the bitmap at thumbnail size whatever the
            // source image's dimensions are.
            val v = transformed.override(size, size)
            v.into(feedImage)
        } else {
            // Clearing cancels any Glide load started for this view while it showed a video item,
            // so that load cannot finish later and replace the image AvatarBinder sets.
            Glide.with(feedImage).clear(feedImage)
            AvatarBinder.bindAvatar(feedImage, item.imageParam)
        }
        verify.visibility = if (item.verified) View.VISIBLE else View.GONE
        verify.isSelected = item.verified
        name.setUser(user)
        // Like rows show updateTime, where the comment rows show commentTime.
        time.text = item.updateTime
        ViewUtils.setItemData(avatar, item)
        ViewUtils.setItemData(mCurrentView, item)
    }

    class LikeAvatarClickListener : ThrottledClickListener() {
        override fun onAcceptedClick(v: View) {
            val activity = App.getInstance().topActivity ?: return
            val data = ViewUtils.getItemData(v) as LikeFeedItem? ?: return
            val user = data.user
            Router.getInstance().openUserProfile(activity, user)
        }
    }

    class LikeItemClickListener : ThrottledClickListener() {
        override fun onAcceptedClick(v: View) {
            val activity = App.getInstance().topActivity ?: return
            // The cast yields null when the row has no item stored, and the click is then ignored.
            val data = ViewUtils.getItemData(v) as LikeFeedItem?
            data ?: return
            Router.getInstance().openMomentDetail(activity, data.feed.id)
        }
    }
}
