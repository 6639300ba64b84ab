/*
 * Shows the locked-account screen. It sets up the toolbar, the protocol links and the appeal link,
 * and registers an event handler for this activity. Then, if the intent carries both a cellphone
 * number and an open id, it requests the lock message.
 */
package com.obvovik.lanling.feature.login.activity

import android.os.Bundle
import app.urls.ServerUrls
import app.base.sheet.ToolbarActivity
import app.login.listener.LockLinkClickListener
import app.login.listener.LockMessageHandler
import app.account.status.AccountStatus
import app.deeplink.DeepLinkManager
import app.util.bindClick
import app.context.CommonHelper
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.login.LockMessageEvent
import com.obvovik.lanling.feature.launch.LaunchHelper
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.activity_lock.*

class LockActivity : ToolbarActivity() {

    // A fresh object for each activity instance, used as the request tag so that this screen's
    // request can be told apart.
    val anonymousOpenId = Any()

    var helper: AccountStatus? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_lock)
        initToolbar()

        user_protocol.bindClick {
            DeepLinkManager.instance.openUrl(this, LaunchHelper.userProtocol)
        }

        privacy_protocol.bindClick {
            DeepLinkManager.instance.openUrl(this, LaunchHelper.privacyProtocol)
        }

        tvAppeal.setOnClickListener(LockLinkClickListener(this))

        // Binds the handler to this activity, which acts as its container.
        AppEventBus.bindContainerAndHandler(this, LockMessageHandler(this))

        // If the cellphone number or the open id is missing, setup ends early and no lock message
        // request is sent. The links still work.
        val cellphone = intent.getStringExtra("key_login_cellphone") ?: return
        val openId = intent.getStringExtra("key_login_open_id") ?: return

        // Request tagged with anonymousOpenId whose result is posted as LockMessageEvent
        CommonHelper.newJsonEventRequestWithPairs(anonymousOpenId, "requestTag", cellphone, "cellphone",
                openId, "openId", anonymousOpenId, LockMessageEvent::class.java).let {
            it.requestData.apply {
                requestUrl = ServerUrls.lockMessageUrl
                addQueryData("cellphone", cellphone)
                addQueryData("openId", openId)
            }
            it.enqueue()
        }
    }
}
