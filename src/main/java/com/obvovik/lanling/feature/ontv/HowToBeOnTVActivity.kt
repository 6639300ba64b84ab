/*
 * Activity that shows the user's stored showOnTV setting as an agree/disagree pair of radio
 * buttons. It also lets the user change that setting through an OnTVCheckedListener. On creation
 * it loads the layout, checks the button that matches the setting and makes the back image finish
 * the screen. Listeners go on only after the initial checked state is set.
 */
package com.obvovik.lanling.feature.ontv

import android.os.Bundle
import android.widget.ImageView
import android.widget.RadioButton
import app.base.sheet.ToolbarActivity
import app.util.ViewUtils
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.user.model.UserExtra
import com.bellenor.coudui.R
import unnamed.OnTVCheckedListener

class HowToBeOnTVActivity : ToolbarActivity() {

    @JvmField
    val lock = Any()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_how_to_be_on_tv)

        val onTVSelect = if (UserExtra.getInstance().baseSetting.showOnTV) {
            findViewById<RadioButton>(LanlingR.id.ontv_agree)
        } else {
            findViewById<RadioButton>(LanlingR.id.ontv_disagree)
        }

        onTVSelect.isChecked = true

        ViewUtils.onClick(findViewById<ImageView>(LanlingR.id.back)) {
            finish()
        }

        // Both buttons are set from the setting so that exactly one is checked, even if the layout
        // does not group them. These calls run before listeners are attached, so the initial state
        // fires no change callbacks.
        findViewById<RadioButton>(LanlingR.id.ontv_agree).isChecked = UserExtra.getInstance().baseSetting.showOnTV
        findViewById<RadioButton>(LanlingR.id.ontv_disagree).isChecked = !UserExtra.getInstance().baseSetting.showOnTV

        // Index 0 marks the agree button and index 1 the disagree button; each listener also
        // receives this activity.
        findViewById<RadioButton>(LanlingR.id.ontv_agree).setOnCheckedChangeListener(OnTVCheckedListener(0, this))
        findViewById<RadioButton>(LanlingR.id.ontv_disagree).setOnCheckedChangeListener(OnTVCheckedListener(1, this))
    }
}
