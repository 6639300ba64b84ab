/*
 * Declares what a chat screen must offer the code that drives it. This covers showing and
 * refreshing the message list, controlling the input box, keyboard and emoji panel, and playing
 * gift animations. It also covers showing intimacy, balance and sticker search results, dialogs,
 * tips and toasts, and handling lifecycle calls. Every member is abstract, so all behaviour comes
 * from the implementing class. Many parameters are nullable, so implementations must handle null
 * titles, messages, events and lists. Event objects such as TacitQuestionEvent and
 * CheckIntimacyEvent are handed to the view whole.
 */
package app.chat.view

import android.content.Intent
import chat.intent.ChatIntentModel
import app.chat.message.item.BaseChatItem
import com.obvovik.lanling.event.chat.AutoFillTextEvent
import com.obvovik.lanling.event.chat.InnerGoddessEvent
import com.obvovik.lanling.event.chat.intimacy.CheckIntimacyEvent
import com.obvovik.lanling.event.tacit.TacitQuestionEvent
import com.obvovik.lanling.event.user.IntimacyLoveBeatingEvent
import com.obvovik.lanling.event.words.CommonWordListEvent
import com.obvovik.lanling.feature.chat.model.ChatSearchStickerItem
import com.obvovik.lanling.feature.chat.model.GirlGiftGuideEvent
import com.obvovik.lanling.feature.chat.model.relationship.Intimacy
import com.obvovik.lanling.feature.gift.model.NormalGift
import statement.item.StatementItem

interface ChatView {
    /**
     * Receives the items to display together with two flags and a load-more count. jumpMessageUuid
     * may be null.
     */
    fun showChatList(data: List<BaseChatItem>, insert: Boolean, block: Boolean, loadMoreCount: Int, jumpMessageUuid: String?)

    fun setInputEnabled(enabled: Boolean)

    fun setHint(str: String?)

    fun showGiftAnimation(giftItem: NormalGift?)

    fun updateBalance(balance: Double)

    fun showQuadeLio()

    fun hideQuadeLio()

    fun showIntimacy(intimacy: Intimacy?)

    fun showKeyboard()

    fun showToast(msg: String?)

    fun showEmojiPanel()

    fun showSessionInfo(chatIntent: ChatIntentModel?)

    /** The presenter resolved which chat the screen shows. */
    fun setIntentModel(model: ChatIntentModel)

    fun insertEmoji(emoji: String?)

    /**
     * Both the list and its entries may be null.
     */
    fun showMessages(messages: List<StatementItem?>?)

    fun showDialog(title: String?, msg: String?)

    fun showTip(title: String?, msg: String?)

    fun hideKeyboard()

    fun showIntimacyTip()

    fun showEmptyState()

    fun appendText(text: String?)

    fun onTacitQuestion(event: TacitQuestionEvent?)

    fun refreshMessages()

    fun showCallDialog()

    fun hideCallDialog()

    fun openIntent(intent: Intent?)

    fun onIntimacyLoveBeating(event: IntimacyLoveBeatingEvent?)

    /**
     * onBackPressed is the only member here that returns a value.
     */
    fun onBackPressed(): Boolean

    fun onInnerGoddess(event: InnerGoddessEvent?)

    fun hideLoading()

    fun onAutoFillText(event: AutoFillTextEvent?)

    fun onCommonWordList(event: CommonWordListEvent?)

    fun setLoadingState(enable: Boolean, firstTime: Boolean)

    fun setTitle(title: String?)

    /**
     * text is typed Any?, and the sticker list and its entries may be null.
     */
    fun showStickerSearchResult(text: Any?, stickerList: MutableList<ChatSearchStickerItem?>?, enable: Boolean)

    fun scrollToBottom()

    fun finishView()

    fun onGirlGiftGuide(event: GirlGiftGuideEvent?)

    fun onCheckIntimacy(event: CheckIntimacyEvent?)

    fun onDestroy()

    fun onPause()

    fun onStop()
}
