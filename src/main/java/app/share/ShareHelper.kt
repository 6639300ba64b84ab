package app.share

import android.app.Activity
import com.obvovik.lanling.share.ShareSuccessEvent
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

/**
 * Shares a web page link to a WeChat chat through the app's registered WeChat API.
 */
class ShareHelper {
    fun handleShareForWechat(activity: Activity?, url: String, title: String, content: String) {
        if (activity == null) return
        val api = WeChatShareHelper.instance.api
        // Nothing is sent when WeChat is not installed.
        if (!api.isWXAppInstalled) return
        val page = WXWebpageObject()
        page.webpageUrl = url
        val msg = WXMediaMessage(page)
        msg.title = title
        msg.description = content
        val req = SendMessageToWX.Req()
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
        ShareSuccessEvent().post()
    }
}
