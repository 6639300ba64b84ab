/*
 * Shows an account-disabled message: the DISABLE_MESSAGE intent extra fills tvDisableMessage, and
 * clicks on the negative button go to UnRegisterCloseClickListener.
 */
package com.obvovik.lanling.feature.login.activity

import android.os.Bundle
import android.widget.Button
import app.login.listener.UnRegisterCloseClickListener
import app.base.sheet.ToolbarActivity
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.activity_login_unregister.*

class LoginUnRegisterActivity : ToolbarActivity() {
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_login_unregister)
        initToolbar()
        // A missing extra yields null, which leaves the TextView empty.
        val message = intent.getStringExtra("DISABLE_MESSAGE")
        tvDisableMessage.text = message
        val negativeButton: Button = negative_button
        negativeButton.setOnClickListener(UnRegisterCloseClickListener(this))
    }
}
