/*
 * Binds one leaderboard row (rank, avatar, name, index number and label, and an animated badge for
 * an open room) and starts a user-status request when the avatar is tapped. createView must run
 * before showData, because showData writes to the lateinit views that createView assigns. showData
 * stores the BoardItem as the avatar's tag. The shared click listener reads that tag back to build
 * a request that carries a fresh tag object, the item's type and an OpenRoomRunnable, all handed
 * to UserLantaRenStatusHandler.
 */
package app.board.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import app.context.CommonHelper
import app.image.AvatarBinder
import app.ui.click.ThrottledClickListener
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.UserLantaRenInfoEvent
import com.obvovik.lanling.feature.board.model.BoardItem
import com.obvovik.lanling.feature.room.data.UserLantaRenStatusHandler
import com.obvovik.lanling.router.Router
import com.airbnb.lottie.LottieAnimationView
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.bellenor.coudui.R
import app.font.ApiUrls
import app.util.ViewUtils
import app.list.BaseItemViewHolder
import androidx.fragment.app.FragmentActivity

class BoardItemViewHolder : BaseItemViewHolder<Any?>() {

    private lateinit var rankView: TextView
    private lateinit var avatarView: UserAvatarDraweeView
    private lateinit var voiceAnimView: LottieAnimationView
    private lateinit var nameView: EmojiTextView
    private lateinit var indexNumView: TextView
    private lateinit var indexNameView: TextView

    /**
     * One listener per holder keeps no item state of its own, so it always acts on whatever item
     * the clicked view's tag holds at click time.
     */
    private val avatarClickListener = AvatarClickListener()

    class AvatarClickListener : ThrottledClickListener() {
        // Carries the tapped item and its activity so the status handler can later choose where to
        // navigate.
        class OpenRoomRunnable(
            private val item: BoardItem,
            private val activity: FragmentActivity
        ) : Runnable {

            override fun run() {
                // The destination depends on lantaRenOpen as stored in this item: a room list
                // filtered by the item's type, or else the user's profile with the type as its
                // origin.
                if (item.lantaRenOpen) {
                    Router.getInstance().openRoomList(activity, item.type)
                } else {
                    Router.getInstance().openUserProfile(activity, item.user, from = item.type)
                }
            }
        }

        override fun onAcceptedClick(v: View) {
            // With no activity found for the view, the click does nothing.
            val activity: FragmentActivity = CommonHelper.getTopActivityForView(v, "v", "App.getInstance()") ?: return
            // The tag is set in showData, so a row that has never been bound has no tag and its
            // click stops here.
            val item = ViewUtils.getTag(v) as BoardItem? ?: return
            // Each click gets a new object, which is shared by the request and its handler, so
            // every request has its own identity.
            val requestTag = Any()
            val uid = item.user.uid
            val type = item.type
            val runnable = OpenRoomRunnable(item, activity)
            JsonEventRequest(requestTag, UserLantaRenInfoEvent::class.java).apply {
                requestData.apply {
                    requestUrl = ApiUrls.userLantaRenStatus
                    addQueryData("userId", uid)
                }
                requestHandler = UserLantaRenStatusHandler(requestTag, type, runnable)
            }.enqueue()
        }
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        return layoutInflater.inflate(
            R.layout.item_board,
            parent,
            false
        ).apply {
            rankView = findViewById(R.id.rank)
            avatarView = findViewById(R.id.avatar)
            voiceAnimView = findViewById(R.id.voice_room_anim)
            nameView = findViewById(R.id.name)
            indexNumView = findViewById(R.id.index_num)
            indexNameView = findViewById(R.id.index_name)
            avatarView.setOnClickListener(avatarClickListener)
        }
    }

    override fun showData(position: Int, data: Any?) {
        // The cast throws if the list hands this holder anything other than a BoardItem.
        val item = data as BoardItem
        rankView.text = item.rank

        AvatarBinder.bindAvatar(avatarView, item.loadParam)

        // lantaRenOpen is checked first, so when both flags are true the voice-room label wins.
        // GONE hides the badge without reserving layout space.
        if (item.lantaRenOpen) {
            voiceAnimView.visibility = View.VISIBLE
            voiceAnimView.setAnimation("airbnb_loader/voice_room_enter_text_label.json")
        } else if (item.liveRoomOpen) {
            voiceAnimView.visibility = View.VISIBLE
            voiceAnimView.setAnimation("airbnb_loader/live_room_enter_text_label.json")
        } else {
            voiceAnimView.visibility = View.GONE
        }

        // The tag is rewritten on every bind so that a recycled holder's avatar click uses the
        // current item, not the one shown earlier.
        ViewUtils.setTag(avatarView, item)
        nameView.text = item.user.name
        indexNumView.text = item.indexNum
        indexNameView.text = item.indexName
    }
}
