/*
 * Binds one comment row of a moment's detail list (author name, avatar, content and time) from a
 * CommentCardItem. It stores the item on the avatar and root views with ViewUtils.setItemData, and
 * shared listeners read it back from the view they receive. Tapping the avatar opens the author's
 * profile. Tapping the row posts TryReplyCommentEvent unless the current user wrote the comment. A
 * long press on one's own comment opens a one-entry menu, then a confirmation dialog.
 * selectedComment is set at the long press and cleared by CommentDismissListener when that
 * confirmation dialog closes. createView must run before showData, because showData uses the
 * lateinit views.
 */
package app.moment.detail.item

import unnamed.CommentDeleteDialogListener
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.emoji.widget.EmojiTextView
import app.util.ViewUtils
import app.image.AvatarBinder
import app.moment.card.item.CommentCardItem
import app.track.ClickTracker
import app.ui.click.ThrottledClickListener
import app.ui.common.UserSession
import com.obvovik.base.app.App
import com.obvovik.base.event.UserDecorateIconUpdateEvent
import com.obvovik.lanling.event.moment.detail.TryReplyCommentEvent
import com.obvovik.lanling.feature.view.DecorationLayout
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class CommentItemHolder : BaseItemViewHolder<Any?>() {
    private lateinit var rootView: View
    private lateinit var nameView: UserNameTextView
    private lateinit var avatarView: UserAvatarDraweeView
    private lateinit var avatarDecoration: DecorationLayout
    private lateinit var commentView: EmojiTextView
    private lateinit var timeView: TextView
    /**
     * Set by the long press. It is reachable by the CommentDeleteDialogListener instances, which
     * receive this holder, and it is reset to null when the confirmation dialog is dismissed.
     */
    var selectedComment: CommentCardItem? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        rootView = layoutInflater.inflate(R.layout.moment_detail_comment_item, parent, false)
        nameView = rootView.findViewById<View>(R.id.name) as UserNameTextView
        avatarView = rootView.findViewById<View>(R.id.avatar) as UserAvatarDraweeView
        avatarDecoration = rootView.findViewById<View>(R.id.avatar_decoration) as DecorationLayout
        commentView = rootView.findViewById<View>(R.id.comment) as EmojiTextView
        timeView = rootView.findViewById<View>(R.id.time) as TextView

        // Listeners are attached once per created view, not per bind. Each one reads the bound
        // item from the clicked view, so a single instance serves whichever comment is currently
        // shown.
        avatarView.setOnClickListener(avatarClickListener)
        rootView.setOnClickListener(itemClickListener)
        rootView.setOnLongClickListener(longClickListener)

        return rootView
    }

    override fun showData(position: Int, data: Any?) {
        // A null or non-CommentCardItem value makes this cast throw ClassCastException.
        val item = data as CommentCardItem
        val user = item.user
        nameView.text = user.name
        AvatarBinder.bindAvatar(avatarView, item.avatarInfo)
        // Keep the user on the decoration view for the decorate icon update
        avatarDecoration.setTag(687865856, user)
        UserDecorateIconUpdateEvent(user).postSticky()
        commentView.text = item.comment.content
        timeView.text = item.comment.time
        // The item goes on both views because the avatar listener and the row click and long-press
        // listeners each look it up on their own view.
        ViewUtils.setItemData(avatarView, item)
        ViewUtils.setItemData(rootView, item)
    }

    /**
     * A nested class with no reference to the holder; everything comes from the view's item data.
     * The click does nothing when no item is stored or there is no top activity.
     */
    private class AvatarClickListener : ThrottledClickListener() {
        override fun onAcceptedClick(v: View) {
            (ViewUtils.getItemData(v) as CommentCardItem?)?.also { item ->
                val user = item.user
                App.getInstance().topActivity?.also {
                    Router.instance.openUserProfile(it, user)
                }
            }
        }
    }

    private val avatarClickListener = AvatarClickListener()

    private class ReplyClickListener : ThrottledClickListener() {
        override fun onAcceptedClick(v: View) {
            (ViewUtils.getItemData(v) as CommentCardItem?)?.also { item ->
                val user = item.user
                // A tap on the current user's own comment is ignored, so no reply is attempted.
                if (UserSession.instance.isCurrentUser(user.uid)) return
                TryReplyCommentEvent(item).post()
            }
        }
    }

    private val itemClickListener = ReplyClickListener()
    /**
     * An anonymous object rather than a nested class, so it can write this holder's
     * selectedComment. It returns false, leaving the press unconsumed, when there is no top
     * activity, no item, or the comment belongs to someone else.
     */
    private val longClickListener = object : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            val activity = App.getInstance().topActivity ?: return false
            val item = ViewUtils.getItemData(v) as CommentCardItem? ?: return false
            if (!UserSession.instance.isCurrentUser(item.user.uid)) return false
            // Recorded before any dialog opens, so it is in place while deletion is being
            // confirmed.
            selectedComment = item
            AlertDialog.Builder(activity).run {
                setItems(arrayOf("\u5220\u9664"),
                        DialogInterface.OnClickListener { dialog, which ->
                            ClickTracker.trackDialogClick(dialog, which)
                            dialog.dismiss()
                            // The top activity is looked up again when the menu entry is chosen,
                            // not reused from the long press. If none exists, no confirmation is
                            // shown.
                            val topActivity = App.getInstance().topActivity ?: return@OnClickListener
                            AlertDialog.Builder(topActivity).run {
                                setTitle(ViewUtils.getString(R.string.action_delete))
                                setMessage(ViewUtils.getString(R.string.moment_delete_comment_rationale))
                                setNegativeButton(R.string.cancel, CommentDeleteDialogListener(0, this@CommentItemHolder))
                                setPositiveButton(R.string.action_confirm, CommentDeleteDialogListener(1, this@CommentItemHolder))
                                // A dismiss listener fires however the dialog closes (cancel,
                                // confirm or back), so selectedComment is cleared in every case.
                                setOnDismissListener(CommentDismissListener(this@CommentItemHolder))
                                create().show()
                            }
                        })
                show()
            }
            // Consumes the long press once the menu is shown.
            return true
        }
    }
}
