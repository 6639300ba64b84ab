/*
 * Tracks the click on the do-not-remind label and then performs a click on the checkbox image, so
 * the label runs the same handler as that image.
 */
package app.prize.dialog

import android.view.View
import android.widget.ImageView
import app.track.ClickTracker
import com.obvovik.lanling.R as LanlingR

/**
 * @Description 不再提示的点击事件
 */
class DoNotRemindClickListener(val fragment:PrizeDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        ClickTracker.trackClick(v)
        fragment.requireView().findViewById<ImageView>(LanlingR.id.do_not_remind_check_view).performClick()
    }
}
