/*
 * Shows the chat room screen. Once app init has finished, it sets up the status bar, content view
 * and toolbar, then creates a ChatRoomViewController. Back presses, stop and destroy are passed on
 * to that controller.
 */
package com.obvovik.lanling.feature.chatroom.activity

import android.os.Bundle
import app.base.sheet.ToolbarActivity
import app.databinding.ChatRoomBinding
import app.chatroom.view.ChatRoomController
import com.obvovik.lanling.feature.chatroom.controller.ChatRoomViewController

class ChatRoomActivity : ToolbarActivity() {

    private val viewBinding by lazy {
        ChatRoomBinding.inflate(layoutInflater)
    }

    /**
     * This stays null until onCreateSafelyAfterAppFinishInit runs, so each lifecycle callback uses
     * a safe call and does nothing without it.
     */
    private var controller: ChatRoomController? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)

        setLightStatusBar()
        setContentView(viewBinding.root)
        initToolbar()

        controller = ChatRoomViewController(this, viewBinding)
    }

    override fun onDestroy() {
        super.onDestroy()
        controller?.onDestroy()
    }

    override fun onBackPressed() {
        // The activity's default back handling is skipped only when the controller returns true.
        if (controller?.onBackPressed() == true) return
        super.onBackPressed()
    }

    override fun onStop() {
        super.onStop()
        controller?.onStop()
    }
}
