/*
 * Receives the seconds left from the resend countdown and shows any nonzero value in the resend
 * label, using the secondary text color.
 */
package app.login.code

import android.widget.TextView
import app.util.ViewUtils
import com.bellenor.coudui.R
import io.reactivex.functions.Consumer
import com.obvovik.lanling.R as LanlingR

class CountdownObserver(private val owner: LoginCodeFragment) : Consumer<Int> {
    override fun accept(lastTime: Int) {
        val time = lastTime
        // Zero means the countdown has run out, so enableResend restores the label and disposes
        // the countdown, which stops further ticks.
        if (time == 0) {
            LoginCodeFragment.enableResend(owner)
        } else {
            owner.requireView().findViewById<TextView>(LanlingR.id.resend).text =
                ViewUtils.getString(R.string.login_code_resend_disable, time.toString())
            owner.requireView().findViewById<TextView>(LanlingR.id.resend)
                .setTextColor(owner.resources.getColor(R.color.colorSecondaryText))
        }
    }
}
