/*
 * Handles a tap on one answer option of a tacit question. It acts only when the current user has
 * not answered yet. It then sends a request carrying the target user, message, question, answer
 * key and chat id, and fills the user's answer locally with their uid, avatar and the chosen key.
 * Finally it serialises the whole question event back into the chat item's payload text. The chat
 * item and question event are read from the adapter's viewHolder at click time, so both must be
 * set before a tap.
 */
package app.chat.item

import android.view.View
import app.chat.message.item.SystemNoticeItem
import app.font.ApiUrls
import app.track.ClickTracker
import app.ui.common.UserData
import com.alibaba.fastjson.JSON
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.chat.TacitQuestionAnswerEvent
import com.obvovik.lanling.event.tacit.TacitBlackAnswerEvent
import com.obvovik.lanling.event.tacit.TacitQuestionEvent
import com.obvovik.lanling.feature.chat.viewholder.ChatMessageTacitQuestionViewHolder

class TacitAnswerClickListener(val holder: ChatMessageTacitQuestionViewHolder.TacitAnswerAdapter,
                               answerHolder: ChatMessageTacitQuestionViewHolder.TacitAnswerAdapter.AnswerViewHolder,
                               val answerData: TacitQuestionEvent.AnswerData,
                               val userAnswer: TacitQuestionAnswerEvent.UserAnswerInfo,
                               val otherAnswer: TacitQuestionAnswerEvent.UserAnswerInfo) : View.OnClickListener {

    override fun onClick(view: View) {
        ClickTracker.trackClick(view)
        // Once the user has an answer, further taps do nothing beyond tracking.
        if (userAnswer.isEmpty()) {
            val item = holder.viewHolder.itemData as SystemNoticeItem
            val chatId = item.message.chatToken?.chatId
            val toUserId = item.message.chatToken?.targetUid
            // A missing chat token, chat id or target uid ends the click before any request or
            // local change.
            if (toUserId == null || chatId == null) {
                return
            }
            val messageId = (holder.viewHolder.itemData as SystemNoticeItem).message.id
            val questionId = holder.viewHolder.questionEvent.id
            val answerKey = answerData.key
            // Nothing below reads this request's result, so the local answer and payload update
            // happen regardless of how the request turns out.
            JsonEventRequest<Any>(Any(), TacitBlackAnswerEvent::class.java).apply {
                requestData.setRequestUrl(ApiUrls.TACIT_BLACK_ANSWER_URL)
                requestData.addQueryData("toUserId", toUserId)
                requestData.addQueryData("messageId", messageId)
                requestData.addQueryData("questionId", questionId)
                requestData.addQueryData("answerKey", answerKey)
                requestData.addQueryData("chatId", chatId)
                enqueue()
            }

            // record the current user's answer locally
            userAnswer?.apply {
                userId = UserData.getInstance().uid
                avatar = UserData.getInstance().user.avatar
                key = answerData.key
            }
            // store the updated question in the message payload

            (holder.viewHolder.itemData as SystemNoticeItem).payload.text = JSON.toJSONString(holder.viewHolder.questionEvent)


        }
    }
}
