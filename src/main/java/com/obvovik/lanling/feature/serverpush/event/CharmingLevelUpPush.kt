/*
 * Handles a charm level-up push by recording an analytics event, posting CharmingLevelUpEvent,
 * saving the new level into UserExtra and sending it, and acknowledging the push. Only then does
 * it show CharmingLevelUpDialog with the level as its argument.
 */
package com.obvovik.lanling.feature.serverpush.event

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.util.eventName
import app.util.trackEvent
import com.obvovik.base.app.App
import app.serverpush.event.ServerPushEvent
import com.obvovik.lanling.event.charming.CharmingLevelUpEvent
import app.charming.level.dialog.CharmingLevelUpDialog
import com.obvovik.lanling.feature.charming.model.CharmingLevel
import com.obvovik.lanling.feature.user.model.UserExtra
import `in`.srain.cube.request.JsonData

class CharmingLevelUpPush(jsonData: JsonData) : ServerPushEvent(jsonData) {
    private val charmingLevel = CharmingLevel(jsonData)

    override fun onEventReceived() {
        eventName("charm_push_received").trackEvent()
        CharmingLevelUpEvent(charmingLevel).post()
        UserExtra.getInstance().run {
            charmLevel = charmingLevel.charmingLevelUpInfo.level
            sendUserExtra()
        }
        sendReceipt()
        // The receipt has already been sent, so when the top activity is missing or not a
        // FragmentActivity the push is acknowledged but no dialog appears.
        val topActivity = App.getInstance().topActivity as? FragmentActivity ?: return
        topActivity.lifecycleScope.launchWhenResumed {
            val supportFragmentManager = topActivity.supportFragmentManager
            val dialog = CharmingLevelUpDialog()
            val bundle = Bundle()
            bundle.putSerializable("key_charming_new_level", charmingLevel)
            dialog.arguments = bundle
            // The tag is the literal string "javaClass".
            dialog.show(supportFragmentManager, "javaClass")
        }
    }
}
