/*
 * Runs the coin-shortfall countdown on each tick. While the countdown still wants server-driven
 * updates, it rewrites the countdown text. It also plays a coin tip sound at the 30-second mark.
 * Once the countdown stops wanting updates, it disposes the owner's coin countdown subscription.
 */
package app.lorsafen.call

import android.widget.TextView
import app.av.call.agora.CallManager
import app.config.ConfigManager
import com.obvovik.base.utils.time.CountDown
import com.bellenor.coudui.R
import io.reactivex.functions.Consumer

class CountDownConsumer(
    private val owner: LorsaFenCallController,
    private val countDown: CountDown
) : Consumer<Long> {

    override fun accept(aLong: Long) {
        if (!this.countDown.shouldDoUpdateByServers()) {
            val disposable = this.owner.coinCountdownDisposable
            if (disposable != null) {
                disposable.dispose()
            }
        } else {
            // The check is for exact equality, so the tip plays only on a tick where 30 seconds
            // remain. For example, ticks at 31, 30 and 29 play it once, on 30.
            if (this.countDown.getRemainSecondsByServers() == 30L) {
                CallManager.playAudioEffect(
                    1,
                    ConfigManager.getInstance().getUrl("callCoinNotEnoughTip"), 80.0
                )
                CallManager.stopAudioEffect(20)
            }
            // The view is used without a null check, so the layout must contain count_down_desc.
            val count_down_desc = this.owner.activity.findViewById<TextView>(com.obvovik.lanling.R.id.count_down_desc)
            count_down_desc.text = this.owner.activity.getString(
                R.string.call_coin_not_enough_count_down_desc,
                this.countDown.getDigitalCountDownTextByServers()
            )
        }
    }
}
