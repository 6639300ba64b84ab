/*
 * Handles the withdrawal dialog's network events on the main thread. Progress replies update the
 * dialog, or dismiss it on failure. A VerifyConfirmEvent tagged with the dialog's lock picks the
 * next step: face verification opens the human-verify screen and dismisses the dialog, full
 * verification requests a token under the same lock, and any other result shows a toast. The token
 * reply then asks for the camera permission and, once it is granted, starts real verification.
 */
package app.newuser

import android.Manifest
import app.core.ToastHelper
import app.font.ApiUrls
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.newuser.WithdrawalProgressEvent
import com.obvovik.lanling.event.verify.GetFullVerifyTokenEvent
import com.obvovik.lanling.event.verify.VerifyConfirmEvent
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.router.Router
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.fragment.app.FragmentActivity

class WithdrawalEventHandler(val dialog: WithdrawalTaskDialog) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WithdrawalProgressEvent) {
        if (event.isFailed) {
            dialog.notifyDismiss()
            return
        }

        WithdrawalTaskDialog.updateProgress(dialog, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VerifyConfirmEvent) {
        if (event.isFailed) {
            return
        }

        // Requests made for this dialog are tagged with dialog.lock, so replies to other callers
        // are ignored.
        if (event.isNotFromThisRequestTag(dialog.lock)) {
            return
        }

        when(event.result) {
            VerifyConfirmEvent.FACE_VERIFY -> {
                // If the dialog is detached, its context is null and nothing happens.
                dialog.context?.run {
                    Router.instance.openVerifyHuman(this, "newUserWithdrawTask", true)
                    dialog.notifyDismiss()
                }
            }

            VerifyConfirmEvent.FULL_VERIFY -> {
                // The token request reuses dialog.lock, so the GetFullVerifyTokenEvent handler
                // below accepts its reply.
                if (dialog.context != null) {
                    val token = JsonEventRequest(
                        dialog.lock,
                        GetFullVerifyTokenEvent::class.java
                    ).apply {
                        requestData.addQueryData("type", "")
                        requestData.setRequestUrl(ApiUrls.FULL_VERIFY_TOKEN)
                    }

                    token.enqueue()
                }
            }

            else -> {
                ToastHelper.getInstance().showToast("已认证成功", true)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GetFullVerifyTokenEvent) {
        if (event.isNotFromThisRequestTag(dialog.lock)) {
            return
        }


        val token = event.verifyToken

        (dialog.context as? FragmentActivity)?.let {
            Task(activity = it, permission = Permission.defaultVerifyCamera).apply {
                addPermissions(Manifest.permission.CAMERA)
                onGranted { dialog.startRealVerify(token) }
                onDenied { }
                onHoldDoNotAskAgain { }
                request()
            }
        }
    }
}
