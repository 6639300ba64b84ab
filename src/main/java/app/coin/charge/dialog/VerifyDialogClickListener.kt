/*
 * Dialog button listener for the full-verification prompt: after recording the click it requests a
 * full-verify token tagged with activity.lock, so the list screen's GetFullVerifyTokenEvent
 * handler picks up the reply and starts verification.
 */
package app.coin.charge.dialog

import android.content.DialogInterface
import app.font.ApiUrls
import app.track.ClickTracker
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.verify.GetFullVerifyTokenEvent
import com.obvovik.lanling.feature.coin.activity.CoinExchangeListActivity

class VerifyDialogClickListener(
    private val activity: CoinExchangeListActivity
) : DialogInterface.OnClickListener
{
    override fun onClick(dialog: DialogInterface?, which: Int)
    {
        ClickTracker.trackClick(dialog, which)
        JsonEventRequest(
            activity.lock,
            GetFullVerifyTokenEvent::class.java
        ).apply {
            requestData.addQueryData("type", "")
            requestData.requestUrl = ApiUrls.GET_FULL_VERIFY_TOKEN_URL
        }.enqueue()
    }
}
