/*
 * Builds and enqueues the report network requests. report sends either a chat-room ban request or
 * a general feedback request with picture URLs, chosen by the draft's familyMode. reportLorsaFen
 * sends a feedback request of object type voice_match with audio URLs. Each request posts form
 * fields, joins its URL list into one comma-separated string, and is enqueued at once without
 * waiting for the result here.
 */
package app.report.submit

import android.text.TextUtils
import app.font.ApiUrls
import app.net2.RequestBuilder
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.family.ChatRoomBanUserEvent
import com.obvovik.lanling.event.feedback.submit.FeedbackEvent
import com.obvovik.lanling.feature.family.data.BanChatRoomUserHandler
import com.obvovik.lanling.feature.report.data.LorsaFenReportHandler

internal class ReportHelper {

    companion object {

        @JvmStatic
        fun report(draft: ReportDraft, reportContext: String, tag: String, lastReportId: String, imageUrls: List<String?>) {
            val requestTag = draft.requestTag
            val objectId = draft.objectId

            // In familyMode, chatId, objectId and banTimeType must all be non-null; a null one
            // throws NullPointerException at these !! checks before any request is built.
            if (draft.familyMode) {
                val chatId = draft.chatId!!
                val userId = objectId!!
                val banType = draft.banTimeType!!
                // For example, ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg", and an empty list becomes
                // an empty string.
                val imageUrlString = TextUtils.join(",", imageUrls)
                val request = JsonEventRequest(requestTag, ChatRoomBanUserEvent::class.java)
                val requestData = request.requestData
                requestData.requestUrl = ApiUrls.CHAT_ROOM_BAN_USER_URL
                request.setPostEventWhenFail(true)
                requestData.addPostData("type", banType)
                requestData.addPostData("chatroomId", chatId)
                requestData.addPostData("userId", userId)
                requestData.addPostData("text", reportContext)
                requestData.addPostData("images", imageUrlString)
                // Only this branch attaches a handler, tied to the same request tag; the feedback
                // branch leaves the request's handler unset.
                request.requestHandler = BanChatRoomUserHandler(requestTag)
                request.enqueue()
            } else {
                val lastSubReportId = lastReportId
                val from = tag
                val imageUrlString = TextUtils.join(",", imageUrls)
                val text = reportContext
                val reportDraft = draft
                val reportId = lastSubReportId
                val feedbackReason = reportDraft.reason
                val feedbackObjectId = reportDraft.objectId
                val eventClass = FeedbackEvent::class.java
                val request = JsonEventRequest(requestTag, eventClass)
                val requestData = request.requestData
                requestData.requestUrl = ApiUrls.FEEDBACK_URL
                request.setPostEventWhenFail(true)
                requestData.addPostData("objectType", reportDraft.objectType)
                requestData.addPostData("objectId", feedbackObjectId)
                requestData.addPostData("reason", feedbackReason)
                requestData.addPostData("text", text)
                // The tag argument is sent as from and lastReportId as id, while the draft's
                // objectType, objectId and reason are passed through as they are.
                requestData.addPostData("from", from)
                requestData.addPostData("id", reportId)
                requestData.addPostData("images", imageUrlString)
                request.enqueue()
            }
        }

        @JvmStatic
        fun reportLorsaFen(requestTag: Any, objectId: String, text: String, reason: String, audioUrls: List<String?>, callback: app.request.RequestCallback2<Any?>) {
            // This request posts NoReceiverJsonEvent; the result reaches the caller through
            // LorsaFenReportHandler and its callback.
            val requestBuilder = RequestBuilder.create(NoReceiverJsonEvent::class.java)
            // This uses the same FEEDBACK_URL as the non-family branch of report; only the fields
            // differ, with audios instead of images and no from or id.
            requestBuilder.requestData.requestUrl = ApiUrls.FEEDBACK_URL
            val request = requestBuilder.request
            request.setPostEventWhenFail(true)
            val requestData = requestBuilder.requestData
            // Unlike report, this path takes no draft and fixes objectType, so every audio report
            // goes out with the same type.
            requestData.addPostData("objectType", "voice_match")
            requestData.addPostData("objectId", objectId)
            requestData.addPostData("reason", reason)
            requestData.addPostData("text", text)
            val audioUrlString = TextUtils.join(",", audioUrls)
            requestData.addPostData("audios", audioUrlString)
            request.requestHandler = LorsaFenReportHandler(callback, requestTag)
            request.enqueue()
        }
    }
}
