/*
 * A full-screen dialog offering a video or a text greeting. Each visibility change binds a
 * QuickSollatixChoiceHandler to the event bus and then requests recommend data under the shared
 * LOCK tag. The handler's response fills in the counts and wires the buttons. The companion keeps
 * the last received countdown and counts for all instances.
 */
package app.sollatix.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.sollatix.request.sendQuickSollatixRecommend
import app.base.sheet.BaseDialogFragment
import app.track.ClickTracker
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.utils.time.CountDown
import com.bellenor.coudui.R
import com.obvovik.lanling.R as LanlingR

class QuickSollatixChoiceDialog : BaseDialogFragment() {

    companion object {
        val TAG = QuickSollatixChoiceDialog::class.java.simpleName

        /**
         * Written by QuickSollatixChoiceHandler on each recommend response. They stay null and 0
         * until the first one arrives.
         */
        var countDown: CountDown? = null
        var availableNum = 0
        var videoAvailableNum = 0
        /**
         * A shared request tag for every quick sollatix request from this dialog and its handler.
         */
        val LOCK = Any()
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Unlike the verify dialog, this one can always be cancelled.
        dialog?.setCancelable(true)
        requireView().findViewById<ImageView>(LanlingR.id.close).setOnClickListener {
            ClickTracker.trackClick(it)
            notifyDismiss()
        }
    }

    override fun onViewDestroyed() {
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // This runs whether visible is true or false. Binding before the request is needed so the
        // response event reaches the handler.
        AppEventBus.bindContainerAndHandler(this, QuickSollatixChoiceHandler(this))
        // An empty type is used for the first load, and the handler's refresh after a batch send
        // uses "queryNum".
        sendQuickSollatixRecommend(LOCK, "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must be called before the dialog is created, so it belongs in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.quick_sollatix_choice_dialog, container, false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
