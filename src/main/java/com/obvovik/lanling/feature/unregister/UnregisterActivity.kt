/*
 * Shows the account-unregister screen. On creation it sets up the status bar, layout, toolbar and
 * title, and attaches UnregisterClickListener to the negative button. It then binds
 * UnregisterEventHandler to this activity on the app event bus and sends an account-state request,
 * whose AccountStateEvent reply is delivered through that bus.
 */
package com.obvovik.lanling.feature.unregister

import android.os.Bundle

import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.login.AccountStateEvent
import com.bellenor.coudui.R

import app.base.sheet.ToolbarActivity
import app.font.ApiUrls
import app.unregister.dialog.UnregisterClickListener
import app.unregister.dialog.UnregisterEventHandler

import kotlinx.android.synthetic.main.activity_unregister.*

class UnregisterActivity : ToolbarActivity() {

    // Stays null until something assigns it, so readers must allow for the state not having
    // arrived yet.
    var accountState: AccountStateEvent? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_unregister)
        initToolbar()
        title = getString(R.string.unregister_title)
        negative_button.setOnClickListener(UnregisterClickListener(this))
        // The handler is bound before the request is enqueued, so the reply always has a receiver
        // tied to this activity.
        AppEventBus.bindContainerAndHandler(this,
                UnregisterEventHandler(this));
        val eventTag = Any()
        val request = JsonEventRequest(eventTag, AccountStateEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.ACCOUNT_STATE)
        request.enqueue()
    }
}
