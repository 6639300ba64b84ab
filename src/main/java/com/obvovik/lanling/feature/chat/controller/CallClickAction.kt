/*
 * Decides whether a tap on the call button needs a server round trip. The button's stored Boolean
 * flag makes that choice, and nothing happens unless the chat intent carries a user. On the
 * checked path, an anonymous RequestCallback2 is wrapped in IntimacyCheckCallback and set as the
 * request's finish handler. The server's answer then decides between the call sheet and a dialog.
 */
package com.obvovik.lanling.feature.chat.controller

import android.view.View
import android.widget.ImageButton
import androidx.lifecycle.Lifecycle
import app.font.ApiUrls
import app.intimacy.check.IntimacyCheckCallback
import app.ui.dialog.IntimacyNotEnoughDialog
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.intimacy.CheckIntimacyEvent
import com.obvovik.lanling.feature.chat.data.intimacy.IntimacyData
import app.util.ViewUtils
import app.request.RequestCallback2
import app.chat.guide.CallClickRunnable

/**
 * Handles the call button: it opens the call sheet (CallClickRunnable), after an intimacy check
 * when the button is flagged enabled.
 */
internal class CallClickAction(
        private val controller: ChatViewController) : (View) -> Unit {
    override fun invoke(p1: View) {
        // A null result from getItem counts as false, so a button with no stored flag skips the
        // check and opens the call sheet directly.
        val enabled = ViewUtils.getItem<Boolean>(controller.activity.findViewById<ImageButton>(R.id.call)) ?: false
        val user = controller.chatIntent?.user
        // With no chat user, the click does nothing at all: no request and no call sheet.
        if (user != null) {
            if (enabled) {
                val with = IntimacyData.WHERE.VOICE_CALL.type
                val targetUid = user.uid
                val callback = object : RequestCallback2<CheckIntimacyEvent> {
                    override fun onSuccess(eventData: CheckIntimacyEvent) {
                        // A passing check opens the call sheet; a failing one may show a dialog.
                        if (eventData.pass){
                            CallClickRunnable(controller).run()
                        }else{
                            // The dialog is shown only when its data is valid and the activity is
                            // at least STARTED, so a result that arrives after the screen has
                            // stopped does not touch the fragment manager. In any other case, a
                            // failed check has no visible effect.
                            if (eventData.dialog.valid
                                    && controller.activity.lifecycle.currentState.isAtLeast(
                                            Lifecycle.State.STARTED)) {
                                IntimacyNotEnoughDialog.show(
                                        controller.activity.supportFragmentManager, eventData.dialog,
                                        user, eventData.`where`)
                            }
                        }
                    }

                    // A request error still opens the call sheet, so a failed check never blocks
                    // the call.
                    override fun onError(throwable: Throwable) {
                        CallClickRunnable(controller).run()
                    }
                }
                val request = JsonEventRequest<CheckIntimacyEvent>(Any(), CheckIntimacyEvent::class.java)
                val data = request.requestData
                data.requestUrl = ApiUrls.CHECK_INTIMACY_URL
                // The where value is the voice-call place type from IntimacyData, and toUid is the
                // uid of the chat user read above.
                data.addQueryData("where", with)
                data.addQueryData("toUid", targetUid)
                // The finish handler is set before enqueue so that the result is delivered to the
                // callback defined above.
                request.setRequestFinishHandler(IntimacyCheckCallback(callback))
                request.enqueue()
            } else {
                CallClickRunnable(controller).run()
            }
        }
    }

}
