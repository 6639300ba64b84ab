/*
 * Binds each card of the live room list: cover image, room name, owner name, audience count, three
 * small avatars, and the wait and exclusive markers. Every view is set on every bind, in both
 * branches. A recycled card therefore keeps nothing from the room it showed before. The room type
 * picks between the avatar row and a mask over the card.
 */
package app.live.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.obvovik.lanling.event.live.LiveItemInfo
import com.bellenor.coudui.R
import com.chad.library.adapter.base.module.LoadMoreModule
import com.bumptech.glide.Glide

/**
 * Desc：频道列表适配器
 */
class LiveRoomListAdapter :
    BaseQuickAdapter<LiveItemInfo, BaseViewHolder>(R.layout.item_live_room), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: LiveItemInfo) {
        helper.itemView.apply {
            Glide.with(context).load(item.coverUrl)
                .into(findViewById<AppCompatImageView>(com.obvovik.lanling.R.id.room_bg_view))
            findViewById<TextView>(com.obvovik.lanling.R.id.room_name).isSelected = true
            findViewById<TextView>(com.obvovik.lanling.R.id.room_name).text = item.liveName
            findViewById<TextView>(com.obvovik.lanling.R.id.room_owner_name).text = item.nickName
            // The count is formatted as text, so a showNumber of 25 gives "25人".
            findViewById<TextView>(com.obvovik.lanling.R.id.room_desc).text = String.format("%s人", item.showNumber)

            // getOrNull returns null past the end of the list instead of throwing. A list of two
            // icons leaves rightIcon null, and a null list leaves all three null; Glide is then
            // given null for that view.
            val anchorIcon = item.manyPersonIcon?.getOrNull(0)
            val leftIcon = item.manyPersonIcon?.getOrNull(1)
            val rightIcon = item.manyPersonIcon?.getOrNull(2)

            Glide.with(context).load(anchorIcon)
                .into(findViewById<ShapeableImageView>(com.obvovik.lanling.R.id.iv_anchor))
            Glide.with(context).load(leftIcon)
                .into(findViewById<ShapeableImageView>(com.obvovik.lanling.R.id.iv_audience_left))
            Glide.with(context).load(rightIcon)
                .into(findViewById<ShapeableImageView>(com.obvovik.lanling.R.id.iv_audience_right))

            // Comparing with true treats a null result the same as false, so the marker is hidden.
            findViewById<Group>(com.obvovik.lanling.R.id.group_wait).visibility =
                if (item.isWait() == true) View.VISIBLE else View.GONE
            findViewById<ImageView>(com.obvovik.lanling.R.id.img_exclusive).visibility =
                if (item.isExclusive() == true) View.VISIBLE else View.GONE

            // Only ROOM_TYPE_ATTACH rooms show the three avatars and drop the mask. Every other
            // type, null included, hides the avatars and shows the mask, even though the avatars
            // were still loaded above.
            if (item.type == "ROOM_TYPE_ATTACH") {
                findViewById<ShapeableImageView>(com.obvovik.lanling.R.id.iv_anchor).visibility = View.VISIBLE
                findViewById<ShapeableImageView>(com.obvovik.lanling.R.id.iv_audience_left).visibility = View.VISIBLE
                findViewById<ShapeableImageView>(com.obvovik.lanling.R.id.iv_audience_right).visibility = View.VISIBLE
                findViewById<View>(com.obvovik.lanling.R.id.view_mask).visibility = View.GONE
            } else {
                findViewById<ShapeableImageView>(com.obvovik.lanling.R.id.iv_anchor).visibility = View.GONE
                findViewById<ShapeableImageView>(com.obvovik.lanling.R.id.iv_audience_left).visibility = View.GONE
                findViewById<ShapeableImageView>(com.obvovik.lanling.R.id.iv_audience_right).visibility = View.GONE
                findViewById<View>(com.obvovik.lanling.R.id.view_mask).visibility = View.VISIBLE
            }

        }
    }
}
