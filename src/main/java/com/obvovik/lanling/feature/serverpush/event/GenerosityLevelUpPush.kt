/*
 * Handles a generosity level-up push by recording an analytics event, posting
 * GenerosityLevelUpEvent, saving the level into UserExtra, and sending the receipt. The dialog is
 * shown only once the top activity is resumed and a further post to the main thread handler has
 * run. It reuses an unadded GenerosityLevelUpDialog found under the tag "javaClass".
 */
package com.obvovik.lanling.feature.serverpush.event

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.util.eventName
import app.util.trackEvent
import com.obvovik.base.app.App
import app.serverpush.event.ServerPushEvent
import app.base.sheet.BaseDialogFragment
import com.obvovik.lanling.event.generosity.GenerosityLevelUpEvent
import com.obvovik.lanling.feature.generosity.GenerosityLevel
import app.generosity.dialog.GenerosityLevelUpDialog
import com.obvovik.lanling.feature.user.model.UserExtra
import app.threading.MainThread
import `in`.srain.cube.request.JsonData

class GenerosityLevelUpPush(jsonData: JsonData) : ServerPushEvent(jsonData) {
    private val generosityLevel = GenerosityLevel(jsonData)

    override fun onEventReceived() {
        eventName("generosity_push_received").trackEvent()

        GenerosityLevelUpEvent(generosityLevel).post()
        UserExtra.getInstance().run {
            // The qualifier is needed because inside run the bare name resolves to UserExtra's
            // generosityLevel, which this line assigns.
            generosityLevel = this@GenerosityLevelUpPush.generosityLevel.level
            sendUserExtra()
        }
        sendReceipt()

        // Without a top activity the push is still acknowledged, since sendReceipt has already
        // run.
        val topActivity = App.getInstance().topActivity ?: return
        topActivity.lifecycleScope.launchWhenResumed {
            MainThread.handler.post {
                val supportFragmentManager = topActivity.supportFragmentManager
                GenerosityLevelUpDialog.getDialogTag()
                // Reuse the generosity dialog under this tag, if there is one not yet added
                val fragment = supportFragmentManager.findFragmentByTag("javaClass")
                // Only a GenerosityLevelUpDialog that is not yet added is reused and gets the new
                // level arguments; otherwise a new dialog is created.
                val dialog = (fragment as? GenerosityLevelUpDialog)?.takeIf { !it.isAdded }
                    ?: GenerosityLevelUpDialog()
                val bundle = Bundle()
                bundle.putSerializable("key_generosity_new_level", generosityLevel)
                // A new bundle replaces any earlier arguments, so a reused dialog shows this
                // push's level.
                dialog.arguments = bundle
                dialog.show(supportFragmentManager, "javaClass")
            }
        }
    }
}
