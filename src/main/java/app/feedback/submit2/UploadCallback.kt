/*
 * Bridges the image upload to the feedback post: the uploaded URLs go to submit along with the
 * stored text.
 */
package app.feedback.submit2

import app.request.RequestCallback2

class UploadCallback(
    private val submitter: FeedbackSubmitter, private val text: String?
) : RequestCallback2<List<String>> {

    override fun onSuccess(uploadSuccessUrls: List<String>) {
        submitter.submit(text, uploadSuccessUrls)
    }

    override fun onError(e: Throwable) {
        // On failure only the stack trace is printed; nothing is submitted and the user sees no
        // message.
        e.printStackTrace()
    }
}
