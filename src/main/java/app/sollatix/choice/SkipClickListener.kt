/*
 * Reports a skip to the server with a reply no handler uses, then closes the pick dialog without
 * waiting for that reply.
 */
package app.sollatix.choice

import android.view.View
import app.font.ApiUrls
import app.track.ClickTracker
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest

internal class SkipClickListener(private val dialog: UserSchoolgirlChoiceDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickTracker.track(view)
        JsonEventRequest(dialog.requestTag, NoReceiverJsonEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.SOLLATIX_CHOICE_SKIP_URL)
        }.enqueue()
        dialog.notifyDismiss()
    }

}
