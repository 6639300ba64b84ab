package com.obvovik.lanling.feature.feedback.controller.submit

import android.view.View
import androidx.emoji.widget.EmojiEditText
import app.feedback.submit.FeedbackSubmitController
import app.feedback.submit2.UploadCallback
import app.track.ClickTracker
import app.upload.MediaUploadParam
import com.obvovik.lanling.R
import com.obvovik.lanling.util.upload.UploadCategory
import java.io.File

/**
 * Submits the feedback form: the picked images are uploaded first and the text is sent with their
 * URLs; with no image the text goes at once. The progress dialog stays until the answer arrives.
 */
class FeedbackSubmitClickListener(private val controller: FeedbackSubmitController) : View.OnClickListener {
    override fun onClick(v: View?) {
        ClickTracker.track(v)
        val submitter = controller.mediaPresenter ?: return
        val text = controller.mActivity.findViewById<EmojiEditText>(R.id.feedbackEdit)?.text?.toString()?.trim()
        controller.progressDialog?.show()
        val paths = submitter.selectedUris.mapNotNull { it.path }.map { File(it).absolutePath }
        if (paths.isEmpty()) {
            submitter.submit(text, emptyList())
        } else {
            MediaUploadParam.uploadAll(paths, UploadCategory.FEEDBACK, "IMAGE", "", 1, UploadCallback(submitter, text))
        }
    }
}
