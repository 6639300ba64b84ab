/*
 * Shows a dimmed full-screen dialog from dialog_withdrawal_certification, which
 * RedPacketPopDismissListener opens after an unverified user is rewarded. Its primary button and
 * close icon both go to NewGirlRedEnvelopeClickListener, told apart by codes 0 and 1. Showing it
 * logs one analytics event.
 */
package app.chat.guide2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.bellenor.coudui.R
import app.analytics.EventLogger
import app.base.sheet.BaseDialogFragment
import app.analytics.Analytics
import unnamed.NewGirlRedEnvelopeClickListener

class WithdrawalCertificationDialog : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_withdrawal_certification, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // With cancel turned off, Android ignores both the back press and taps outside, so the
        // user leaves only through the two buttons.
        dialog?.setCancelable(false)
        requireView().findViewById<Button>(R.id.primary_button).setOnClickListener(NewGirlRedEnvelopeClickListener(0, this))
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener(NewGirlRedEnvelopeClickListener(1, this))
        val bundle = Bundle()
        val tracker = Analytics.getInstance().tracker
        if (tracker != null) {
            (tracker as EventLogger).logEvent("new_girl_guide_real_person", bundle)
        }
        Analytics.getInstance().flush()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
