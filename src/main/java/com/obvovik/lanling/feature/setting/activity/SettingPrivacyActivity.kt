/*
 * Shows three privacy switches whose states come from the server. On creation the screen enqueues
 * a request to ApiUrls.privacySetting, tagged with requestTag, and binds a PrivacyEventHandler for
 * this activity on AppEventBus. The static onPrivacySettingEvent takes a UsetPrivacySettingEvent,
 * fills the switches from it and attaches a SettingPrivacyCheckListener to each switch.
 */
package com.obvovik.lanling.feature.setting.activity

import android.os.Bundle
import androidx.appcompat.widget.SwitchCompat
import app.databinding.SettingPrivacyActivityBinding
import app.setting.listener.PrivacyEventHandler
import app.font.ApiUrls
import app.base.sheet.ToolbarActivity
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.privacy.UsetPrivacySettingEvent
import com.bellenor.coudui.R
import unnamed.SettingPrivacyCheckListener

class SettingPrivacyActivity : ToolbarActivity() {

    val requestTag = Any()
    /**
     * Inflated on first access, which is the setContentView call below.
     */
    private val viewBinding: SettingPrivacyActivityBinding by lazy { SettingPrivacyActivityBinding.inflate(layoutInflater) }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()

        setContentView(viewBinding.root)
        initToolbar()
        title = getString(R.string.setting_privacy_title)


        val requestUsetPrivacySettingEvent = JsonEventRequest(requestTag, UsetPrivacySettingEvent::class.java)
        requestUsetPrivacySettingEvent.requestData.requestUrl = ApiUrls.privacySetting
        requestUsetPrivacySettingEvent.enqueue()
        AppEventBus.bindContainerAndHandler(this, PrivacyEventHandler(this))
    }

    companion object {
        @JvmStatic
        fun onPrivacySettingEvent(activity: SettingPrivacyActivity, event: UsetPrivacySettingEvent) {
            // Switch values are assigned before any listener is attached, so on the first call
            // setting isChecked triggers no SettingPrivacyCheckListener. A switch is checked when
            // its matching hide flag is true.
            activity.findViewById<SwitchCompat>(R.id.privacy_guard_switch).isChecked = event.hideGuardSwitch
            activity.findViewById<SwitchCompat>(R.id.charm_and_generosity_switch).isChecked = event.hideGenerosityCharmSwitch
            activity.findViewById<SwitchCompat>(R.id.recommend_switch).isChecked = event.hideRecommendSwitch
            //添加监听
            activity.findViewById<SwitchCompat>(R.id.privacy_guard_switch).setOnCheckedChangeListener(SettingPrivacyCheckListener(0, activity))
            activity.findViewById<SwitchCompat>(R.id.charm_and_generosity_switch).setOnCheckedChangeListener(SettingPrivacyCheckListener(1, activity))
            activity.findViewById<SwitchCompat>(R.id.recommend_switch).setOnCheckedChangeListener(SettingPrivacyCheckListener(2, activity))
        }
    }
}
