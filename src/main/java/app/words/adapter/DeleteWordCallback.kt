/*
 * Runs when the user confirms deletion in the dialog: it logs an analytics event, then posts a
 * delete request whose result comes back as a CommonWordDeleteEvent.
 */
package app.words.adapter

import android.os.Bundle
import app.analytics.EventLogger
import app.font.ApiUrls
import app.context.CommonHelper
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.words.CommonWord
import com.obvovik.lanling.event.words.CommonWordDeleteEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import app.analytics.Analytics

class DeleteWordCallback constructor(val word:CommonWord) : LanLingNormalDialog.ButtonListener {


    override fun onPrimaryClick() {
        val bundle = Bundle()
        val tracker = Analytics.getInstance().tracker
        // Without a tracker the log is skipped, but flush still runs.
        if (tracker != null) {
            (tracker as EventLogger).logEvent("common_words_delete", bundle)
        }
        Analytics.getInstance().flush()

        // The request body is an object with no fields; the word's id is passed under the key
        // "id".
        val request = JsonEventRequest(Any(), CommonWordDeleteEvent::class.java)
        CommonHelper.setRequestUrlAndPost(request.requestData, ApiUrls.COMMON_WORD_DELETE, "id", word.id, request)
    }

}
