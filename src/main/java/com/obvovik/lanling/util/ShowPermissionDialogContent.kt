package com.obvovik.lanling.util

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.dialog.fragment.ActionDialogFragment
import app.track.ClickTracker
import app.util.ViewUtils
import com.obvovik.lanling.R
import com.obvovik.lanling.router.Router

/**
 * Fills a dialog's view with the location-permission prompt: a title, a subtitle made visible, a
 * message and two buttons, all with strings from the coudui module's resources. As a function from
 * View to Unit, it can be handed over wherever such a callback is taken. Both buttons log the
 * click first. The positive button opens the app settings screen through Router with the held
 * activity. The negative button closes the held dialog with dismissAllowingStateLoss, which does
 * not throw once state has been saved.
 */
class ShowPermissionDialogContent(
    private val activity: FragmentActivity,
    private val dialog: ActionDialogFragment
) : (View) -> Unit {

    override fun invoke(view: View) {
        view.findViewById<TextView>(R.id.head1).text = ViewUtils.getString(com.bellenor.coudui.R.string.app_tip)
        view.findViewById<TextView>(R.id.head2).text =
            ViewUtils.getString(com.bellenor.coudui.R.string.app_permission_location)
        view.findViewById<TextView>(R.id.head2).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.content).text =
            ViewUtils.getString(com.bellenor.coudui.R.string.fate_permission_setting_dialog_message)
        view.findViewById<Button>(R.id.buttonPositive).text = ViewUtils.getString(com.bellenor.coudui.R.string.app_go_to_open)
        view.findViewById<Button>(R.id.buttonPositive).setOnClickListener {
            ClickTracker.trackClick(it)
            Router.getInstance().openAppSettings(activity)
        }
        view.findViewById<Button>(R.id.buttonNegative).text = ViewUtils.getString(com.bellenor.coudui.R.string.app_reject)
        view.findViewById<Button>(R.id.buttonNegative).setOnClickListener {
            ClickTracker.trackClick(it)
            dialog.dismissAllowingStateLoss()
        }
    }
}
