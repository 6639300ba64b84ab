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
            // Qualified with the push, because inside run the bare name would refer to the
            // UserExtra property.
            generosityLevel = this@GenerosityLevelUpPush.generosityLevel.level
            sendUserExtra()
        }
        // The receipt is sent before the top activity check, so it always goes out, even if no
        // dialog follows.
        sendReceipt()

        val topActivity = App.getInstance().topActivity ?: return
        topActivity.lifecycleScope.launchWhenResumed {
            // Posted to the main handler so the fragment transaction runs on the UI thread.
            MainThread.handler.post {
                val supportFragmentManager = topActivity.supportFragmentManager
                GenerosityLevelUpDialog.getDialogTag()
                // Reuse the dialog already added under this tag, if there is one
                val fragment = supportFragmentManager.findFragmentByTag("javaClass")
                // Any BaseDialogFragment found under the tag is reused and gets the new level
                // arguments; setting arguments on an already added fragment throws
                // IllegalStateException.
                val dialog = fragment as? BaseDialogFragment ?: GenerosityLevelUpDialog()
                val bundle = Bundle()
                bundle.putSerializable("key_generosity_new_level", generosityLevel)
                dialog.arguments = bundle
                dialog.show(supportFragmentManager, "javaClass")
            }
        }
    }
}
