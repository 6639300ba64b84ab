/*
 * Applies invite-screen data that arrives on the event bus to the activity, on the main thread. An
 * index event is stored on the activity and drives the balance texts plus a three-tier set of
 * banner and step images. A reward-speaker event replaces the flipper adapter's messages. A
 * share-success event shows the share-success dialog once, then clears a stored flag so later
 * shares skip it.
 */
package app.invite.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.invite.dialog.InviteShareSuccessDialog
import app.util.KvStore.MmkvFactory
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.invite.InviteIndexEvent
import com.obvovik.lanling.event.invite.InviteRewardSpeakerEvent
import com.obvovik.lanling.feature.invite.activity.InviteActivity
import com.obvovik.lanling.share.ShareSuccessEvent
import com.bellenor.coudui.R.drawable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InviteIndexEventHandler(private val activity: InviteActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: InviteIndexEvent) {
        activity.indexEvent = e
        activity.findViewById<TextView>(R.id.tvWaitWithdraw).text =
            StringBuilder("").append(e.waitWithdraw).append('元').toString()
        activity.findViewById<TextView>(R.id.tvCanWithdraw).text =
            StringBuilder("").append(e.canWithdraw).append('元').toString()
        // Tiers by successful invites: 0 or 1 picks the 9-yuan assets, 2 or 3 the 15-yuan assets,
        // and 4 or more the unlimited banner; e.g. successInviteNum = 3 fails the first test and
        // passes the second.
        if (e.successInviteNum <= 1) {
            activity.findViewById<TextView>(R.id.tvHowGetMoney).text = "如何获得9元"
            activity.findViewById<ImageView>(R.id.ivTopBanner)
                .setImageResource(drawable.ic_invite_banner_nine)
            activity.findViewById<ImageView>(R.id.ivRegisterMoney)
                .setImageResource(drawable.ic_invite_register_third)
            activity.findViewById<ImageView>(R.id.ivChargeMoney)
                .setImageResource(drawable.ic_invite_charge_third)
            activity.findViewById<ImageView>(R.id.ivWithdrawMoney)
                .setImageResource(drawable.ic_invite_withdraw_third)
        } else if (e.successInviteNum <= 3) {
            activity.findViewById<TextView>(R.id.tvHowGetMoney).text = "如何获得15元"
            activity.findViewById<ImageView>(R.id.ivTopBanner)
                .setImageResource(drawable.ic_invite_banner_fifteen)
            activity.findViewById<ImageView>(R.id.ivRegisterMoney)
                .setImageResource(drawable.ic_invite_register_one)
            activity.findViewById<ImageView>(R.id.ivChargeMoney)
                .setImageResource(drawable.ic_invite_charge_two)
            activity.findViewById<ImageView>(R.id.ivWithdrawMoney)
                .setImageResource(drawable.ic_invite_fifteen_money)
        } else {
            // This tier leaves the three step images as they were and hides the whole how-to block
            // instead.
            activity.findViewById<ImageView>(R.id.ivTopBanner)
                .setImageResource(drawable.ic_invite_banner_unlimited)
            activity.findViewById<ConstraintLayout>(R.id.clHowGetMoney).visibility = View.GONE
            // Overwrites the pending amount written above, so this must stay after that
            // assignment.
            activity.findViewById<TextView>(R.id.tvWaitWithdraw).text = "无上限"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: InviteRewardSpeakerEvent) {
        activity.flipperAdapter.let {
            val list = e.list
            // The list is replaced rather than appended to, so each fetched batch becomes the
            // whole ticker content; dispatchChanged then notifies the adapter's observers of the
            // swap.
            it.messages.clear()
            it.messages.addAll(list)
            it.dataObservable.dispatchChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: ShareSuccessEvent) {
        // The flag defaults to true, so the dialog shows on the first share success; writing false
        // after showing it suppresses the dialog for every later one while the stored value lasts.
        val showDialog = MmkvFactory.getDefaultKv().getBoolean("show_share_success_dialog", true)
        if (showDialog) {
            val dialog = InviteShareSuccessDialog()
            dialog.show(activity.supportFragmentManager, "InviteShareSuccessDialog")
            MmkvFactory.getDefaultKv().putBoolean("show_share_success_dialog", false)
        }
    }
}
