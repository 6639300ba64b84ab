/*
 * A full-screen dim dialog with two controls, wired in onViewCreated. The close button dismisses
 * through NotAccessCloseListener. The rule button opens OpenGoddessInfoClickListener with a 1000
 * ms interval.
 */
package app.sollatix.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.fragment.app.FragmentManager
import app.base.sheet.BaseDialogFragment
import app.util.ViewUtils
import com.obvovik.lanling.feature.sollatix.fragment.OpenGoddessInfoClickListener
import com.bellenor.coudui.R
import com.obvovik.lanling.R as LanlingR

class SollatixNotAccessDialog : BaseDialogFragment() {

    /**
     * Remaining milliseconds of the wait; starts at 0 and is set by whoever shows the dialog and
     * by its countdown timer.
     */
    var openedAt = 0L

    companion object {
        val TAG = SollatixNotAccessDialog::class.java.simpleName
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }

    override fun onViewDestroyed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before the dialog is created, as setStyle requires.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the DialogFragment attaches the returned view itself.
        return inflater.inflate(
            R.layout.dialog_sollatix_not_access, container, false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * view事件处理
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageButton>(LanlingR.id.close).setOnClickListener(
            NotAccessCloseListener(this)
        )

        //查看规则
        requireView().findViewById<Button>(LanlingR.id.checkRule).also {
            // The rule button goes through ViewUtils with a 1000 ms interval, while close uses a
            // plain listener.
            ViewUtils.setOnClickActionWithInterval(it, 1000L, View.OnClickListener(OpenGoddessInfoClickListener(this)))
        }
    }

}
