/*
 * Reads whether a verify-and-voice dialog should show after a batch send.
 */
package com.obvovik.lanling.event.sollatix

import app.core.ToastHelper
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData
import app.threading.MainThread

class QuickSollatixBatchEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val showVerifyAndVoiceDialog = jsonData.optBoolean("showVerifyAndVoiceDialog")

    init {
        if (!showVerifyAndVoiceDialog) {
            // Posting to the main handler lets the event be built off the main thread while the
            // toast still shows on it.
            MainThread.mainHandler.post {
                ToastHelper.getInstance().showToast("消息发送成功", true)
            }
        }
    }
}
