/*
 * Keeps the unregister screen in step with the server's account state through two chained EventBus
 * subscriptions on the main thread. Every AccountCancellationEvent triggers a fresh account state
 * request. The resulting AccountStateEvent restyles the hint and the negative button, and it is
 * stored on the activity, where UnregisterClickListener reads it on the next tap.
 */
package app.unregister.dialog

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.font.ApiUrls
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.login.AccountCancellationEvent
import com.obvovik.lanling.event.login.AccountStateEvent
import com.obvovik.lanling.feature.unregister.UnregisterActivity
import com.bellenor.coudui.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UnregisterEventHandler(
    private val activity: UnregisterActivity
) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AccountCancellationEvent) {
        // The cancel reply itself is not inspected; only the state reply changes the screen.
        JsonEventRequest(Any(), AccountStateEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.accountStateUrl)
        }.enqueue()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AccountStateEvent) {
        activity.accountState = event
        // A true result shows the hint and a white-text gradient button. A false result hides the
        // hint with GONE, so it takes no space, and shows a dark-text button on the unavailable
        // background.
        if (event.result) {
            activity.findViewById<TextView>(id.tv_hint).visibility = View.VISIBLE
            activity.findViewById<Button>(id.negative_button).text = "取消注销"
            activity.findViewById<Button>(id.negative_button)
                .setTextColor(Color.parseColor("#FFFFFF"))
            activity.findViewById<Button>(id.negative_button)
                .setBackgroundResource(R.drawable.common_button_round_shape_gradient_enable)

        } else {
            activity.findViewById<TextView>(id.tv_hint).visibility = View.GONE
            activity.findViewById<Button>(id.negative_button).text = "注销账户"
            activity.findViewById<Button>(id.negative_button)
                .setBackgroundResource(R.drawable.common_button_round_unregister_unavailable)
            activity.findViewById<Button>(id.negative_button)
                .setTextColor(Color.parseColor("#333333"))
        }
    }
}
