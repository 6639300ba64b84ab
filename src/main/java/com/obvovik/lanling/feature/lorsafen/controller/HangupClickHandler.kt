/*
 * Handles the hangup tap. A missing peer id makes the tap do nothing. While the connect-timeout
 * subscription is still live, the tap only shows a toast. Otherwise it reports the call record and
 * then the hangup.
 */
package com.obvovik.lanling.feature.lorsafen.controller

import app.lorsafen.call.LorsaFenCallController
import android.text.TextUtils
import android.view.View
import app.core.ToastHelper

class HangupClickHandler(private val owner: LorsaFenCallController) : (View) -> Unit {
    override fun invoke(it: View) {
        if (TextUtils.isEmpty(owner.peerFuid)) {
            return
        }
        val disposable = owner.connectTimeoutDisposable
        // A null or already disposed timeout counts as connected, so the hangup goes through.
        if (disposable != null && !disposable.isDisposed) {
            ToastHelper.getInstance().showToast(com.bellenor.coudui.R.string.voice_match_waiting_connect_toast)
        } else {
            owner.reportCallRecord()
            owner.reportHangup("hangup")
        }
    }
}
