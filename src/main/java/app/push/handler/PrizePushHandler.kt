/*
 * Acknowledges the push first, then waits in the top activity's lifecycleScope until it is resumed
 * before calling showPrizeDialogIfPossible; with no top activity nothing is shown.
 */
package app.push.handler

import androidx.lifecycle.lifecycleScope
import com.obvovik.base.app.App
import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.feature.serverpush.event.showPrizeDialogIfPossible
import `in`.srain.cube.request.JsonData

class PrizePushHandler(
    val key: String,
    val jsonData: JsonData
): ServerPushEvent(jsonData) {

    override fun onEventReceived() {
        sendReceipt()
        val activity = App.getInstance().topActivity ?: return
        activity.lifecycleScope.launchWhenResumed {
            showPrizeDialogIfPossible()
        }
    }

}
