package app.videocall.call

import android.widget.Button
import app.support.common.util.AppContext
import com.bellenor.coudui.R
import io.reactivex.functions.Consumer

/** Shows the seconds left (4 - tick) on the disabled confirm button. */
class ButtonCountdownConsumer(private val button: Button?) : Consumer<Long> {
    override fun accept(tick: Long) {
        button?.text = "${AppContext.getString(R.string.action_delay_confirm)}(${4 - tick})"
    }
}
