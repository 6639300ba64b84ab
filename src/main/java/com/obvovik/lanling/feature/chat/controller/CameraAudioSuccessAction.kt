/*
 * No-argument callback that runs the wrapped RxJava Action; any exception thrown by run reaches
 * the caller.
 */
package com.obvovik.lanling.feature.chat.controller

import io.reactivex.functions.Action

internal class CameraAudioSuccessAction(val successAction: Action) : () -> Unit {
    override fun invoke() {
        successAction.run()
    }
}
