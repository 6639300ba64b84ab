/*
 * Hosts the main screen and passes most of its work to a MainActivityViewController created after
 * the app finishes initializing. The start, new-intent, save and destroy callbacks skip their work
 * while that controller is null. On the first start the activity either requests popups or replays
 * saved popup data, registers the controller's app lifecycle listener and forwards any pending
 * deep link. The selected tab index is saved across recreation and restored from new intents. The
 * back key can be consumed by a helper or while the message guide is shown. On destroy, the
 * controller's timer is disposed and its listener is unregistered.
 */
package com.obvovik.lanling.feature.main.activity

import android.content.Intent
import android.os.Bundle
import androidx.annotation.Keep
import app.base.sheet.ToolbarActivity
import app.chat.guide2.GuideStateHolder
import app.config.PopupConfigInitializer
import app.deeplink.DeepLinkManager
import app.main.controller.MainActivityViewController
import com.obvovik.base.content.IntentRequest
import com.bellenor.coudui.R
import app.util.android.BackPressHelper
import app.util.ViewUtils
import `in`.srain.cube.request.JsonData
import visibility.ActivityVisibilityTracker

@Keep
class MainActivity : ToolbarActivity() {
    private var mController: MainActivityViewController? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)

        setTranslucent()
        setLightStatusBar()

        setContentView(R.layout.activity_main)
        mController = MainActivityViewController(this,savedInstanceState)
    }

    override fun onStartSafelyAfterAppFinishInit(isFirstTimeStart: Boolean) {
        super.onStartSafelyAfterAppFinishInit(isFirstTimeStart)
        val controller = mController
        if (controller != null && isFirstTimeStart) {
            // Popups are fetched only if the initializer hasn't requested them yet. Otherwise the
            // JSON cached under show_lanling_popup is opened, which is an empty string when
            // nothing is stored.
            if (!PopupConfigInitializer.getInstance().requested) {
                controller.requestPopups("app_start")
            } else {
                val sp = ViewUtils.getPreferences()
                val popupStr = sp.getString("show_lanling_popup", "")
                val popup = JsonData.create(popupStr)
                controller.openUrls(popup)
            }

            // Removing before adding keeps the listener registered only once, even if this runs
            // again.
            ActivityVisibilityTracker.instance
                .removeLifecycleListener(controller.appLifecycleListener)
            ActivityVisibilityTracker.instance
                .addLifecycleListener(controller.appLifecycleListener)

            // Hand a waiting deep link, if any, to the main page
            val dispatcher = DeepLinkManager.getInstance().launcher
            // getAndSet(null) takes the pending link and clears it in one atomic step, so each
            // link is launched at most once.
            val pendingLink = dispatcher.pendingRequest.getAndSet(null)
            if (pendingLink != null) {
                dispatcher.launch(controller.activity, pendingLink, null)
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val controller = mController
        if (controller != null && intent != null) {
            val request = IntentRequest.fromIntent(intent)
            // Falls back to the current tab when the intent carries no index.
            val index = request.optInt("index", controller.currentIndex)

            // Replaces the activity's intent so later reads see the new one rather than the
            // launching intent.
            controller.activity.intent = intent
            controller.restoreTabSelection(index)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        mController?.let {
            // Saves the current tab index under the same "index" key that onNewIntent reads.
            outState.putInt("index", it.currentIndex)
        }

        super.onSaveInstanceState(outState)
    }

    override fun onBackPressed() {
        // Back is swallowed when the helper handles it or while the message guide is shown. Only
        // otherwise does the default handling run.
        if (BackPressHelper.handleBackPress(this)) {
            return
        }
        if (GuideStateHolder.messageGuideShown) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        mController?.let {
            it.timerDisposable?.dispose()
            ActivityVisibilityTracker.instance
                .removeLifecycleListener(it.appLifecycleListener)
        }
    }
}
