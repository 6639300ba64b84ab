/*
 * Shows one switch seeded from the cached UserExtra base setting cupidAndSollatixSwitch, with no
 * network read. The value is set before PrizeSwitchListener is attached, so seeding the switch
 * triggers no listener call.
 */
package com.obvovik.lanling.feature.setting.activity

import android.os.Bundle
import androidx.appcompat.widget.SwitchCompat
import app.setting.listener.PrizeSwitchListener
import app.base.sheet.ToolbarActivity
import com.obvovik.lanling.feature.user.model.UserExtra
import com.bellenor.coudui.R

class SettingPrizeActivity : ToolbarActivity() {

    val requestTag = Any()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()

        setContentView(R.layout.setting_prize_activity)

        initToolbar()
        title = getString(R.string.setting_prize_title)

        val prizeSwitch = UserExtra.getInstance().baseSetting.cupidAndSollatixSwitch

        findViewById<SwitchCompat>(R.id.prize_switch).isChecked = prizeSwitch

        // Later toggles by the user go to PrizeSwitchListener, which receives this activity.
        findViewById<SwitchCompat>(R.id.prize_switch).setOnCheckedChangeListener(PrizeSwitchListener(this))
    }
}
