/*
 * Page shown to a user without a VIP membership; its only action is a button that closes the
 * screen.
 */
package com.obvovik.lanling.feature.vip.activity

import android.os.Bundle
import android.widget.Button
import app.base.sheet.ToolbarActivity
import com.bellenor.coudui.R
import app.util.setOnSafeClickListener

/**
 * 用户没有会员时展示的页面
 */
class VipMineNotVipActivity : ToolbarActivity() {

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.vip_mine_not_vip_activity)
        initToolbar()
        setTitle(getString(R.string.vip_mine_title))
        // Closes this activity; nothing else is started.
        findViewById<Button>(R.id.button).setOnSafeClickListener {
            finish()
        }
    }
}
