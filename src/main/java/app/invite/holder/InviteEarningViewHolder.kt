/*
 * Row view for one invite earning record. createView inflates the row layout and caches its child
 * views in the lateinit fields. showData then fills those views from an InviteItemModel, so
 * createView must run first.
 */
package app.invite.holder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.context.CommonHelper
import app.image.AvatarBinder
import app.invite.item.InviteItemModel

import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R

import app.list.BaseItemViewHolder

class InviteEarningViewHolder : BaseItemViewHolder<Any?>() {

    /**
     * Assigned in createView; reading these before it runs throws.
     */
    lateinit var avatar: UserAvatarDraweeView
    lateinit var name: UserNameTextView
    lateinit var time: TextView
    lateinit var amountMoney: TextView
    lateinit var state: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val v = CommonHelper.inflateView(
            layoutInflater,
            "layoutInflater",
            parent,
            "parent",
            R.layout.invite_earning_detail_item,
            parent,
            false
        )
        avatar = v.findViewById(R.id.avatar)
        name = v.findViewById(R.id.user_name)
        time = v.findViewById(R.id.time)
        // The amount is shown in the view with id invite_distribution_button.
        amountMoney = v.findViewById(R.id.invite_distribution_button)
        state=v.findViewById(R.id.tvAmountState)
        return v
    }

    override fun showData(position: Int, data: Any?) {
        // The adapter registers this holder for view type 0, so data is expected to be an
        // InviteItemModel; any other type fails the cast.
        val item = data as InviteItemModel
        AvatarBinder.bindAvatar(
            avatar,
            item.avatarOptions
        )
        name.text = item.userName

        // Date and reward type share one line, separated by a space; e.g. "05-01" and "bonus" give
        // "05-01 bonus".
        time.text = "${item.date} ${item.rewardType}"
        amountMoney.text = item.amount

        state.text=item.desc


        // A null or empty desc hides the state view so it takes no space; both branches set
        // visibility, so the result never depends on an earlier bind.
        if (TextUtils.isEmpty(item.desc)) {
            state.visibility = View.GONE
        } else {
            state.visibility = View.VISIBLE
        }
    }
}
