/*
 * Handles a tap on the call icon. It first requests camera and microphone permission through
 * checkPermissionForAudio, and only after the grant runs the checks that can end in the outgoing
 * call dialog. Each outcome (already calling, group chat, no network, success) is logged as a
 * chat_call_icon_click event with its own result value. A refused permission is logged by
 * PermissionDeniedReporter instead.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.obvovik.lib_av.AudioStateManager
import com.bellenor.coudui.R
import app.util.ViewUtils
import app.core.ToastHelper
import app.chat.dialog2.CallOutDialog
import app.permission.dialog.CollectionUtils

class CallClickListener(private val controller: FamilyViewController) : (View) -> Unit {
  override fun invoke(p1: View) {
    // Runs only on grant. The checks are ordered so that an active voice session stops the call
    // before the chat type or the network is looked at.
    val successAction = Runnable {
      //audio/video工具检查
      val audioAvailable = AudioStateManager.isVoiceAvailable()
      if (audioAvailable) {
        // 通话中
        val event = ViewUtils.newEvent("chat_call_icon_click")
        ViewUtils.addParam(event, "result", "calling")
        ViewUtils.track(event)
        ToastHelper.getInstance().showToast(R.string.call_is_calling_toast)
        return@Runnable
      }
      // Without a chat model, nothing is shown or logged.
      val chatModel = controller.chatModel ?: return@Runnable
      if (chatModel.isFamilyType) {
        // 群空间
        val event = ViewUtils.newEvent("chat_call_icon_click")
        ViewUtils.addParam(event, "result", "is_group")
        ViewUtils.track(event)
        ToastHelper.getInstance().showToast(R.string.chat_family_call_unavailable_toast)
      } else {
        // The no-network case is only logged; no toast is shown for it.
        if (!CollectionUtils.isNetworkAvailable(ViewUtils.appContext())) {
          //无网络
          val event = ViewUtils.newEvent("chat_call_icon_click")
          ViewUtils.addParam(event, "result", "without_network")
          ViewUtils.track(event)
        } else {
          controller.hideEmojiPanel()
          // 用户空间
          val event = ViewUtils.newEvent("chat_call_icon_click")
          ViewUtils.addParam(event, "result", "success")
          ViewUtils.track(event)
          val user = chatModel.user
          // The success event is already logged even when the chat has no user and no dialog
          // opens.
          if (user != null)
            CallOutDialog.showDialog(
              controller.activity.supportFragmentManager,
              user,
              "chat"
            )
        }
      }
    }
    val errorRunnable = PermissionDeniedReporter
    // Defers the permission request until the activity is at least created.
    controller.activity.lifecycleScope.launchWhenCreated {
      controller.checkPermissionForAudio(successAction, errorRunnable)
    }
  }
}
