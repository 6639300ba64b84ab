/*
 * Sends a report about a voice-match partner from the report dialog. It takes the selected reason
 * and the typed text, stops the call recording and uploads the last recording file. Only after a
 * successful upload does it send the report, with the audio URL attached. Upload errors go to the
 * same ReportCallback that receives the report result.
 */
package com.obvovik.lanling.feature.lorsafen

import android.view.View
import androidx.emoji.widget.EmojiEditText
import app.av.call.agora.CallManager
import app.context.CommonHelper
import app.report.submit.ReportHelper
import app.upload.MediaUploadParam
import app.upload.UploadCallback
import app.lorsafen.ui.ReportCallback
import app.lorsafen.ui.LorsaFenReportDialogFragment
import com.obvovik.lanling.R
import com.obvovik.lanling.util.upload.UploadCategory

class ReportSubmitClickListener constructor(private val fragment: LorsaFenReportDialogFragment) :
    (View) -> Unit {
    override fun invoke(view: View) {
        // At least one item must be selected; first throws NoSuchElementException when none is.
        val selected = fragment.adapter.items.first { it.selected }
        val reasonId = selected.reasonId
        // The text is trimmed before use. Blank or whitespace-only input is replaced by the
        // selected reason's label, so the content is never empty unless that label is.
        val content = CommonHelper.getEmojiText(
            fragment.requireView().findViewById<EmojiEditText>(R.id.report_content),
            "report_content"
        ).trim().toString().let {
            if (it.isEmpty()) {
                selected.reason
            } else {
                it
            }
        }
        // Nothing is stopped, uploaded or sent when the fragment has no "uid" argument.
        fragment.arguments?.getString("uid")?.let {
            val callback = ReportCallback(fragment)
            // Stop the call recording and upload it; the report is sent once the upload completes
            CallManager.mProxy.stopAudioRecording()
            // An empty recording path skips both the upload and the report, and the callback is
            // not called.
            CallManager.mProxy.getLastCallRecordPath().takeIf { it.isNotEmpty() }?.let { path ->
                MediaUploadParam(path, UploadCategory.REPORT, "AUDIO", "").upload(
                    object : UploadCallback() {
                        override fun onSuccess(url: String) {
                            // Here it is the reported uid from the arguments. The uploaded URL
                            // goes in as a one-element list, together with the dialog's lock.
                            ReportHelper.reportLorsaFen(fragment.lock, it, content, reasonId, listOf(url), callback)
                        }

                        override fun onFailure(exception: Exception) {
                            // A failed upload is sent to the callback's error path, so no report
                            // is sent.
                            callback.onError(exception)
                        }
                    }
                )
            }
        }
    }
}
