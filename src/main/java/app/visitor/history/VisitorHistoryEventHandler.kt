/*
 * Reacts on the main thread to two events for the visitor history activity. Product data opens the
 * open-VIP dialog, marked as coming from the visit page. A UserMineEvent hides the open-VIP bar
 * and rebuilds the pager.
 */
package app.visitor.history

import android.view.View
import android.widget.LinearLayout
import app.member.privilege.OpenVipDialog
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.myprivilege.PrivilegeProductData
import com.obvovik.lanling.event.user.UserMineEvent
import com.obvovik.lanling.feature.visitor.VisitorHistoryActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VisitorHistoryEventHandler(val activity: VisitorHistoryActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PrivilegeProductData) {
        OpenVipDialog.show(activity.supportFragmentManager, event, "param_from_visit")
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0)
    fun onEvent(event: UserMineEvent) {
        activity.findViewById<LinearLayout>(R.id.ll_open_vip).visibility = View.GONE
        activity.initViewPager()
    }
}
