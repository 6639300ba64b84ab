/*
 * Hosts the chat screen and hands its behaviour to a ChatView controller. The layout, status bar
 * padding and controller are set up only in onCreateSafelyAfterAppFinishInit. Until then
 * mController is null, and the back, pause, stop, destroy and new-intent handlers skip it.
 */
package com.obvovik.lanling.feature.chat.activity

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.KvStore
import app.base.sheet.ToolbarActivity
import app.chat.view.ChatView
import app.ui.statusbar.StatusBarHelper
import app.util.android.BackPressHelper
import com.obvovik.lanling.feature.chat.controller.ChatViewController
import com.obvovik.lanling.feature.live.WhatHellWorkaround
import com.bellenor.coudui.R

/**
 * 聊天页面
 */
@Keep
class ChatActivity : ToolbarActivity() {
    private var mController: ChatView? = null

    /**
     * Keeps the screen on and pushes the chat layout below the status bar. The height comes from
     * the stored "key_notch_height" value. Without it, the system status_bar_height dimension is
     * used, or 0 if the system has none. The height is added to the layout's own top padding: a 72
     * px default with no stored value and 16 px of padding gives 88 px.
     */
    private fun initStatusBar() {
        val window = getWindow()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setLightStatusBar()
        StatusBarHelper.applyTranslucent(this)
        val statusBarHeightDefault: Int
        val store = KvStore.MmkvFactory.getDefaultKv()
        val resourceId =
            Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        statusBarHeightDefault = if (resourceId > 0) {
            Resources.getSystem().getDimensionPixelSize(resourceId)
        } else {
            0
        }
        val statusBarHeight = store.getInt("key_notch_height", statusBarHeightDefault)
        val container =
            findViewById<ConstraintLayout>(com.obvovik.lanling.R.id.chat_layout)
        val originPaddingTop =
            findViewById<ConstraintLayout>(com.obvovik.lanling.R.id.chat_layout).paddingTop
        container.setPaddingRelative(
            0, statusBarHeight + originPaddingTop, 0, 0
        )
    }

    /**
     * The controller gets the press first, then BackPressHelper. Default back handling runs only
     * when neither one consumes it.
     */
    override fun onBackPressed() {
        if ((mController != null) && mController!!.onBackPressed()) {
            return
        }
        if (BackPressHelper.handleBackPressed(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WhatHellWorkaround(this)
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setTranslucent()
        setLightStatusBar()

        setContentView(R.layout.chat_activity)

        initStatusBar()

        // Created after setContentView and initStatusBar, so the chat layout is already set and
        // padded.
        mController = ChatViewController(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        if (mController != null) {
            mController!!.onDestroy()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent so getIntent returns it, then the controller opens it.
        setIntent(intent)
        if (intent != null && mController != null) {
            mController!!.openIntent(intent)
        }
    }

    override fun onPause() {
        super.onPause()
        if (mController != null) {
            mController!!.onPause()
        }
    }

    override fun onStop() {
        super.onStop()
        if (mController != null) {
            mController!!.onStop()
        }
    }

}
