/*
 * Passes each newly selected page position to the register activity's adapter, and skips it while
 * that adapter is null.
 */
package app.register.listener

import androidx.viewpager.widget.ViewPager
import com.obvovik.lanling.feature.register.activity.RegisterActivity

class RegisterPageChangeListener(private val activity: RegisterActivity) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        if (activity.pagerAdapter != null) activity.pagerAdapter!!.setCurrentPage(position)
    }
}
