/*
 * Collects picked image Uris for a feedback form, publishes the preview grid as an event and sends
 * the text plus uploaded image URLs to the submit endpoint. Callers fill selectedUris before
 * calling postPreviewList, and UploadCallback calls submit once the images are uploaded.
 */
package app.feedback.submit2

import android.net.Uri
import android.text.TextUtils
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.feedback.submit.FeedbackEvent
import com.obvovik.lanling.event.feedback.submit.FeedbackPreviewListEvent
import com.obvovik.lanling.feature.feedback.datamodels.submit.FeedbackMediaAddItem
import com.obvovik.lanling.feature.feedback.datamodels.submit.FeedbackMediaImageItem
import com.obvovik.lanling.feature.feedback.datamodels.submit.FeedbackMediaItemBase
import app.core.ToastHelper
import app.font.ApiUrls
import app.util.ViewUtils

class FeedbackSubmitter(private val requestTag: Any, private val extraInfo: String?) {

    val selectedUris = ArrayList<Uri>()

    fun postPreviewList() {
        val list = mutableListOf<FeedbackMediaItemBase>()
        for (uri in selectedUris) {
            val item = FeedbackMediaImageItem(list.size, uri.toString())
            list.add(item)
        }
        // An add tile follows the images only while fewer than three are picked: two Uris give
        // image items at positions 0 and 1 and the add tile at 2.
        if (list.size < 3) {
            val addItem = FeedbackMediaAddItem(list.size)
            list.add(addItem)
        }
        FeedbackPreviewListEvent(list).post()
    }

    fun submit(text: String?, data: List<String>?) {
        // The form is refused with a toast only when both the text and the images are empty;
        // either one alone is enough to send.
        if (TextUtils.isEmpty(text) && ViewUtils.isEmpty(data)) {
            ToastHelper.getInstance().showToast("反馈内容不可为空", true)
            return
        }

        JsonEventRequest(requestTag, FeedbackEvent::class.java).apply {
            requestData.apply {
                setRequestUrl(ApiUrls.FEEDBACK_SUBMIT_URL)
                addPostData("fid", "")
                addPostData("text", text)
                addPostData("images", TextUtils.join(",", data))
            }
        }.enqueue()
    }

}
