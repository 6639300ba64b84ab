/*
 * Shows the rules layout as a full-screen dimmed dialog without a title. It can be cancelled, and
 * a click on its background view dismisses it through notifyDismiss.
 */
package com.obvovik.lanling.feature.temp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.base.sheet.BaseDialogFragment
import app.util.ViewUtils
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.new_year_activity_rules_dialog.*

class RulesDialog : BaseDialogFragment() {

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        setCancelable(true)
        ViewUtils.bindClick(background) {
            notifyDismiss()
        }
    }

    // The style is set in onCreate, before the dialog and its view are created, so the no-title
    // full-screen dim style takes effect.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE,
                R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        return inflater.inflate(R.layout.new_year_activity_rules_dialog, container, false)
    }
}
