/*
 * Turns a server push into a prioritized normal dialog on whichever activity is on top.
 * onEventReceived reads every display field from the push JSON. It then defers display through
 * PushDialogTask while the launch screen is in front, or otherwise shows the dialog once the top
 * activity is started. Both paths build the same NormalDialog2Builder setup and wrap it in
 * PriorityDialogFragmentDecorator with the push priority and the LanLingNormalDialog2 tag. The
 * receipt is sent as soon as display is scheduled, not after the dialog appears.
 */
package com.obvovik.lanling.feature.serverpush.event

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.kit.base.ext.mapList
import app.dialog.normal.NormalDialog2Builder
import app.serverpush.event.ServerPushEvent
import app.threading.MainThread
import com.obvovik.base.app.App
import com.obvovik.lanling.feature.launch.activity.LaunchActivity
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog2
import com.obvovik.lanling.widget.prioritydialog.decorator.PriorityDialogFragmentDecorator
import `in`.srain.cube.request.JsonData
import io.reactivex.functions.Function

/**
 * 通用弹窗消息推送
 */
class LanlingCommonDialogPush(private val data: JsonData) : ServerPushEvent(data) {

    override fun onEventReceived() {
        val title = data.optString("title")
        val title2 = data.optString("title2")
        val content = data.optString("content")
        val subContent = data.optString("subContent")
        val actionImage = data.optString("actionImage")
        val actionUrl = data.optString("actionUrl")
        // A missing priority falls back to 49, and a missing needCloseIcon flag defaults to
        // showing the close icon.
        val priority = data.optInt("priority", 49)
        val backgroundImage = data.optString("backgroundImage")
        // Each element of the listPayloads JSON array goes through toString, so the dialog gets
        // the JSON text of every entry rather than parsed objects.
        val listPayloads = mapList(data.optJson("listPayloads").toList(), Function<JsonData, String> { it.toString() })
        val renderType = data.optString("renderType")
        val needCloseIcon = data.optBoolean("needCloseIcon", true)

        val topActivity = App.getInstance().topActivity
        // A null top activity fails this check and falls to the else branch, where the safe calls
        // skip display entirely while the receipt below is still sent.
        if (topActivity is LaunchActivity) {
            // Launcher still displayed, show the dialog after a delay
            MainThread.mainHandler.postDelayed(PushDialogTask(topActivity, title, title2, content, listPayloads,
                subContent, actionImage, actionUrl, backgroundImage, renderType, needCloseIcon , priority), 5000)
        } else {
            // Display immediately
            topActivity?.lifecycleScope?.launchWhenStarted {
                topActivity.supportFragmentManager
                // launchWhenStarted holds this block until the activity reaches the started state,
                // so a push that arrives while the activity is stopped waits for it to become
                // visible again.
                PriorityDialogFragmentDecorator(
                    NormalDialog2Builder().apply {
                        this.title = title
                        this.title2 = title2
                        this.content = content
                        this.listPayloads = ArrayList(listPayloads)
                        this.subtitle = subContent
                        this.actionButtonImg = actionImage
                        this.actionButtonUrl = actionUrl
                        this.backgroundImg = backgroundImage
                        this.renderType = renderType
                        this.needCloseIcon = needCloseIcon
                    }.build(), priority, LanLingNormalDialog2.TAG
                ).show()
            }
        }

        // Runs right after display is scheduled, so the receipt goes out even when the dialog is
        // delayed by 5000 ms or never shown.
        sendReceipt()
    }

    /**
     * Runnable that captures every dialog field when it is created so the dialog can be built
     * later, after the 5000 ms delay posted from onEventReceived; it holds the launch activity
     * reference for that whole delay.
     */
    class PushDialogTask(private val topActivity: FragmentActivity?, private val title: String,
                         private val title2: String, private val content: String,
                         private val listPayloads: List<String>,
                         private val subContent: String, private val actionImage: String,
                         private val actionUrl: String, private val backgroundImage: String,
                         private val renderType: String, private val needCloseIcon: Boolean,
                         private val priority: Int) : Runnable {

        /**
         * Posted through the main handler, so it runs on the main thread; unlike the immediate
         * path, it shows the dialog without waiting for any lifecycle state.
         */
        override fun run() {
            topActivity?.supportFragmentManager
            PriorityDialogFragmentDecorator(
                NormalDialog2Builder().apply {
                    this.title = this@PushDialogTask.title
                    this.title2 = this@PushDialogTask.title2
                    this.content = this@PushDialogTask.content
                    this.listPayloads = ArrayList(this@PushDialogTask.listPayloads)
                    this.subtitle = subContent
                    this.actionButtonImg = actionImage
                    this.actionButtonUrl = actionUrl
                    this.backgroundImg = backgroundImage
                    this.renderType = this@PushDialogTask.renderType
                    this.needCloseIcon = this@PushDialogTask.needCloseIcon
                }.build(), priority, LanLingNormalDialog2.TAG
            ).show()
        }
    }
}
