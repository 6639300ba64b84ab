/*
 * Builds the settings screen: after the base class's setup it inflates the layout, shows or hides
 * entries by the user's gender and the build type, and wires a click action to each entry. Most
 * entries open another screen through Router or startActivity, while logout sends a network
 * request instead of navigating. All state is read from the UserData singleton and EnvConfig once
 * at creation, and nothing is refreshed while the screen stays open.
 */
package com.obvovik.lanling.feature.setting.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.util.onClick
import app.ui.common.UserData
import app.setting.listener.DevelopConsoleLongClickListener
import app.font.ApiUrls
import app.base.sheet.ToolbarActivity
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.login.LogoutEvent
import com.obvovik.lanling.feature.charge.activity.ChargeLevelActivity
import com.obvovik.lanling.feature.unregister.UnregisterActivity
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.activity_setting.*
import framework.base.app.config.EnvConfig

class SettingActivity : ToolbarActivity() {

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()

        setContentView(R.layout.activity_setting)
        initToolbar()
        title = getString(R.string.setting_title)
        // Read once here: for a male user both the order-dispatch and video-call entries are GONE,
        // and for anyone else they are VISIBLE, so a later change is not reflected until the
        // activity is created again.
        val isMale = UserData.getInstance().user.isMale
        av_match_order_dispatch_layout.visibility = if (isMale) View.GONE else View.VISIBLE
        video_call_switch_layout.visibility = if (isMale) View.GONE else View.VISIBLE
        //消息提醒
        notification_layout.onClick {
            startActivity(Intent(this@SettingActivity, NotificationActivity::class.java))
        }

        about_us_layout.onClick {
            Router.getInstance()
                .openActivityOf(this@SettingActivity, AboutUsActivity::class.java)
        }

        prize_layout.onClick { Router.getInstance().openActivityOf(this@SettingActivity, SettingPrizeActivity::class.java) }

        privacy_layout.onClick { Router.getInstance().openActivityOf(this@SettingActivity, SettingPrivacyActivity::class.java) }

        logout.onClick {
            // Each tap makes a fresh tag object, so no two logout requests share one. The request
            // posts both current tokens as POST fields and is typed to produce a LogoutEvent,
            // which nothing on this screen reads.
            val requestTag = Any()
            val request = JsonEventRequest(requestTag, LogoutEvent::class.java)
            val requestData = request.requestData
            requestData.requestUrl = ApiUrls.logout
            requestData.addPostData("refreshToken", UserData.getInstance().tokenInfo.refreshToken)
            requestData.addPostData("accessToken", UserData.getInstance().tokenInfo.accessToken)
            request.enqueue()
        }

        av_match_order_dispatch_layout.onClick {
            Router.getInstance().openAVMatchOrderDispatchSettings()
        }
        charge_setting_layout.onClick {
            Router.getInstance().openActivityOf(this@SettingActivity, ChargeLevelActivity::class.java)
        }

        close_accounts_layout.onClick {
            Router.getInstance().openActivityOf(this@SettingActivity, UnregisterActivity::class.java)
        }
        video_call_switch_layout.onClick {
            Router.getInstance().openActivityOf(this@SettingActivity, SettingVideoCallActivity::class.java)
        }
        //本地测试配置
        if (EnvConfig.isDebug()) {
            settings_request_config_data.visibility = View.VISIBLE
            settings_request_config_data.setOnLongClickListener(DevelopConsoleLongClickListener(this))
        } else {
            settings_request_config_data.visibility = View.GONE
            settings_request_config_data.isLongClickable = false
        }
    }

}
