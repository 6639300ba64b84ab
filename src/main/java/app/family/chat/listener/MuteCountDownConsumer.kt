/*
 * Runs on each tick of a mute countdown stream and updates the chat input hint. While muted it
 * shows the remaining time. Once the server-based countdown expires, it stops the ticks, refreshes
 * the conversation and restores the normal hint.
 */
package app.family.chat.listener

import androidx.emoji.widget.EmojiEditText
import app.chat.presenter.ConversationRefresher
import com.obvovik.base.utils.time.CountDown
import com.obvovik.lanling.feature.family.controller.FamilyViewController
import com.bellenor.coudui.R
import io.reactivex.functions.Consumer

class MuteCountDownConsumer<T>(
    val controller: FamilyViewController, val countDown: CountDown
) : Consumer<T> {
    override fun accept(tick: T) {
        if (countDown.isExpiredByServers) {
            // Disposing the countdown subscription stops further ticks. The conversation refresh
            // runs on the io scheduler and only when a chat id is known.
            controller.muteCountdownDisposable?.dispose()
            val chatId = controller.chatModel?.chatToken?.chatId
            if (chatId != null) {
                io.reactivex.schedulers.Schedulers.io().scheduleDirect(
                    ConversationRefresher(
                        controller.chatPresenter ?: throw NullPointerException(),
                        chatId
                    )
                )
            }
            controller.activity.findViewById<EmojiEditText>(com.obvovik.lanling.R.id.edit_text)
                .setHint(app.util.ViewUtils.getString(R.string.chat_edit_hint));
        } else {
            controller.activity.findViewById<EmojiEditText>(com.obvovik.lanling.R.id.edit_text)
                .setHint(
                    app.util.ViewUtils.getString(
                        R.string.chat_mute_count_down_prefix,
                        countDown.muteCountDownTextByServers
                    )
                );
            controller.clearEditDrawables()
        }

    }
}
