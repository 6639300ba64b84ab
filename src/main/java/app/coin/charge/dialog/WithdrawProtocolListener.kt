/*
 * Listener for the withdraw protocol dialog on the detail screen that keeps the withdraw_protocol
 * checkbox in step with the user's choice.
 */
package app.coin.charge.dialog

import android.widget.CheckBox
import app.font.ApiUrls
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.coin.activity.CoinExchangeDetailActivity
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class WithdrawProtocolListener(
    private val activity: CoinExchangeDetailActivity
) : LanLingNormalDialog.ActionListener
{
    // Declining and closing behave the same: both clear the checkbox and finish the activity, so
    // leaving the dialog without agreeing also leaves the screen.
    override fun onSecondaryClick()
    {
        val checkbox = activity.findViewById<CheckBox>(R.id.withdraw_protocol)
        checkbox.isChecked = false
        activity.finish()
    }

    override fun onCloseClick()
    {
        val checkbox = activity.findViewById<CheckBox>(R.id.withdraw_protocol)
        checkbox.isChecked = false
        activity.finish()
    }

    override fun onPrimaryClick()
    {
        // The signing request uses a fresh tag and NoReceiverJsonEvent, and the box is checked
        // right after enqueueing without waiting for the reply.
        val requestTag = Any()
        JsonEventRequest(
            requestTag,
            NoReceiverJsonEvent::class.java
        ).apply {
            requestData.requestUrl = ApiUrls.SIGN_CHANNEL_WITHDRAW_PROTOCOL_URL
        }.enqueue()

        val checkbox = activity.findViewById<CheckBox>(R.id.withdraw_protocol)
        checkbox.isChecked = true
    }
}
