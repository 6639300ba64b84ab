/*
 * Hands the image strings returned by a successful upload request to the feedback message
 * activity, which sends them as a message.
 */
package app.feedback.imageupload

import app.request.RequestCallback2
import com.obvovik.lanling.feature.feedback.activity.message.FeedbackMessageActivity

class ImageUploadCallback(
    private val activity: FeedbackMessageActivity
) : RequestCallback2<List<String>> {

    override fun onSuccess(images: List<String>) {
        activity.sendMessageImage(images)
    }

    override fun onError(e: Throwable) {
    }

}
