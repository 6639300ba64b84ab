/*
 * No-argument callback that only runs the wrapped success Runnable and adds nothing else.
 */
package com.obvovik.lanling.feature.chat.controller

internal class AudioPermissionSuccessAction(val successAction: Runnable) : () -> Unit {
    override fun invoke() {
        successAction.run()
    }
}
