/*
 * Reads a Sollatix response and, as a side effect of construction, may post a success toast to the
 * main thread.
 */
package com.obvovik.lanling.event.coin

import android.text.TextUtils

import com.obvovik.base.event.BaseJsonEvent
import com.bellenor.coudui.R

import app.core.ToastHelper
import app.util.ViewUtils
import app.threading.CancellableTask

import `in`.srain.cube.request.JsonData

class CoinSollatixEvent(requestTag: Any, jsonData: JsonData) :
        BaseJsonEvent(requestTag, jsonData) {

    val uid = jsonData.optString("uid")
    val showVerifyAndVoiceDialog = jsonData.optBoolean("showVerifyAndVoiceDialog")
    /**
     * Although giftKey is a var, reassigning it later does not affect the toast, because the
     * condition is checked once in init.
     */
    var giftKey = jsonData.optString("giftKey")

    init {
        // 搭讪成功且无需弹出认证/语音弹窗时，在主线程弹出 Toast
        if (!showVerifyAndVoiceDialog && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(giftKey)) {
            // Posting makes the toast run on the main thread even when the event is built off it,
            // and each instance that meets the condition queues its own toast.
            CancellableTask.mainHandler.post {
                ToastHelper.getInstance().showToast(ViewUtils.getString(R.string.sollatix_success_toast), true)
            }
        }
    }
}
