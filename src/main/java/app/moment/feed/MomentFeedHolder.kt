/*
 * Binds one moment card in the feed list. createView inflates the layout once and attaches the
 * listeners, and showData fills the card for each item and stores that item as the view tag on the
 * like text, action button and root. The listeners hold no item themselves and read the tag at
 * click time, so a click acts on whatever showData last bound. Likes go straight to MomentData,
 * the action button opens a delete or report dialog, and a tap on the card opens the moment's
 * detail page through Router.
 */
package app.moment.feed

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import app.list.BaseItemViewHolder
import app.list.ListAdapter
import app.databinding.MomentItemBinding
import app.image.AvatarBinder
import app.media.NicknameColorHelper
import app.moment.card.UserCardItem
import app.moment.dialog.DeleteDialogFactory
import app.moment.dialog.ReportDialogFactory
import app.track.ClickTracker
import app.ui.click.ThrottledClickListener
import app.util.getString
import app.util.getViewTag
import app.util.setClickListener
import app.util.setViewTag
import com.obvovik.base.app.App
import com.obvovik.base.event.UserDecorateIconUpdateEvent
import com.obvovik.lanling.feature.moment.data.MomentData
import com.obvovik.lanling.feature.moment.model.FeedTopicItem
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R

class MomentFeedHolder : BaseItemViewHolder<UserCardItem>() {

  @VisibleForTesting
  lateinit var viewBinding: MomentItemBinding

  @VisibleForTesting
  val moreClickListener = MoreClickListener()

  @VisibleForTesting
  val likeClickListener = LikeClickListener
  @VisibleForTesting
  val commentClickListener = CommentClickListener()

  @VisibleForTesting
  val backClickListener = BackClickListener()

  @VisibleForTesting
  val topicAdapter = ListAdapter<FeedTopicItem>()

  override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
    viewBinding = MomentItemBinding.inflate(layoutInflater, parent, false)
    viewBinding.actionButton.setOnClickListener(moreClickListener)
    viewBinding.likeText.setClickListener(likeClickListener)

    viewBinding.root.setOnClickListener(commentClickListener)
    // Topic chips in the card are the feed's TopicItemViewHolder, which opens the topic on a tap.
    topicAdapter.registerViewHolder(0, null, TopicItemViewHolder::class.java, 1)
    viewBinding.topicList.adapter = topicAdapter
    // This card never shows the sollatix button, so it is hidden once at creation and not touched in
    // showData.
    viewBinding.sollatixButtonBinding.sollatixButton.isGone = true

    return viewBinding.root
  }

  /**
   * Each item-dependent view is set both ways (shown or hidden, selected or not), so no state from
   * an earlier bound item is left on this view.
   */
  override fun showData(position: Int, itemData: UserCardItem) {
    AvatarBinder.bindAvatar(viewBinding.avatarView, itemData.avatarInfo)
    // Attach the user to the decoration view before requesting its decoration icon
    viewBinding.avatarDecoration.setTag(687865856, itemData.user)
    UserDecorateIconUpdateEvent(itemData.user).postSticky()
    viewBinding.nameText.text = itemData.user.name
    NicknameColorHelper.bindColor(viewBinding.nameText, itemData.user.nicknameColor)
    AvatarBinder.bindAvatar(viewBinding.vipBadge, itemData.avatarParam)

    viewBinding.verifyBinding.verifyText.isGone = !itemData.verified
    viewBinding.verifyBinding.verifyText.isSelected = itemData.verified
    // TextUtils.isEmpty treats null and "" alike, so either one hides the content view rather than
    // showing a blank one.
    itemData.feed.text.also {
      if (!TextUtils.isEmpty(it)) {
        viewBinding.feedContent.isVisible = true
        viewBinding.feedContent.text = it
      } else {
        viewBinding.feedContent.isGone = true
      }
    }
    viewBinding.addressText.text = itemData.feed.address

    viewBinding.momentImages.bindMoment(itemData, position)

    // lantaRen is checked first, so when both flags are true only the first animation is loaded
    // and liveRoom is ignored.
    if (itemData.lantaRen) {
      viewBinding.lantaRenAnim.isVisible = true
      viewBinding.lantaRenAnim.setAnimation("airbnb_loader/voice_room_enter_text_label.json")
    } else if (itemData.liveRoom) {
      viewBinding.lantaRenAnim.isVisible = true
      viewBinding.lantaRenAnim.setAnimation("airbnb_loader/live_room_enter_text_label.json")
    } else {
      viewBinding.lantaRenAnim.isGone = true
    }

    viewBinding.ageText.bindUser(itemData.user)

    viewBinding.likeText.isSelected = itemData.feed.liked
    // A zero count shows the label string instead of the number: likeCount 0 gives moment_like,
    // and likeCount 12 gives "12". commentText follows the same rule.
    viewBinding.likeText.text = if (itemData.feed.likeCount == 0) getString(R.string.moment_like) else itemData.feed.likeCount.toString()
    viewBinding.commentText.text = if (itemData.feed.commentCount == 0) getString(R.string.moment_comment) else itemData.feed.commentCount.toString()

    // The list is hidden when empty, but the adapter still receives the empty list, which clears
    // chips left from an earlier item.
    viewBinding.topicList.isGone = itemData.topics.isEmpty()
    topicAdapter.setItems(itemData.topics)
    topicAdapter.notifyDataSetChanged()

    viewBinding.likeText.setViewTag(itemData)
    viewBinding.actionButton.setViewTag(itemData)
    viewBinding.root.setViewTag(itemData)
  }

  @VisibleForTesting
  class MoreClickListener : ThrottledClickListener() {
    /**
     * Nothing happens when no item tag is set or the top activity is not a FragmentActivity,
     * because both dialogs need its supportFragmentManager.
     */
    override fun onAcceptedClick(v: View) {
      val itemData = v.getViewTag() as UserCardItem? ?: return

      val owner = itemData.feed.isOwner
      val activity = App.getInstance().topActivity as? FragmentActivity ?: return
      // The moment's owner gets the delete dialog with the user uid and feed id. Anyone else gets
      // the report dialog with a copy of the image list.
      if (owner) {
        DeleteDialogFactory.newInstance(itemData.user.uid, itemData.feed.id).show(activity.supportFragmentManager, "MomentDeleteDialog")
      } else {
        ReportDialogFactory.newInstance(itemData.feed.id, "", ArrayList(itemData.feed.images)).show(activity.supportFragmentManager, "MomentReportDialog")
      }
    }
  }

  @VisibleForTesting
  object LikeClickListener : View.OnClickListener {
    override fun onClick(v: View) {
      ClickTracker.track(v)
      val item = v.getViewTag() as UserCardItem? ?: return
      // The selected state is flipped first and its new value is sent as the like flag, so a tap
      // on a liked moment sends false. The click is tracked before the tag check.
      v.isSelected = !v.isSelected
      MomentData.likeMoment(Any(), item, v.isSelected)
    }
  }

  @VisibleForTesting
  class CommentClickListener : ThrottledClickListener() {
    override fun onAcceptedClick(v: View) {
      // Opens the detail page by feed id from the current top activity, and does nothing if either
      // one is missing.
      val activity = App.getInstance().topActivity ?: return
      val moment = v.getViewTag() as UserCardItem? ?: return
      Router.getInstance().openMomentDetail(activity, moment.feed.id)
    }
  }

  @VisibleForTesting
  class BackClickListener : ThrottledClickListener() {
    override fun onAcceptedClick(v: View) {
      val activity = App.getInstance().topActivity
      activity?.finishAfterTransition()
    }
  }
}
