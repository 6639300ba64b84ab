package app.videocall.call

import android.widget.Button
import app.support.common.util.AppContext
import com.bellenor.coudui.R
import io.reactivex.functions.Action

/** The confirm countdown ended: the button gets its plain text, colour and is enabled. */
class ResetButtonAction(private val button: Button?) : Action {
    override fun run() {
        button?.let {
            it.text = AppContext.getString(R.string.action_delay_confirm)
            it.setTextColor(AppContext.getColor(R.color.colorPrimaryText))
            it.isEnabled = true
        }
    }
}
