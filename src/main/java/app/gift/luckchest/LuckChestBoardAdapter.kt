/*
 * Binds RankUser items into leaderboard rows with rank, avatar, name and gift count, tinting every
 * other row.
 */
package app.gift.luckchest

import android.graphics.Color
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiTextView
import app.gift.model.RankUser
import app.image.AvatarBinder
import app.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.bellenor.coudui.R

class LuckChestBoardAdapter :
    BaseQuickAdapter<RankUser, BaseViewHolder>(R.layout.item_luck_chest_board) {
    override fun convert(helper: BaseViewHolder, item: RankUser) {
        helper.itemView.run {
            // Ranks in this list start at 2
            findViewById<TextView>(R.id.tvRank).text = "${helper.layoutPosition + 2}"
            AvatarBinder.bindAvatar(
                findViewById<UserAvatarDraweeView>(R.id.avatarUser),
                item.profile
            )
            // The same avatar view is bound three times: first from the profile, then with the
            // user item, then through UserAvatarDraweeView's own binder.
            ViewUtils.bindUser(findViewById<UserAvatarDraweeView>(R.id.avatarUser), item)
            UserAvatarDraweeView.bindAvatar(findViewById<UserAvatarDraweeView>(R.id.avatarUser))
            findViewById<EmojiTextView>(R.id.tvName).text = item.userName
            findViewById<TextView>(R.id.tvNum).text = item.giftCount
            // Colors are ARGB hex. Even positions get white at alpha 0x1A and odd positions get
            // fully transparent white, so position 0 is tinted and position 1 is clear.
            findViewById<ConstraintLayout>(R.id.layoutCurUser).setBackgroundColor(
                Color.parseColor("#${if (helper.layoutPosition % 2 == 0) "1AFFFFFF" else "00FFFFFF"}")
            )

        }
    }
}
