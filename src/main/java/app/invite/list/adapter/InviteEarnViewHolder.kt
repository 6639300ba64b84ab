/*
 * Displays one invite earnings row. createView inflates the layout and caches the avatar, name,
 * time, description and amount views in lateinit fields. showData then copies the matching
 * InviteEarnItem values into them, so createView must run before any showData.
 */
package app.invite.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvovik.lanling.feature.inviteback.model.InviteEarnItem
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R
import app.image.AvatarBinder
import app.list.BaseItemViewHolder

class InviteEarnViewHolder : BaseItemViewHolder<InviteEarnItem>() {

    private lateinit var avatar: UserAvatarDraweeView
    private lateinit var name: UserNameTextView
    private lateinit var time: TextView
    private lateinit var earnDesc: TextView
    private lateinit var earnMoney: TextView

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val rootView = inflater.inflate(R.layout.invite_earning_detail_item_back, parent, false)
        avatar = rootView.findViewById(R.id.avatar)
        name = rootView.findViewById(R.id.user_name)
        // The description goes to the invite_distribution view and the amount to
        // invite_distribution_button, so changing either id in the layout changes where each text
        // lands.
        earnDesc = rootView.findViewById(R.id.invite_distribution)
        time = rootView.findViewById(R.id.time)
        earnMoney = rootView.findViewById(R.id.invite_distribution_button)
        return rootView
    }

    /**
     * The position is ignored, and every value is shown exactly as the item holds it.
     */
    override fun showData(position: Int, itemData: InviteEarnItem) {
        AvatarBinder.bindAvatar(avatar, itemData.loadParam)
        name.setUser(itemData.user)
        earnDesc.text = itemData.earnDesc
        time.text = itemData.time
        earnMoney.text = itemData.money
    }
}
