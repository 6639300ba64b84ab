/*
 * Builds a sollatix result event and, as a side effect of construction, may show a success toast.
 */
package com.obvovik.lanling.event.moment

import android.text.TextUtils
import app.core.ToastHelper
import app.util.ViewUtils
import com.obvovik.base.event.BaseJsonEvent
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData
import app.threading.CancellableTask

class MomentSollatixEvent(requestTag: Any, var uid: String, val from: String, val jsonData: JsonData? = JsonData.newMap()): BaseJsonEvent(requestTag, jsonData) {
    var giftKey = jsonData?.optString("giftKey")

    /**
     * 是否要展示验证和语音弹窗
     */

    val showVerifyAndVoiceDialog = jsonData?.optBoolean("showVerifyAndVoiceDialog") ?: false

    init {
        // Shows the toast only when no dialog is due and both uid and giftKey are non-empty; a
        // null giftKey counts as empty.
        if (!showVerifyAndVoiceDialog && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(giftKey)) {
            // Posted so that the toast shows on the main thread.
            CancellableTask.mainHandler.post {
                ToastHelper.getInstance().showToast(ViewUtils.getString(R.string.sollatix_success_toast), true)
            }
        }
    }
}
