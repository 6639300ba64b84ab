/*
 * Decides what tapping a withdraw amount does. With index data loaded, the tapped item's amount is
 * checked against the available balance. A 1-yuan pick with payOption set either goes straight to
 * a request or shows the options dialog first. Any other affordable amount opens the details
 * screen with the stored name and account.
 */
package app.invite.ui

import android.view.View
import app.core.ToastHelper
import app.font.ApiUrls
import app.invite.dialog.InviteWithdrawOptionsDialog
import app.invite.item.InviteAmountItem
import app.list.ListAdapter
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.invite.InviteWithdrawEvent
import com.obvovik.lanling.feature.invite.activity.InviteWithdrawActivity
import com.obvovik.lanling.router.Router

class WithdrawItemClickListener(private val activity: InviteWithdrawActivity) : ListAdapter.VipPrivilegeItemClickListener {
    override fun onItemClick(view: View?, position: Int) {
        // Taps before the index data has loaded are ignored.
        activity.indexEvent?.let {
            val withdrawItem = activity.adapter.items[position] as InviteAmountItem
            val amount = withdrawItem.amount
            // E.g. with canWithdraw = 5, amount 10 shows the low-balance toast, while amount 5
            // continues.
            if (amount > it.canWithdraw) {
                ToastHelper.getInstance().showToast("余额不足无法提现，快去邀请好友赚钱吧", true)
            } else {
                val openId = it.openId
                val name = it.name
                val account = it.account
                // The direct request needs an openId. When it is null or empty, the options dialog
                // is shown instead, receiving the name, the account as inviteCode, the amount and
                // that openId.
                if (amount == 1 && it.payOption) {
                    if (openId.isNullOrEmpty()) {
                        InviteWithdrawOptionsDialog().apply {
                            this.nickname = name
                            this.inviteCode = account
                            this.amount = amount
                            this.openId = openId
                        }.show(
                            activity.supportFragmentManager,
                            "InviteWithdrawOptionsDialog"
                        )
                        return
                    } else {
                        JsonEventRequest(
                            activity.requestTag,
                            InviteWithdrawEvent::class.java
                        ).apply {
                            requestData.requestUrl = ApiUrls.getWithdrawUrl()
                            requestData.addQueryData("amout", amount)
                            requestData.addQueryData("openId", openId)
                            setPostEventWhenFail(true)
                        }.enqueue()
                    }
                    return
                } else {
                    Router.getInstance().openInviteWithdrawInfo(activity, amount, name, account)
                }
            }
        }
    }
}
