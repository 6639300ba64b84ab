/*
 * Sends a WeChat bind request when the dialog's primary button is pressed. The request carries the
 * activity's fromUid and the given wechat value, and is tagged with the activity's requestTag so
 * the BindWechatEvent reply can be matched to that activity.
 */
package app.profile.event

import app.context.CommonHelper
import app.font.ApiUrls
import com.obvovik.lanling.event.user.BindWechatEvent
import com.obvovik.lanling.feature.profile.activity.BindWechatActivity
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class BindWechatConfirmListener(private val activity: BindWechatActivity, private val wechat: String) : LanLingNormalDialog.SimpleActionListener() {

    override fun onPrimaryClick() {
        // fromUid and wechat are passed here as name-value pairs and are also added as query
        // parameters below.
        CommonHelper.newJsonEventRequestWithPairs(
            activity.requestTag, "requestTag",
            activity.fromUid, "fromUid",
            wechat, "wechat",
            activity.requestTag, BindWechatEvent::class.java
        ).apply {
            requestData.addQueryData("fromUid", activity.fromUid)
            requestData.addQueryData("wechat", wechat)
            requestData.setRequestUrl(ApiUrls.BIND_WECHAT)
        }.enqueue()
    }
}
