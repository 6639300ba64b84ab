/*
 * Builds a full-screen, dimmed, untitled dialog with a transparent window that inflates a fixed
 * layout. Callers pass their view setup to whenViewReady, which runs it at once if the view exists
 * or stores it for onViewCreated.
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

class ActionDialogFragment: DialogFragment() {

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
        return inflater.inflate(R.layout.dialog_v_2_8, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreatedCallback?.invoke(view)
    }

    /**
     * Only one pending action is kept, so a second call made before the view exists replaces the
     * first. The stored action is not cleared after it runs, so it runs again on each
     * onViewCreated until onDestroy drops it.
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
