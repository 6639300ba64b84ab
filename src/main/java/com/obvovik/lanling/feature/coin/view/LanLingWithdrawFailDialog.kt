/*
 * Shows a full-screen dimmed dialog for a failed withdrawal, which only its action button can
 * close. The companion show() keeps one instance per fragment manager by looking it up under TAG.
 * The style is set in onCreate, the layout is inflated in onCreateView, and the button is wired
 * once the base class reports the view ready.
 */
package com.obvovik.lanling.feature.coin.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.base.sheet.BaseDialogFragment
import app.util.ViewUtils
import com.obvovik.lanling.R

class LanLingWithdrawFailDialog: BaseDialogFragment() {

    companion object {
        /**
         * The class's simple name is the fragment tag, so show() finds an instance that is already
         * registered instead of stacking a second one.
         */
        val TAG = LanLingWithdrawFailDialog::class.simpleName

        /** Reuses a dialog already registered under TAG, else creates one, and shows it. */
        @JvmStatic
        fun show(fragmentManager: androidx.fragment.app.FragmentManager) {
            (fragmentManager.findFragmentByTag(TAG) as? LanLingWithdrawFailDialog
                ?: LanLingWithdrawFailDialog()).show(fragmentManager, TAG)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog window exists, or it has no effect on
        // the window.
        setStyle(STYLE_NO_TITLE, com.bellenor.coudui.R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.bellenor.coudui.R.layout.lanling_withdraw_faild_dialog, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside taps are ignored, so the action button is the only way to close
        // the dialog.
        dialog?.setCancelable(false)

        val action = requireView().findViewById<Button>(R.id.action)
        // Throttling stops a quick double tap from calling notifyDismiss twice.
        ViewUtils.setOnThrottledClick(action){
            notifyDismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
