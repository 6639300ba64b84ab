/*
 * Renders one moment card in a feed list and routes the taps on it. createView inflates the row,
 * attaches one listener to each tappable view and sets up a nested topic list. showData casts the
 * bound item to UserCardItem, fills every view, and stores that card on each tappable view through
 * ViewUtils.setData. The listeners keep no card of their own: at click time each reads the card
 * back with ViewUtils.getData and returns quietly if none is stored, so a recycled row acts on the
 * card it currently shows. Screens and dialogs open on the app's top activity, found through App.
 */
package app.moment.feed

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.analytics.Analytics
import app.analytics.EventLogger
import app.databinding.MomentItemBinding
import app.image.AvatarBinder
import app.list.BaseItemViewHolder
import app.list.ListAdapter2
import app.media.NicknameColorHelper
import app.moment.card.UserCardItem
import app.moment.dialog.DeleteDialogFactory
import app.moment.dialog.ReportDialogFactory
import app.track.ClickTracker
import app.ui.click.ThrottledClickListener
import app.util.ViewUtils
import com.bumptech.glide.Glide
import com.obvovik.base.app.App
import com.obvovik.lanling.feature.moment.data.MomentAction
import com.obvovik.lanling.feature.moment.data.MomentData
import com.obvovik.lanling.feature.moment.model.FeedTopicItem
import com.obvovik.lanling.feature.room.data.RoomData
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R

class MomentViewHolder() : BaseItemViewHolder<Any>() {
    private val moreClickListener = MomentMoreClickListener()
    private val greetClickListener = MomentGreetClickListener()
    private val detailClickListener = MomentDetailClickListener()
    /**
     * A single object is shared by every row. This works because it holds no state and reads the
     * card from the tapped view.
     */
    private val likeClickListener = MomentLikeClickListener
    private val lantaRenClickListener = MomentLantaRenClickListener()

    /**
     * showData assumes createView has already run; otherwise reading this lateinit property
     * throws.
     */
    internal lateinit var viewBinding: MomentItemBinding

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        // The row is inflated without attaching it to parent, and the returned root view is added
        // by the caller.
        viewBinding = MomentItemBinding.inflate(layoutInflater, parent, false)
        viewBinding.avatarView.setOnClickListener(lantaRenClickListener)
        viewBinding.sollatixButtonBinding.sollatixButton.setOnClickListener(greetClickListener)
        viewBinding.actionButton.setOnClickListener(moreClickListener)
        ViewUtils.setClick(viewBinding.likeText, likeClickListener)
        viewBinding.root.setOnClickListener(detailClickListener)
        // Each inflated row gets its own topicAdapter, and TopicItemViewHolder is registered on it
        // before the adapter is attached to topicList.
        topicAdapter.registerViewHolder(0, null, TopicItemViewHolder::class.java, 3)
        viewBinding.topicList.adapter = topicAdapter
        return viewBinding.root
    }

    /**
     * This adapter is created with the holder, and its items are replaced wholesale on every
     * showData call.
     */
    private val topicAdapter = ListAdapter2<FeedTopicItem>()

    override fun showData(position: Int, data: Any) {
        val card = data as UserCardItem
        val user = card.user

        viewBinding.nameText.text = user.name
        NicknameColorHelper.applyColor(viewBinding.nameText, user.nicknameColor)

        // The greet button shows only on someone else's moment whose card allows it. With isOwner
        // false and showSollatix true it is VISIBLE, while an owner's card stays GONE whatever
        // showSollatix says.
        val canSollatix = !card.feed.isOwner && card.showSollatix
        viewBinding.sollatixButtonBinding.sollatixButton.visibility = if (canSollatix) View.VISIBLE else View.GONE
        // yetSollatix sets both the selected state and which of the two labels appears, matching
        // the branch MomentGreetClickListener takes on tap.
        viewBinding.sollatixButtonBinding.sollatixButton.isSelected = card.yetSollatix
        viewBinding.sollatixButtonBinding.sollatixButton.text = if (card.yetSollatix) "私信" else "搭讪"

        viewBinding.addressText.text = card.feed.address

        AvatarBinder.bindAvatar(viewBinding.avatarView, card.avatarInfo)

        AvatarBinder.bindAvatar(viewBinding.vipBadge, card.avatarParam)

        // verified drives both the visibility and the selected state of the verify label.
        viewBinding.verifyBinding.verifyText.visibility = if (card.verified) View.VISIBLE else View.GONE
        viewBinding.verifyBinding.verifyText.isSelected = card.verified

        val feedContentView = viewBinding.feedContent
        val feedContent = card.feed.text
        // Each optional view below is set to VISIBLE or GONE on both branches, so a reused row
        // never keeps the previous card's visibility. TextUtils.isEmpty treats null and "" alike.
        if (!TextUtils.isEmpty(feedContent)) {
            feedContentView.visibility = View.VISIBLE
            feedContentView.text = feedContent
        } else {
            feedContentView.visibility = View.GONE
        }
        // Emptiness is tested on user.membershipLabel, and that same value is what Glide loads
        // into the icon.
        if (TextUtils.isEmpty(user.membershipLabel)) {
            viewBinding.userLabelIcon.visibility = View.GONE
        } else {
            viewBinding.userLabelIcon.visibility = View.VISIBLE
            Glide.with(viewBinding.userLabelIcon.context).load(card.user.membershipLabel).into(viewBinding.userLabelIcon)
        }
        // Image layout is left to the momentImages view, which receives the whole card plus the
        // adapter position.
        viewBinding.momentImages.bindMoment(card, position)

        // lantaRen takes precedence over liveRoom: a card with both flags plays the first
        // animation, and a card with neither hides the animation view.
        if (card.lantaRen) {
            viewBinding.lantaRenAnim.visibility = View.VISIBLE
            viewBinding.lantaRenAnim.setAnimation("airbnb_loader/voice_room_enter_text_label.json")
        } else if (card.liveRoom) {
            viewBinding.lantaRenAnim.visibility = View.VISIBLE
            viewBinding.lantaRenAnim.setAnimation("airbnb_loader/live_room_enter_text_label.json")
        } else {
            viewBinding.lantaRenAnim.visibility = View.GONE
        }
        // A non-empty tag replaces the age view and vipBadge. An empty or null tag shows them and
        // hides tagText.
        if (TextUtils.isEmpty(card.tag)) {
            viewBinding.ageText.bindUser(card.user)
            viewBinding.ageText.visibility = View.VISIBLE
            viewBinding.vipBadge.visibility = View.VISIBLE
            viewBinding.tagText.visibility = View.GONE
        } else {
            viewBinding.tagText.text = card.tag
            viewBinding.tagText.visibility = View.VISIBLE
            viewBinding.ageText.visibility = View.GONE
            viewBinding.vipBadge.visibility = View.GONE
        }
        viewBinding.likeText.isSelected = card.feed.liked
        // A zero count shows the moment_like string instead of a number, while a likeCount of 12
        // shows "12". The comment count below follows the same rule with moment_comment.
        viewBinding.likeText.text = if (card.feed.likeCount == 0) ViewUtils.getString(R.string.moment_like) else card.feed.likeCount.toString()
        viewBinding.commentText.text = if (card.feed.commentCount == 0) ViewUtils.getString(R.string.moment_comment) else card.feed.commentCount.toString()
        // The nested list is redrawn in full, since each bind may bring a different topic list.
        topicAdapter.items = card.topics
        topicAdapter.notifyDataSetChanged()

        // Topics are hidden when empty or when already shown inside a topic feed
        viewBinding.topicList.visibility = if (card.topics.isEmpty() || TextUtils.equals(card.source, "topic_feed")) View.GONE else View.VISIBLE

        // These stored cards are what the listeners read back. A tappable view left out here would
        // make its listener return without acting.
        ViewUtils.setData(viewBinding.avatarView, card)
        ViewUtils.setData(viewBinding.likeText, card)
        ViewUtils.setData(viewBinding.sollatixButtonBinding.sollatixButton, card)
        ViewUtils.setData(viewBinding.actionButton, card)
        ViewUtils.setData(viewBinding.root, card)
    }

    /**
     * Opens a delete dialog for the viewer's own moment and a report dialog otherwise, both on the
     * top activity's supportFragmentManager.
     */
    internal class MomentMoreClickListener : ThrottledClickListener() {
        override fun onAcceptedClick(v: View) {
            val card = ViewUtils.getData(v) as UserCardItem? ?: return

            val feedId = card.feed.id

            val isOwner = card.feed.isOwner

            // Only a FragmentActivity can host the dialog fragment, so any other top activity, or
            // none, makes the tap do nothing.
            val activity = App.getInstance().topActivity as? FragmentActivity ?: return

            if (isOwner) {
                val fragment = DeleteDialogFactory.newInstance(card.user.uid, feedId)
                fragment.show(activity.supportFragmentManager, "MomentDeleteDialog")
            } else {
                // The report dialog receives a new ArrayList copied from the feed's images.
                val fragment = ReportDialogFactory.newInstance(feedId, "", ArrayList(card.feed.images))
                fragment.show(activity.supportFragmentManager, "MomentReportDialog")
            }
        }
    }

    /**
     * Handles taps on the row's root view by opening the moment detail screen for the card's feed
     * id.
     */
    internal class MomentDetailClickListener : ThrottledClickListener() {
        override fun onAcceptedClick(v: View) {
            val activity = App.getInstance().topActivity ?: return

            val card = ViewUtils.getData(v) as UserCardItem? ?: return

            Router.getInstance().openMomentDetail(activity, card.feed.id)
        }
    }

    /**
     * An already-greeted card opens the chat directly. Otherwise a greet request goes through
     * MomentAction, and a "greet" event with from=moment is logged.
     */
    internal class MomentGreetClickListener : ThrottledClickListener() {
        override fun onAcceptedClick(v: View) {
            val card = ViewUtils.getData(v) as UserCardItem? ?: return

            val requestTag = Any()

            if (card.yetSollatix) {
                // Already greeted: go straight to the chat
                Router.getInstance().openChat(card.user.uid, "", "moment")
            } else {
                val uid = card.user.uid
                val source = card.source
                MomentAction.sollatix(requestTag, uid, source)
                val params = Bundle()
                params.putString("from", "moment")
                val analytics = Analytics.getInstance().tracker
                // The event is logged only when a tracker exists, and the cast expects that
                // tracker to be an EventLogger. flush runs either way.
                if (analytics != null) {
                    (analytics as EventLogger).logEvent("greet" , params);
                }
                Analytics.getInstance().flush()
            }
        }
    }

    /**
     * Unlike the other listeners, this one is not a ThrottledClickListener. Every tap is passed to
     * ClickTracker before anything else.
     */
    internal object MomentLikeClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.trackClick(v)
            val card = ViewUtils.getData(v) as UserCardItem? ?: return
            // The selected state flips before the request, and likeMoment receives the new state:
            // tapping an unselected like text passes true.
            v.isSelected = !v.isSelected
            MomentData.likeMoment(Any(), card, v.isSelected)
        }
    }

    /**
     * On an avatar tap, asks RoomData for the user's room status and hands LantaRenEnterRunnable
     * the card, activity and entry point it will need afterwards.
     */
    internal class MomentLantaRenClickListener : ThrottledClickListener() {
        override fun onAcceptedClick(v: View) {
            val card = ViewUtils.getData(v) as UserCardItem? ?: return

            val activity = App.getInstance().topActivity ?: return

            // from records the entry point: "square_post" for a live-room card and "moments_icon"
            // for any other. The same value goes to the status request and to whichever screen
            // opens later.
            val from = if (card.liveRoom) "square_post" else "moments_icon"

            val requestTag = Any()

            val uid = card.user.uid

            val runnable = LantaRenEnterRunnable(card, activity, from)

            RoomData.getUserLantaRenStatus(requestTag, uid, from, runnable)
        }

        // Runs once the user's voice room status has been fetched
        private class LantaRenEnterRunnable(private val moment: UserCardItem, private val activity: FragmentActivity,
                                             private val from: String) : Runnable {
            /**
             * Branches on the card's lantaRen flag as it was at click time. A voice room opens
             * the room list; otherwise the user's profile opens.
             */
            override fun run() {
                if (moment.lantaRen) {
                    // Both branches use the activity captured at tap time, not whatever activity
                    // is on top when run executes.
                    Router.getInstance().openRoomList(activity, from)
                } else {
                    Router.getInstance().openUserProfile(activity, moment.user, from = from)
                }
            }
        }
    }
}
