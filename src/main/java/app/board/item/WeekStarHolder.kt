/*
 * Renders one row of a week-star leaderboard and routes taps on its avatar. createView inflates
 * the row and attaches a single listener to the avatar. showData fills the rank, avatar, name and
 * index number, and stores the item on the avatar view. On a tap, the listener reads the item back
 * from the view, asks RoomData for the user's room status, and in the callback opens either the
 * room list or the profile.
 */
package app.board.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import com.obvovik.base.app.App
import com.obvovik.lanling.feature.board.model.WeekStarBoardItem
import com.obvovik.lanling.feature.room.data.RoomData
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder
import androidx.fragment.app.FragmentActivity
import app.image.AvatarBinder
import app.ui.click.ThrottledClickListener
import app.util.ViewUtils

class WeekStarHolder : BaseItemViewHolder<Any?>() {
    lateinit var mAvatar: UserAvatarDraweeView
    lateinit var mName: EmojiTextView

    lateinit var mIndexNum: TextView
    lateinit var mRanking: TextView

    val avatarClickListener: WeekStarAvatarClickListener = WeekStarAvatarClickListener()

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.item_week_star_board, parent, false)

        mRanking = view.findViewById(R.id.rank)

        mAvatar = view.findViewById(R.id.avatar)
        mName = view.findViewById(R.id.name)
        mIndexNum = view.findViewById(R.id.index_num)

        mAvatar.setOnClickListener(avatarClickListener)

        return view
    }

    override fun showData(position: Int, data: Any?) {
        // Data must be a non-null WeekStarBoardItem, otherwise the cast throws. The item is stored
        // on the avatar before the name and index are set, so the listener can find it even if a
        // later line fails.
        val item: WeekStarBoardItem = data as WeekStarBoardItem
        mRanking.setText(item!!.rank)
        AvatarBinder.bindAvatar(mAvatar, item!!.loadParam)
        ViewUtils.setItemData(mAvatar, item)
        mName.setText(item!!.user.name)
        mIndexNum.setText(item!!.indexNum)
    }


    class WeekStarAvatarClickListener : ThrottledClickListener() {
        override fun onAcceptedClick(v: View) {
            val activity: FragmentActivity? = App.getInstance().topActivity
            val board: Any? = ViewUtils.getItemData(v)
            // With no top activity or no item stored on the view, the tap is dropped. The board
            // type goes both to the status query and, through the item, to the router as the
            // source.
            if (activity != null && board != null) {
                val weekStarItem: WeekStarBoardItem = board as WeekStarBoardItem
                val data = Object()
                val requestUid = weekStarItem.user.uid
                val requestBoardType = weekStarItem.type
                val handler = Runnable {
                    // The decision uses the lantaRenOpen value captured at bind time: an open
                    // room leads to the room list, otherwise to the user's profile.
                    if (weekStarItem.lantaRenOpen) {
                        Router.getInstance().openRoomList(activity, weekStarItem.type)
                    } else {
                        Router.getInstance().openUserProfile(activity, weekStarItem.user, from = weekStarItem.type)
                    }
                }
                // Queries the user's voice room status, then runs the handler
                RoomData.getUserLantaRenStatus(data, requestUid, requestBoardType, handler)
            }
        }

    }
}
