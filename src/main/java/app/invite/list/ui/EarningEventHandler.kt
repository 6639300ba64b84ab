/*
 * Fills the earning fragment's views from bus events on the main thread: InviteEarnInfoEvent sets
 * the today and total earning texts, and OtherWithdrawEvent writes its message as link text into
 * withdraw_message.
 */
package app.invite.list.ui

import android.widget.TextView
import app.media.LinkTextHelper
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.inviteback.OtherWithdrawEvent
import com.obvovik.lanling.event.inviteback.list.InviteEarnInfoEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EarningEventHandler(private val fragment: InviteEarningFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InviteEarnInfoEvent) {
        // Both lookups use requireView, which throws if the fragment's view is gone when the event
        // arrives.
        val today = fragment.requireView().findViewById<TextView>(id.today_earning)
        today.text = event.todayMoney
        val total = fragment.requireView().findViewById<TextView>(id.all_earning)
        total.text = event.totalMoney
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OtherWithdrawEvent) {
        val view = fragment.requireView().findViewById<TextView>(id.withdraw_message)
        LinkTextHelper.setLinkText(view, event.message, 0)
    }
}
