/*
 * Shows the privacy layout in a full-screen, dimmed, untitled dialog whose window background is
 * cleared so only the layout draws. View setup goes through whenViewReady, which runs it
 * immediately or defers it to onViewCreated.
 */
package app.dialog.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.bellenor.coudui.R

class PrivacyDialogFragment: DialogFragment() {

    private var onViewCreatedCallback: ((View) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_privacy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreatedCallback?.invoke(view)
    }

    /**
     * If the fragment is not added, is hidden or has no view yet, the action is stored instead,
     * replacing any earlier one. That stored action then runs on each later onViewCreated until
     * onDestroy clears it.
     */
    fun whenViewReady(action: (View) -> Unit) {
        if (!isAdded || isHidden || view == null) {
            onViewCreatedCallback = action
            return
        }
        action(requireView())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        onViewCreatedCallback = null
    }
}
