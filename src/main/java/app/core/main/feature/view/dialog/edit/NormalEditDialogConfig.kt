package app.core.main.feature.view.dialog.edit

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalEditDialog

/**
 * The texts and listener of one LanLingNormalEditDialog; show() builds the dialog from them.
 * The dialog puts its "positive" text on the secondary button and its "negative" text on the
 * primary (confirm) button, so primaryText goes in as the negative text.
 */
class NormalEditDialogConfig {
    var title = ""
    var subtitle = ""
    var hint = ""
    var primaryText: String? = null
    var secondaryText: String? = null
    var cancelable = true
    var onButtonClickedListener: LanLingNormalEditDialog.EditDialogListener? = null

    fun show(fragmentManager: FragmentManager) {
        val dialog = LanLingNormalEditDialog()
        dialog.arguments = Bundle().apply {
            putString("key_dialog_title", title)
            putString("key_dialog_subtitle", subtitle)
            putString("key_dialog_hint", hint)
            putString("key_dialog_negative_text", primaryText)
            putString("key_dialog_positive_text", secondaryText)
        }
        dialog.isCancelable = cancelable
        dialog.setOnCheckedChangeListener(onButtonClickedListener)
        dialog.show(fragmentManager, LanLingNormalEditDialog.TAG)
    }
}
