/*
 * Handles a tap on the account cancellation button, choosing a branch by the last account state
 * the activity stored. When that state's result is false, it asks for confirmation in a dialog
 * whose listener is UnregisterConfirmAction. Otherwise, including when no state has arrived yet,
 * it posts the cancel request with action false at once.
 */
package app.unregister.dialog

import android.view.View
import app.font.ApiUrls
import app.track.ClickTracker
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.login.AccountCancellationEvent
import com.obvovik.lanling.feature.unregister.UnregisterActivity
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class UnregisterClickListener(
    private val unregisterActivity: UnregisterActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickTracker.track(view)
        if (unregisterActivity.accountState?.result == false) {
            LanLingNormalDialog.show(
                unregisterActivity.supportFragmentManager,
                "注销确认",
                "确认注销后账号将退出登录，15天内您仍可取消注销。" +
                        "账号注销后不可恢复，请慎重",
                "确认",
                "取消",
                UnregisterConfirmAction()
            )
        } else {
            JsonEventRequest(Any(), AccountCancellationEvent::class.java).apply {
                requestData.setRequestUrl(ApiUrls.accountCancelUrl)
                requestData.addPostData("action", false)
            }.enqueue()
        }
    }
}
