package app.sollatix.ui

import android.text.Editable
import android.widget.LinearLayout
import app.base.ui.SimpleTextWatcher
import com.obvovik.lanling.R

class InputWatcher(private val host: QuickSollatixDialogFragment) : SimpleTextWatcher() {

    override fun afterTextChanged(s: Editable?) {
        host.requireView().findViewById<LinearLayout>(R.id.button).apply {
            // The send button is enabled only when a user is selected and the input is neither null
            // nor empty. Whitespace counts as input.
            isEnabled = !(s.isNullOrEmpty()) && host.adapter.items.any { it.selected }
        }
    }

}
