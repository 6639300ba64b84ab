/*
 * Moves the VIP dialog's privilege pager to the page whose indicator circle was tapped, using the
 * circle's index.
 */
package app.member.privilege

import com.obvovik.lanling.feature.view.ScaleCircleNavigator
import kotlinx.android.synthetic.main.privilege_opne_vip_dialog.*

class CircleNavigatorListener(val dialog: OpenVipDialog) : ScaleCircleNavigator.OnCircleClickListener {
    override fun onCircleClick(index: Int) {
        dialog.open_vip_viewpager.setCurrentItem(index)
    }
}
