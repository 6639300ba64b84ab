package com.obvovik.lanling.feature.chat.controller

import android.view.View
import android.widget.LinearLayout
import app.util.KvStore
import app.util.ViewUtils
import com.obvovik.lanling.R

/**
 * Tap on the intimacy tip: opens the gift dialog, stores that the tip should no longer be
 * shown for this peer and hides it.
 */
internal class IntimacyTipDismissHandler(private val controller: ChatViewController) : (View) -> Unit {
    override fun invoke(v: View) {
        val uid = controller.chatIntent?.user?.uid
        ChatViewController.showGiftDialog(controller)
        // A null uid is concatenated as the text "null", so the flag is then stored under that
        // key.
        KvStore.MmkvFactory.getUserKv()?.putBoolean("key_show_intimacy_board_tip" + uid, false)
        controller.activity.findViewById<LinearLayout>(R.id.intimacy_tip_layout).visibility = View.GONE
        ViewUtils.logEvent(ViewUtils.newEvent("lovelist_gift_click"))
    }
}
