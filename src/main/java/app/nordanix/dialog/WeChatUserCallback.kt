/*
 * Handles the result of the user-WeChat request for the deep-link activity. A non-empty WeChat
 * value opens UnlockWechatDialog, whose dismissal later finishes the activity. An error or an
 * empty value finishes the activity right away.
 */
package app.nordanix.dialog

import android.text.TextUtils
import app.ui.dialog.UnlockWechatDialog
import com.obvovik.lanling.event.user.GetUserWeChatEvent
import com.obvovik.lanling.feature.nordanix.DeepLinkDialogActivity
import app.request.RequestCallback2

class WeChatUserCallback(val activity: DeepLinkDialogActivity) : RequestCallback2<Any?> {
    override fun onError(error: Throwable) {
        error.printStackTrace()
        activity.finish()
    }

    override fun onSuccess(data: Any?) {
        // The payload is treated as a GetUserWeChatEvent, so null or data of any other type fails
        // this cast.
        val event = data as GetUserWeChatEvent
        if (!TextUtils.isEmpty(event.wechat)) {
            val weChat = event.wechat
            val unlockWechatDialog = UnlockWechatDialog()
            unlockWechatDialog.weChat = weChat
            unlockWechatDialog.setOnDismissListener(WeChatDismissListener(this))
            unlockWechatDialog.show(activity.supportFragmentManager, "unlockWechat")
        } else {
            activity.finish()
        }
    }
}
