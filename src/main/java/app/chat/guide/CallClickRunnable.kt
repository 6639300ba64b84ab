/*
 * Handles a tap on the chat call icon by checking three cases in turn: a voice session already
 * running, a family chat, and no network. It stops at the first case that applies. Each outcome
 * reports one "chat_call_icon_click" event whose "result" parameter names it. Only when every
 * check passes does it call showQuadeLio and open the outgoing call dialog for the chat's user.
 */
package app.chat.guide

import app.chat.dialog2.CallOutDialog
import app.core.ToastHelper
import app.permission.dialog.CollectionUtils
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.chat.controller.ChatViewController
import com.obvovik.lib_av.AudioStateManager
import com.bellenor.coudui.R
import app.util.ViewUtils

internal class CallClickRunnable(private val controller: ChatViewController) : Runnable {
    override fun run() {
        // An active voice session is checked before everything else, so a family chat that is
        // already calling still reports "calling".
        if (AudioStateManager.isVoiceAvailable()) {
            val e = ViewUtils.createEvent("chat_call_icon_click")
            ViewUtils.putParam(e, "result", "calling")
            ViewUtils.report(e)
            ToastHelper.getInstance().showToast(R.string.call_is_calling_toast)
        } else {
            val model = controller.chatIntent
            // With no chat intent, nothing is reported or shown.
            if (model != null) {
                if (model.isFamilyType) {
                    val e = ViewUtils.createEvent("chat_call_icon_click")
                    ViewUtils.putParam(e, "result", "is_group")
                    ViewUtils.report(e)
                    ToastHelper.getInstance().showToast(R.string.chat_family_call_unavailable_toast)
                } else {
                    // A missing network reports "without_network" but shows no toast.
                    if (!CollectionUtils.isNetworkAvailable(ViewUtils.getContext())) {
                        val e = ViewUtils.createEvent("chat_call_icon_click")
                        ViewUtils.putParam(e, "result", "without_network")
                        ViewUtils.report(e)
                    } else {
                        controller.showQuadeLio()
                        val successEvent = ViewUtils.createEvent("chat_call_icon_click")
                        ViewUtils.putParam(successEvent, "result", "success")
                        // "success" is reported before the user null check, so it is reported even
                        // when no dialog opens.
                        ViewUtils.report(successEvent)
                        val user: User? = model.user
                        if (user != null) {
                            CallOutDialog.showDialog(controller.activity.supportFragmentManager, user, "chat")
                        }
                    }
                }
            }
        }
    }
}
