/*
 * Runnable showing a fixed toast, the fallback when a board user's room cannot be entered.
 */
package com.obvovik.lanling.feature.board.fragment.rich

import app.core.ToastHelper

internal object RoomUnavailableToast : Runnable {
    override fun run() {
        ToastHelper.getInstance().showToast("房间暂时无法进入哦～", true)
    }
}
