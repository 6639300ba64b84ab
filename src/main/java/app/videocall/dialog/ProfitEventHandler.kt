/*
 * Fills the profit dialog's views from a VideoCallPointProfitEvent that the event bus delivers on
 * the main thread. Events tagged for another request are dropped, so only the response to this
 * fragment's own request reaches the views.
 */
package app.videocall.dialog

import android.os.Build
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.videocall.challenge.VideoCallPointProfitEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class ProfitEventHandler(private val fragment: VideoCallProfitDialogFragment) :
    SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoCallPointProfitEvent) {
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }
        fragment.requireView().findViewById<Group>(R.id.profit_addition_group).apply {
            // GONE removes the whole addition group from layout when showDetail is false.
            visibility = if(event.showDetail) View.VISIBLE else View.GONE
        }
        fragment.requireView().findViewById<TextView>(R.id.profit).apply {
            // The value gets a leading space, plus sign and space, so a profit of 30 shows " +
            // 30".
            text = " + ${event.pointProfit}"
        }
        fragment.requireView().findViewById<TextView>(R.id.addition_desc).apply {
            // The description is parsed as HTML, using the flags overload from API 24 (N) and the
            // one-argument form on older releases.
            text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                event.prizeDesc,
                0
            ) else Html.fromHtml(event.prizeDesc)

        }
        fragment.requireView().findViewById<TextView>(R.id.duration_desc).apply {
            text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                event.upgradeDesc,
                0
            ) else Html.fromHtml(event.upgradeDesc)

        }

    }

}
