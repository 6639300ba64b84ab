/*
 * Displays one row of the invite leaderboard. createView inflates the row and caches four child
 * views in lateinit fields, and showData then fills them from an InviteBoardItem, so createView
 * must run first. The rank shown comes from the list position, not from the item.
 */
package app.invite.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvovik.lanling.feature.inviteback.model.InviteBoardItem
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R
import app.image.AvatarBinder
import app.util.getColor
import app.list.BaseItemViewHolder

class InviteBoardViewHolder: BaseItemViewHolder<InviteBoardItem>() {

    private lateinit var rank: TextView
    private lateinit var avatar: UserAvatarDraweeView
    private lateinit var name: UserNameTextView
    private lateinit var money: TextView

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val rootView = inflater.inflate(R.layout.invite_board_item, parent, false)
        rank = rootView.findViewById(R.id.rank)
        avatar = rootView.findViewById(R.id.avatar)
        name = rootView.findViewById(R.id.user_name)
        money = rootView.findViewById(R.id.money)
        return rootView
    }

    override fun showData(position: Int, itemData: InviteBoardItem) {
        // Both branches set the background, so a repeated showData never keeps an earlier badge.
        // For example, position 2 shows "3" in white on the badge, and position 3 shows "4" with
        // no background.
        if (position < 3) {
            rank.setBackgroundResource(R.drawable.invite_rank_background)
        } else {
            rank.background = null
        }
        rank.text = (position + 1).toString()
        rank.setTextColor(getColor(if (position < 3) R.color.colorWhite else R.color.invite_earning_text))

        AvatarBinder.bindAvatar(avatar, itemData.loadParam)
        name.setUser(itemData.user)
        money.text = itemData.money
    }
}
