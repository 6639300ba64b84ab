/*
 * Shows a full-screen dimmed dialog for a successful withdrawal, which only its action button can
 * close. It follows the same flow as the failure dialog: show() reuses a fragment already
 * registered under TAG, onCreate sets the style, onCreateView inflates the success layout, and
 * onViewReady wires the button.
 */
package com.obvovik.lanling.feature.coin.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.FragmentManager
import app.base.sheet.BaseDialogFragment
import app.util.ViewUtils
import com.obvovik.lanling.R

class LanLingWithdrawSuccessDialog : BaseDialogFragment() {

    companion object {
        val TAG = LanLingWithdrawSuccessDialog::class.simpleName

        /**
         * Looking up TAG first means repeated calls reuse one fragment per manager.
         */
        @JvmStatic
        fun show(fragmentManager: FragmentManager) {
            (fragmentManager.findFragmentByTag(TAG) as? LanLingWithdrawSuccessDialog
                ?: LanLingWithdrawSuccessDialog()).show(fragmentManager, TAG)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, com.bellenor.coudui.R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.bellenor.coudui.R.layout.lanling_withdraw_success_dialog, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // With cancelling turned off, the throttled action button is the only route to
        // notifyDismiss.
        dialog?.setCancelable(false)

        val action = requireView().findViewById<Button>(R.id.action)
        ViewUtils.setOnThrottledClick(action){
            notifyDismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
