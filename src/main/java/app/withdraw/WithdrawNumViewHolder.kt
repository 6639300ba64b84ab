/*
 * Row view for a withdraw amount: it inflates the row and shows an InviteAmountItem's amount
 * followed by the 元 suffix.
 */
package app.withdraw

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.invite.item.InviteAmountItem
import app.list.BaseItemViewHolder

import com.bellenor.coudui.R

class WithdrawNumViewHolder : BaseItemViewHolder<Any?>() {


    lateinit var money: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val v = layoutInflater.inflate(R.layout.item_withdraw_num_item, parent, false)
        money = v.findViewById(com.obvovik.lanling.R.id.money)
        return v
    }

    override fun showData(position: Int, data: Any?) {
        // The nullable cast accepts a null item, but a non-null item of another type fails the
        // cast.
        val item = data as InviteAmountItem?

        money.text="${item?.amount}元"
    }
}
