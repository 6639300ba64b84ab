/*
 * Sets the activity's action button enabled or disabled to match each Boolean it receives, looking
 * the button up again on every call.
 */
package app.coin.charge.dialog

import android.widget.Button
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.coin.activity.WithdrawBindInfoActivity
import io.reactivex.functions.Consumer

class ActionButtonConsumer(val activity: WithdrawBindInfoActivity) : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        activity.findViewById<Button>(R.id.action_button).apply { isEnabled = t }
    }

}
