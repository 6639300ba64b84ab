/*
 * Handles three replies for the WeChat binding screen on the main thread. A looked-up WeChat value
 * is shown in the edit text. If that value is empty, a phone lookup follows, and its answer opens
 * the bind dialog with that number. A BindWechatEvent for this activity's tag that did not fail
 * shows a toast and closes the activity.
 */
package app.profile.event

import android.text.TextUtils
import android.widget.EditText
import app.context.CommonHelper
import app.core.ToastHelper
import app.font.ApiUrls
import app.ui.common.UserData
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.user.BindWechatEvent
import com.obvovik.lanling.event.user.GetUserPhoneEvent
import com.obvovik.lanling.event.user.GetUserWeChatEvent
import com.obvovik.lanling.feature.profile.activity.BindWechatActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BindWechatHandler(private val activity: BindWechatActivity) : SimpleEventHandler() {

    /* 查询绑定的微信 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GetUserWeChatEvent) {
        // The text is set before the empty check, so an empty result clears the field.
        activity.findViewById<EditText>(R.id.edit_text).setText(event.wechat)

        if (TextUtils.isEmpty(event.wechat)) { // 查询绑定信息为空，就查询手机号
            CommonHelper.newJsonEventRequest(
                activity.requestTag,
                "requestTag",
                activity.requestTag,
                GetUserPhoneEvent::class.java
            ).apply {
                requestData.addQueryData("userId", UserData.getInstance().userId)
                requestData.setRequestUrl(ApiUrls.GET_USER_PHONE)
            }.enqueue()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GetUserPhoneEvent) {
        BindWechatActivity.showWechatBindDialog(activity, event.cellPhone)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BindWechatEvent) {
        // Replies tagged for other requests and failed replies are ignored, so the screen stays
        // open.
        if (event.isNotFromThisRequestTag(activity.requestTag) || event.isFailed) {
            return
        }
        ToastHelper.getInstance().showToast("绑定成功", true)
        activity.finish()
    }
}
