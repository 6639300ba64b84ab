package com.obvovik.lanling.feature.moment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.emoji.widget.EmojiEditText
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.base.sheet.ToolbarActivity
import app.base.ui.TabPagerAdapter
import app.font.ApiUrls
import app.image.AvatarBinder
import app.moment.card.UserCardItem
import app.moment.card.item.CommentCardItem
import app.moment.detail.ui.CommentDetailFragment
import app.moment.detail.ui.LikeDetailFragment
import app.moment.event.MomentDetailEventHandler
import app.moment.event.SollatixViewHider
import app.net2.RequestBuilder
import app.util.ViewUtils
import com.bellenor.coudui.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.CoinSollatixEvent
import com.obvovik.lanling.event.moment.detail.CommentMomentEvent
import com.obvovik.lanling.event.moment.detail.MomentDetailEvent
import com.obvovik.lanling.feature.moment.data.CommentHandler
import com.obvovik.lanling.feature.moment.data.MomentData
import com.opensource.svgaplayer.SVGAImageView
import io.reactivex.disposables.Disposable
import unnamed.MomentDetailClickListener

/**
 * One moment (opened with its feed id under "key_feed_id"): the author and the post, its like and
 * comment lists, and a box to comment on it or reply to a comment.
 */
class MomentDetailActivity : ToolbarActivity() {

    @JvmField
    val requestTag = Any()

    /** The running sollatix animation load, disposed before another starts and on destroy. */
    var requestDisposable: Disposable? = null

    /** The moment as last loaded; null until the detail arrives. */
    var moment: UserCardItem? = null

    /** The comment being replied to; null when commenting on the moment itself. */
    var replyTo: CommentCardItem? = null

    val feedId: String by lazy { intent.getStringExtra(KEY_FEED_ID) ?: "" }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setContentView(R.layout.activity_moment_detail)
        initToolbar()

        val args = Bundle().apply { putString(CommentDetailFragment.getFeedIdKey(), feedId) }
        val fragments: List<Fragment> = listOf(
            CommentDetailFragment().apply { arguments = Bundle(args) },
            LikeDetailFragment().apply { arguments = Bundle(args) }
        )
        val titles: List<CharSequence> = listOf(getString(R.string.moment_comment), getString(R.string.moment_like))
        findViewById<ViewPager>(R.id.view_pager).adapter = TabPagerAdapter(supportFragmentManager, fragments, titles)

        findViewById<SVGAImageView>(R.id.sollatix_svga).callback = SollatixViewHider(this)
        findViewById<View>(R.id.avatar).setOnClickListener(MomentDetailClickListener(0, this))
        findViewById<View>(R.id.more_button).setOnClickListener(MomentDetailClickListener(1, this))
        findViewById<View>(R.id.sollatix_button).setOnClickListener(MomentDetailClickListener(2, this))
        findViewById<View>(R.id.comment_button).setOnClickListener(MomentDetailClickListener(3, this))
        findViewById<View>(R.id.like_button).setOnClickListener {
            val item = moment ?: return@setOnClickListener
            MomentData.likeMoment(requestTag, item, !item.feed.liked)
        }
        findViewById<View>(R.id.send_button).setOnClickListener { sendComment() }

        AppEventBus.bindContainerAndHandler(this, MomentDetailEventHandler(this))
        val request = JsonEventRequest(requestTag, MomentDetailEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.MOMENT_DETAIL)
        request.requestData.addQueryData("fid", feedId)
        // A failed load is posted too, so the handler can close the page.
        request.setPostEventWhenFail(true)
        request.enqueue()
    }

    /** Sends the typed comment, as a reply when a comment was picked; blank text is not sent. */
    private fun sendComment() {
        val item = moment ?: return
        val text = findViewById<EmojiEditText>(R.id.edit_text).text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) return
        // Built like the comment delete request: a JsonEventRequest would not call CommentHandler.
        val builder = RequestBuilder.create(CommentMomentEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.COMMENT_MOMENT_URL)
        builder.requestData.addPostData("fid", item.feed.id)
        builder.requestData.addPostData("text", text)
        replyTo?.let { builder.requestData.addPostData("replyUid", it.user.uid) }
        builder.request.setRequestHandler(CommentHandler(requestTag, item.user.uid, item.feed.id))
        builder.request.enqueue()
    }

    /** Back to commenting on the moment itself. */
    fun resetCommentBox() {
        replyTo = null
        findViewById<EmojiEditText>(R.id.edit_text).hint = getString(R.string.moment_comment)
    }

    override fun onDestroy() {
        requestDisposable?.dispose()
        requestDisposable = null
        super.onDestroy()
    }

    companion object {
        const val KEY_FEED_ID = "key_feed_id"

        /** Shows the loaded moment and tags the author and menu views with it for their clicks. */
        @JvmStatic
        fun showMomentData(activity: MomentDetailActivity, event: MomentDetailEvent) {
            val item = event.moment
            activity.moment = item
            ViewUtils.setTagData(activity.findViewById(R.id.avatar), item)
            ViewUtils.setTagData(activity.findViewById(R.id.more_button), item)
            ViewUtils.setTagData(activity.findViewById(R.id.sollatix_button), item)
            AvatarBinder.bindAvatar(activity.findViewById(R.id.avatar), item.avatarInfo)
            activity.findViewById<TextView>(R.id.name).text = item.user.name
            activity.findViewById<TextView>(R.id.content).text = item.feed.text
            activity.findViewById<View>(R.id.sollatix_button).apply {
                visibility = if (item.showSollatix) View.VISIBLE else View.GONE
                isSelected = item.yetSollatix
            }
            showLike(activity, item)
        }

        private fun showLike(activity: MomentDetailActivity, item: UserCardItem) {
            activity.findViewById<TextView>(R.id.like_button).apply {
                isSelected = item.feed.liked
                text = "${item.feed.likeCount}"
            }
        }

        /** A sollatix to this moment's author went through: the button now opens the chat. */
        @JvmStatic
        fun showSollatixSelected(activity: MomentDetailActivity, event: CoinSollatixEvent) {
            val item = activity.moment ?: return
            if (event.uid != item.user.uid) return
            item.yetSollatix = true
            activity.findViewById<View>(R.id.sollatix_button).isSelected = true
        }

        /** The next comment replies to comment; the box says to whom. */
        @JvmStatic
        fun showReplyHint(activity: MomentDetailActivity, comment: CommentCardItem) {
            activity.replyTo = comment
            activity.findViewById<EmojiEditText>(R.id.edit_text).hint =
                activity.getString(R.string.moment_reply_hint, comment.user.name)
        }

        @JvmStatic
        fun clearCommentInput(activity: MomentDetailActivity) {
            activity.findViewById<EmojiEditText>(R.id.edit_text).setText("")
        }

        /** The like request went through: the moment's like flips and its count follows. */
        @JvmStatic
        fun toggleLike(activity: MomentDetailActivity) {
            val item = activity.moment ?: return
            item.feed.liked = !item.feed.liked
            item.feed.likeCount = (item.feed.likeCount + if (item.feed.liked) 1 else -1).coerceAtLeast(0)
            showLike(activity, item)
        }
    }
}
