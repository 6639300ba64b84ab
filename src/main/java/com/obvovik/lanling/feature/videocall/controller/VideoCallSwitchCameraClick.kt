/*
 * Stateless singleton click handler that asks the call proxy to switch camera.
 */
package com.obvovik.lanling.feature.videocall.controller

import android.view.View
import app.av.call.agora.CallManager

object VideoCallSwitchCameraClick : Function1<View, Unit> {

    override fun invoke(p1: View) {
        CallManager.mProxy.switchCamera()
    }
}
