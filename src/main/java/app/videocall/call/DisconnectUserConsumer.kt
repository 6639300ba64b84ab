package app.videocall.call

import app.activity.tracker.ActivityTracker
import app.ui.common.UserData
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.videocall.controller.showEvaluateDialog
import com.obvovik.lanling.feature.videocall.controller.showProfitDialog
import io.reactivex.functions.Consumer

/**
 * The call ended: a male user is asked to rate the peer, a female user is shown what the call
 * earned. A peer that could not be loaded gets no dialog.
 */
class DisconnectUserConsumer(val page: VideoCallViewController) : Consumer<User> {
    override fun accept(user: User) {
        // The dialog goes on the last screen outside the call when there is one; otherwise it stays
        // on the call screen, which then closes with the dialog.
        val host = ActivityTracker.appCompatActivity
        if (!user.isNobody) {
            if (UserData.getInstance().user.isMale) {
                showEvaluateDialog(host ?: page.mFragmentActivity, user)
            } else {
                showProfitDialog(host ?: page.mFragmentActivity, user)
            }
        }
        if (host != null || user.isNobody) {
            page.finishCall()
        }
    }
}
