/*
 * Binds a BoardItem into a leaderboard row: rank, avatar, name, sex and age, an index number with
 * an icon chosen by board type, and a VIP icon. createView looks up each view once and attaches a
 * throttled listener to the avatar only. showData stores the item on the avatar view. The listener
 * reads the item back from the avatar and opens that user's profile through Router from the
 * current top activity.
 */
package app.room.holder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import app.util.getViewData
import app.util.setViewData
import app.image.AvatarBinder
import app.ui.click.ThrottledClickListener
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.app.App
import com.obvovik.lanling.feature.board.model.BoardItem
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class TopRankViewHolder : BaseItemViewHolder<BoardItem>() {

    private lateinit var rankView: TextView
    private lateinit var avatarView: UserAvatarDraweeView
    private lateinit var userAgeView: UserSexAgeTextView
    private lateinit var vipIconView: SimpleDraweeView
    private lateinit var nameView: EmojiTextView
    private lateinit var indexNumView: TextView

    /**
     * One listener is created per holder. It holds no item itself and reads the item from the
     * clicked view.
     */
    private val clickListener = TopRankClickListener()

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.item_top_rank, parent, false)
        rankView = view.findViewById(R.id.rank)
        avatarView = view.findViewById(R.id.avatar)
        userAgeView = view.findViewById(R.id.sex_and_age)
        vipIconView = view.findViewById(R.id.vip_icon)
        nameView = view.findViewById(R.id.name)
        indexNumView = view.findViewById(R.id.index_num)
        // Only the avatar is clickable; the rest of the row opens nothing.
        avatarView.setOnClickListener(clickListener)
        return view
    }

    override fun showData(position: Int, itemData: BoardItem) {
        rankView.text = itemData.rank
        AvatarBinder.bindAvatar(avatarView, itemData.loadParam)
        // read back by the click listener to open the user's profile
        avatarView.setViewData(itemData)

        nameView.text = itemData.user.name

        // A boardType of exactly "rich" gets the diamond icon, and any other value gets the zuimei
        // variant. The icon is set as the start drawable, and the three zeros leave the other
        // sides empty.
        indexNumView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (itemData.boardType == "rich") R.drawable.ic_room_top_rank_diamond
            else R.drawable.ic_room_top_rank_diamond_zuimei,
            0,
            0,
            0
        )
        indexNumView.text = itemData.indexNum
        userAgeView.bindUser(itemData.user)

        // TextUtils.isEmpty is true for both null and "", so either hides the icon. The image is
        // still bound on the next line in both cases.
        vipIconView.visibility =
            if (TextUtils.isEmpty(itemData.iconUrl)) View.GONE else View.VISIBLE
        AvatarBinder.bindAvatar(vipIconView, itemData.imageLoadParamWithName)
    }

    /**
     * Only onAcceptedClick is overridden; which clicks reach it is decided by
     * ThrottledClickListener.
     */
    class TopRankClickListener : ThrottledClickListener() {
        override fun onAcceptedClick(v: View) {
            // Navigation needs an activity, so without a top activity the click does nothing.
            val activity = App.getInstance().topActivity ?: return
            val itemData = v.getViewData() as BoardItem? ?: return
            // The item's type is passed as the from argument of openUserProfile.
            Router.getInstance().openUserProfile(activity = activity, user = itemData.user, from = itemData.type)
        }
    }

}
