/*
 * Screen for entering and binding a WeChat id. On creation it binds BindWechatHandler on the app
 * event bus and then requests the current user's WeChat info. The save menu item sends the edited
 * text together with the uid passed in the intent. Results come back as GetUserWeChatEvent and
 * BindWechatEvent events through the event bus, and the companion's dialog passes a phone-number
 * confirmation to BindWechatConfirmListener.
 */
package com.obvovik.lanling.feature.profile.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem

import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.user.BindWechatEvent
import com.obvovik.lanling.event.user.GetUserWeChatEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.bellenor.coudui.R

import app.ui.common.UserData
import app.base.sheet.ToolbarActivity
import app.profile.event.BindWechatConfirmListener
import app.profile.event.BindWechatHandler
import app.font.ApiUrls
import app.util.ViewUtils

import kotlinx.android.synthetic.main.activity_user_bind_wechat.*

class BindWechatActivity : ToolbarActivity() {
    // Tag used for bind requests; the first WeChat lookup uses its own fresh tag instead.
    val requestTag: Any = Any()

    // Holds the "uid" intent extra. It is an empty string when the extra is missing and is sent
    // as-is in that case.
    var fromUid: String = ""

    companion object {
        @JvmStatic
        fun showWechatBindDialog(activity: BindWechatActivity, phone: String?) {
            // TextUtils.isEmpty treats both null and "" as empty, so no dialog is shown for them,
            // and this check is what keeps phone!! below from throwing.
            if (!TextUtils.isEmpty(phone)) {
                // Empty title, the phone number embedded in the message, 否 and 是 as the two
                // buttons, and closable = false, so the user has to pick a button.
                LanLingNormalDialog.show(
                        activity.supportFragmentManager,
                        "",
                        "检测到注册绑定的手机号\n${phone}，是否为你的微信？",
                        "否",
                        "是",
                        BindWechatConfirmListener(
                                activity,
                                phone!!
                        ),
                        closable = false
                )
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Reuses the profile-edit menu, which supplies the save item handled in
        // onOptionsItemSelected.
        menuInflater.inflate(R.menu.menu_user_edit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_user_bind_wechat)
        initToolbar()

        fromUid = intent.getStringExtra("uid") ?: ""

        title = ViewUtils.getString(R.string.user_profile_wechat_title)

        // The handler is bound before the lookup is enqueued, so it is already in place when the
        // response event is posted.
        AppEventBus.bindContainerAndHandler(this, BindWechatHandler(this))

        val userId = UserData.getInstance().uid

        val request = JsonEventRequest(Any(), GetUserWeChatEvent::class.java)
        request.requestData.requestUrl = ApiUrls.GET_USER_WECHAT
        request.requestData.addQueryData("userId", userId)
        request.enqueue()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == R.id.save) {
            // The field text is sent as typed; an empty field posts an empty wechat value.
            // Returning true marks the save item as consumed.
            val wechatNew: String = edit_text.text.toString()
            val request = JsonEventRequest(requestTag, BindWechatEvent::class.java)
            val requestData = request.requestData
            requestData.addQueryData("fromUid", fromUid)
            requestData.addQueryData("wechat", wechatNew)
            requestData.requestUrl = ApiUrls.BIND_WECHAT
            request.enqueue()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
