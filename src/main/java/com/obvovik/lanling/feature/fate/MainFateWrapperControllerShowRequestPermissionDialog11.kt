/*
 * Fills in a permission dialog's layout. It sets the title and message texts, labels the positive
 * button and wires it to the shared listener that opens app settings, and makes the negative
 * button dismiss the owning dialog.
 */
package com.obvovik.lanling.feature.fate

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.util.ViewUtils
import app.dialog.fragment.ActionDialogFragment
import app.track.ClickTracker
import com.obvovik.lanling.R

class MainFateWrapperControllerShowRequestPermissionDialog11(
    private val dialog: ActionDialogFragment
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        it.findViewById<TextView>(R.id.head1).text = ViewUtils.getString(
                com.bellenor.coudui.R.string.fate_permission_setting_dialog_title)
        it.findViewById<TextView>(R.id.content).text = ViewUtils.getString(
                com.bellenor.coudui.R.string.fate_permission_setting_dialog_message)
        it.findViewById<Button>(R.id.buttonPositive).apply {
            this.text = ViewUtils.getString(com.bellenor.coudui.R.string.fate_permission_setting_dialog_positive_button)
            // This listener records the click and opens app settings, but it never dismisses this
            // dialog.
            setOnClickListener(CurrentActivityClickListener)
        }
        it.findViewById<Button>(R.id.buttonNegative).apply {
            this.text = ViewUtils.getString(com.bellenor.coudui.R.string.action_cancel)
            setOnClickListener { view ->
                ClickTracker.trackClick(view)
                // Each cancel click is recorded first, and then the dialog is dismissed with both
                // flags false.
                dialog.dismiss(false, false)
            }
        }
    }
}
