/*
 * On each timer tick, updates the chat input from the server-side mute countdown. If the countdown
 * has expired, it stops the presenter's countdown subscription, restores the normal hint and calls
 * setInputEnabled(false). Otherwise it puts the remaining time into the hint and calls
 * setInputEnabled(true).
 */
package app.chatroom.input

import androidx.emoji.widget.EmojiEditText
import app.util.ViewUtils
import com.obvovik.base.utils.time.CountDown
import com.obvovik.lanling.R.id.edit_text
import com.bellenor.coudui.R
import io.reactivex.functions.Consumer

internal class MuteCountDownConsumer<T>(
    private val presenter: ChatInputPresenter,
    private val countDown: CountDown
) : Consumer<Long> {
    @Throws(Exception::class)
    override fun accept(timer: Long) {
        if (countDown.isExpiredByServers) {
            // Disposing the presenter's stored subscription stops later ticks, so the expired
            // branch does not rewrite the hint on every further tick.
            presenter.countDownDisposable?.dispose()
            presenter.activity?.findViewById<EmojiEditText>(edit_text)?.hint =
                ViewUtils.getString(R.string.chat_edit_hint)
            presenter.setInputEnabled(false)
        } else {
            presenter.activity?.findViewById<EmojiEditText>(edit_text)?.hint =
                ViewUtils.getString(
                    R.string.chat_mute_count_down_prefix,
                    countDown.muteCountDownTextByServers
                )
            presenter.setInputEnabled(true)
        }
    }
}
