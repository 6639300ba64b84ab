package app.videocall.call

import android.widget.TextView
import app.av.call.agora.CallManager
import app.config.ConfigManager
import com.bellenor.coudui.R
import com.obvovik.base.utils.time.CountDown
import io.reactivex.functions.Consumer

/**
 * Ticks the low-balance countdown (server time) on the video call screen; at 30 seconds left the
 * tip sound plays once.
 */
class CallCoinCountDownConsumer<T>(
    private val controller: VideoCallViewController,
    private val countDown: CountDown
) : Consumer<T> {
    override fun accept(t: T) {
        if (!countDown.shouldDoUpdateByServers()) {
            controller.coinCountdownDisposable?.dispose()
            return
        }
        if (countDown.remainSecondsByServers == 30L) {
            val url = ConfigManager.getInstance().getUrl("callCoinNotEnoughTip")
            CallManager.playAudioEffect(1, url, 80.0)
            CallManager.stopAudioEffect(20)
        }
        val activity = controller.mFragmentActivity
        activity.findViewById<TextView>(com.obvovik.lanling.R.id.count_down_desc)?.text =
            activity.getString(R.string.call_coin_not_enough_count_down_desc, countDown.digitalCountDownTextByServers)
    }
}
