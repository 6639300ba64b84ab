/*
 * Opens a dialog named by the "dialog" extra once app init has finished. "luckYouDialog" shows
 * LuckYouDialogFragment with an ActivityDismissListener for this activity. "unlockWechat" asks for
 * the WeChat data of the "uid" user and passes the result to a WeChatUserCallback.
 */
package com.obvovik.lanling.feature.nordanix

import android.os.Bundle
import app.nordanix.dialog.ActivityDismissListener
import app.nordanix.dialog.WeChatUserCallback
import app.base.sheet.ToolbarActivity
import com.obvovik.lanling.feature.family.luckyou.fragment.LuckYouDialogFragment
import com.obvovik.lanling.feature.profile.data.BindWechatData

class DeepLinkDialogActivity : ToolbarActivity() {
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        val dialog = intent.getStringExtra("dialog")
        when(dialog) {
            "luckYouDialog" -> {
                // Both "from" and "id" are required, and a missing one throws through !! before
                // any dialog is shown.
                LuckYouDialogFragment.newInstance(
                    intent.getStringExtra("from")!!,
                    intent.getStringExtra("id")!!
                ).apply {
                    setOnDismissListener(ActivityDismissListener(this@DeepLinkDialogActivity))
                }.show(supportFragmentManager, "luckYouDialog")
            }

            "unlockWechat" -> {
                // A missing "uid" extra throws here, so no request is made.
                val userId = intent.getStringExtra("uid")!!
                BindWechatData.getUserWechat(Any(), userId, WeChatUserCallback(this))
            }

            // Unknown or missing dialog names just close the activity
            else -> finish()
        }
    }
}
