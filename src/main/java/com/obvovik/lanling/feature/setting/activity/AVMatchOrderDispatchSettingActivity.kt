/*
 * Settings screen with one switch for AV match order dispatch. The switch shows the avMatchPush
 * flag from the user's base settings and passes changes to an AVMatchOrderSwitchListener, which is
 * given this activity.
 */
package com.obvovik.lanling.feature.setting.activity

import android.os.Bundle
import com.obvovik.lanling.feature.user.model.UserExtra
import com.bellenor.coudui.R
import app.setting.listener.AVMatchOrderSwitchListener
import app.base.sheet.ToolbarActivity
import app.util.ViewUtils
import kotlinx.android.synthetic.main.activity_av_match_order_dispatch_setting.*

class AVMatchOrderDispatchSettingActivity : ToolbarActivity() {

    val requestTag = Any()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        setLightStatusBar()
        setContentView(R.layout.activity_av_match_order_dispatch_setting)
        initToolbar()
        title = ViewUtils.getString(R.string.av_match_order_dispatch_title)
        // The stored value is set before the listener is attached, so loading the initial state
        // does not trigger the listener.
        switcher.isChecked = UserExtra.getInstance().baseSetting.avMatchPush
        switcher?.setOnCheckedChangeListener(AVMatchOrderSwitchListener(this))
    }
}
