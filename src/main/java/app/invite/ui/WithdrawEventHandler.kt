/*
 * Updates the withdraw screen from bus events on the main thread. The index event refreshes the
 * stored data, the available balance and the amount list. A withdraw result reloads the data and,
 * for this screen's own successful request, shows the result dialog.
 */
package app.invite.ui

import android.widget.TextView
import app.invite.dialog.InviteWithdrawResultDialog
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.invite.InviteWithdrawEvent
import com.obvovik.lanling.event.invite.InviteWithdrawIndexEvent
import com.obvovik.lanling.feature.invite.activity.InviteWithdrawActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WithdrawEventHandler(private val activity: InviteWithdrawActivity) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: InviteWithdrawIndexEvent) {
        activity.indexEvent = e
        activity.findViewById<TextView>(R.id.tvCanWithdrawNum).text = e.canWithdraw.toString()
        activity.adapter.apply {
            setItems(e.withdrawList)
            notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(evt: InviteWithdrawEvent) {
        // Runs before the checks, so the data is reloaded after every withdraw event, including
        // failures and results of requests from other screens.
        InviteWithdrawActivity.refreshData(activity)
        if (!evt.isFailed && evt.isFromThisRequestTag(activity.requestTag)) {
            val result = evt.result
            val msg = evt.msg
            val dialog = InviteWithdrawResultDialog(result, msg)
            dialog.show(activity.supportFragmentManager, "InviteWithdrawResultDialog")
        }
    }
}
