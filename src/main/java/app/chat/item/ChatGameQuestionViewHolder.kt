/*
 * Shows a TipQuestionItem in the item_chat_game_question row as two texts, a tip and a question.
 * createView finds both views and keeps the root in mView; showData only copies the two strings
 * into them, so createView must run first.
 */
package app.chat.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import app.chat.message.item.TipQuestionItem
import com.bellenor.coudui.R

class ChatGameQuestionViewHolder : ChatItemDataHolder<TipQuestionItem>() {

    /**
     * Reading this before createView throws, because it is lateinit.
     */
    lateinit var mView: View
    var tipsText: EmojiTextView? = null
    var questionText: EmojiTextView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        mView = layoutInflater.inflate(getLayoutId(), parent, false)
        tipsText = mView.findViewById(R.id.chat_message_tips)
        questionText = mView.findViewById(R.id.chat_message_question)
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.item_chat_game_question
    }

    override fun showData(position: Int, data: TipQuestionItem) {
        val item = data as TipQuestionItem

        tipsText?.text = item.tipText
        questionText?.text = item.questionText
    }
}
