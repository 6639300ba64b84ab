/*
 * Handles each tick of the coin-shortfall countdown on the call screen. While the server-driven
 * CountDown still wants updates, it refreshes the count_down_desc text; once it stops, it disposes
 * the presenter's chargeCountdownDisposable. The emitted value is ignored, and only the CountDown
 * state matters.
 */
package app.voicecall.ui

import android.widget.TextView
import app.av.call.agora.CallManager
import app.config.ConfigManager
import com.obvovik.base.utils.time.CountDown
import com.bellenor.coudui.R
import io.reactivex.functions.Consumer

internal class CallCoinCountDownConsumer<T>(
    private val presenter: VoiceCallController,
    private val countDown: CountDown
) : Consumer<T> {
    override fun accept(t: T) {
        if (!countDown.shouldDoUpdateByServers()) {
            presenter.run {
                chargeCountdownDisposable?.dispose()
            }
        } else {
            // The tip sound plays only on the tick where exactly 30 seconds remain, so a tick that
            // jumps past 30 plays nothing.
            if (countDown.remainSecondsByServers == 30L) {
                val url = ConfigManager.getInstance().getUrl("callCoinNotEnoughTip")
                CallManager.playAudioEffect(1, url, 80.0)
                CallManager.stopAudioEffect(20)
            }

            // The text is rebuilt on every tick from the server-based digital countdown string.
            presenter.run {
                fragmentActivity.getString(
                    R.string.call_coin_not_enough_count_down_desc,
                    countDown.digitalCountDownTextByServers
                ).run {
                    fragmentActivity.findViewById<TextView>(com.obvovik.lanling.R.id.count_down_desc).text =
                        this
                }
            }
        }
    }
}
