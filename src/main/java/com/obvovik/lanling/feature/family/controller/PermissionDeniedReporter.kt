/*
 * Logs a chat_call_icon_click event with result without_permission. CallClickListener uses it when
 * permission is refused.
 */
package com.obvovik.lanling.feature.family.controller

import app.util.ViewUtils

object PermissionDeniedReporter : Runnable {
  override fun run() {
    val event = ViewUtils.newEvent("chat_call_icon_click")
    ViewUtils.addParam(event, "result", "without_permission")
    ViewUtils.track(event)
  }
}
