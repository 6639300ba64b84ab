/*
 * Handles the check-in button. It disables the button against repeat taps, queues a check-in
 * request that posts a CheckInEvent even when it fails, and sends a start event.
 */
package com.obvovik.lanling.feature.checkin

import android.view.View
import android.widget.Button
import app.context.CommonHelper
import app.font.ApiUrls
import app.util.eventOf
import app.util.sendEvent
import checkin.dialog.CheckInDialogFragment
import com.obvovik.lanling.R
import com.obvovik.lanling.event.checkin.CheckInEvent

class CheckInButtonClick(private val dialog: CheckInDialogFragment) : (View) -> Unit {
  override fun invoke(v: View) {
    // The button is found through the fragment's view. If that view is gone, nothing is disabled,
    // but the request is still sent.
    val button = dialog.view?.findViewById<Button>(R.id.check_in_button)
    if (button != null) {
      button.isEnabled = false
    }

    CommonHelper.newJsonEventRequest(dialog.lock, "requestTag", dialog.lock, CheckInEvent::class.java).apply {
      this.requestData.setRequestUrl(ApiUrls.CHECK_IN_URL)
      setPostEventWhenFail(true)
      enqueue()
    }

    sendEvent(eventOf("check_in_dialog_check_in_request_start"))
  }
}
