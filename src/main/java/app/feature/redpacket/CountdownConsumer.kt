/*
 * Per-tick handler for the fragment's one-second interval: it refreshes the countdown label from
 * the time left until canGrabTimestamp, then stops the interval and hides the label once time runs
 * out.
 */
package app.feature.redpacket

import android.view.View
import android.widget.TextView
import app.util.android.ext.getStringFormatted
import com.obvovik.lanling.R as LanlingR
import com.bellenor.coudui.R
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat

class CountdownConsumer(val fragment: NewRedPacketDialogFragment, val simpleDateFormat: SimpleDateFormat) : Consumer<Long> {

    override fun accept(aLong: Long) {
        // The tick count aLong is ignored and the time left is recomputed from the clock, e.g.
        // 90,500 ms left prints as 01:30.
        val nTime = fragment.resultEvent.canGrabTimestamp - System.currentTimeMillis()
        if (nTime >= 0) {
            (fragment.requireView().findViewById<View>(LanlingR.id.tv_red_paper_timer) as TextView).text = getStringFormatted(R.string.red_paper_count_timer, simpleDateFormat.format(nTime))
        } else {
            fragment.countdownDisposable?.dispose()
            fragment.requireView().findViewById<View>(LanlingR.id.tv_red_paper_timer).visibility = View.INVISIBLE
        }
    }
}
