/*
 * Consumes countdown ticks for the host invite dialog. Once a tick value reaches 15, it sends a
 * visit log carrying the live id, disposes the dialog's countdown and dismisses the dialog.
 */
package app.fate.dialog.reward

import app.util.ViewUtils
import com.obvovik.lanling.feature.fate.dialog.OuterBlindDateSystemInviteHostDialog
import io.reactivex.functions.Consumer

class OuterBlindDateHostTimerHandler(
    private val dialog: OuterBlindDateSystemInviteHostDialog
) : Consumer<Long> {
    override fun accept(time: Long) {
        // 计时到 15 后上报并关闭对话框
        if (time.toInt() >= 15) {
            // The invite info is read from the dialog's arguments on first use.
            val liveInfo = dialog.inviteInfo
            val liveId = liveInfo.liveInviteInfo.liveId
            val logEvent = ViewUtils.newVisitLogRequest("invite_dating_system_push")
            ViewUtils.param(logEvent, "av_studio", "false3")
            ViewUtils.longParam(logEvent, "studio_id", liveId)
            ViewUtils.send(logEvent)

            // Disposing stops later ticks, each of which would otherwise log and dismiss again.
            dialog.countdownDisposable?.dispose()
            dialog.notifyDismiss()
        }
    }
}
