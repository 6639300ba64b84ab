/*
 * Click listener that records the click with ClickTracker, then opens a LuckYouRechargeDialog over
 * the fragment's activity.
 */
package f.a.a.a.b.s.dialog

import android.view.View
import com.obvovik.lanling.feature.family.luckyou.fragment.LuckYouDialogFragment
import com.obvovik.lanling.feature.family.luckyou.fragment.LuckYouRechargeDialog
import app.track.ClickTracker

class RechargeClickListener(val fragment: LuckYouDialogFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        ClickTracker.trackViewOnClick(v)
        // Does nothing when the fragment has no activity.
        fragment.activity?.supportFragmentManager?.let {
            LuckYouRechargeDialog().show(it, LuckYouRechargeDialog.TAG)
        }
    }
}
