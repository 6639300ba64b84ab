/*
 * Writes the message of each posted OtherWithdrawEvent as link text into the list fragment's
 * withdraw_message view, on the main thread.
 */
package app.invite.list.ui

import android.widget.TextView
import app.media.LinkTextHelper
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.inviteback.OtherWithdrawEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InviteWithdrawEventHandler(private val fragment: InviteListFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OtherWithdrawEvent) {
        // requireView throws when the fragment has no view, so the event must arrive while that
        // view exists.
        val view = fragment.requireView().findViewById<TextView>(id.withdraw_message)
        LinkTextHelper.setLinkText(view, event.message, 0)
    }
}
