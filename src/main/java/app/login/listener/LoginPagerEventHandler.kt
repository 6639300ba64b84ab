/*
 * Moves the cellphone login pager between the phone-number page and the code page in response to
 * bus events. Each handler looks up the fragment at the pager's current index and moves only when
 * it is the expected type. A next or back event posted while the other page is shown is therefore
 * ignored.
 */
package app.login.listener

import app.login.code.LoginCodeFragment
import app.base.sheet.BaseFragment
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.view.ViewPagerCompat
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.login.LoginCellphoneClickNextEvent
import com.obvovik.lanling.event.login.LoginCodeClickBackEvent
import com.obvovik.lanling.feature.login.activity.LoginCellphoneActivity
import com.obvovik.lanling.feature.login.fragment.LoginCellphoneFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginPagerEventHandler(private val activity: LoginCellphoneActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginCellphoneClickNextEvent) {
        val fragments: List<BaseFragment> = activity.fragments
        // Relies on activity.fragments being ordered like the pager pages, so index currentItem
        // gives the shown fragment. For example, with LoginCellphoneFragment at index 0, a next
        // event sets currentItem to 1.
        if (fragments[activity.findViewById<ViewPagerCompat>(id.view_pager).currentItem] is LoginCellphoneFragment) {
            activity.findViewById<ViewPagerCompat>(id.view_pager).currentItem =
                activity.findViewById<ViewPagerCompat>(id.view_pager).currentItem + 1
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginCodeClickBackEvent) {
        val fragments: List<BaseFragment> = activity.fragments
        // Mirror of the next handler: when the shown fragment is LoginCodeFragment, a back event
        // lowers currentItem by one, for example from 1 to 0.
        if (fragments[activity.findViewById<ViewPagerCompat>(id.view_pager).currentItem] is LoginCodeFragment) {
            activity.findViewById<ViewPagerCompat>(id.view_pager).currentItem =
                activity.findViewById<ViewPagerCompat>(id.view_pager).currentItem - 1
        }
    }
}
