/*
 * Shows a full-screen, non-cancelable dialog offering to stay or quit. show reuses an instance
 * already registered under the class-name tag and does nothing if it is already added, so repeated
 * calls display at most one copy. Both buttons log the same click event with a click_type of stay
 * or quit. Stay only dismisses, while quit dismisses and then finishes the app's top activity.
 */
package com.obvovik.lanling.feature.login.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.FragmentManager
import app.base.sheet.BaseDialogFragment
import com.obvovik.base.app.App
import com.obvovik.lanling.R
import app.util.createLogEvent
import app.util.ViewUtils
import app.util.setOnClickDebounceListener

class LanLingDontLeaveDialog : BaseDialogFragment() {

    companion object {

        val TAG = LanLingDontLeaveDialog::class.simpleName

        fun show(fragmentManager: FragmentManager) {
            val dialog = (fragmentManager.findFragmentByTag(TAG) as? LanLingDontLeaveDialog) ?: LanLingDontLeaveDialog()
            // An instance found by tag may already be attached, and showing an added fragment
            // again would throw.
            if (dialog.isAdded) return
            dialog.show(fragmentManager, TAG)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, com.bellenor.coudui.R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.bellenor.coudui.R.layout.lanling_dont_leave_dialog, container, false)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // Back presses can't cancel the dialog, so the two buttons are the only ways out.
        dialog?.setCancelable(false)
        requireView().findViewById<Button>(R.id.carry_on).setOnClickDebounceListener {
            val event = createLogEvent("exitstaypopoup_click")
            ViewUtils.putParam(event, "click_type", "stay")
            ViewUtils.sendEvent(event)
            notifyDismiss()
        }

        requireView().findViewById<Button>(R.id.give_up).setOnClickDebounceListener {
            notifyDismiss()
            val event = createLogEvent("exitstaypopoup_click")
            ViewUtils.putParam(event, "click_type", "quit")
            ViewUtils.sendEvent(event)
            // If there is no top activity, nothing is finished after the dismissal.
            App.getInstance().topActivity?.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
